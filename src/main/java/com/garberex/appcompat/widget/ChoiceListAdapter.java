/*
 * Adapter for a single-choice or multi-choice list that inflates one layout per item, showing the
 * item text, an optional summary and either a COUICheckBox or a RadioButton. In multi-choice mode
 * the checked positions are kept as a set, seeded from a boolean array and updated by
 * setCheckboxState. getView turns set membership into checkbox state 2 or 0. Inflated views are
 * reused through a ViewHolder stored in their tag.
 */
package com.garberex.appcompat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garberex.appcompat.checkbox.COUICheckBox;
import coui.support.appcompat.R;

import java.util.HashSet;

public class ChoiceListAdapter extends BaseAdapter{
	
	public static class ViewHolder {
		public TextView itemText;
		public TextView summaryText;
		public RadioButton radioButton;
		public COUICheckBox checkBox;
	}
	
	private Context mContext;
	private int mLayoutResId;
    private CharSequence[] mItems;
    private CharSequence[] mSummaries;
    /**
     * Holds the positions whose checkbox state is 2; any position not in the set is bound with
     * state 0.
     */
    private HashSet<Integer> mCheckBoxStates;
    private boolean mIsMultiChoice = false;
	
	public ChoiceListAdapter(Context context, int layoutResId,
			CharSequence[] items, CharSequence[] summaries, boolean[] checkBoxStates, boolean isMultiChoice) {
		mContext = context;
		mLayoutResId = layoutResId;
		mItems = items;
		mSummaries = summaries;
		mIsMultiChoice = isMultiChoice;
        mCheckBoxStates = new HashSet<Integer>();
        if (checkBoxStates != null) {
        	initCheckboxStates(checkBoxStates);
        }
	}

	public ChoiceListAdapter(Context context, int layoutResId,
			CharSequence[] items, CharSequence[] summaries) {
		this(context, layoutResId, items, summaries, null, false);
	}
	
	/**
	 * Index i maps to position i, so {true, false, true} gives the set {0, 2}.
	 */
	private void initCheckboxStates(boolean[] checkBoxStates) {
		for (int i = 0; i < checkBoxStates.length; i++) {
			if (checkBoxStates[i]) {
				mCheckBoxStates.add(i);
			}
		}
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.length;
	}

	@Override
	public CharSequence getItem(int position) {
		return mItems == null ? null : mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public CharSequence getSummary(int position) {
		// There may be fewer summaries than items: a null array or a position past its end yields
		// null, which getView treats as no summary.
		return mSummaries == null ? null : position >= mSummaries.length ? null : mSummaries[position];
	}
	
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if (convertView == null) {
			view = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
			view.itemText = (TextView) convertView.findViewById(android.R.id.text1);
			view.summaryText = (TextView) convertView.findViewById(R.id.summary_text2);
			if (mIsMultiChoice) {
				view.checkBox = (COUICheckBox) convertView.findViewById(R.id.checkbox);
			} else {
				view.radioButton = (RadioButton) convertView.findViewById(R.id.radio_button);
			}
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}
		if (mIsMultiChoice) {
			// Set on every bind because a recycled view may still show another position's state.
			int state = mCheckBoxStates.contains(position) ? 2 : 0;
			view.checkBox.setState(state);
		}
		CharSequence itemTitle = getItem(position);
		CharSequence itemSummary = getSummary(position);
		view.itemText.setText(itemTitle);
		// Visibility is set in both branches because a recycled view may have been hidden or shown
		// for a different item.
		if (TextUtils.isEmpty(itemSummary)) {
            view.summaryText.setVisibility(View.GONE);
		} else {
            view.summaryText.setVisibility(View.VISIBLE);
			view.summaryText.setText(itemSummary);
		}
		return convertView;
	}

	public void setCheckboxState(int state, int position, ListView listView) {
		int firstPos = listView.getFirstVisiblePosition();
        // Children exist only for visible rows, so the adapter position is shifted to a child
        // index: position 7 with first visible position 5 gives child 2. A negative index changes
        // neither the view nor the set.
        int index = position - firstPos;
        if (index >= 0) {
        	View v = listView.getChildAt(index);
        	ViewHolder vh = (ViewHolder) v.getTag();
        	vh.checkBox.setState(state);
        	if (state == 2) {
				mCheckBoxStates.add(position);
			} else {
				mCheckBoxStates.remove(position);
			}
        }
	}	

}
