/*
 * Shows the current folder's notes in a staggered grid inside a pull-to-refresh layout, and lays a
 * search mode with its own result list over it. Note lists, search results, folder, mode and
 * refresh-completion events arrive from shared view-model LiveData observers registered in
 * onCreate; list items are filtered to view type 1 and handed to the adapters. onCreateView wires
 * the binding, the activity's toolbar and title views, the main list and the empty page, and
 * onViewCreated then configures the bounce refresh. The search view and its animators exist only
 * after initOptionsMenu finds the search menu item. Entering and leaving search animate header
 * height, title margin, container padding, mask alpha and title alpha, and taps are ignored while
 * those animators run.
 */
package com.nearme.note.activity.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.garberex.appcompat.searchview.COUISearchViewAnimate;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.nearme.note.MyApplication;
import com.nearme.note.activity.edit.NoteViewEditActivity;
import com.nearme.note.activity.list.entity.NoteItem;
import com.nearme.note.activity.list.entity.SearchItem;
import com.nearme.note.activity.richlist.NoteAdapterInterface;
import com.nearme.note.activity.richlist.NoteSearchAdapterInterface;
import com.nearme.note.data.FolderInfo;
import com.nearme.note.logic.NoteSyncProcess;
import com.nearme.note.skin.api.SkinManager;
import com.nearme.note.util.AccessibilityUtils;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.MultiClickFilter;
import com.nearme.note.util.NoteDiffCallBack;
import com.nearme.note.util.PrivacyPasswordUtils;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.nearme.note.util.SortRule;
import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.util.WindowInsetsUtil;
import com.nearme.note.view.AllNoteActivity;
import com.nearme.note.view.BaseFragment;
import com.nearme.note.view.HeightView;
import com.nearme.note.view.PaddingTopView;
import com.nearme.note.view.PullRefreshTipsHelper;
import com.nearme.note.view.TopMarginView;
import com.nearme.note.view.helper.UiHelper;
import com.nearme.note.view.lazy.EmptyContentViewLazyLoader;
import com.nearme.note.view.refresh.BounceCallBack;
import com.nearme.note.view.refresh.BounceHandler;
import com.nearme.note.view.refresh.BounceLayout;
import com.nearme.note.view.refresh.DefaultHeader;
import com.nearme.note.view.scalebehavior.PrimaryTitleBehavior;
import com.nearme.note.viewmodel.NoteFragmentViewModel;
import com.nearme.note.viewmodel.NoteSharedViewModel;
import com.oplus.anim.EffectiveAnimationView;
import com.oplus.note.R;
import com.oplus.note.databinding.FragmentNoteBinding;
import com.oplus.note.logger.AppLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Deprecated
public class NoteFragment extends BaseFragment {
    public static final String TAG = NoteFragment.class.getSimpleName();

    /**
     * Upper bound on both the old and the new list size for which a delete or recover update is
     * applied as a DiffUtil diff with item animations; any larger list falls back to a full
     * replace.
     */
    public static final int DELETE_ANIMATION_TRANSITION = 1000;

    /**
     * Keys for mLoaderArgs, which records the latest search text and the folder that text was
     * searched in.
     */
    private static final String LOADER_BUNDLE_KEY_SEARCH_TEXT = "search";
    private static final String LOADER_BUNDLE_KEY_FOLDER = "folder";

    private static final int DELAY_TIME = 100;
    /**
     * Durations in milliseconds: TRANS_DURATION drives header, margin, padding and list-scroll
     * movement, FADE_DURATION the mask fade, and TITLE_FADE_DURATION the title fades as well as
     * the start delay of the exit title fades.
     */
    private static final int TRANS_DURATION = 250;
    private static final int FADE_DURATION = 150;
    private static final int TITLE_FADE_DURATION = 60;

    private NoteAdapterInterface mAdapter;
    private NoteSearchAdapterInterface mSearchAdapter;

    public COUISearchViewAnimate mSearchView;

    private PrimaryTitleBehavior mBehavior;

    private FragmentNoteBinding mBinding;
    private COUIRecyclerView mRecyclerView;

    /**
     * Becomes true once the search action view has been found and wired, so the setup in
     * initiateSearchView and the animator creation run a single time.
     */
    private boolean mInitiateSearchView;

    /**
     * Passed to the empty page loader whenever the main empty page is reset.
     */
    private boolean mSyncEnable;
    /**
     * Used to record sort-rule change
     * Only use animation while sort-rule has been changed
     */
    public boolean mChangeSort = false;
    /**
     * Used to record the note count of the previously received list
     */
    public int mNoteListCountPre = -1;
    /**
     * Becomes true once the first non-null note list has been handled; it is passed to the empty
     * page reset together with the note count.
     */
    public boolean mLoadDataFinished = false;

    /**
     * Enter curve drives the search-in movement set; exit curve drives the title fades, the list
     * scroll and the search-out set.
     */
    private Interpolator mCubicBezierEnterInterpolator;
    private Interpolator mCubicBezierExitInterpolator;
    private ObjectAnimator mHeaderHeightEnterAnimator;
    private ObjectAnimator mHeaderHeightExitAnimator;
    private ObjectAnimator mTabTopMarginEnterAnimator;
    private ObjectAnimator mTabTopMarginExitAnimator;
    private ObjectAnimator mPaddingTopEnterAnimator;
    private ObjectAnimator mPaddingTopExitAnimator;
    private ObjectAnimator mMaskAlphaEnterAnimator;
    private ObjectAnimator mMaskAlphaExitAnimator;
    private ObjectAnimator mTitleAlphaEnterAnimator;
    private ObjectAnimator mTitleAlphaExitAnimator;
    private ObjectAnimator mMainTitleAlphaEnterAnimator;
    private ObjectAnimator mMainTitleAlphaExitAnimator;
    /**
     * Scrolls the main list back during search exit; its values are cumulative offsets, so each
     * update scrolls only by the change since mTempScrollOffset.
     */
    private ValueAnimator mListScrollAnimator;
    /**
     * Wrappers exposing height, topMargin and paddingTop as properties that ObjectAnimator can set
     * by name on the placeholder, the title layout and the container.
     */
    private HeightView mHeaderHeightView;
    private TopMarginView mTabTopMarginView;
    private PaddingTopView mContainerPaddingTopView;
    private FrameLayout mContainer;
    private Context mContext;
    private AnimatorSet mAnimatorEnterSet;
    private AnimatorSet mAnimatorExitSet;
    /**
     * True from search entry until exit; while set, an empty query brings back the mask and main
     * list and hides the results.
     */
    private boolean mIsRestoreFlag = false;
    private boolean mIsSavedInstanceState = false;
    /**
     * Set when the view is rebuilt from saved state; the next query text change is swallowed once,
     * so text restored into the search view does not start a search.
     */
    private boolean mIsReCreated = false;

    /**
     * True after a search exit, so query callbacks fired by clearing the field are ignored;
     * cleared again on entry once the field has been reset.
     */
    private boolean mIsQueryTextCleared;
    private Bundle mLoaderArgs = new Bundle();
    /**
     * Last value applied by mListScrollAnimator; reset to 0 on every search entry and exit so a
     * new scroll starts from zero.
     */
    private int mTempScrollOffset = 0;
    /**
     * Chooses the header shrink target on full search entry: when true only the title height is
     * removed, otherwise the title height adjusted by the current title top margin.
     */
    private boolean mNotOverScreen;
    /**
     * Remembers whether the last entry used only the mask animation, so every exit path plays the
     * matching exit.
     */
    private boolean mOnlyMaskAnim = false;
    private PullRefreshTipsHelper mRefreshTips = null;
    /**
     * Guid of an encrypted note tapped from outside the encrypted folder; held while the privacy
     * password screen runs and opened later by openEncryptedNote.
     */
    private String mCurrentEncrypGuid;
    private NoteFragmentViewModel mNoteFragmentViewModel;
    private NoteSharedViewModel mNoteSharedViewModel;
    private COUIToolbar mToolbar;
    private MenuItem mSearchItem;

    /**
     * 24-hour setting seen last; compared in onResume to decide whether shown times need
     * rebinding.
     */
    private boolean mPreHourFormat;
    private FrameLayout mHeaderRoot;
    private BounceLayout mRefreshView;

    private AppBarLayout mAppBarLayout;
    private View mNotePlaceHolderView;
    private View mSearchPlaceHolderView;
    private View mBackgroundMask;
    private View mTitleLayout;
    private View mMainTitleLayout;
    private TextView mSubTitleView;


    public EffectiveAnimationView mEffectiveAnimationView;
    private ViewGroup mResultContainer;
    public COUIRecyclerView mResultRecyclerView;
    public ViewGroup mEmptyContainer;
    private NoteStaggeredGridLayoutManager mStaggeredGridLayoutManager;
    private EmptyContentViewLazyLoader mEmptyContentViewLazyLoader;
    public NoteModeSwitcher mNoteModeSwitcher;
    /**
     * Cleared on every search exit.
     */
    public boolean mHasPlayAnimation = false;

    public static NoteFragment getInstance() {
        return new NoteFragment();
    }

    private void updateRefreshEnable(Boolean enable) {
        AppLogger.BASIC.d(TAG, "refresh enable:" + enable);
        mRefreshView.setRefreshEnable(enable);
    }

    /**
     * The skin list content is not read; any change rebinds the whole adapter, but only once a
     * current folder is known.
     */
    private void onSkinListChanged(List<?> skinInfos) {
        FolderInfo currentFolder = mNoteSharedViewModel.mCurrentFolder.getValue();
        if (currentFolder != null) {
            mAdapter.notifyDataSetChangedDelegate();
        }
    }

    /**
     * Ignores taps while any search enter or exit animation runs, so a tap cannot start an exit
     * over a half-finished transition; otherwise leaves search in the same style used to enter.
     */
    private void onMaskClick(View v) {
        if ((mAnimatorEnterSet != null && mAnimatorEnterSet.isRunning())
                || (mAnimatorExitSet != null && mAnimatorExitSet.isRunning())
                || (mMaskAlphaEnterAnimator != null && mMaskAlphaEnterAnimator.isRunning())
                || (mMaskAlphaExitAnimator != null && mMaskAlphaExitAnimator.isRunning())) {
            return;
        }
        animateSearchOut(mOnlyMaskAnim);
    }

    /**
     * Enters search mode. The style flag and restore flag are stored before the null check, so a
     * later exit matches even if the search view is not ready. Mask-only mode just jumps the
     * container padding under the toolbar and fades in the mask and main title; the full mode also
     * shrinks the header, slides the title up and animates the padding, all starting from current
     * values.
     */
    private void animateSearchIn(boolean onlyMaskAnim) {
        mOnlyMaskAnim = onlyMaskAnim;
        mIsRestoreFlag = true;
        if (null == mSearchView) {
            return;
        }

        if (null != mSearchView.getSearchView()) {
            // Submit is false, and the empty text takes the early path in onQueryTextChange, which
            // keeps the main list in view rather than the results.
            mSearchView.getSearchView().setQuery("", false);
        }

        // A new search always starts with the result list at its top.
        mResultRecyclerView.scrollToPosition(0);
        mNoteSharedViewModel.isSearch.setValue(true);
        mIsQueryTextCleared = false;
        mTempScrollOffset = 0;

        // Header scaling stays off for the whole search; it is turned back on by the exit header
        // animator or directly in mask-only exit.
        if (mBehavior != null) {
            // disable scroll layout
            mBehavior.setScaleEnable(false);
        }

        if (mSearchView != null) {
            mSearchView.showInToolBar();
        }

        if (onlyMaskAnim) {
            // Status bar height is added unless the window sits at the bottom in multi-window.
            // Example: toolbar 150 px and status bar 80 px give 230 px of padding; in bottom
            // multi-window it is 150 px.
            int topMargin = (mNoteFragmentViewModel.getMInMultiWindowBottom().getValue()) ? 0 : WindowInsetsUtil.getStatusBarHeight(mContext);

            mContainerPaddingTopView.setPaddingTop(mToolbar.getHeight() + topMargin);
            if (null != mMaskAlphaEnterAnimator) {
                mMaskAlphaEnterAnimator.start();
            }
            // Fades from the current alpha rather than 1, so a title that is already partly faded
            // does not jump.
            mMainTitleAlphaEnterAnimator.setFloatValues(mMainTitleLayout.getAlpha(), 0F);
            mMainTitleAlphaEnterAnimator.start();
            return;
        }

        if (null != mHeaderHeightEnterAnimator) {
            if (mNotOverScreen) {
                // Example: placeholder 400 px, title 100 px. When not over screen the target is
                // 300. Otherwise with a title top margin of -40 px the factor is -40/100 + 1 =
                // 0.6, so only 60 px are removed and the target is 340.
                mHeaderHeightEnterAnimator.setIntValues(mNotePlaceHolderView.getHeight(), mNotePlaceHolderView.getHeight() - mTitleLayout.getHeight());
            } else {
                mHeaderHeightEnterAnimator.setIntValues(mNotePlaceHolderView.getHeight(), mNotePlaceHolderView.getHeight() - (int) (mTitleLayout.getHeight() * (((float) mTabTopMarginView.getTopMargin() / mTitleLayout.getHeight()) + 1)));
            }
        }
        // Slides the title up by its full height so it leaves above its container; the end
        // listener then hides it.
        mTabTopMarginEnterAnimator.setIntValues(TopMarginView.getViewTopMargin(mTitleLayout), -mTitleLayout.getHeight());
        // Content moves up to sit just under the toolbar, plus the status bar unless the window is
        // at the bottom in multi-window.
        mPaddingTopEnterAnimator.setIntValues(mContainer.getPaddingTop(), (mNoteFragmentViewModel.getMInMultiWindowBottom().getValue()) ?
                mToolbar.getHeight() : mToolbar.getHeight() + WindowInsetsUtil.getStatusBarHeight(mContext));

        mTitleAlphaEnterAnimator.setFloatValues(mSubTitleView.getAlpha(), 0F);
        mMainTitleAlphaEnterAnimator.setFloatValues(mMainTitleLayout.getAlpha(), 0F);
        mTitleAlphaEnterAnimator.start();
        mMainTitleAlphaEnterAnimator.start();
        // The set moves header, margin and padding and fades the mask together; the title fades
        // were started separately with their shorter duration.
        mAnimatorEnterSet.start();
    }

    /**
     * Leaves search mode. Flags are reset first so text callbacks fired by clearing the query are
     * ignored. The full mode regrows the header and padding to the stored placeholder height,
     * returns the title margin to 0 and scrolls the list back if it is scrolled; mask-only mode
     * turns scaling back on at once. Finishes by resyncing the search item and the empty page.
     */
    private void animateSearchOut(boolean onlyMaskAnim) {
        mHasPlayAnimation = false;
        mIsRestoreFlag = false;
        mNoteSharedViewModel.isSearch.setValue(false);
        mIsQueryTextCleared = true;
        mTempScrollOffset = 0;

        if (null != mSearchView) {
            mSearchView.hideInToolBar();
        }

        if ((null != mSearchView) && (null != mSearchView.getSearchView())) {
            mSearchView.getSearchView().setQuery("", false);
        }

        // Makes the toolbar title text fully transparent; the animated main title layout is faded
        // back in instead.
        mToolbar.setTitleTextColor(Color.argb(0, 0, 0, 0));
        mMainTitleAlphaExitAnimator.setFloatValues(mMainTitleLayout.getAlpha(), 1F);

        if (!onlyMaskAnim) {
            mHeaderHeightExitAnimator.setIntValues(mNotePlaceHolderView.getHeight(), mNoteFragmentViewModel.getMNotePlaceHolderViewHeight().getValue());
            mTabTopMarginExitAnimator.setIntValues(TopMarginView.getViewTopMargin(mTitleLayout), 0);
            mPaddingTopExitAnimator.setIntValues(
                    mContainer.getPaddingTop(),
                    mNoteFragmentViewModel.getMNotePlaceHolderViewHeight().getValue());

            mTitleAlphaExitAnimator.setFloatValues(mSubTitleView.getAlpha(), 1F);
            // Runs only when the first attached child's top is above the list top, i.e. the list
            // is scrolled; animating from 0 to minus the total offset scrolls the list back
            // towards its start.
            if (mRecyclerView != null && mRecyclerView.getChildAt(0) != null && (mRecyclerView.getChildAt(0).getTop() < 0)) {
                mListScrollAnimator.setIntValues(0, -calculateTotalScrollOffset());
                mListScrollAnimator.start();
            }
            mTitleAlphaExitAnimator.start();
            mMainTitleAlphaExitAnimator.start();
            mAnimatorExitSet.start();
        } else {
            mBehavior.setScaleEnable(true);
            mMainTitleAlphaExitAnimator.start();
        }
        // When results were showing, the mask is hidden at once instead of faded, and in mask-only
        // mode the padding is restored directly because no padding animator runs; otherwise the
        // mask fades out and its end listener restores the padding.
        if (mResultContainer != null && mResultContainer.getVisibility() == View.VISIBLE) {
            mResultContainer.setVisibility(View.GONE);
            mBackgroundMask.setVisibility(View.GONE);
            mBackgroundMask.setAlpha(0);
            if (onlyMaskAnim) {
                mContainerPaddingTopView.setPaddingTop(mNoteFragmentViewModel.getMNotePlaceHolderViewHeight().getValue());
            }
        } else {
            mMaskAlphaExitAnimator.start();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // Hands the main list back to the title behavior as its scroll source.
            mBehavior.setOnScrollListener(mRecyclerView);
        }
        correctSearchViewState();
        resetMainEmptyPage();
    }

    /**
     * Estimates how far the main list is scrolled: sums the measured heights of items before the
     * first visible position in the first span, then adds the hidden part of the first child.
     * Example: first visible position 2, item heights 500 and 200, first child top -30 gives 700 -
     * (-30) = 730. Items that are not laid out measure 0, so the estimate can fall short.
     */
    private int calculateTotalScrollOffset() {
        View firstView = mRecyclerView.getChildAt(0);
        int[] firstVisibleItem = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(null);

        int totalHeight = 0;
        for (int i = 0; i < firstVisibleItem[0]; i++) {
            //sum other item height
            totalHeight += getItemHeight(i);
        }
        //return total item height - the first item hidden height
        return firstView != null ? totalHeight - firstView.getTop() : totalHeight;
    }

    /**
     * Passes true as the second argument, as the plain replace path in onNoteItemsChanged does;
     * only the diff path passes false and dispatches its own updates.
     */
    private void applyNoteItems(List<NoteItem> noteItems) {
        mAdapter.setNoteItems(noteItems, true);
    }

    /**
     * Handles each new note list from the shared view model. Keeps only view type 1 items, then
     * picks one of three updates: a sort change plays the sort animation and applies the list when
     * it ends; a delete or recover with small enough lists applies a DiffUtil diff; anything else
     * replaces the list. Afterwards stores the note count on the folder and lets the activity
     * correct its toolbar menu.
     */
    private void onNoteItemsChanged(List<NoteItem> noteItems) {
        if (noteItems == null) {
            AppLogger.BASIC.d(TAG, "noteItems is null");
            return;
        }

        // An empty list following an empty list changes nothing and is dropped; the first empty
        // list passes because the previous count starts at -1.
        if (noteItems.size() == 0 && mNoteListCountPre == 0) {
            return;
        }

        // The count is taken before filtering, so it includes items of every view type.
        mNoteListCountPre = noteItems.size();
        List<NoteItem> resultList = new ArrayList<>();
        for (NoteItem item : noteItems) {
            if (item.mViewType == 1) {
                resultList.add(item);
            }
        }
        AppLogger.BASIC.d(TAG, "noteItems size" + resultList.size());

        mLoadDataFinished = true;

        // Selection info is recalculated against the filtered list before the adapter receives it.
        if (mAdapter.inSelectionMode()) {
            mAdapter.recalculateSelectionInfo(resultList);
        }

        // The flag is cleared before the animation so the next list is not animated again; the
        // early return skips the empty page, count and toolbar menu updates for this list.
        if (mChangeSort) {
            mChangeSort = false;
            mNoteModeSwitcher.beginSwitchSortDelayedLayoutAnimation(mNoteSharedViewModel.mChangeSortRule.getValue(),
                    () -> {
                applyNoteItems(resultList);
            });
            return;
        } else if (mNoteSharedViewModel.isDeletingOrRecovering && resultList.size() <= DELETE_ANIMATION_TRANSITION && mAdapter.getNoteItemCount() <= DELETE_ANIMATION_TRANSITION) {
            mNoteSharedViewModel.isDeletingOrRecovering = false;
            List<NoteItem> oldList = mAdapter.getNoteItems();
            // The diff is computed against the adapter's old list before it is replaced, with move
            // detection on; updates are dispatched only after the new list and the empty page are
            // in place.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new NoteDiffCallBack(oldList, resultList), true);
            mAdapter.setNoteItems(resultList, false);
            boolean hasNotes = mAdapter.getNoteItemCount() != 0;
            correctSearchViewState();
            initiateEmptyPageIfNeeded(hasNotes);
            resetMainEmptyPageAndSyncTips(hasNotes);
            // The callback gets the header count along with the adapter, as header rows sit ahead
            // of the note rows.
            diffResult.dispatchUpdatesTo(new NoteListUpdateCallback((RecyclerView.Adapter) mAdapter, mAdapter.getHeaderCount()));
        } else {
            mAdapter.setNoteItems(resultList, true);
            boolean hasNotes = mAdapter.getNoteItemCount() != 0;
            correctSearchViewState();
            initiateEmptyPageIfNeeded(hasNotes);
            resetMainEmptyPageAndSyncTips(hasNotes);
        }

        // The count is written to the adapter's current folder; an empty list leaves the stored
        // count as it was.
        if (!resultList.isEmpty()) {
            int visibleNotesCount = 0;
            for (int i = 0; i < resultList.size(); i++) {
                NoteItem item = resultList.get(i);
                if (item != null && item.mViewType == 1) {
                    visibleNotesCount++;
                }
            }
            mAdapter.getCurrentFolder().setNotesCount(visibleNotesCount);
        }

        // Assumes the host activity is an AllNoteActivity.
        if (getActivity() != null) {
            ((AllNoteActivity) getActivity()).correctToolbarMenu();
        }
    }

    /**
     * Measures an item for the scroll estimate. Returns 0 when the position has no laid-out view.
     * Position 0 is measured at exactly the placeholder height, other positions with unlimited
     * height; width is capped at the list width minus its start and end padding.
     */
    private int getItemHeight(int position) {
        View view = mStaggeredGridLayoutManager.findViewByPosition(position);
        if (view == null) {
            return 0;
        }
        int heightSpec;
        if (position == 0) {
            // add padding height
            heightSpec = View.MeasureSpec.makeMeasureSpec(mNoteFragmentViewModel.getMNotePlaceHolderViewHeight().getValue(), View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }

        view.measure(
                View.MeasureSpec.makeMeasureSpec(
                        mRecyclerView.getWidth() - mRecyclerView.getPaddingStart() - mRecyclerView.getPaddingEnd(),
                        View.MeasureSpec.AT_MOST),
                heightSpec
        );
        return view.getMeasuredHeight();
    }

    /**
     * The delay is passed on as given, null included; nothing happens until showRefreshTips has
     * created the helper.
     */
    private void hideRefreshTips(Long delay) {
        if (mRefreshTips != null) {
            mRefreshTips.hideTopTipsImmediately(delay);
        }
    }

    /**
     * Keeps view type 1 results, shows the empty container when none remain and hides it
     * otherwise, then hands the possibly empty list to the search adapter.
     */
    private void onSearchItemsChanged(List<SearchItem> searchItems) {
        if (searchItems == null) {
            AppLogger.BASIC.d(TAG, "searchItems is null");
            return;
        }
        List<SearchItem> resultList = new ArrayList<>();
        for (SearchItem item : searchItems) {
            if (item.mViewType == 1) {
                resultList.add(item);
            }
        }
        if (resultList.isEmpty()) {
            mEmptyContainer.setVisibility(View.VISIBLE);
        } else {
            mEmptyContainer.setVisibility(View.GONE);
        }
        mSearchAdapter.setSearchNoteItems(resultList);
    }

    /**
     * Order matters: interpolators must exist before the animators take them, and the wrapper
     * views before the animators target them.
     */
    private void initAnimators() {
        initiateInterpolator();
        initiateSearchAnimatedViews();
        initiateSearchInAnimator();
        initiateSearchOutAnimator();
    }

    /**
     * The empty page stays an uninflated stub until initiateEmptyPageIfNeeded asks for it; the
     * loader is created only while the stub is still available, and its action opens cloud
     * settings.
     */
    private void initiateEmptyPage() {
        ViewStub emptyContentViewStub = mBinding.emptyContentStub.getViewStub();
        if (emptyContentViewStub != null) {
            mEmptyContentViewLazyLoader = new EmptyContentViewLazyLoader(emptyContentViewStub,
                    this::openCloudSettings);
        }
    }

    private void initiateInterpolator() {
        // Cubic bezier curves given as two control points; the start points are the same and the
        // second control point's x differs.
        mCubicBezierEnterInterpolator = new PathInterpolator(0.3f, 0f, 0.1f, 1f);
        mCubicBezierExitInterpolator = new PathInterpolator(0.3f, 0f, 0.9f, 1f);
    }

    /**
     * Builds the main list: pull-to-refresh container, a staggered layout that refuses vertical
     * scrolling during refresh, an item animator, tap and long-press handling, then the adapter
     * set to grid or list mode and the saved sort rule. Uses mNoteSharedViewModel, which onCreate
     * sets only when an activity is present.
     */
    private void initiateRecyclerView() {

        mRefreshView = mBinding.refreshLayout;
        mRefreshView.setRefreshEnable(true);

        mHeaderRoot = mBinding.headerRoot;
        mRecyclerView = mBinding.noteList;

        mNoteModeSwitcher = new NoteModeSwitcher(mAppBarLayout, mRecyclerView);

        // Starts with one span; ensureLayoutSpan below sets the count for the current mode.
        mStaggeredGridLayoutManager = new NoteStaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return !mRefreshView.isRefreshing() && super.canScrollVertically();
            }
        };
        mStaggeredGridLayoutManager.setOnLayoutCompletedListener(new NoteStaggeredGridLayoutManager.OnLayoutCompletedListener() {
            @Override
            public void onLayoutCompleted() {
                // Padding is updated after layout when selection mode has never been set, or when
                // the list is idle and not inside a layout pass, so padding is not changed
                // mid-scroll or mid-layout.
                if (mNoteSharedViewModel.mSelectionMode.getValue() == null || (mRecyclerView.getScrollState() == 0 && !mRecyclerView.isComputingLayout())) {
                    if (getContext() == null) {
                        return;
                    }
                    updateRecyclerViewPadding();
                }
            }
        });
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);

        NoteItemAnimator noteItemAnimator = new NoteItemAnimator();

        mRecyclerView.setItemAnimator(noteItemAnimator);
        noteItemAnimator.setAnimatorListener(new NoteItemAnimator.OnAnimatorListener() {
            @Override
            public void onAnimatorEnd() {
                // Scaling is switched off during search entry, so the toolbar is refreshed after
                // item animations only while the header can scale.
                if (mBehavior != null && mBehavior.getScaleEnable()) {
                    mBehavior.updateToolbar();
                }
            }
        });

        mRecyclerView.addOnItemTouchListener(
                new ItemClickHelper() {
                    private void dispatchItemClick(RecyclerView.Adapter<?> adapter, View v, int position) {
                        onItemClick(adapter, v, position);
                    }

                    public void onItemClickPublic(RecyclerView.Adapter<?> adapter, View v, int position) {
                        onItemClick(adapter, v, position);
                    }

                    @Override
                    public void onItemClick(
                            @org.jetbrains.annotations.Nullable RecyclerView.Adapter<?> adapter, @NonNull View v, int position) {
                        // Header rows are ignored. In selection mode a tap toggles the item and
                        // publishes the selection. Otherwise a tap that passes the multi-click
                        // filter opens the note, except that a note in the encrypted folder tapped
                        // from another folder stores its guid and starts the privacy password
                        // screen with request code 10001 instead.
                        super.onItemClick(adapter, v, position);
                        if (!(adapter instanceof NoteAdapterInterface)) {
                            return;
                        }
                        NoteAdapterInterface noteListAdapter = (NoteAdapterInterface) adapter;
                        if (noteListAdapter.isHeaderView(position)) {
                            return;
                        }

                        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
                        if(holder instanceof NoteViewHolder) {
                            NoteViewHolder noteHolder = (NoteViewHolder) holder;
                            String guid = noteListAdapter.getClickItemGuid(position);
                            if (mAdapter.inSelectionMode()) {
                                noteListAdapter.onItemClick(position, noteHolder);
                                notifySelectionChange();
                            } else if (MultiClickFilter.INSTANCE.isEffectiveClick(v)) {
                                String holderFolderGuid = noteHolder.getFolderGuid();
                                if (FolderInfo.FOLDER_GUID_ENCRYPTED.equals(holderFolderGuid)) {
                                    if (mAdapter.getCurrentFolder() != null
                                            && !FolderInfo.FOLDER_GUID_ENCRYPTED.equals(
                                                    mAdapter.getCurrentFolder().getGuid()
                                            )
                                    ) {
                                        mCurrentEncrypGuid = guid;
                                        PrivacyPasswordUtils.startPrivacyPassword(getActivity(), 10001);
                                        return;
                                    }
                                }
                                openNote(guid, noteHolder);
                            }

                        } else {
                            AppLogger.BASIC.d(TAG, "Invalid holder, position is" + position);
                        }
                    }

                    @Override
                    public void onItemLongClick(
                            @org.jetbrains.annotations.Nullable RecyclerView.Adapter<?> adapter, @NonNull View v, int position, float x, float y) {
                        super.onItemLongClick(adapter, v, position, x, y);
                        if (mRefreshView.isRefreshing()) {
                            return;
                        }
                        if (adapter != null && adapter.getItemViewType(position) == 1) {
                            if (mAdapter.inSelectionMode()) {
                                AppLogger.BASIC.w(TAG, "SelectionManager is in SelectionMode");
                            } else {
                                if (position > -1) {
                                    mNoteSharedViewModel.mSelectionMode.setValue(true);
                                    mRecyclerView.post(() -> dispatchItemClick(adapter, v, position));
                                }

                            }
                        }
                    }
                });

        // The adapter must exist before the placeholder height observer below, which calls into
        // it.
        mAdapter = onCreateAdapter();
        mNoteFragmentViewModel.getMNotePlaceHolderViewHeight().observe(getViewLifecycleOwner(),
                integer -> mAdapter.updatePlaceHolderViewHeight(integer));
        mNoteFragmentViewModel.setFolderHeaderHeight(0);
        final int marginDefault = mNoteFragmentViewModel.getMMarginTopDefault();
        final int paddingTop = getResources().getDimensionPixelOffset(R.dimen.note_list_padding_top);
        mNotePlaceHolderView = new View(getContext());
        // The invisible placeholder is as tall as the default top margin plus the list top
        // padding; example: 200 px and 24 px give 224 px. The header animators later change its
        // height.
        mNotePlaceHolderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginDefault + paddingTop));
        mNotePlaceHolderView.setVisibility(View.INVISIBLE);

        boolean currentNoteMode = mNoteFragmentViewModel.isGridMode();
        // Grid mode maps to adapter mode and span count 2 and list mode to 1; the statistics call
        // records 1 for grid and 0 for list.
        mAdapter.setAdapterMode(currentNoteMode ? 2 : 1);
        mAdapter.setSortRule(SortRule.INSTANCE.readSortRule());
        mNoteModeSwitcher.ensureLayoutSpan(currentNoteMode ? 2 : 1);

        mAdapter.setSelectionChangeListener(this::onSelectionCountChanged);

        mRecyclerView.setAdapter((RecyclerView.Adapter) mAdapter);

        // Set note mode to statistics data
        StatisticsUtils.setTypeMemoModel(getActivity(), currentNoteMode ? 1 : 0);
    }

    /**
     * Needs mTitleLayout, mNotePlaceHolderView and mContainer, so it runs only after onCreateView
     * and initiateRecyclerView.
     */
    private void initiateSearchAnimatedViews() {
        mTabTopMarginView = new TopMarginView();
        mTabTopMarginView.addView(mTitleLayout);
        mHeaderHeightView = new HeightView(mNotePlaceHolderView);
        mContainerPaddingTopView = new PaddingTopView(mContainer);
    }

    /**
     * Builds the search-in animators; animateSearchIn fills in start and end values on each entry,
     * so only targets, properties, durations and listeners are set here.
     */
    private void initiateSearchInAnimator() {
        mHeaderHeightEnterAnimator = new ObjectAnimator();
        mHeaderHeightEnterAnimator.setTarget(mHeaderHeightView);
        mHeaderHeightEnterAnimator.setPropertyName("height");
        mHeaderHeightEnterAnimator.setDuration(TRANS_DURATION);

        mTabTopMarginEnterAnimator = new ObjectAnimator();
        mTabTopMarginEnterAnimator.setTarget(mTabTopMarginView);
        mTabTopMarginEnterAnimator.setPropertyName("topMargin");
        mTabTopMarginEnterAnimator.setDuration(TRANS_DURATION);
        // The title is hidden once it has slid fully out of view.
        mTabTopMarginEnterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mTitleLayout.setVisibility(View.GONE);
            }
        });

        mPaddingTopEnterAnimator = new ObjectAnimator();
        mPaddingTopEnterAnimator.setPropertyName("paddingTop");
        mPaddingTopEnterAnimator.setTarget(mContainerPaddingTopView);
        mPaddingTopEnterAnimator.setDuration(TRANS_DURATION);

        mMaskAlphaEnterAnimator = ObjectAnimator.ofFloat(mBackgroundMask, "alpha", 0F, 1F);
        mMaskAlphaEnterAnimator.setDuration(FADE_DURATION);
        // Visibility is set on every frame so the mask shows as soon as the fade begins even if it
        // was hidden.
        mMaskAlphaEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mBackgroundMask.setVisibility(View.VISIBLE);
            }
        });

        mMainTitleAlphaEnterAnimator = new ObjectAnimator();
        mMainTitleAlphaEnterAnimator.setTarget(mMainTitleLayout);
        mMainTitleAlphaEnterAnimator.setPropertyName("alpha");
        mMainTitleAlphaEnterAnimator.setInterpolator(mCubicBezierExitInterpolator);
        mMainTitleAlphaEnterAnimator.setDuration(TITLE_FADE_DURATION);
        // Without a primary title the title container is hidden once the main title has faded out.
        mMainTitleAlphaEnterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                boolean hasPrimaryTitle = (mBehavior != null && mBehavior.hasPrimaryTitle());
                if (!hasPrimaryTitle) {
                    mTitleLayout.setVisibility(View.GONE);
                }
            }
        });

        mTitleAlphaEnterAnimator = new ObjectAnimator();
        mTitleAlphaEnterAnimator.setTarget(mSubTitleView);
        mTitleAlphaEnterAnimator.setPropertyName("alpha");
        mTitleAlphaEnterAnimator.setInterpolator(mCubicBezierExitInterpolator);
        mTitleAlphaEnterAnimator.setDuration(TITLE_FADE_DURATION);

        mAnimatorEnterSet = new AnimatorSet();
        // The set's duration and interpolator are applied to its children, so the mask fades over
        // 250 ms here rather than its own 150 ms.
        mAnimatorEnterSet.playTogether(mHeaderHeightEnterAnimator, mTabTopMarginEnterAnimator, mPaddingTopEnterAnimator,
                mMaskAlphaEnterAnimator);
        mAnimatorEnterSet.setInterpolator(mCubicBezierEnterInterpolator);
        mAnimatorEnterSet.setDuration(TRANS_DURATION);
    }

    /**
     * Builds the search-out animators; as on entry, animateSearchOut sets their values each time.
     */
    private void initiateSearchOutAnimator() {
        mHeaderHeightExitAnimator = new ObjectAnimator();
        mHeaderHeightExitAnimator.setTarget(mHeaderHeightView);
        mHeaderHeightExitAnimator.setPropertyName("height");
        mHeaderHeightExitAnimator.setDuration(TRANS_DURATION);
        // When the header has regrown, scaling is restored and the title shown again; mask-only
        // exits never start this animator and restore scaling directly.
        mHeaderHeightExitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBehavior.setScaleEnable(true);
                mTitleLayout.setVisibility(View.VISIBLE);
            }
        });

        mTabTopMarginExitAnimator = new ObjectAnimator();
        mTabTopMarginExitAnimator.setTarget(mTabTopMarginView);
        mTabTopMarginExitAnimator.setPropertyName("topMargin");
        mTabTopMarginExitAnimator.setDuration(TRANS_DURATION);
        // The title is made visible at the start so it can be seen sliding back down.
        mTabTopMarginExitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mTitleLayout.setVisibility(View.VISIBLE);
            }
        });

        mPaddingTopExitAnimator = new ObjectAnimator();
        mPaddingTopExitAnimator.setTarget(mContainerPaddingTopView);
        mPaddingTopExitAnimator.setPropertyName("paddingTop");
        mPaddingTopExitAnimator.setDuration(TRANS_DURATION);

        mListScrollAnimator = new ValueAnimator();
        mListScrollAnimator.setDuration(TRANS_DURATION);
        mListScrollAnimator.setInterpolator(mCubicBezierExitInterpolator);
        // Scrolls only by the change since the last frame. Example: values 0, -300, -730 scroll by
        // -300 then by -430. This needs mTempScrollOffset to be 0 at the start, which both entry
        // and exit ensure.
        mListScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRecyclerView.scrollBy(0, (int) animation.getAnimatedValue() - mTempScrollOffset);
                mTempScrollOffset = (int) animation.getAnimatedValue();
            }
        });

        mMaskAlphaExitAnimator = ObjectAnimator.ofFloat(mBackgroundMask, "alpha", 1F, 0F);
        mMaskAlphaExitAnimator.setDuration(FADE_DURATION);
        // Restores the padding to the placeholder height unless the padding exit animator is
        // already moving it, then hides the mask.
        mMaskAlphaExitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!mPaddingTopExitAnimator.isRunning()) {
                    int placeHolderHeight = mNoteFragmentViewModel.getMNotePlaceHolderViewHeight().getValue();
                    mContainerPaddingTopView.setPaddingTop(placeHolderHeight);
                }
                mBackgroundMask.setVisibility(View.GONE);
            }
        });
        mMaskAlphaExitAnimator.setInterpolator(mCubicBezierExitInterpolator);


        mMainTitleAlphaExitAnimator = new ObjectAnimator();
        mMainTitleAlphaExitAnimator.setTarget(mMainTitleLayout);
        mMainTitleAlphaExitAnimator.setPropertyName("alpha");
        mMainTitleAlphaExitAnimator.setDuration(TITLE_FADE_DURATION);
        // The main title starts fading in one title-fade duration after the exit begins, once
        // movement has started.
        mMainTitleAlphaExitAnimator.setStartDelay(TITLE_FADE_DURATION);
        mMainTitleAlphaExitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Without a primary title the container is shown when the fade starts, mirroring
                // the hide on entry.
                boolean hasPrimaryTitle = (mBehavior != null && mBehavior.hasPrimaryTitle());
                if (!hasPrimaryTitle) {
                    mTitleLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mTitleAlphaExitAnimator = new ObjectAnimator();
        mTitleAlphaExitAnimator.setTarget(mSubTitleView);
        mTitleAlphaExitAnimator.setPropertyName("alpha");
        mTitleAlphaExitAnimator.setDuration(TITLE_FADE_DURATION);
        mTitleAlphaExitAnimator.setStartDelay(TITLE_FADE_DURATION);

        mAnimatorExitSet = new AnimatorSet();
        // Mask and title fades are not in the exit set; animateSearchOut starts them on their own.
        mAnimatorExitSet.playTogether(mHeaderHeightExitAnimator, mPaddingTopExitAnimator, mTabTopMarginExitAnimator);
        mAnimatorExitSet.setInterpolator(mCubicBezierExitInterpolator);
        mAnimatorExitSet.setDuration(TRANS_DURATION);
    }

    /**
     * Wires the toolbar's search action view once the menu holds the search item. A missing
     * toolbar, empty menu, missing item or action view of another type returns early with
     * mInitiateSearchView still false, so a later call can try again. Ends by building the
     * animators, which every search entry and exit relies on.
     */
    private void initiateSearchView() {
        // Setup search
        if (mInitiateSearchView) {
            return;
        }
        if (mToolbar == null) {
            return;
        }
        Menu menu = mToolbar.getMenu();
        int size = menu.size();
        if (size == 0) {
            return;
        }
        mSearchItem = menu.findItem(R.id.note_searchView);
        if (mSearchItem == null) {
            return;
        }

        correctSearchViewState();
        View exSearchView = mSearchItem.getActionView();
        if (!(exSearchView instanceof COUISearchViewAnimate)) {
            return;
        }
        mInitiateSearchView = true;
        mSearchView = (COUISearchViewAnimate) exSearchView;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            d.c.g.i_2 btn = (d.c.g.i_2) mSearchView.findViewById(R.id.animated_cancel_button);
            btn.setTextColor(getActivity().getColorStateList(R.color.coui_searchview_cancel_button_color));
        }
        // Attaches the search view to the toolbar at the top, bound to the search menu item.
        mSearchView.setAtBehindToolBar(mToolbar, Gravity.TOP, mSearchItem);
        // The cancel button runs the same exit as back, including its animation guards.
        mSearchView.addOnCancelButtonClickListener(this::handleBackPressed);
        mSearchView.getSearchView()
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        mEffectiveAnimationView.l();
                        // Swallows exactly one change after recreation, then clears the flag.
                        if (mIsReCreated) {
                            mIsReCreated = false;
                            return true;
                        }

                        // Empty text, or text arriving while the cleared flag is set, starts no
                        // search; during search it brings back the mask and main list and hides
                        // results, so clearing the field returns to the dimmed list.
                        if (TextUtils.isEmpty(newText) || mIsQueryTextCleared || mIsReCreated) {
                            if (mIsRestoreFlag) {
                                mBackgroundMask.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mResultContainer.setVisibility(View.GONE);
                            }
                            return true;
                        }
                        // Non-empty text swaps the dimmed main list for the result panel.
                        mBackgroundMask.setVisibility(View.GONE);
                        mResultContainer.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        // Cleared first so only the latest text and folder are kept.
                        mLoaderArgs.clear();

                        mLoaderArgs.putString(LOADER_BUNDLE_KEY_SEARCH_TEXT, newText);
                        mLoaderArgs.putParcelable(LOADER_BUNDLE_KEY_FOLDER, mAdapter.getCurrentFolder());

                        // The adapter gets the query before the text is published to the shared
                        // view model.
                        mSearchAdapter.setQueryString(newText);
                        mNoteSharedViewModel.mSearchText.setValue(newText);

                        return true;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Returning false leaves submit handling to the search view.
                        return false;
                    }
                });
        initAnimators();
    }

    /**
     * Builds the search result panel from the binding: a vertical list starting with an invisible
     * zero-height placeholder row, a tap helper that opens notes, and the no-result animation
     * resource.
     */
    private void initiateSearchViewAdapter() {
        mBinding.searchResult.setLifecycleOwner(this);
        mBinding.searchResult.setViewModel(mNoteFragmentViewModel);
        mResultContainer = mBinding.searchResult.resultContainer;
        mEmptyContainer = mBinding.searchResult.emptyContainer;
        mEffectiveAnimationView = mBinding.searchResult.noResultAnimation;

        mResultRecyclerView = mBinding.searchResult.resultList;
        mSearchAdapter = onCreateNoteSearchAdapter();
        mSearchPlaceHolderView = new View(getContext());
        mSearchPlaceHolderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mSearchPlaceHolderView.setVisibility(View.INVISIBLE);
        mSearchAdapter.addPlaceHolderView(mSearchPlaceHolderView);
        mResultRecyclerView.setAdapter((RecyclerView.Adapter) mSearchAdapter);
        mResultRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mResultRecyclerView.addOnItemTouchListener(
                new ItemClickHelper() {
                    @Override
                    public void onItemClick(
                            @org.jetbrains.annotations.Nullable RecyclerView.Adapter<?> adapter, @NonNull View v, int position) {
                        if (!(adapter instanceof NoteSearchAdapterInterface)) {
                            return;
                        }
                        NoteSearchAdapterInterface noteListAdapter = (NoteSearchAdapterInterface) adapter;
                        if (noteListAdapter.isHeaderView(position)) {
                            return;
                        }

                        NoteViewHolder holder
                                = (NoteViewHolder) mResultRecyclerView.findViewHolderForLayoutPosition(position);
                        // A position without a bound holder is logged and ignored.
                        if (holder == null) {
                            AppLogger.BASIC.d(TAG, "Invalid holder, position is" + position);
                            return;
                        }

                        String guid = noteListAdapter.getClickItemGuid(position);
                        if (MultiClickFilter.INSTANCE.isEffectiveClick(v)) {
                            // Results open with no holder and without the encrypted-folder check
                            // used for the main list.
                            openNote(guid, null);
                        }
                    }
                }
        );

        mEffectiveAnimationView.setAnimation(R.raw.no_search_results);
    }

    private void openCloudSettings() {
        NoteSyncProcess.startCloudSettingActivity(getContext());
    }

    private void onPlaceHolderHeightChanged(Integer height) {
        mAdapter.updatePlaceHolderViewHeight(height);
    }

    private void onItemSelectionChanged(int count) {
        notifySelectionChange();
    }

    /**
     * Always reports the back press as handled; while header or mask animators run it does
     * nothing, otherwise it shows the main list and exits search.
     */
    private boolean tryExitSearch() {
        if ((mHeaderHeightEnterAnimator != null && mHeaderHeightEnterAnimator.isRunning())
                || (mHeaderHeightExitAnimator != null && mHeaderHeightExitAnimator.isRunning())) {
            return true;
        }

        if (mMaskAlphaEnterAnimator.isRunning() || mMaskAlphaExitAnimator.isRunning()) {
            return true;
        }

        mRecyclerView.setVisibility(View.VISIBLE);
        animateSearchOut(mOnlyMaskAnim);
        return true;
    }

    /**
     * Rebinds both lists only when the 24-hour setting differs from the last value seen, so shown
     * times follow a settings change made while away.
     */
    private void resetHourFormat() {
        boolean is24HourFormat = android.text.format.DateFormat.is24HourFormat(getContext());
        if (mPreHourFormat != is24HourFormat) {
            mPreHourFormat = is24HourFormat;
            if (mAdapter != null) {
                mAdapter.notifyDataSetChangedDelegate();
            }
            if (mSearchAdapter != null) {
                mSearchAdapter.notifyDataSetChangedDelegate();
            }
        }
    }

    /**
     * Refreshes the empty page only once it has been inflated; a null search state counts as not
     * searching.
     */
    private void resetMainEmptyPage() {
        // if empty content view is not initialized, then we don't need to reset it
        if (mEmptyContentViewLazyLoader == null) {
            return;
        }
        if (mEmptyContentViewLazyLoader.isInitialized()) {
            boolean isInMultiWindow = getActivity() != null
                    ? getActivity().isInMultiWindowMode() : false;
            boolean hasNotes = (mAdapter != null && mAdapter.getNoteItemCount() > 0);
            boolean isSearchState = mNoteSharedViewModel.isSearch.getValue() == null ? false
                    : mNoteSharedViewModel.isSearch.getValue();

            mEmptyContentViewLazyLoader.resetMainEmptyPage(getActivity(), isInMultiWindow, hasNotes, mLoadDataFinished, isSearchState, mSyncEnable, false, false);
        }
    }

    /**
     * Adopts a folder: with a different guid or no current folder it is stored in mLoaderArgs and
     * the adapter; with the same guid, a new name or the recently deleted folder only updates the
     * adapter. Every non-null folder, even an unchanged one, then refreshes the empty page and
     * scrolls the list to the top.
     */
    private void onCurrentFolderChanged(FolderInfo folderInfo) {
        FolderInfo currentFolder = mAdapter != null ? mAdapter.getCurrentFolder() : null;

        if (null == folderInfo) {
            return;
        }

        boolean isFolderDeletedOrRecovering = FolderInfo.FOLDER_GUID_RECENT_DELETE.equals(folderInfo.getGuid());
        boolean folderGuidDifferent = (null == currentFolder) || (!folderInfo.getGuid().equals(currentFolder.getGuid()));
        boolean folderNameDifferent = null != currentFolder && !folderInfo.getName().equals(currentFolder.getName());
        if (folderGuidDifferent) {
            AppLogger.BASIC.i(TAG, "folder has changed.");
            mLoaderArgs.putParcelable(LOADER_BUNDLE_KEY_FOLDER, folderInfo);
            mAdapter.setCurrentFolder(folderInfo);
        } else if (folderNameDifferent || isFolderDeletedOrRecovering) {
            mAdapter.setCurrentFolder(folderInfo);
        }

        resetMainEmptyPage();

        if (mStaggeredGridLayoutManager != null) {

            mStaggeredGridLayoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Shows a tip only when a pull refresh has asked for one, and clears that request after
     * showing, so one refresh gives one tip. The helper is built once from the stub, using the app
     * bar's measured height.
     */
    private void showRefreshTips(String content) {
        if (null != mNoteSharedViewModel.mNeedPullRefreshedTips.getValue()
                && mNoteSharedViewModel.mNeedPullRefreshedTips.getValue()) {

            ViewStub viewStub = mBinding.refreshTipsStub.getViewStub();
            if (null != viewStub && null == mRefreshTips) {
                mRefreshTips = new PullRefreshTipsHelper(viewStub, mAppBarLayout.getMeasuredHeight(), mRecyclerView, null, getLifecycle());
            }
            if (null != mRefreshTips) {
                mRefreshTips.showTopTips(content);
                mNoteSharedViewModel.mNeedPullRefreshedTips.setValue(false);
            }
        } else {
            AppLogger.BASIC.d(TAG, "showRefreshTips invalid " + content);
        }
    }

    /**
     * Padding is updated once the mode switch animation has been set up for the new mode.
     */
    private void onNoteModeChanged(Boolean isGridMode) {
        mNoteModeSwitcher.beginSwitchModeDelayedLayoutAnimation(isGridMode, this::updateRecyclerViewPadding);
    }

    /**
     * Side margins come from resources built with WindowInsetsUtil's default configuration, while
     * bottom padding uses the fragment's own resources; top padding is always 0. Skipped when the
     * fragment is not added.
     */
    private void updateRecyclerViewPadding() {
        if (!this.isAdded()) {
            return;
        }
        Resources res = MyApplication.getAppContext()
                .createConfigurationContext(WindowInsetsUtil.getDefaultConfiguration())
                .getResources();
        int sideMargin = res.getDimensionPixelSize(R.dimen.grid_item_content_margin_horizontal);
        int bottomPadding = getResources().getDimensionPixelOffset(R.dimen.note_edit_mode_padding_bottom);
        mRecyclerView.setPadding(sideMargin, 0, sideMargin, bottomPadding);
    }

    /**
     * pair.first holds the tip text and pair.second an optional delay in milliseconds (0 when
     * null); completion and tip wait for that delay, while the accessibility announcement goes out
     * at once.
     */
    private void showCompleteRefreshTips(Pair pair) {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshView.setRefreshCompleted();
                showRefreshTips(((String) pair.first));
            }
        }, pair.second != null ? (int) pair.second : 0L);
        AccessibilityUtils.broadcastAccessibilityContent(mRecyclerView, (String) pair.first);
    }

    /**
     * The denied value itself is not read; any change shows the refresh layout and resyncs the
     * search item and empty page.
     */
    private void onStoragePermissionChanged(Boolean storagePermissionDenied) {
        mRefreshView.setVisibility(View.VISIBLE);
        correctSearchViewState();
        resetMainEmptyPage();
    }

    @Override
    public void backtoTop() {
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }

        // The result list is also scrolled up only while search is on.
        if (mNoteSharedViewModel != null && mNoteSharedViewModel.isSearch.getValue() != null && mNoteSharedViewModel.isSearch.getValue()) {
            if (mResultRecyclerView != null) {
                mResultRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Enables the search item while searching, or when no selection is active, notes exist, no
     * manual refresh runs and the privacy first entry is done. A missing context counts as first
     * entry. Example: 5 notes, no selection, no refresh, not first entry gives enabled; the same
     * during a pull refresh gives disabled.
     */
    public void correctSearchViewState() {
        if (mSearchItem == null) {
            return;
        }

        boolean isInSelectionMode = mNoteSharedViewModel.mSelectionMode.getValue() != null && mNoteSharedViewModel.mSelectionMode.getValue();
        boolean hasNotes = mAdapter != null && mAdapter.getNoteItemCount() > 0;
        boolean isManualRefresh = mNoteSharedViewModel.mManualRefresh.getValue() != null && mNoteSharedViewModel.mManualRefresh.getValue();
        boolean isFirstEntry = (getContext() == null) || PrivacyPolicyHelper.isFirstEntry(getContext());
        boolean isInSearstMode = mNoteSharedViewModel.isSearch.getValue() == null ? false : mNoteSharedViewModel.isSearch.getValue();
        boolean shouldEnable = (!isInSelectionMode && hasNotes && !isManualRefresh && !isFirstEntry)
                || isInSearstMode;
        mSearchItem.setEnabled(shouldEnable);
    }

    /**
     * A fading edge is shown only in selection mode; leaving it also re-enables search if notes
     * remain.
     */
    public void enterOrExitSelectionMode(boolean isSelectionMode) {
        if (isSelectionMode) {
            mAdapter.enterSelectionMode();
            mRecyclerView.setFadingEdgeLength(getResources().getDimensionPixelOffset(R.dimen.color_navigation_list_fading_edge_length));
        } else {
            mAdapter.exitSelectionMode();
            mRecyclerView.setFadingEdgeLength(0);
            correctSearchViewState();
        }
    }

    @VisibleForTesting
    public NoteAdapterInterface getAdapter() {
        return mAdapter;
    }

    public COUIRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Observers use the fragment as owner, so they stay registered across view recreation.
     */
    public void initNoteItemListObserver() {
        mNoteSharedViewModel.mNoteItemList.observe(this, noteItems -> onNoteItemsChanged(noteItems));
    }

    public void initNoteItemSearchListObserver() {
        mNoteSharedViewModel.mSearchNoteList.observe(this, searchItems -> onSearchItemsChanged(searchItems));
    }

    public void initOptionsMenu() {
        initiateSearchView();
    }

    /**
     * A null permission value counts as denied, so the empty page is inflated until the state is
     * known. Needs the loader that initiateEmptyPage creates.
     */
    public void initiateEmptyPageIfNeeded(boolean hasNotes) {
        boolean isStoragePermissionDenied = mNoteSharedViewModel.mStoragePermissionDenied.getValue() == null || mNoteSharedViewModel.mStoragePermissionDenied.getValue();
        if (!hasNotes || isStoragePermissionDenied) {
            mEmptyContentViewLazyLoader.initialize();
        }
    }

    public boolean isSavedInstanceState() {
        return mIsSavedInstanceState;
    }

    /**
     * Publishes the selected notes together with whether all selected notes are topped.
     * All-selected needs a non-empty selection equal in size to the note count, so an empty list
     * never reports it.
     */
    public void notifySelectionChange() {
        Set selectedNotes = mAdapter.getSelectedNotes();
        boolean allSelectedNotesAreTopped = mAdapter.isAllSelectedNotesAreTopped();
        Pair pair = new Pair<>(selectedNotes, allSelectedNotesAreTopped);
        mNoteSharedViewModel.mSelectedNotes.setValue(pair);
        boolean allSelected = (selectedNotes.size() > 0 && selectedNotes.size() == mAdapter.getNoteItemCount());
        mNoteSharedViewModel.mIsAllNoteSelected.setValue(allSelected);
    }

    /**
     * Search exit takes priority over leaving selection mode; returns false only when neither
     * applies, leaving back handling to the caller.
     */
    @Override
    public boolean onBackPressed() {
        if (mNoteSharedViewModel.isSearch.getValue() != null && mNoteSharedViewModel.isSearch.getValue()) {
            animateSearchOut(mOnlyMaskAnim);
            return true;
        }
        if (mAdapter.inSelectionMode()) {
            mNoteSharedViewModel.mSelectionMode.setValue(false);
            return true;
        }
        return false;
    }

    /**
     * With no activity the shared view model and all its observers are skipped, leaving
     * mNoteSharedViewModel null for the later setup that uses it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNoteFragmentViewModel = ViewModelProviders.of(this).get(NoteFragmentViewModel.class);
        if (getActivity() != null) {
            mNoteSharedViewModel = onCreateSharedViewModel();
            mNoteSharedViewModel.mInMultiWindowBottom.observe(this, (mNoteFragmentViewModel::setInMultiWindowBottom));
            initNoteItemListObserver();
            mNoteSharedViewModel.mCurrentFolder.observe(this, (folderInfo) -> onCurrentFolderChanged(folderInfo));
            mNoteSharedViewModel.mNoteMode.observe(this, this::onNoteModeChanged);
            mNoteSharedViewModel.mCompleteRefreshWithTipsAndDelay.observe(this, (pair) -> showCompleteRefreshTips(pair));
            mNoteSharedViewModel.mStoragePermissionDenied.observe(this, (this::onStoragePermissionChanged));
            initNoteItemSearchListObserver();
            // Refresh stays enabled according to a value derived from selection mode and sync
            // enable.
            mNoteSharedViewModel.refreshEnable(mNoteSharedViewModel.mSelectionMode, mNoteSharedViewModel.mSyncEnable).observe(this, (this::updateRefreshEnable));
            SkinManager.INSTANCE.getSkinList().observe(this, (this::onSkinListChanged));
        }
    }

    /**
     * Factory methods are public so subclasses can supply other adapters or another shared view
     * model.
     */
    public NoteAdapterInterface onCreateAdapter() {
        return new NoteGroupListAdapter(getContext(), mNoteSharedViewModel.mCurrentFolder.getValue(),
                mNoteSharedViewModel.mSelectionManager);
    }

    public NoteSearchAdapterInterface onCreateNoteSearchAdapter() {
        return new NoteSearchAdapter(mContext);
    }

    public NoteSharedViewModel onCreateSharedViewModel() {
        return ViewModelProviders.of(getActivity()).get(NoteSharedViewModel.class);
    }

    /**
     * Toolbar, titles and app bar are looked up in the activity, which must already hold them. A
     * saved state marks the fragment recreated, making the next query change ignored.
     */
    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentNoteBinding.inflate(inflater, container, false);
        mBinding.setLifecycleOwner(this);
        mBinding.setViewModel(mNoteFragmentViewModel);
        if (null != savedInstanceState) {
            setSavedInstanceState(true);
            mIsReCreated = true;
        }
        mContext = getContext();
        mAppBarLayout = getActivity().findViewById(R.id.app_compat_bar);
        mToolbar = getActivity().findViewById(R.id.compat_tool_bar);
        mTitleLayout = getActivity().findViewById(R.id.title_container);
        mMainTitleLayout = getActivity().findViewById(R.id.main_title_container);
        mSubTitleView = getActivity().findViewById(R.id.sub_title);
        // The app bar must sit in a CoordinatorLayout with a PrimaryTitleBehavior.
        mBehavior = (PrimaryTitleBehavior) ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).getBehavior();
        mContainer = mBinding.container;
        mBackgroundMask = mBinding.maskBackground;

        // Search panel first, then the main list, which also creates mNotePlaceHolderView for the
        // animators, then the empty page.
        initiateSearchViewAdapter();
        initiateRecyclerView();
        initiateEmptyPage();

        // Clicking the mask background exits the search view.
        mBackgroundMask.setOnClickListener(v -> onMaskClick(v));

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // A running exit set is cancelled so its listeners no longer drive views after detach.
        if (mAnimatorExitSet != null && mAnimatorExitSet.isRunning()) {
            mAnimatorExitSet.cancel();
        }
        super.onDetach();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        resetMainEmptyPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        resetHourFormat();
    }

    /**
     * Ignores taps while a transition or automatic scroll runs. Without a primary title only the
     * mask animates; with no behavior the full animation is used. Refresh tips are hidden with a
     * 200 ms delay argument.
     */
    public void onSearchViewClick() {
        if ((mHeaderHeightEnterAnimator != null && mHeaderHeightEnterAnimator.isRunning())
                || (mHeaderHeightExitAnimator != null && mHeaderHeightExitAnimator.isRunning())
                || (mMaskAlphaEnterAnimator != null && mMaskAlphaEnterAnimator.isRunning())
                || (mMaskAlphaExitAnimator != null && mMaskAlphaExitAnimator.isRunning())) {
            return;
        }
        if (mBehavior != null && mBehavior.isAutotScrolling()) {
            AppLogger.BASIC.v(TAG, "--RecyclerView is auto scrolling, return--");
            return;
        }
        boolean mOnlyMaskAnimation = (mBehavior != null && !mBehavior.hasPrimaryTitle());
        if (mOnlyMaskAnimation) {
            animateSearchIn(true);
        } else {
            animateSearchIn(false);
        }

        hideRefreshTips(200L);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView.setNestedScrollingEnabled(true);

        View contentView = mRefreshView.getChildAt(0);
        mRefreshView.setBounceHandler(new BounceHandler(), contentView);
        // Forwards events only while the first visible index is below the item total; an empty
        // list gives 0 < 0, so nothing is forwarded.
        mRefreshView.setEventForwardingHelper((absListView, firstVisibleItem, visibleItemCount, totalItemCount)
                -> firstVisibleItem < totalItemCount);

        DefaultHeader refreshView = new DefaultHeader(mAppBarLayout.getContext(), null, 0);
        mRefreshView.setHeaderView(refreshView, mHeaderRoot);
        mRefreshView.setBounceCallBack(new BounceCallBack() {
            @Override
            public void startRefresh() {
                mNoteSharedViewModel.mManualRefresh.setValue(true);
                mNoteSharedViewModel.mNeedPullRefreshedTips.setValue(true);
                correctSearchViewState();
                hideRefreshTips(null);
            }

            @Override
            public void startLoadingMore() {
                // this not be used
            }

            @Override
            public void refreshCompleted() {
                mNoteSharedViewModel.mManualRefresh.setValue(false);
                correctSearchViewState();
            }

            @Override
            public void touchEventCallBack(@org.jetbrains.annotations.NotNull MotionEvent ev) {
                // this not be used
            }
        });

        // modify default header margin with offset
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mHeaderRoot.getLayoutParams();
        int headerViewHeight = getResources().getDimensionPixelSize(R.dimen.default_height);
        int headerViewTopPadding = getResources().getDimensionPixelOffset(R.dimen.pull_refresh_head_top_padding);
        int headerViewBottomPadding = getResources().getDimensionPixelOffset(R.dimen.pull_refresh_head_bottom_padding);
        int headerTopMargin = getResources().getDimensionPixelOffset(R.dimen.note_list_padding_top);
        int maxDragDistance = getResources().getDimensionPixelOffset(R.dimen.pull_refresh_down_fragment_max_drag_distance);

        // Example: header 60 px, top padding 10, bottom padding 12, list padding 20 give a top
        // margin of -90, keeping the header above the content, and a refresh threshold of 60 + 12
        // + 10 = 82 px.
        params.topMargin = -(headerViewHeight + headerViewTopPadding + headerTopMargin);
        mRefreshView.setMDragDistanceThreshold(
                (headerViewHeight + headerViewBottomPadding + headerViewTopPadding));
        mRefreshView.setMMaxDragDistance(maxDragDistance);
        mPreHourFormat = android.text.format.DateFormat.is24HourFormat(getContext());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored views always start outside search mode.
        mNoteSharedViewModel.isSearch.setValue(false);
    }

    public void openEncryptedNote() {
        // Uses the guid stored when the password screen was started.
        openNote(mCurrentEncrypGuid, null);
    }

    public void openNote(String guid, NoteViewHolder holder) {
        AppLogger.BASIC.v(TAG, "openNote:" + guid);
        // Opens only while storage is mounted, otherwise shows a toast; a null intent opens
        // nothing.
        if (FileUtil.isMounted()) {
            Intent intent = NoteViewEditActivity.createIntentForViewMode(getContext(), guid);
            if (intent != null) {
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.anim_editpage_fade_in, R.anim.anim_editpage_fade_out);
                }
            }
        } else {
            UiHelper.showToast(getContext(), R.string.toast_unmounted);
        }
    }

    public void onSelectionCountChanged(int count) {
        notifySelectionChange();
    }

    public void resetMainEmptyPageAndSyncTips(boolean hasNotes) {
        resetMainEmptyPage();
    }

    public void selectAll(boolean isChecked) {
        if (isChecked) {
            mAdapter.selectAll();
        } else {
            mAdapter.deSelectAll();
        }
    }

    public void setSavedInstanceState(boolean savedInstanceState) {
        mIsSavedInstanceState = savedInstanceState;
    }

    /**
     * Always returns true, even when tryExitSearch leaves search unchanged because an animation
     * runs.
     */
    public boolean handleBackPressed() {
        tryExitSearch();
        return true;
    }
}
