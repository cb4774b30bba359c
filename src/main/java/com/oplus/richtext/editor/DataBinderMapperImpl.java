/*
 * Maps four layouts of the rich text editor to their data binding classes. getDataBinder turns a
 * layout id into an index through layoutIds, checks the root view's tag against the expected tag
 * string, and builds the matching binding. getLayoutId goes the other way, from tag to layout id,
 * through LayoutIdHolder. collectDependencies lists the mappers of other modules, and
 * BrIdNameHolder names the binding variable ids.
 */
package com.oplus.richtext.editor;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oplus.richtext.editor.databinding.LayoutTableColorBinding;
import com.oplus.richtext.editor.databinding.RichTextToolPanelLayoutBinding;
import com.oplus.richtext.editor.databinding.TableColorPanelLayoutBinding;
import com.oplus.richtext.editor.databinding.TableToolPanelLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout id to an index from 1 to 4; SparseIntArray.get returns 0 for a missing key,
   * which getDataBinder reads as not handled here.
   */
  public static final SparseIntArray layoutIds;

  static {
    SparseIntArray sparseIntArray = new SparseIntArray(4);
    layoutIds = sparseIntArray;
    sparseIntArray.put(R$layout.layout_table_color, 1);
    sparseIntArray.put(R$layout.rich_text_tool_panel_layout, 2);
    sparseIntArray.put(R$layout.table_color_panel_layout, 3);
    sparseIntArray.put(R$layout.table_tool_panel_layout, 4);
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> arrayList = new ArrayList<>(8);
    arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    arrayList.add(new com.support.autocomplete.DataBinderMapperImpl());
    arrayList.add(new com.support.card.DataBinderMapperImpl());
    arrayList.add(new com.support.component.DataBinderMapperImpl());
    arrayList.add(new com.support.emptyview.DataBinderMapperImpl());
    arrayList.add(new com.support.privacypolicy.DataBinderMapperImpl());
    arrayList.add(new com.support.scanview.DataBinderMapperImpl());
    arrayList.add(new com.support.searchhistory.DataBinderMapperImpl());
    return arrayList;
  }

  @Override
  public final String convertBrIdToString(int id) {
    // Returns null for any id other than 0 and 1, because SparseArray.get gives null for missing
    // keys.
    return BrIdNameHolder.brIdNames.get(id);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int tmpId = layoutIds.get(layoutId);
    // Index 0 means the layout id is not one of the four, so the method falls through and returns
    // null.
    if (tmpId > 0) {
      Object tag = view.getTag();
      // A view with no tag cannot be matched to a layout variant, so this throws before any index
      // is compared.
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each index accepts only its exact tag string; for example rich_text_tool_panel_layout maps
      // to 2, and its view must carry the tag layout/rich_text_tool_panel_layout_0, or an
      // IllegalArgumentException naming the received tag is thrown.
      if (tmpId == 1) {
        if (!"layout/layout_table_color_0".equals(tag)) {
          throw new IllegalArgumentException(androidx.appsearch.app.c.a("The tag for layout_table_color is invalid. Received: ", tag));
        }
        return new LayoutTableColorBinding(view, component);
      }
      if (tmpId == 2) {
        if (!"layout/rich_text_tool_panel_layout_0".equals(tag)) {
          throw new IllegalArgumentException(androidx.appsearch.app.c.a("The tag for rich_text_tool_panel_layout is invalid. Received: ", tag));
        }
        return new RichTextToolPanelLayoutBinding(view, component);
      }
      if (tmpId == 3) {
        if (!"layout/table_color_panel_layout_0".equals(tag)) {
          throw new IllegalArgumentException(androidx.appsearch.app.c.a("The tag for table_color_panel_layout is invalid. Received: ", tag));
        }
        return new TableColorPanelLayoutBinding(view, component);
      }
      if (tmpId == 4) {
        if (!"layout/table_tool_panel_layout_0".equals(tag)) {
          throw new IllegalArgumentException(androidx.appsearch.app.c.a("The tag for table_tool_panel_layout is invalid. Received: ", tag));
        }
        return new TableToolPanelLayoutBinding(view, component);
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same not-found value that layoutIds uses.
    if (tag == null)
      return 0; 
    Integer integer = LayoutIdHolder.layoutIdByTag.get(tag);
    return (integer == null) ? 0 : integer.intValue();
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // With several root views, only the first view's tag is checked, and only for one of the four
    // layouts; a missing tag throws, and otherwise the result is null.
    if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0) {
      Object object = views[0].getTag();
      if (object == null)
        throw new RuntimeException("view must have a tag"); 
    } 
    return null;
  }

  public static final class LayoutIdHolder {
    /**
     * The reverse of the tag check in getDataBinder: each tag string maps to its layout id.
     */
    public static final HashMap<String, Integer> layoutIdByTag = new HashMap<>(4);

    static {
      layoutIdByTag.put("layout/layout_table_color_0", R$layout.layout_table_color);
      layoutIdByTag.put("layout/rich_text_tool_panel_layout_0", R$layout.rich_text_tool_panel_layout);
      layoutIdByTag.put("layout/table_color_panel_layout_0", R$layout.table_color_panel_layout);
      layoutIdByTag.put("layout/table_tool_panel_layout_0", R$layout.table_tool_panel_layout);
    }
  }

  public static final class BrIdNameHolder {
    /**
     * Id 0 is named _all and id 1 is named viewModel; convertBrIdToString reads from here.
     */
    public static final SparseArray<String> brIdNames = new SparseArray<>(2);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "viewModel");
    }
  }
}
