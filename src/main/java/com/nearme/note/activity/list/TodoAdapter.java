package com.nearme.note.activity.list;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.note.activity.list.entity.ToDoItem;
import com.nearme.note.viewmodel.ToDoListItemViewModel;
import com.nearme.note.viewmodel.TodoSharedViewModel;
import com.oplus.note.R;
import com.oplus.note.databinding.ToDoItemBinding;
import com.nearme.note.model.ToDo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The rows of the to-do tab: the title placeholder, the tips header, to-dos (a check box to complete,
 * the text and the reminder time) and group headers such as "Completed (2)". Taps, checks, long
 * presses and drags go to the shared view model's [Callback].
 */
public class TodoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** What the list reports to its owner. */
    public interface Callback {
        boolean hasSelectionMode();

        void onDrag(ToDoItem item, View view, Runnable shadowDrawer, boolean vibrate);

        void onItemChecked(ToDoItem item, boolean checked);

        void onItemClick(ToDoItem item);

        default void onItemDragStateChanged(boolean start) {
        }

        void onItemLongClick(ToDoItem item, RecyclerView.ViewHolder viewHolder, View view, Runnable shadowDrawer);

        void onItemClear(RecyclerView.ViewHolder viewHolder);

        void onItemMoveStart(RecyclerView.ViewHolder viewHolder);

        void onItemMove(ToDoItem source, ToDoItem target);

        void onItemMoveEnd(RecyclerView.ViewHolder viewHolder);
    }

    private final LifecycleOwner mLifecycleOwner;
    private final TodoSharedViewModel mViewModel;
    private final Callback mCallback;
    private final List<ToDoItem> mItems = new ArrayList<>();
    private View mHeadTipsLayout;
    private int mPlaceHolderViewHeight;
    private RecyclerView mRecyclerView;
    private boolean mSelectionMode;
    private boolean mDragMode;
    /** True once the list may take data (the fragment's observers check it before setData). */
    public boolean hasSubmit = true;

    public TodoAdapter(LifecycleOwner lifecycleOwner, TodoSharedViewModel viewModel) {
        this(lifecycleOwner, viewModel, viewModel.mToDoAdapterCallback);
    }

    public TodoAdapter(LifecycleOwner lifecycleOwner, Callback callback) {
        this(lifecycleOwner, null, callback);
    }

    private TodoAdapter(LifecycleOwner lifecycleOwner, TodoSharedViewModel viewModel, Callback callback) {
        mLifecycleOwner = lifecycleOwner;
        mViewModel = viewModel;
        mCallback = callback;
    }

    public void setData(List<ToDoItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<ToDoItem> getData() {
        return mItems;
    }

    public void setHeadTipsLayout(View headTipsLayout) {
        mHeadTipsLayout = headTipsLayout;
    }

    public void setPlaceHolderViewHeight(int height) {
        mPlaceHolderViewHeight = height;
        if (!mItems.isEmpty() && mItems.get(0).getItemType() == ToDoItem.TYPE_PLACEHOLDER) {
            notifyItemChanged(0);
        }
    }

    public void setmRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void enterSelectionMode() {
        mSelectionMode = true;
        notifyDataSetChanged();
    }

    public void exitSelectionMode() {
        mSelectionMode = false;
        notifyDataSetChanged();
    }

    public void enterDragMode() {
        mDragMode = true;
    }

    public void exitDragMode() {
        mDragMode = false;
    }

    public boolean isDragMode() {
        return mDragMode;
    }

    public void notifyDragStateChanged(boolean start, int from, int to) {
        if (from < 0 || to < from) {
            return;
        }
        notifyItemRangeChanged(from, to - from + 1);
    }

    /** Moves a to-do row while it is dragged; the new order is kept for the view model to save. */
    public boolean onItemMove(int from, int to) {
        if (from < 0 || to < 0 || from >= mItems.size() || to >= mItems.size()
                || mItems.get(to).getItemType() == ToDoItem.TYPE_PLACEHOLDER
                || mItems.get(to).getItemType() == ToDoItem.TYPE_HEADER
                || mItems.get(to).getItemType() == ToDoItem.TYPE_GROUP) {
            return false;
        }
        Collections.swap(mItems, from, to);
        notifyItemMoved(from, to);
        if (mViewModel != null) {
            mViewModel.moveSortList = new ArrayList<>(mItems);
        }
        mCallback.onItemMove(mItems.get(to), mItems.get(from));
        return true;
    }

    public Callback getCallback() {
        return mCallback;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getItemType();
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).hashCode();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ToDoItem.TYPE_TODO:
                return new TodoViewHolder(ToDoItemBinding.inflate(inflater, parent, false));
            case ToDoItem.TYPE_GROUP:
                return new SimpleHolder(inflater.inflate(R.layout.todo_group_layout, parent, false));
            default:
                return new SimpleHolder(new FrameLayout(parent.getContext()));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ToDoItem item = mItems.get(position);
        switch (item.getItemType()) {
            case ToDoItem.TYPE_TODO:
                ((TodoViewHolder) holder).bind(item);
                break;
            case ToDoItem.TYPE_GROUP:
                ((TextView) holder.itemView.findViewById(R.id.todo_group_title)).setText(item.getToDo().getContent());
                break;
            case ToDoItem.TYPE_PLACEHOLDER:
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, mPlaceHolderViewHeight));
                break;
            default:
                FrameLayout frame = (FrameLayout) holder.itemView;
                frame.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (mHeadTipsLayout != null && mHeadTipsLayout.getParent() != frame) {
                    if (mHeadTipsLayout.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mHeadTipsLayout.getParent()).removeView(mHeadTipsLayout);
                    }
                    frame.addView(mHeadTipsLayout);
                }
                break;
        }
    }

    static class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }

    /** A to-do row. */
    public class TodoViewHolder extends RecyclerView.ViewHolder {
        public final ToDoItemBinding mBinding;
        public ToDoListItemViewModel mItemViewModel;

        TodoViewHolder(ToDoItemBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        void bind(ToDoItem item) {
            mItemViewModel = new ToDoListItemViewModel(item, mCallback);
            ToDo toDo = item.getToDo();
            mBinding.todoTextView.setText(toDo.getContent());
            mBinding.todoTextView.setPaintFlags(toDo.isComplete()
                    ? mBinding.todoTextView.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
                    : mBinding.todoTextView.getPaintFlags() & ~android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
            Date alarm = toDo.getNextAlarmTime() != null ? toDo.getNextAlarmTime() : toDo.getAlarmTime();
            if (alarm != null) {
                mBinding.alarmTime.setVisibility(View.VISIBLE);
                mBinding.alarmTime.setText(formatAlarm(alarm));
                mBinding.alarmTime.setSelected(!toDo.isComplete() && alarm.getTime() < System.currentTimeMillis());
            } else {
                mBinding.alarmTime.setVisibility(View.GONE);
            }
            mBinding.checkBox.setOnCheckedChangeListener(null);
            mBinding.checkBox.setChecked(mSelectionMode ? item.isSelected() : toDo.isComplete());
            mBinding.checkBox.setOnCheckedChangeListener((button, checked) -> {
                if (mSelectionMode) {
                    mCallback.onItemClick(item);
                } else {
                    mCallback.onItemChecked(item, checked);
                }
            });
            mBinding.pressAnimView.setOnClickListener(v -> mCallback.onItemClick(item));
            mBinding.pressAnimView.setOnLongClickListener(v -> {
                mItemViewModel.onItemLongClick(this, v);
                return true;
            });
        }

        private CharSequence formatAlarm(Date alarm) {
            boolean is24 = DateFormat.is24HourFormat(itemView.getContext());
            return DateFormat.format(is24 ? "yyyy/MM/dd HH:mm" : "yyyy/MM/dd h:mm a", alarm);
        }
    }
}
