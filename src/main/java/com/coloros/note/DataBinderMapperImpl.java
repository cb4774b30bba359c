/*
 * Maps this module's data-binding layouts to their binding classes through two static tables
 * filled once at class load. layoutIds turns a layout resource id into a case number 1–16, and
 * layoutTags turns the tag string on a layout's root view back into the resource id. getDataBinder
 * uses the case number to pick a layout, then checks the root view's tag. For note_fragment, that
 * tag also decides between the default, w640dp and w700dp binding classes. collectDependencies
 * names the library's base-adapter mapper as the one other mapper to consult.
 */
package com.coloros.note;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import databinding.FragmentNoteBinding;
import databinding.FragmentTodoBinding;
import databinding.FragmentTodoModalBinding;
import databinding.MainActivityBinding;
import databinding.NoteDetailFragmentBinding;
import databinding.NoteFragmentBinding;
import databinding.NoteFragmentW640Binding;
import databinding.NoteFragmentW700Binding;
import databinding.NoteListFragmentBinding;
import databinding.NotebookEditActivityBinding;
import databinding.OpenSourceStatementBinding;
import databinding.PaintActivityBinding;
import databinding.PaintFragmentBinding;
import databinding.SearchResultLayoutBinding;
import databinding.SearchResultPanelBinding;
import databinding.ToDoItemBinding;
import databinding.TodoListLayoutBinding;
import databinding.TodoSettingActivityBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Resource id to case number for the switch in getDataBinder. SparseIntArray.get returns 0 for
     * a missing key, and 0 is never stored, so 0 means the layout is not handled here.
     */
    public static final SparseIntArray layoutIds;
    /**
     * Holds 18 entries though only 16 layouts exist, because note_fragment has three tags, one per
     * resource folder, all mapping to the same resource id.
     */
    private static final HashMap<String, Integer> layoutTags = new HashMap<>(18);

    static {
        // Sized for the 16 layouts; the same array is assigned to layoutIds before it is filled.
        SparseIntArray sparseIntArray = new SparseIntArray(16);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.fragment_note, 1);
        sparseIntArray.put(R.layout.fragment_todo, 2);
        sparseIntArray.put(R.layout.fragment_todo_modal, 3);
        sparseIntArray.put(R.layout.main_activity, 4);
        sparseIntArray.put(R.layout.note_detail_fragment, 5);
        sparseIntArray.put(R.layout.note_fragment, 6);
        sparseIntArray.put(R.layout.note_list_fragment, 7);
        sparseIntArray.put(R.layout.notebook_edit_activity, 8);
        sparseIntArray.put(R.layout.open_source_statement, 9);
        sparseIntArray.put(R.layout.paint_activity, 10);
        sparseIntArray.put(R.layout.paint_fragment, 11);
        sparseIntArray.put(R.layout.search_result_layout, 12);
        sparseIntArray.put(R.layout.search_result_panel, 13);
        sparseIntArray.put(R.layout.to_do_item, 14);
        sparseIntArray.put(R.layout.todo_list_layout, 15);
        sparseIntArray.put(R.layout.todo_setting_activity, 16);
        // Keys are the same strings that getDataBinder compares against a root view's tag.
        layoutTags.put("layout/fragment_note_0", R.layout.fragment_note);
        layoutTags.put("layout/fragment_todo_0", R.layout.fragment_todo);
        layoutTags.put("layout/fragment_todo_modal_0", R.layout.fragment_todo_modal);
        layoutTags.put("layout/main_activity_0", R.layout.main_activity);
        layoutTags.put("layout/note_detail_fragment_0", R.layout.note_detail_fragment);
        // Three distinct keys for one resource; the tag records which width-qualified folder the
        // view was inflated from.
        layoutTags.put("layout-w640dp/note_fragment_0", R.layout.note_fragment);
        layoutTags.put("layout/note_fragment_0", R.layout.note_fragment);
        layoutTags.put("layout-w700dp/note_fragment_0", R.layout.note_fragment);
        layoutTags.put("layout/note_list_fragment_0", R.layout.note_list_fragment);
        layoutTags.put("layout/notebook_edit_activity_0", R.layout.notebook_edit_activity);
        layoutTags.put("layout/open_source_statement_0", R.layout.open_source_statement);
        layoutTags.put("layout/paint_activity_0", R.layout.paint_activity);
        layoutTags.put("layout/paint_fragment_0", R.layout.paint_fragment);
        layoutTags.put("layout/search_result_layout_0", R.layout.search_result_layout);
        layoutTags.put("layout/search_result_panel_0", R.layout.search_result_panel);
        layoutTags.put("layout/to_do_item_0", R.layout.to_do_item);
        layoutTags.put("layout/todo_list_layout_0", R.layout.todo_list_layout);
        layoutTags.put("layout/todo_setting_activity_0", R.layout.todo_setting_activity);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = layoutTags.get(tag);
        // An unknown tag gives 0 instead of null, because returning the looked-up Integer directly
        // would fail on unboxing.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No binding-variable names are kept, so every id maps to null.
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list holds exactly one mapper: the base-adapter mapper from the data-binding
        // library.
        ArrayList<DataBinderMapper> list = new ArrayList<>(1);
        list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return list;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.paint_activity looks up 10 and reaches case 10; a layout not in
        // the table looks up 0, skips the switch and returns null.
        int id = layoutIds.get(layoutId);
        if (id > 0) {
            Object tag = view.getTag();
            // A known layout whose root view has no tag is an error, and it is thrown before any
            // case is tried.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with String.equals. A tag of another type, or an
            // unexpected string, throws an IllegalArgumentException naming the layout instead of
            // returning null.
            switch (id) {
                case 1:
                    if ("layout/fragment_note_0".equals(tag)) {
                        return new FragmentNoteBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_note is invalid. Received: " + tag);
                case 2:
                    if ("layout/fragment_todo_0".equals(tag)) {
                        return new FragmentTodoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_todo is invalid. Received: " + tag);
                case 3:
                    if ("layout/fragment_todo_modal_0".equals(tag)) {
                        return new FragmentTodoModalBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_todo_modal is invalid. Received: " + tag);
                case 4:
                    if ("layout/main_activity_0".equals(tag)) {
                        return new MainActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
                case 5:
                    if ("layout/note_detail_fragment_0".equals(tag)) {
                        return new NoteDetailFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for note_detail_fragment is invalid. Received: " + tag);
                case 6:
                    // One resource, three bindings: a view inflated from the w700dp folder carries
                    // "layout-w700dp/note_fragment_0" and gets NoteFragmentW700Binding. The keys
                    // are distinct, so the order of the checks does not affect the result.
                    if ("layout-w640dp/note_fragment_0".equals(tag)) {
                        return new NoteFragmentW640Binding(bindingComponent, view);
                    }
                    if ("layout/note_fragment_0".equals(tag)) {
                        return new NoteFragmentBinding(bindingComponent, view);
                    }
                    if ("layout-w700dp/note_fragment_0".equals(tag)) {
                        return new NoteFragmentW700Binding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for note_fragment is invalid. Received: " + tag);
                case 7:
                    if ("layout/note_list_fragment_0".equals(tag)) {
                        return new NoteListFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for note_list_fragment is invalid. Received: " + tag);
                case 8:
                    if ("layout/notebook_edit_activity_0".equals(tag)) {
                        return new NotebookEditActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for notebook_edit_activity is invalid. Received: " + tag);
                case 9:
                    if ("layout/open_source_statement_0".equals(tag)) {
                        return new OpenSourceStatementBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for open_source_statement is invalid. Received: " + tag);
                case 10:
                    if ("layout/paint_activity_0".equals(tag)) {
                        return new PaintActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for paint_activity is invalid. Received: " + tag);
                case 11:
                    if ("layout/paint_fragment_0".equals(tag)) {
                        return new PaintFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for paint_fragment is invalid. Received: " + tag);
                case 12:
                    if ("layout/search_result_layout_0".equals(tag)) {
                        return new SearchResultLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for search_result_layout is invalid. Received: " + tag);
                case 13:
                    if ("layout/search_result_panel_0".equals(tag)) {
                        return new SearchResultPanelBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for search_result_panel is invalid. Received: " + tag);
                case 14:
                    if ("layout/to_do_item_0".equals(tag)) {
                        return new ToDoItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for to_do_item is invalid. Received: " + tag);
                case 15:
                    if ("layout/todo_list_layout_0".equals(tag)) {
                        return new TodoListLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for todo_list_layout is invalid. Received: " + tag);
                case 16:
                    if ("layout/todo_setting_activity_0".equals(tag)) {
                        return new TodoSettingActivityBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for todo_setting_activity is invalid. Received: " + tag);
                // Every stored number 1–16 has its own case, so nothing reaches here from the
                // table as filled above.
                default:
            }
        }
        // Reached only for layouts missing from layoutIds.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // For the multi-root form, only the first view's tag is validated. The check runs only
        // when the array is non-empty and the layout is in layoutIds, so a null or empty array
        // skips it.
        if (!(views == null || views.length == 0) && layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Returns null for every input that does not throw, so no binding is built from several
        // root views.
        return null;
    }
}
