/*
 * Backs a RecyclerView of search results kept in one list of SearchItem rows, where view type 1 is
 * a note and view type 2 is a single placeholder header that addPlaceHolderView puts at the top.
 * Binding a note row copies its fields into a NoteViewHolder, derives a one-line preview from the
 * note text, and fills the title and preview together with the current query string. The row's
 * date is shown relative to day boundaries that are recomputed on every bind. setSearchNoteItems
 * swaps in new results but carries non-note rows over at their old indices, so the placeholder
 * survives each new query.
 */
package com.nearme.note.activity.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.k1;
import androidx.annotation.o0;
import androidx.core.content.d;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nearme.note.activity.edit.NoteEntityUtils;
import com.nearme.note.activity.list.entity.SearchItem;
import com.nearme.note.activity.richlist.NoteSearchAdapterInterface;
import com.nearme.note.util.TextColorUtils;
import com.oplus.note.R;
import com.oplus.note.utils.NoteDateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoteSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements NoteSearchAdapterInterface<SearchItem> {
    private static final int MAX_CONTENT_LINES_LIST = 2;
    protected int mDateColorInPicture;
    protected int mDateColorInText;
    private List<SearchItem> mSearchItems;
    private Context mContext;
    private int mThisYear;
    /**
     * Day boundaries in epoch millis, filled by modifyCurrentDayTime; setDataTips compares update
     * times against them.
     */
    private long mYesterdayBegin;
    private long mTodayBegin;
    private long mTodayEnd;
    private Calendar mCalendar;
    private String mQueryString;
    private float mListContentLineSpacingExtra;
    private int mListContentPaddingTop;
    private int mListModeRootPaddingHorizontal;
    private View mPlaceHolderView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Number of header rows before the first result: 0 until addPlaceHolderView sets it to 1;
     * isHeaderView and setPadding both read it.
     */
    private int mHeaderCount;

    public NoteSearchAdapter(Context context) {
        mSearchItems = new ArrayList<>();
        mCalendar = Calendar.getInstance();
        mHeaderCount = 0;
        this.mContext = context;
        modifyCurrentDayTime();
        mDateColorInPicture = d.f(context, R.color.grid_item_date_color_in_picture);
        mDateColorInText = d.d_2.a(context, R.color.grid_item_date_color_in_text);
        Resources resources = context.getResources();
        mListContentLineSpacingExtra = (float) resources.getDimension(R.dimen.grid_item_content_spacing_extra_list);
        mListContentPaddingTop = resources.getDimensionPixelSize(R.dimen.grid_item_content_padding_top_list);
        mListModeRootPaddingHorizontal = resources.getDimensionPixelSize(R.dimen.list_item_margin_horizontal);
    }

    /**
     * The holder's title is the whole item text, and the preview is the first non-blank line after
     * the first line. For "Shopping\n\n  milk \neggs" the blank second line is skipped and the
     * preview is "milk". If the trimmed text has no line break, the preview stays empty.
     */
    private void copyData2ViewHolderSearch(NoteViewHolder holder, SearchItem noteItem) {
        holder.mGuid = noteItem.mNoteGuid;
        holder.mTitle = noteItem.mContent;
        holder.mUpdateTime = noteItem.mUpdate;
        holder.mTopped = noteItem.mTopped;
        holder.mState = noteItem.mState;
        String content = "";
        if (holder.mTitle.trim().contains("\n")) {
            String[] strs = holder.mTitle.split("\n");
            int length = strs.length;
            for (int i = 1; i < length; i++) {
                String str = strs[i].trim();
                if (!"".equals(str)) {
                    content = str;
                    break;
                }
            }
        }
        holder.mContent = content;
    }

    private void fillContent(NoteViewHolder holder, String content) {
        holder.mTextContent.setLineSpacing(mListContentLineSpacingExtra, 1f);
        holder.mTextContent.setMaxLines(MAX_CONTENT_LINES_LIST);

        holder.mTextContent.setTextColor(TextColorUtils.getContentColor(mContext));
        holder.mTextContent.setPaddingRelative(mListModeRootPaddingHorizontal, mListContentPaddingTop, mListModeRootPaddingHorizontal, 0);
        // An empty preview hides the view, so the row shows only its title and date; otherwise the
        // query is passed along with the text.
        if (NoteEntityUtils.isNullOrEmpty(content)) {
            holder.mTextContent.setVisibility(View.GONE);
        } else {
            holder.mTextContent.setVisibility(View.VISIBLE);
            String queryString = getQueryString();
            holder.mTextContent.setText(content, queryString);
        }
    }

    private void fillDate(NoteViewHolder holder, long updateTime) {
        // Refreshing the boundaries first means a list left open across midnight still puts the
        // "yesterday" label on the right rows.
        modifyCurrentDayTime();
        holder.mListDate.setVisibility(View.VISIBLE);
        setDataTips(holder.mListDate, updateTime);
    }

    private void fillFolder(NoteViewHolder holder) {
        holder.mFolderTv.setVisibility(View.INVISIBLE);
    }

    private void fillTitle(NoteViewHolder holder, String title) {
        holder.mTextTitle.setVisibility(View.VISIBLE);
        String queryString = getQueryString();
        holder.mTextTitle.setText(title.trim(), queryString);
    }

    private void fillTopped(NoteViewHolder holder, long topTime) {
        boolean isTopped = topTime > 0L;
        holder.mTextTitle.setCompoundDrawablesWithIntrinsicBounds(isTopped ? R.drawable.note_list_topped : 0, 0, 0,
                0);
    }

    /**
     * Hours, minutes and seconds are zeroed, so the result is the start of the given day.
     */
    private long getTimeInMillis(int year, int month, int day) {
        mCalendar.set(year, month, day, 0, 0, 0);
        return mCalendar.getTimeInMillis();
    }

    private void recheckUiByAdapterMode(NoteViewHolder holder, boolean isFirstElementPicture) {

        // Holders are recycled, so the root's height and max-height cap are reset on every bind
        // rather than kept from a previous row.
        holder.mRoot.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.mRoot.setMaxHeight(Integer.MAX_VALUE);


        holder.mFolderTv.setTextColor(TextColorUtils.getDescriptionColor(mContext));


    }

    /**
     * Picks a label by age. Under one minute gives just_now, and under one hour gives min_ago with
     * whole minutes, so 150000 ms gives 2. A time inside yesterday gives yesterday, and anything
     * else gets a formatted date. A future timestamp has a negative age and so also shows
     * just_now. The visible text and the content description differ only for formatted dates,
     * where they use different format flags.
     */
    private void setDataTips(TextView textView, long time) {
        String date;
        String information;
        Date updateTime = new Date();
        updateTime.setTime(time);
        long isNowerTime = System.currentTimeMillis() - time;
        long min = isNowerTime / 60000;
        if (min < 1) {
            date = this.mContext.getString(R.string.just_now);
            information = date;
        } else if (isNowerTime / 3600000 < 1) {
            date = this.mContext.getString(R.string.min_ago, (int) min);
            information = date;
        } else {
            boolean inYesterday = time >= mYesterdayBegin && time < mTodayBegin;
            if (inYesterday) {
                date = this.mContext.getString(R.string.yesterday);
                information = date;
            } else {
                boolean inBeforeYesterday = time >= mYesterdayBegin && time <= mTodayEnd;
                if (inBeforeYesterday) {
                    date = NoteDateUtils.formatDate(this.mContext, time, true);
                    information = NoteDateUtils.formatDate(this.mContext, time, false);
                } else {
                    date = NoteDateUtils.formatDate(this.mContext, time, true);
                    information = NoteDateUtils.formatDate(this.mContext, time, false);
                }
            }
        }

        textView.setText(date);
        textView.setContentDescription(information);
    }

    /**
     * Position 0 gets a top margin only when a header is counted; every later row gets dp_20 above
     * and dp_6 below. Margins are rewritten on each bind because recycled item views keep their
     * old layout params.
     */
    private void setPadding(NoteViewHolder holder, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            if (mHeaderCount == 1) {
                layoutParams.setMargins(0, this.mContext.getResources().getDimensionPixelSize(R.dimen.grid_item_margin_top), 0, 0);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
            }
        } else {
            layoutParams.setMargins(0, this.mContext.getResources().getDimensionPixelSize(R.dimen.dp_20), 0, this.mContext.getResources().getDimensionPixelSize(R.dimen.dp_6));
        }
    }

    @Override
    public void addPlaceHolderView(@o0 View placeHolderView) {
        // A second placeholder would add another header row while mHeaderCount stays 1, so
        // repeated calls are rejected.
        if (mPlaceHolderView != null) {
            throw new IllegalStateException("This method should only call once!");
        }
        SearchItem item = new SearchItem();
        // view type 2: place holder header
        item.mViewType = 2;
        // Inserted at index 0 of the current list; setSearchNoteItems keeps it there on later
        // updates.
        mSearchItems.add(0, item);
        mPlaceHolderView = placeHolderView;
        mHeaderCount = 1;
    }

    @SuppressLint("NewApi")
    @k1
    public void bindNoteData(@o0 RecyclerView.ViewHolder holder, int position, SearchItem list) {
        // When reached through onBindViewHolder, only view type 1 gets here, so the holder is the
        // NoteViewHolder created in onCreateViewHolder.
        NoteViewHolder itemHolder = (NoteViewHolder) holder;
        // Must run before fillContent, which reads the preview this step stores in the holder.
        copyData2ViewHolderSearch(itemHolder, list);
        recheckUiByAdapterMode(itemHolder, false);
        int thumbType = list.mThumbType;
        long updateTime = list.mUpdate;
        String textTitle = list.mContent;

        setPadding(itemHolder, position);

        fillTitle(itemHolder, textTitle);

        fillContent(itemHolder, itemHolder.mContent);

        fillDate(itemHolder, updateTime);
        fillFolder(itemHolder);
    }

    @Override
    public String getClickItemGuid(int position) {
        // Positions count the header row too, so callers pass adapter positions directly.
        return mSearchItems.get(position).mNoteGuid;
    }

    @Override
    public int getItemCount() {
        return mSearchItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mSearchItems.get(position).mViewType;
    }

    public String getQueryString() {
        return mQueryString;
    }

    @k1
    public void initHeaderFooter(View itemView) {
        // Only a staggered grid gets this setup. The view keeps its current width and height, with
        // fixed defaults when it has no params yet, before l(true) is applied.
        if (mLayoutManager instanceof StaggeredGridLayoutManager) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();

            StaggeredGridLayoutManager.c p;
            if (layoutParams != null) {
                p = new StaggeredGridLayoutManager.c(layoutParams.width, layoutParams.height, 0);
            } else {
                p = new StaggeredGridLayoutManager.c(-1, -2, 0);
            }

            p.l(true);
            itemView.setLayoutParams(p);
        }
    }

    @Override
    public boolean isHeaderView(int position) {
        // With the placeholder added, position 0 is the header; otherwise no position is.
        return position < mHeaderCount;
    }

    /**
     * Reads the current year, month and day and stores midnight of yesterday, today and tomorrow,
     * so mTodayEnd is the start of tomorrow. On the first of a month, day - 1 is 0, and the
     * default lenient Calendar rolls it to the last day of the previous month.
     */
    public void modifyCurrentDayTime() {
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        int month = mCalendar.get(2);
        int year = mCalendar.get(1);
        int day = mCalendar.get(5);
        this.mThisYear = year;
        this.mYesterdayBegin = getTimeInMillis(year, month, day - 1);
        this.mTodayBegin = getTimeInMillis(year, month, day);
        this.mTodayEnd = getTimeInMillis(year, month, day + 1);
    }

    @Override
    public void notifyDataSetChangedDelegate() {
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@o0 RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored so initHeaderFooter can tell whether the list uses a staggered grid.
        mLayoutManager = recyclerView.getLayoutManager();
    }

    @Override
    public void onBindViewHolder(@o0 RecyclerView.ViewHolder holder, int position) {
        SearchItem list = mSearchItems.get(position);
        // only note items (view type 1) carry data to bind
        if (list.mViewType == 1) {
            bindNoteData(holder, position, list);
        }
    }

    @Override
    @o0
    public RecyclerView.ViewHolder onCreateViewHolder(@o0 ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_note_search, parent, false);
            viewHolder = new NoteViewHolder(view, false, false);
        } else if (viewType == 2) {
            // Every placeholder holder wraps the same single view, which fits the one header row
            // that addPlaceHolderView allows.
            initHeaderFooter(mPlaceHolderView);
            viewHolder = new RecyclerView.ViewHolder(mPlaceHolderView) {
            };
        } else {
            throw new IllegalStateException("Wrong view type !" + viewType);
        }
        return viewHolder;
    }

    @Override
    public void setQueryString(String queryString) {
        mQueryString = queryString;
    }

    @Override
    public void setSearchNoteItems(List<SearchItem> searchNoteItems) {

        // keep the non-note items (such as the place holder) at their positions
        for (int i = 0; i < mSearchItems.size(); i++) {
            if (mSearchItems.get(i).mViewType != 1) {
                searchNoteItems.add(i, mSearchItems.get(i));
            }
        }

        mSearchItems = searchNoteItems;
        notifyDataSetChanged();
    }
}
