/*
 * Maps this app module's data-binding layouts to their binding classes for the AndroidX
 * data-binding runtime. A layout resource id is first turned into a small local id through
 * layoutIdMap. The view-based getDataBinder then switches on that local id, checks the root view's
 * tag against the expected "layout/<name>_0" string, and builds the matching binding. getLayoutId
 * runs the other way, from tag string to resource id, through InnerLayoutIdLookup.
 * convertBrIdToString names the two known binding variables, and collectDependencies lists the
 * mappers of other modules that are consulted for layouts not handled here.
 */
package com.oplus.note;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.viewbinding.ViewBindings;

import com.coloros.note.R;
import com.garberex.appcompat.button.COUIButton;
import com.garberex.appcompat.cardview.COUICardView;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView;
import com.garberex.appcompat.seekbar.COUISeekBar;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.nearme.note.ocr.ScannerLineView;
import com.nearme.note.view.AudioTimeTextView;
import com.nearme.note.view.NoAnimationLinearLayout;
import com.nearme.note.view.StaggeredGridLayoutAnimationRecyclerView;
import com.nearme.note.view.TodoTextView;
import com.nearme.note.view.refresh.BounceLayout;
import com.nearme.note.view.scalebehavior.HorizontalNestedRecyclerView;
import com.nearme.note.view.scalebehavior.NestedScrollableHost;
import com.oplus.anim.EffectiveAnimationView;
import com.oplus.note.databinding.ActivityNoteViewRichEditBinding;
import com.oplus.note.databinding.LayoutMenuTableItalicBinding;
import com.oplus.note.databinding.PaintFragmentBinding;
import com.oplus.note.databinding.LayoutMenuTableStrikethroughBinding;
import com.oplus.note.databinding.ActivityTodoOfflineInfoBinding;
import com.oplus.note.databinding.QuickNoteListFragmentBinding;
import com.oplus.note.databinding.LayoutMenuTableUnderlineBinding;
import com.oplus.note.databinding.SearchResultLayoutShareBinding;
import com.oplus.note.databinding.SearchResultPanelBinding;
import com.oplus.note.databinding.FragmentShareListBinding;
import com.oplus.note.databinding.IncludedViewBinding;
import com.oplus.note.databinding.FragmentTodoListBinding;
import com.oplus.note.databinding.MainActivity2Binding;
import com.oplus.note.databinding.ToDoItemBinding;
import com.oplus.note.databinding.FragmentTodoModalBinding;
import com.oplus.note.databinding.ListLabelIncludeBinding;
import com.oplus.note.databinding.TodoGroupLayoutBinding;
import com.oplus.note.databinding.GridItemSpeechFooterBinding;
import com.oplus.note.databinding.NoteDetailFragmentBinding;
import com.oplus.note.databinding.TodoListLayoutBinding;
import com.oplus.note.databinding.NoteFragmentBinding;
import com.oplus.note.databinding.LayoutAudioPlayerPanelBinding;
import com.oplus.note.databinding.TodoSettingActivityBinding;
import com.oplus.note.databinding.NoteListFragmentBinding;
import com.oplus.note.databinding.LayoutMenuTableBoldBinding;
import com.oplus.note.databinding.OcrConverterActivityBinding;
import com.oplus.note.databinding.LayoutMenuTableColorBinding;
import com.oplus.note.databinding.PaintActivityBinding;
import com.oplus.note.view.PressAnimView;
import com.oplus.supertext.view.supertext.SuperTextViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for the 26 layouts registered in the static block below. All of its state is static
 * tables filled during class initialisation, so every instance answers the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 26 without gaps. 0 is never used, because SparseIntArray.get returns 0
   * for a missing key and getDataBinder treats 0 as "not one of ours".
   */
  private static final int LAYOUT_ACTIVITYNOTEVIEWRICHEDIT = 1;

  private static final int LAYOUT_ACTIVITYTODOOFFLINEINFO = 2;

  private static final int LAYOUT_FRAGMENTSHARELIST = 3;

  private static final int LAYOUT_FRAGMENTTODOLIST = 4;

  private static final int LAYOUT_FRAGMENTTODOMODAL = 5;

  private static final int LAYOUT_GRIDITEMSPEECHFOOTER = 6;

  private static final int LAYOUT_LAYOUTAUDIOPLAYERPANEL = 7;

  private static final int LAYOUT_LAYOUTMENUTABLEBOLD = 8;

  private static final int LAYOUT_LAYOUTMENUTABLECOLOR = 9;

  private static final int LAYOUT_LAYOUTMENUTABLEITALIC = 10;

  private static final int LAYOUT_LAYOUTMENUTABLESTRIKETHROUGH = 11;

  private static final int LAYOUT_LAYOUTMENUTABLEUNDERLINE = 12;

  private static final int LAYOUT_MAINACTIVITY2 = 13;

  private static final int LAYOUT_NOTEDETAILFRAGMENT = 14;

  private static final int LAYOUT_NOTEFRAGMENT = 15;

  private static final int LAYOUT_NOTELISTFRAGMENT = 16;

  private static final int LAYOUT_OCRCONVERTERACTIVITY = 17;

  private static final int LAYOUT_PAINTACTIVITY = 18;

  private static final int LAYOUT_PAINTFRAGMENT = 19;

  private static final int LAYOUT_QUICKNOTELISTFRAGMENT = 20;

  private static final int LAYOUT_SEARCHRESULTLAYOUTSHARE = 21;

  private static final int LAYOUT_SEARCHRESULTPANEL = 22;

  private static final int LAYOUT_TODOITEM = 23;

  private static final int LAYOUT_TODOGROUPLAYOUT = 24;

  private static final int LAYOUT_TODOLISTLAYOUT = 25;

  private static final int LAYOUT_TODOSETTINGACTIVITY = 26;

  /**
   * Resource id to local id, pre-sized for its 26 entries. Keys come from R.layout, so the switch
   * in getDataBinder never depends on actual resource id values, only on these small constants.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(26);

  static {
    // Each put pairs a layout resource with its local constant. A layout added here also needs a
    // case in getDataBinder and a tag entry in InnerLayoutIdLookup, or lookups in one direction
    // will miss it.
    layoutIdMap.put(R.layout.activity_note_view_rich_edit, LAYOUT_ACTIVITYNOTEVIEWRICHEDIT);
    layoutIdMap.put(R.layout.activity_todo_offline_info, LAYOUT_ACTIVITYTODOOFFLINEINFO);
    layoutIdMap.put(R.layout.fragment_share_list, LAYOUT_FRAGMENTSHARELIST);
    layoutIdMap.put(R.layout.fragment_todo_list, LAYOUT_FRAGMENTTODOLIST);
    layoutIdMap.put(R.layout.fragment_todo_modal, LAYOUT_FRAGMENTTODOMODAL);
    layoutIdMap.put(R.layout.grid_item_speech_footer, LAYOUT_GRIDITEMSPEECHFOOTER);
    layoutIdMap.put(R.layout.layout_audio_player_panel, LAYOUT_LAYOUTAUDIOPLAYERPANEL);
    layoutIdMap.put(R.layout.layout_menu_table_bold, LAYOUT_LAYOUTMENUTABLEBOLD);
    layoutIdMap.put(R.layout.layout_menu_table_color, LAYOUT_LAYOUTMENUTABLECOLOR);
    layoutIdMap.put(R.layout.layout_menu_table_italic, LAYOUT_LAYOUTMENUTABLEITALIC);
    layoutIdMap.put(R.layout.layout_menu_table_strikethrough, LAYOUT_LAYOUTMENUTABLESTRIKETHROUGH);
    layoutIdMap.put(R.layout.layout_menu_table_underline, LAYOUT_LAYOUTMENUTABLEUNDERLINE);
    layoutIdMap.put(R.layout.main_activity_2, LAYOUT_MAINACTIVITY2);
    layoutIdMap.put(R.layout.note_detail_fragment, LAYOUT_NOTEDETAILFRAGMENT);
    layoutIdMap.put(R.layout.note_fragment, LAYOUT_NOTEFRAGMENT);
    layoutIdMap.put(R.layout.note_list_fragment, LAYOUT_NOTELISTFRAGMENT);
    layoutIdMap.put(R.layout.ocr_converter_activity, LAYOUT_OCRCONVERTERACTIVITY);
    layoutIdMap.put(R.layout.paint_activity, LAYOUT_PAINTACTIVITY);
    layoutIdMap.put(R.layout.paint_fragment, LAYOUT_PAINTFRAGMENT);
    layoutIdMap.put(R.layout.quick_note_list_fragment, LAYOUT_QUICKNOTELISTFRAGMENT);
    layoutIdMap.put(R.layout.search_result_layout_share, LAYOUT_SEARCHRESULTLAYOUTSHARE);
    layoutIdMap.put(R.layout.search_result_panel, LAYOUT_SEARCHRESULTPANEL);
    layoutIdMap.put(R.layout.to_do_item, LAYOUT_TODOITEM);
    layoutIdMap.put(R.layout.todo_group_layout, LAYOUT_TODOGROUPLAYOUT);
    layoutIdMap.put(R.layout.todo_list_layout, LAYOUT_TODOLISTLAYOUT);
    layoutIdMap.put(R.layout.todo_setting_activity, LAYOUT_TODOSETTINGACTIVITY);
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not in
   * layoutIdMap, and throws when the view has no tag or when the tag does not match the layout.
   * Most cases either map the view tree into a fixed-size array and assemble the binding here, or
   * hand the view and component to the binding's own constructor.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layout id owned by another module is absent, so get returns 0, the check below
    // fails, and the method ends at the final return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view identifies which layout variant was inflated, and each case
      // compares it with one exact string.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is treated as a hard error, not as an unknown layout, because the layout
        // id already matched one of ours.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNOTEVIEWRICHEDIT: {
          // Only the "_0" variant is accepted; any other value, including a tag meant for a
          // different layout, falls through to the IllegalArgumentException below.
          if ("layout/activity_note_view_rich_edit_0".equals(tag)) {
            // mapBindings fills an array of 9 slots with views found in the tree, using
            // sViewsWithIds for views located by id. Slot 0 holds the root, and the other slots
            // are cast to the types the binding constructor expects.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 9, null,
                ActivityNoteViewRichEditBinding.sViewsWithIds);
            ConstraintLayout innerLayout = (ConstraintLayout) bindings[5];
            ConstraintLayout rootLayout = (ConstraintLayout) bindings[0];
            LinearLayout linearLayout = (LinearLayout) bindings[1];
            FragmentContainerView firstContainer = (FragmentContainerView) bindings[2];
            FragmentContainerView secondContainer = (FragmentContainerView) bindings[4];
            View firstChildView = (View) bindings[3];
            ImageView firstImageView = (ImageView) bindings[6];
            ImageView secondImageView = (ImageView) bindings[8];
            View secondChildView = (View) bindings[7];
            // Argument order must match the binding constructor exactly, since every argument is
            // only a cast slot and a swapped pair would compile but misassign views of the same
            // type.
            ActivityNoteViewRichEditBinding binding = new ActivityNoteViewRichEditBinding(component, view,
                innerLayout, rootLayout, linearLayout, firstContainer, secondContainer, firstChildView,
                firstImageView, secondImageView, secondChildView);
            // -1L sets all 64 bits, so every binding expression starts out dirty before the first
            // evaluation.
            binding.mDirtyFlags = -1L;
            // Clears the tag that was used to find the root during mapping, leaving the view's tag
            // free once the binding holds a direct reference.
            binding.rootLayout.setTag(null);
            // Attaches the binding to its root view, so the binding can later be recovered from
            // that view.
            binding.setRootTag(view);
            // Schedules the first full rebind; it comes last, after all fields and tags are in
            // place, so the first evaluation sees a complete binding.
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for activity_note_view_rich_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTODOOFFLINEINFO: {
          if ("layout/activity_todo_offline_info_0".equals(tag)) {
            // These layouts need no mapping here; the binding is built straight from the view and
            // component, in that argument order.
            return new ActivityTodoOfflineInfoBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_todo_offline_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHARELIST: {
          if ("layout/fragment_share_list_0".equals(tag)) {
            return new FragmentShareListBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_share_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTODOLIST: {
          if ("layout/fragment_todo_list_0".equals(tag)) {
            return new FragmentTodoListBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_todo_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTODOMODAL: {
          if ("layout/fragment_todo_modal_0".equals(tag)) {
            return new FragmentTodoModalBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_todo_modal is invalid. Received: " + tag);
        }
        case  LAYOUT_GRIDITEMSPEECHFOOTER: {
          if ("layout/grid_item_speech_footer_0".equals(tag)) {
            // Three slots: the root in slot 0 plus two child views. Only the root is handed to the
            // constructor.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null,
                GridItemSpeechFooterBinding.sViewsWithIds);
            ImageView imageView = (ImageView) bindings[1];
            NoAnimationLinearLayout rootLayout = (NoAnimationLinearLayout) bindings[0];
            TextView textView = (TextView) bindings[2];
            GridItemSpeechFooterBinding binding = new GridItemSpeechFooterBinding(component, view, rootLayout);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for grid_item_speech_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIOPLAYERPANEL: {
          if ("layout/layout_audio_player_panel_0".equals(tag)) {
            // Eight slots. The seek bar and the two time views come from slots 4, 3 and 5, and the
            // binding receives them in that non-sequential order.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 8, null,
                LayoutAudioPlayerPanelBinding.sViewsWithIds);
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            ImageView secondImageView = (ImageView) bindings[7];
            LinearLayout firstLinearLayout = (LinearLayout) bindings[1];
            LinearLayout secondLinearLayout = (LinearLayout) bindings[2];
            COUISeekBar seekBar = (COUISeekBar) bindings[4];
            AudioTimeTextView firstTimeView = (AudioTimeTextView) bindings[3];
            AudioTimeTextView secondTimeView = (AudioTimeTextView) bindings[5];
            ImageView firstImageView = (ImageView) bindings[6];
            LayoutAudioPlayerPanelBinding binding = new LayoutAudioPlayerPanelBinding(component, view, rootLayout,
                secondImageView, firstLinearLayout, secondLinearLayout, seekBar, firstTimeView, secondTimeView,
                firstImageView);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for layout_audio_player_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMENUTABLEBOLD: {
          if ("layout/layout_menu_table_bold_0".equals(tag)) {
            return new LayoutMenuTableBoldBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_menu_table_bold is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMENUTABLECOLOR: {
          if ("layout/layout_menu_table_color_0".equals(tag)) {
            return new LayoutMenuTableColorBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_menu_table_color is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMENUTABLEITALIC: {
          if ("layout/layout_menu_table_italic_0".equals(tag)) {
            return new LayoutMenuTableItalicBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_menu_table_italic is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMENUTABLESTRIKETHROUGH: {
          if ("layout/layout_menu_table_strikethrough_0".equals(tag)) {
            return new LayoutMenuTableStrikethroughBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_menu_table_strikethrough is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMENUTABLEUNDERLINE: {
          if ("layout/layout_menu_table_underline_0".equals(tag)) {
            return new LayoutMenuTableUnderlineBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_menu_table_underline is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY2: {
          if ("layout/main_activity_2_0".equals(tag)) {
            // Wraps the single view so this layout is built the same way as in the array overload
            // below, where it is the only layout handled.
            View[] views = {view};
            return new MainActivity2Binding(component, views);
          }
          throw new IllegalArgumentException("The tag for main_activity_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTEDETAILFRAGMENT: {
          if ("layout/note_detail_fragment_0".equals(tag)) {
            return new NoteDetailFragmentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for note_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTEFRAGMENT: {
          if ("layout/note_fragment_0".equals(tag)) {
            // Four slots; the constructor takes only slot 2 and the root from slot 0.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null,
                NoteFragmentBinding.sViewsWithIds);
            View childView = (View) bindings[2];
            FragmentContainerView secondContainer = (FragmentContainerView) bindings[3];
            FragmentContainerView firstContainer = (FragmentContainerView) bindings[1];
            LinearLayout rootLayout = (LinearLayout) bindings[0];
            NoteFragmentBinding binding = new NoteFragmentBinding(component, view, childView, rootLayout);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for note_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTELISTFRAGMENT: {
          if ("layout/note_list_fragment_0".equals(tag)) {
            // Twenty slots, the largest mapping here. It mixes plain views, six ViewStubs wrapped
            // in ViewStubProxy, and two included layouts in slots 3 and 4 that get their own
            // bindings.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 20, null,
                NoteListFragmentBinding.sViewsWithIds);
            AppBarLayout appBarLayout = (AppBarLayout) bindings[10];
            ViewStub firstStub = (ViewStub) bindings[6];
            // The proxy keeps a handle on the stub so its later inflation can be tied back to this
            // binding through setContainingBinding below.
            ViewStubProxy firstStubProxy = new ViewStubProxy(firstStub);
            ViewStub secondStub = (ViewStub) bindings[9];
            ViewStubProxy secondStubProxy = new ViewStubProxy(secondStub);
            FrameLayout frameContainer = (FrameLayout) bindings[1];
            TextView firstTextView = (TextView) bindings[13];
            ConstraintLayout constraintLayout = (ConstraintLayout) bindings[12];
            ViewStub thirdStub = (ViewStub) bindings[17];
            ViewStubProxy thirdStubProxy = new ViewStubProxy(thirdStub);
            ViewStub fourthStub = (ViewStub) bindings[18];
            ViewStubProxy fourthStubProxy = new ViewStubProxy(fourthStub);
            View firstChildView = (View) bindings[16];
            StaggeredGridLayoutAnimationRecyclerView recyclerView = (StaggeredGridLayoutAnimationRecyclerView) bindings[8];
            // An included layout's slot may be null when the include is absent from this layout
            // variant; in that case listLabelBinding stays null rather than failing.
            Object listLabelObject = bindings[4];
            ListLabelIncludeBinding listLabelBinding;
            // Binds the included label list, reporting the first missing child view.
            bindListLabel: {
              if (listLabelObject != null) {
                View listLabelView = (View) listLabelObject;
                // missingId is updated just before each lookup, so the throw reports the first
                // child that was not found. Example: if entrance and fixed_item_container are
                // found but left_fade is not, missingId is R.id.left_fade when control reaches the
                // throw.
                int missingId = R.id.entrance;
                ImageView entrance = (ImageView) ViewBindings.findChildViewById(listLabelView, R.id.entrance);
                if (entrance != null) {
                  missingId = R.id.fixed_item_container;
                  // fixed_item_container is only checked for presence; the binding constructor
                  // does not receive it.
                  if ((FrameLayout) ViewBindings.findChildViewById(listLabelView, R.id.fixed_item_container)
                      != null) {
                    // The include's root is cast only after the first two children are confirmed,
                    // and the same root object is passed twice to the constructor below.
                    RelativeLayout listLabelRoot = (RelativeLayout) listLabelView;
                    missingId = R.id.left_fade;
                    View leftFade = ViewBindings.findChildViewById(listLabelView, R.id.left_fade);
                    if (leftFade != null) {
                      missingId = R.id.list_label;
                      HorizontalNestedRecyclerView listLabel = (HorizontalNestedRecyclerView) ViewBindings.findChildViewById(listLabelView,
                          R.id.list_label);
                      if (listLabel != null) {
                        missingId = R.id.list_label_container;
                        // Like fixed_item_container, list_label_container only has to exist and is
                        // not kept.
                        if ((NestedScrollableHost) ViewBindings.findChildViewById(listLabelView,
                            R.id.list_label_container) != null) {
                          missingId = R.id.right_fade;
                          View rightFade = ViewBindings.findChildViewById(listLabelView, R.id.right_fade);
                          if (rightFade != null) {
                            listLabelBinding = new ListLabelIncludeBinding(listLabelRoot, entrance, listLabelRoot,
                                leftFade, listLabel, rightFade);
                            // All six checks passed, so the throw and the null assignment below
                            // are skipped.
                            break bindListLabel;
                          }
                        }
                      }
                    }
                  }
                }
                // getResourceName turns the id into its full resource name for the message. A
                // non-null include that lacks any required child always ends here, never with a
                // partial binding.
                throw new NullPointerException("Missing required view with ID: "
                    .concat(listLabelView.getResources().getResourceName(missingId)));
              }
              // Reached only when slot 4 was null, since a non-null slot either breaks out or
              // throws.
              listLabelBinding = null;
            }
            CoordinatorLayout rootLayout = (CoordinatorLayout) bindings[0];
            BounceLayout bounceLayout = (BounceLayout) bindings[5];
            TextView secondTextView = (TextView) bindings[14];
            Object includedObject = bindings[3];
            // Slot 3 is bound through the included class's static bind; a null slot gives a null
            // binding.
            IncludedViewBinding includedBinding = includedObject != null ? IncludedViewBinding.bind((View) includedObject) : null;
            View secondChildView = (View) bindings[15];
            LinearLayout linearContainer = (LinearLayout) bindings[2];
            COUIToolbar toolbar = (COUIToolbar) bindings[11];
            ViewStub fifthStub = (ViewStub) bindings[7];
            ViewStubProxy fifthStubProxy = new ViewStubProxy(fifthStub);
            ViewStub sixthStub = (ViewStub) bindings[19];
            ViewStubProxy sixthStubProxy = new ViewStubProxy(sixthStub);
            NoteListFragmentBinding binding = new NoteListFragmentBinding(component, view, appBarLayout,
                firstStubProxy, secondStubProxy, frameContainer, firstTextView, constraintLayout, thirdStubProxy,
                fourthStubProxy, firstChildView, recyclerView, listLabelBinding, rootLayout, bounceLayout,
                secondTextView, includedBinding, secondChildView, linearContainer, toolbar, fifthStubProxy,
                sixthStubProxy);
            // Order matters here. Each proxy needs the finished binding object, so
            // setContainingBinding can only run after the constructor, and all of it happens
            // before invalidateAll triggers the first rebind.
            binding.mDirtyFlags = -1L;
            binding.firstStubProxy.setContainingBinding(binding);
            binding.secondStubProxy.setContainingBinding(binding);
            // Only the frame container, root and linear container have their tags cleared among
            // the plain views; every other mapped view keeps its tag.
            binding.frameContainer.setTag(null);
            binding.thirdStubProxy.setContainingBinding(binding);
            binding.fourthStubProxy.setContainingBinding(binding);
            binding.rootLayout.setTag(null);
            binding.linearContainer.setTag(null);
            binding.fifthStubProxy.setContainingBinding(binding);
            binding.sixthStubProxy.setContainingBinding(binding);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for note_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_OCRCONVERTERACTIVITY: {
          if ("layout/ocr_converter_activity_0".equals(tag)) {
            // Six slots, each passed on to the constructor. The argument order (3, 4, 0, 5, 1, 2)
            // follows the constructor's parameters, not the slot numbers.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, null,
                OcrConverterActivityBinding.sViewsWithIds);
            COUIButton button = (COUIButton) bindings[3];
            ImageView secondImageView = (ImageView) bindings[4];
            FrameLayout rootLayout = (FrameLayout) bindings[0];
            ScannerLineView scannerLineView = (ScannerLineView) bindings[5];
            ImageView firstImageView = (ImageView) bindings[1];
            SuperTextViewWrapper superTextViewWrapper = (SuperTextViewWrapper) bindings[2];
            OcrConverterActivityBinding binding = new OcrConverterActivityBinding(component, view, button,
                secondImageView, rootLayout, scannerLineView, firstImageView, superTextViewWrapper);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for ocr_converter_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PAINTACTIVITY: {
          if ("layout/paint_activity_0".equals(tag)) {
            // One slot and no id table, so the array holds only the root; it is indexed directly
            // without a local array.
            FrameLayout rootLayout = (FrameLayout) ViewDataBinding.mapBindings(component, view, 1, null, null)[0];
            PaintActivityBinding binding = new PaintActivityBinding(component, view, rootLayout);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for paint_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_PAINTFRAGMENT: {
          if ("layout/paint_fragment_0".equals(tag)) {
            return new PaintFragmentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for paint_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKNOTELISTFRAGMENT: {
          if ("layout/quick_note_list_fragment_0".equals(tag)) {
            return new QuickNoteListFragmentBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for quick_note_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHRESULTLAYOUTSHARE: {
          if ("layout/search_result_layout_share_0".equals(tag)) {
            // Five slots. Of these, the constructor takes slot 1 and the root from slot 0. The
            // same shape is repeated for search_result_panel below.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 5, null,
                SearchResultLayoutShareBinding.sViewsWithIds);
            View childView = (View) bindings[1];
            LinearLayout linearLayout = (LinearLayout) bindings[3];
            EffectiveAnimationView animationView = (EffectiveAnimationView) bindings[4];
            RelativeLayout rootLayout = (RelativeLayout) bindings[0];
            COUIRecyclerView recyclerView = (COUIRecyclerView) bindings[2];
            SearchResultLayoutShareBinding binding = new SearchResultLayoutShareBinding(component, view, childView,
                rootLayout);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for search_result_layout_share is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHRESULTPANEL: {
          if ("layout/search_result_panel_0".equals(tag)) {
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 5, null,
                SearchResultPanelBinding.sViewsWithIds);
            View childView = (View) bindings[1];
            LinearLayout linearLayout = (LinearLayout) bindings[3];
            EffectiveAnimationView animationView = (EffectiveAnimationView) bindings[4];
            RelativeLayout rootLayout = (RelativeLayout) bindings[0];
            COUIRecyclerView recyclerView = (COUIRecyclerView) bindings[2];
            SearchResultPanelBinding binding = new SearchResultPanelBinding(component, view, childView, rootLayout);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for search_result_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_TODOITEM: {
          if ("layout/to_do_item_0".equals(tag)) {
            // Fourteen slots with a COUICardView as root in slot 0. The constructor takes twelve
            // of them and leaves out slots 10 and 13.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 14, null,
                ToDoItemBinding.sViewsWithIds);
            LinearLayout linearLayout = (LinearLayout) bindings[7];
            TextView secondTextView = (TextView) bindings[8];
            PressAnimView pressAnimView = (PressAnimView) bindings[1];
            AppCompatCheckBox checkBox = (AppCompatCheckBox) bindings[3];
            FrameLayout firstFrameLayout = (FrameLayout) bindings[2];
            TodoTextView todoTextView = (TodoTextView) bindings[5];
            TextView firstTextView = (TextView) bindings[4];
            AppCompatImageView appCompatImageView = (AppCompatImageView) bindings[12];
            ImageView imageView = (ImageView) bindings[9];
            ImageView secondImageView = (ImageView) bindings[13];
            ConstraintLayout constraintLayout = (ConstraintLayout) bindings[10];
            FrameLayout secondFrameLayout = (FrameLayout) bindings[6];
            COUICheckBox couiCheckBox = (COUICheckBox) bindings[11];
            COUICardView cardView = (COUICardView) bindings[0];
            ToDoItemBinding binding = new ToDoItemBinding(component, view, linearLayout, secondTextView,
                pressAnimView, checkBox, firstFrameLayout, todoTextView, firstTextView, appCompatImageView,
                imageView, secondFrameLayout, couiCheckBox, cardView);
            binding.mDirtyFlags = -1L;
            // Tags are cleared on exactly these ten views. The image view from slot 12 and the
            // check box from slot 11 are passed in but keep their tags.
            binding.linearLayout.setTag(null);
            binding.secondTextView.setTag(null);
            binding.pressAnimView.setTag(null);
            binding.checkBox.setTag(null);
            binding.firstFrameLayout.setTag(null);
            binding.todoTextView.setTag(null);
            binding.firstTextView.setTag(null);
            binding.imageView.setTag(null);
            binding.secondFrameLayout.setTag(null);
            binding.cardView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for to_do_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TODOGROUPLAYOUT: {
          if ("layout/todo_group_layout_0".equals(tag)) {
            return new TodoGroupLayoutBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for todo_group_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TODOLISTLAYOUT: {
          if ("layout/todo_list_layout_0".equals(tag)) {
            // Fourteen slots. The structure matches note_list_fragment: two stub proxies and one
            // included layout in slot 4, bound the same null-tolerant way.
            Object[] bindings = ViewDataBinding.mapBindings(component, view, 14, null,
                TodoListLayoutBinding.sViewsWithIds);
            AppBarLayout appBarLayout = (AppBarLayout) bindings[7];
            ViewStub firstStub = (ViewStub) bindings[6];
            ViewStubProxy firstStubProxy = new ViewStubProxy(firstStub);
            FrameLayout frameContainer = (FrameLayout) bindings[2];
            TextView firstTextView = (TextView) bindings[10];
            ConstraintLayout constraintLayout = (ConstraintLayout) bindings[9];
            CoordinatorLayout rootLayout = (CoordinatorLayout) bindings[0];
            BounceLayout bounceLayout = (BounceLayout) bindings[5];
            TextView secondTextView = (TextView) bindings[11];
            Object includedObject = bindings[4];
            IncludedViewBinding includedBinding = includedObject != null ? IncludedViewBinding.bind((View) includedObject) : null;
            View childView = (View) bindings[12];
            LinearLayout linearContainer = (LinearLayout) bindings[3];
            ViewStub secondStub = (ViewStub) bindings[13];
            ViewStubProxy secondStubProxy = new ViewStubProxy(secondStub);
            COUIPercentWidthRecyclerView recyclerView = (COUIPercentWidthRecyclerView) bindings[1];
            COUIToolbar toolbar = (COUIToolbar) bindings[8];
            TodoListLayoutBinding binding = new TodoListLayoutBinding(component, view, appBarLayout,
                firstStubProxy, frameContainer, firstTextView, rootLayout, bounceLayout, secondTextView,
                includedBinding, childView, linearContainer, secondStubProxy, recyclerView, toolbar);
            binding.mDirtyFlags = -1L;
            // As in note_list_fragment, both proxies are linked only after the binding exists and
            // before invalidateAll. The recycler view's tag is also cleared here.
            binding.firstStubProxy.setContainingBinding(binding);
            binding.frameContainer.setTag(null);
            binding.rootLayout.setTag(null);
            binding.linearContainer.setTag(null);
            binding.secondStubProxy.setContainingBinding(binding);
            binding.recyclerView.setTag(null);
            binding.setRootTag(view);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for todo_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TODOSETTINGACTIVITY: {
          if ("layout/todo_setting_activity_0".equals(tag)) {
            return new TodoSettingActivityBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for todo_setting_activity is invalid. Received: " + tag);
        }
      }
    }
    // Layout not in layoutIdMap: null tells the caller this mapper has no binding for it.
    return null;
  }

  /**
   * Builds a binding for a layout whose root spans several views, using the first view's tag to
   * identify it.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below; a null or empty array returns null even for a known layout
    // id.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only main_activity_2 has a case. Any other known layout skips the switch and returns null
      // from this overload, even though the single-view overload would build it.
      switch(localizedLayoutId) {
        case  LAYOUT_MAINACTIVITY2: {
          if ("layout/main_activity_2_0".equals(tag)) {
            return new MainActivity2Binding(component, views);
          }
          throw new IllegalArgumentException("The tag for main_activity_2 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Turns a root tag such as "layout/note_fragment_0" into the layout resource id, the inverse of
   * the tag checks in getDataBinder.
   */
  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get yields null for an unknown tag, and the null check below prevents an unboxing
    // NullPointerException, returning 0 instead.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a local binding-variable id to its name: 0 gives "_all" and 1 gives "viewModel". Any
   * other id returns null, because SparseArray.get returns null for missing keys.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding the mappers of the other modules in the order they
   * are added. Layout ids not found in layoutIdMap can be resolved through these.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 19 equals the number of add calls below, so the list does not
    // resize.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(19);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.nearme.note.skin.DataBinderMapperImpl());
    result.add(new com.oplus.cloud.DataBinderMapperImpl());
    result.add(new com.oplus.forcealertcomponent.DataBinderMapperImpl());
    result.add(new com.oplus.note.cloudcontrol.impl.DataBinderMapperImpl());
    result.add(new com.oplus.note.cloudkit.DataBinderMapperImpl());
    result.add(new com.oplus.note.guide.DataBinderMapperImpl());
    result.add(new com.oplus.note.scenecard.DataBinderMapperImpl());
    result.add(new com.oplus.note.speech.azure.api.DataBinderMapperImpl());
    result.add(new com.oplus.notes.webview.container.impl.DataBinderMapperImpl());
    result.add(new com.oplus.notes.webviewcoverpaint.container.impl.DataBinderMapperImpl());
    result.add(new com.oplus.richtext.editor.DataBinderMapperImpl());
    result.add(new com.support.autocomplete.DataBinderMapperImpl());
    result.add(new com.support.card.DataBinderMapperImpl());
    result.add(new com.support.component.DataBinderMapperImpl());
    result.add(new com.support.emptyview.DataBinderMapperImpl());
    result.add(new com.support.privacypolicy.DataBinderMapperImpl());
    result.add(new com.support.scanview.DataBinderMapperImpl());
    result.add(new com.support.searchhistory.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding-variable names indexed by local id, read only by convertBrIdToString. Its two entries
   * sit at keys 0 and 1.
   */
  public static final class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Tag string to layout resource id, read only by getLayoutId. It holds 26 entries, one for each
   * layout in layoutIdMap. Each key is the same "_0" tag that the matching case in getDataBinder
   * checks, so a tag accepted there also resolves here.
   */
  public static final class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(26);

    static {
      // Every key follows the pattern "layout/" plus the resource name plus "_0"; a key that
      // drifts from the string in getDataBinder would make getLayoutId and getDataBinder disagree.
      sKeys.put("layout/activity_note_view_rich_edit_0", R.layout.activity_note_view_rich_edit);
      sKeys.put("layout/activity_todo_offline_info_0", R.layout.activity_todo_offline_info);
      sKeys.put("layout/fragment_share_list_0", R.layout.fragment_share_list);
      sKeys.put("layout/fragment_todo_list_0", R.layout.fragment_todo_list);
      sKeys.put("layout/fragment_todo_modal_0", R.layout.fragment_todo_modal);
      sKeys.put("layout/grid_item_speech_footer_0", R.layout.grid_item_speech_footer);
      sKeys.put("layout/layout_audio_player_panel_0", R.layout.layout_audio_player_panel);
      sKeys.put("layout/layout_menu_table_bold_0", R.layout.layout_menu_table_bold);
      sKeys.put("layout/layout_menu_table_color_0", R.layout.layout_menu_table_color);
      sKeys.put("layout/layout_menu_table_italic_0", R.layout.layout_menu_table_italic);
      sKeys.put("layout/layout_menu_table_strikethrough_0", R.layout.layout_menu_table_strikethrough);
      sKeys.put("layout/layout_menu_table_underline_0", R.layout.layout_menu_table_underline);
      sKeys.put("layout/main_activity_2_0", R.layout.main_activity_2);
      sKeys.put("layout/note_detail_fragment_0", R.layout.note_detail_fragment);
      sKeys.put("layout/note_fragment_0", R.layout.note_fragment);
      sKeys.put("layout/note_list_fragment_0", R.layout.note_list_fragment);
      sKeys.put("layout/ocr_converter_activity_0", R.layout.ocr_converter_activity);
      sKeys.put("layout/paint_activity_0", R.layout.paint_activity);
      sKeys.put("layout/paint_fragment_0", R.layout.paint_fragment);
      sKeys.put("layout/quick_note_list_fragment_0", R.layout.quick_note_list_fragment);
      sKeys.put("layout/search_result_layout_share_0", R.layout.search_result_layout_share);
      sKeys.put("layout/search_result_panel_0", R.layout.search_result_panel);
      sKeys.put("layout/to_do_item_0", R.layout.to_do_item);
      sKeys.put("layout/todo_group_layout_0", R.layout.todo_group_layout);
      sKeys.put("layout/todo_list_layout_0", R.layout.todo_list_layout);
      sKeys.put("layout/todo_setting_activity_0", R.layout.todo_setting_activity);
    }
  }
}
