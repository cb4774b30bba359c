/*
 * Backs a RecyclerView list of choice rows, each showing a title from items and an optional
 * summary from summaries at the same index, with a COUICheckBox in multi-choice mode or a
 * RadioButton in single-choice mode. The selection is kept in the adapter: checkedPositions holds
 * the checked indices for multi-choice, and checkedItem holds the one selected index for
 * single-choice. onBindViewHolder draws that state and, when a listener is set, attaches a click
 * handler that flips the state and reports the position and new state through OnItemClickListener.
 * multiChoice must be fixed before holders are created, because ViewHolder looks up only the
 * control for that mode.
 */
package com.nearme.note.remind.repeatfreq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.coloros.note.R;
import com.garberex.appcompat.checkbox.COUICheckBox;

import java.util.HashSet;

import annotation.NotNullable;

public class COUIBottomSheetChoiceListAdapter extends RecyclerView.Adapter<COUIBottomSheetChoiceListAdapter.ViewHolder> {
    /**
     * Selected index in single-choice mode; -1 matches no position, so no radio button starts
     * checked.
     */
    public int checkedItem = -1;
    public Context context;
    public CharSequence[] items;
    public boolean multiChoice;
    public int layoutResId;
    /**
     * Indices checked in multi-choice mode, filled from the preset boolean array and then toggled
     * by clicks.
     */
    public HashSet<Integer> checkedPositions;
    public OnItemClickListener itemClickListener;
    public CharSequence[] summaries;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView titleView;
        public RadioButton radioButton;
        public TextView summaryView;
        public COUICheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(android.R.id.text1);
            summaryView = itemView.findViewById(R.id.summary_text2);
            // Only the control for the current mode is looked up and the other field stays null,
            // so binding in the other mode would fail.
            if (multiChoice) {
                checkBox = itemView.findViewById(com.aiunit.nlp.R.id.checkbox);
            } else {
                radioButton = itemView.findViewById(R.id.radio_button);
            }
            itemView.setBackground(context.getDrawable(R.drawable.coui_list_selector_background));
            this.rootView = itemView;
        }
    }

    public COUIBottomSheetChoiceListAdapter(Context context, int layoutResId, CharSequence[] items,
            CharSequence[] summaries, int
            checkedItem) {
        // Single-choice form: no preset check states and multiChoice false.
        this(context, layoutResId, items, summaries, checkedItem, null, false);
    }

    public COUIBottomSheetChoiceListAdapter(Context context, int layoutResId, CharSequence[] items,
            CharSequence[] summaries, int checkedItem, boolean[] multiChoiceItems, boolean
            multiChoice) {

        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
        this.summaries = summaries;
        this.multiChoice = multiChoice;
        checkedPositions = new HashSet<>();
        this.checkedItem = checkedItem;
        // Without a preset array every checkbox starts unchecked.
        if (multiChoiceItems != null) {
            initCheckboxStates(multiChoiceItems);
        }
    }

    @NotNullable
    @Override
    public ViewHolder onCreateViewHolder(@NotNullable ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(@NotNullable ViewHolder holder, final int position) {
        if (multiChoice) {
            // checkbox state: 2 = checked, 0 = unchecked
            int state = 0;
            if (checkedPositions.contains(Integer.valueOf(position))) {
                state = 2;
            }
            holder.checkBox.setState(state);
        } else {
            // Holders are reused, so every row is set explicitly: only the row equal to
            // checkedItem shows as checked.
            holder.radioButton.setChecked(checkedItem == position);
        }
        final CharSequence item = getItem(position);
        final CharSequence summary = getSummary(position);
        holder.titleView.setText(item);

        // A null or empty summary, including when summaries is shorter than items, hides the
        // summary view and centres the title vertically in its RelativeLayout.
        if (TextUtils.isEmpty(summary)) {
            holder.summaryView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.titleView.setLayoutParams(layoutParams);
        } else {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(summary);
        }
        // The handler is attached only at bind time, so a listener set after rows are bound
        // applies only once they are rebound.
        if (itemClickListener != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggle the item and report its new state to the listener
                    int clickState = 0;
                    if (multiChoice) {
                        // The row's current checkbox state decides the toggle: a checked row (2)
                        // is removed from the set and any other row is added; the reported state
                        // is then 2 if the position is in the set, else 0.
                        if (holder.checkBox.getState() == 2) {
                            checkedPositions.remove(position);
                        } else {
                            checkedPositions.add(position);
                        }
                        if (checkedPositions.contains(position)) {
                            clickState = 2;
                        }
                        holder.checkBox.setState(
                                checkedPositions.contains(position) ? 2 :
                                        0);
                    } else {
                        // Clicking the row that is already selected changes nothing and reports
                        // state 0.
                        if (position == checkedItem) {
                            itemClickListener.onItemClick(v, position, clickState);
                            return;
                        }
                        // Example: checkedItem is 1 and row 3 is clicked, so row 3's radio becomes
                        // checked and 1 is reported; row 1 is queued for rebind, and checkedItem
                        // becomes 3 before that rebind runs, so row 1 draws unchecked.
                        boolean check = holder.radioButton.isChecked();
                        clickState = check ? 0 : 1;
                        holder.radioButton.setChecked(!check);
                        notifyItemChanged(checkedItem);
                        checkedItem = position;
                    }
                    itemClickListener.onItemClick(v, position, clickState);
                }
            });
        }


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * Returns null for a null array or an index past its end; the position must not be negative.
     */
    public CharSequence getItem(int positon) {
        if (items == null || positon >= items.length) {
            return null;
        }
        return items[positon];
    }

    public CharSequence getSummary(int positon) {
        if (summaries == null || positon >= summaries.length) {
            return null;
        }
        return summaries[positon];
    }

    /**
     * Entry i maps to position i; true entries are added and false ones leave the set unchanged,
     * so a second call can only add.
     */
    public final void initCheckboxStates(boolean[] checkedItems) {
        for (int i = 0; i < checkedItems.length; ++i) {
            if (checkedItems[i]) {
                checkedPositions.add(i);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * isSelect is 2 or 0 in multi-choice mode; in single-choice mode it is 1 for a newly
         * selected row and 0 when the selected row is clicked again.
         */
        void onItemClick(View view, int position, int isSelect);
    }
}
