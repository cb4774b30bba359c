/*
 * Supplies this module's data binding mapper, which registers no layouts of its own. It chains to
 * the base adapters mapper, resolves only binding id 0 to a name, and maps every layout tag to 0.
 * Its binder lookups check a tag requirement and then return null.
 */
package com.oplus.richtext.transform;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Empty, so get returns the default 0 for every layout id and the tag checks below never throw.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  public DataBinderMapperImpl() {
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lists the base adapters mapper as the one dependency this mapper contributes.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return BrIds.names.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int tagged = tagRequiredIds.get(layoutId);
    if (tagged > 0 && view.getTag() == null) throw new RuntimeException("view must have a tag");
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and any tag missing from the empty layout table both yield 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layouts.get(tag);
    return tmpVal == null ? 0 : tmpVal.intValue();
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty input returns null before views[0] is read.
    if(views == null || views.length == 0) { return null; }
    int tagged = tagRequiredIds.get(layoutId);
    if (tagged > 0 && views[0].getTag() == null) throw new RuntimeException("view must have a tag");
    return null;
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layouts = new HashMap<String, Integer>(0);

    private LayoutIds() {}
  }

  public static class BrIds {
    public static final SparseArray<String> names = new SparseArray<String>(1);

    static  {
      names.put(0, "_all");
    }

    private BrIds() {}
  }
}
