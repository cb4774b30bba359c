package com.nearme.note.remind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.garberex.appcompat.contextutil.COUIContextUtil;
import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.nearme.note.MyApplication;
import com.nearme.note.activity.edit.NoteViewEditActivity;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.util.OplusDateUtils;
import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.view.TodoModalActivity;
import com.nearme.note.view.TodoModalDialog;
import com.nearme.note.viewmodel.TodoSharedViewModel;
import com.oplus.note.R;
import com.oplus.note.repo.note.entity.RichNote;
import com.nearme.note.model.ToDo;
import com.oplus.note.utils.DateTimeUtil;

import java.util.Calendar;
import java.util.Date;

import annotation.NonNull;

import resources.DrawableLoader;

public class RemindDialogWrapper {
    private Calendar mCalendar;
    private AlertDialog mBottomAlertDialog;
    private HighCalendarPicker mColorTimePicker;
    private NoteInfo mNoteInfo;
    private OnReminderSaveCallback mOnReminderSaveCallback;
    /**
     * Pending value for Save. It is null right after show() when the target already has an alarm,
     * and stays null until the picker reports a change.
     */
    private Calendar mSaveCalendar;
    private AppCompatCheckedTextView mTimeButton;
    private AppCompatCheckedTextView mYearMonDayButton;
    private TypeEnum mType;
    private TodoSharedViewModel mViewModel = null;
    private Fragment mFragment = null;
    private RichNote mRichNote = null;
    private TodoModalDialog.OnRemindDialogDismissListener mRemindDialogDimissListener = null;
    private Activity mActivity = null;
    private COUIAlertDialogBuilder mDialog = null;
    private boolean mIsResetReminder = false;
    private View mContentView = null;
    /**
     * True while the date button is the selected one; this decides which label setTextButton
     * rewrites.
     */
    private Boolean isYearMonDayClick = Boolean.TRUE;

    public interface OnReminderSaveCallback {
        /**
         * On Save, onReminderSaveDone fires first from inside saveAlarmTimeAndRefresh, then
         * onReminderSaveClick fires; both receive the same millis.
         */
        void onReminderSaveClick(long alarmTime);

        void onReminderSaveDone(long alarmTime);
    }

    public enum TypeEnum {
        NOTE,
        TODO,
        RICH_NOTE
    }

    public RemindDialogWrapper(@NonNull Activity activity, TodoSharedViewModel todoSharedViewModel, TodoModalDialog.OnRemindDialogDismissListener onRemindDialogDimissListener) {
        this.mBottomAlertDialog = null;
        this.mType = TypeEnum.TODO;
        this.mViewModel = todoSharedViewModel;
        this.mActivity = activity;
        this.mRemindDialogDimissListener = onRemindDialogDimissListener;
        createBottomSheetDialog();
    }

    private void OnTimePickerChanged(Calendar calendar) {
        // The stored value is normalized by OplusDateUtils.calendarSwitchByMinute, while the label
        // is formatted from the raw calendar.
        this.mSaveCalendar = OplusDateUtils.calendarSwitchByMinute(calendar);
        setTextButton(calendar);
    }

    private static void dismissDialog(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private void changeCheckState(Boolean isCurrentYearMonDayClick) {
        // Checked states flip only when the selection moves to the other button; tapping the
        // already-selected button leaves them as they are, but both text colors are still
        // reapplied.
        if (this.isYearMonDayClick.booleanValue() && !isCurrentYearMonDayClick.booleanValue()) {
            this.isYearMonDayClick = isCurrentYearMonDayClick;
            this.mYearMonDayButton.setChecked(false);
            this.mTimeButton.setChecked(true);
        } else if (!this.isYearMonDayClick.booleanValue() && isCurrentYearMonDayClick.booleanValue()) {
            this.isYearMonDayClick = isCurrentYearMonDayClick;
            this.mYearMonDayButton.setChecked(true);
            this.mTimeButton.setChecked(false);
        }
        updateBtnTextColor(this.mYearMonDayButton);
        updateBtnTextColor(this.mTimeButton);
    }

    private void initDateTimeText(View view) {
        this.mYearMonDayButton = (AppCompatCheckedTextView) view.findViewById(R.id.tv_end_date);
        this.mTimeButton = (AppCompatCheckedTextView) view.findViewById(R.id.tv_end_time);
        this.mYearMonDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindDialogWrapper.this.changeCheckState(Boolean.TRUE);
                // The date button pairs with picker mode 1 and the time button with mode 2; the
                // selection state changes first so later picker callbacks rewrite the matching
                // label.
                RemindDialogWrapper.this.mColorTimePicker.switchType(1);
            }
        });
        this.mTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindDialogWrapper.this.changeCheckState(Boolean.FALSE);
                RemindDialogWrapper.this.mColorTimePicker.switchType(2);
            }
        });
    }

    private void initTimePicker(View view) {
        HighCalendarPicker highCalendarPicker = (HighCalendarPicker) view.findViewById(R.id.bottom_sheet_picker);
        this.mColorTimePicker = highCalendarPicker;
        highCalendarPicker.setListener(calendar -> OnTimePickerChanged(calendar));
    }

    private boolean isActivityModel() {
        return this.mActivity instanceof TodoModalActivity;
    }

    private void saveAlarmTimeAndRefresh(long alarmTime) {
        // For NOTE, an unchanged time skips everything except the callback below. Event 0 is
        // logged when adding a first alarm (old 0), 2 when clearing one (old positive, new 0) and
        // 1 when moving one (both positive). The host activity must be a NoteViewEditActivity
        // here, or the cast fails.
        if (this.mType == TypeEnum.NOTE) {
            if (this.mNoteInfo.getAlarmTime() != alarmTime) {
                if (this.mNoteInfo.getAlarmTime() == 0) {
                    StatisticsUtils.setEventSetAlarm(this.mActivity, 0);
                } else if (this.mNoteInfo.getAlarmTime() > 0) {
                    if (alarmTime == 0) {
                        StatisticsUtils.setEventSetAlarm(this.mActivity, 2);
                    } else if (alarmTime > 0) {
                        StatisticsUtils.setEventSetAlarm(this.mActivity, 1);
                    }
                }
                this.mNoteInfo.setAlarmTime(alarmTime);
                ((NoteViewEditActivity) this.mActivity).updateAlarmTime();
                showTimeUpdatedToast(alarmTime);
            }
        } else if (this.mType == TypeEnum.RICH_NOTE) {
            RichNote richNote = this.mRichNote;
            // RICH_NOTE records no statistics and refreshes the fragment only when it is a
            // WVNoteViewEditFragment.
            if (richNote != null && richNote.getAlarmTime() != alarmTime) {
                this.mRichNote.setAlarmTime(alarmTime);
                Fragment fragment = this.mFragment;
                if (fragment instanceof WVNoteViewEditFragment) {
                    ((WVNoteViewEditFragment) fragment).updateAlarmTime();
                }
            }
        } else if (this.mType == TypeEnum.TODO) {
            long time = 0;
            if (this.mViewModel.editingToDo.getValue() != null) {
                if (this.mViewModel.editingToDo.getValue().getAlarmTime() != null) {
                    time = this.mViewModel.editingToDo.getValue().getAlarmTime().getTime();
                }
                if (time != alarmTime) {
                    if (time == 0) {
                        if (isActivityModel()) {
                            StatisticsUtils.setEventEditAlarmWidget(this.mActivity, 0);
                        } else {
                            StatisticsUtils.setEventEditAlarm(this.mActivity, 0);
                        }
                    } else if (time > 0 && alarmTime > 0) {
                        if (isActivityModel()) {
                            StatisticsUtils.setEventEditAlarmWidget(this.mActivity, 1);
                        } else {
                            StatisticsUtils.setEventEditAlarm(this.mActivity, 1);
                        }
                    }
                }
            }
            if (this.mViewModel.editingToDo.getValue() != null) {
                this.mViewModel.editingToDo.getValue().setAlarmTime(new Date(alarmTime));
                MutableLiveData<ToDo> editingToDo = this.mViewModel.editingToDo;
                editingToDo.setValue(editingToDo.getValue());
            }
        }
        // Runs for every type, even when the time was unchanged and nothing was written.
        OnReminderSaveCallback onReminderSaveCallback = this.mOnReminderSaveCallback;
        if (onReminderSaveCallback != null) {
            onReminderSaveCallback.onReminderSaveDone(alarmTime);
        }
    }

    private void setTextButton(Calendar calendar) {
        if (this.isYearMonDayClick.booleanValue()) {
            this.mYearMonDayButton.setText(DateTimeUtil.formatDate(this.mActivity, calendar.getTimeInMillis(), false));
        } else {
            this.mTimeButton.setText(DateTimeUtil.formatTime(this.mActivity, calendar.getTimeInMillis(), false));
        }
    }

    private void showTimeUpdatedToast(long alarmTime) {
        Toast.makeText(this.mActivity, String.format(this.mActivity.getString(R.string.note_remind_save_complete), DateTimeUtil.formatDateTime(this.mActivity, alarmTime, true)), 1).show();
    }

    private void updateBtnTextColor(AppCompatCheckedTextView appCompatCheckedTextView) {
        // In night mode the colors are left alone. Otherwise the checked button gets -1, which is
        // opaque white as an ARGB int, and the other button gets the primary label attribute
        // color.
        if (COUIDarkModeUtil.isNightMode(this.mActivity)) {
            return;
        }
        if (appCompatCheckedTextView.isChecked()) {
            appCompatCheckedTextView.setTextColor(-1);
        } else {
            appCompatCheckedTextView.setTextColor(COUIContextUtil.getAttrColor(this.mActivity, com.coloros.note.R.attr.couiColorLabelPrimary));
        }
    }

    private void updateButton() {
        this.mYearMonDayButton.setText(DateTimeUtil.formatDate(this.mActivity, this.mCalendar.getTimeInMillis(), false));
        this.mTimeButton.setText(DateTimeUtil.formatTime(this.mActivity, this.mCalendar.getTimeInMillis(), true));
    }

    private void updateMenuCancelItem() {
        if ((this.mType == TypeEnum.NOTE || this.mType == TypeEnum.RICH_NOTE) && this.mIsResetReminder) {
            Drawable drawable = DrawableLoader.getDrawable(this.mActivity, com.coloros.note.R.drawable.coui_back_arrow);
            if (drawable != null) {
                drawable.setTint(this.mActivity.getResources().getColor(com.coloros.note.R.color.icon_black, this.mActivity.getTheme()));
                drawable.setLayoutDirection(MyApplication.getAppContext().getResources().getConfiguration().getLayoutDirection());
            }
        }
        // The listener is set on the builder before show() builds the dialog, so each new dialog
        // reports dismissal to mRemindDialogDimissListener.
        this.mDialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));
    }

    private void updateTimePicker() {
        this.mCalendar = Calendar.getInstance();
        // Cleared on each show so a choice from an earlier showing is not saved again. With an
        // existing alarm, the picker starts there and Save falls back to mCalendar. Without one,
        // mSaveCalendar gets a value derived from now by calendarSwitchByMinuteAddQuarter, and
        // Save stores that value even if the picker is never touched.
        this.mSaveCalendar = null;
        if (this.mType == TypeEnum.NOTE) {
            NoteInfo noteInfo = this.mNoteInfo;
            if (noteInfo != null && noteInfo.getAlarmTime() > 0) {
                this.mCalendar.setTimeInMillis(this.mNoteInfo.getAlarmTime());
            } else {
                this.mSaveCalendar = OplusDateUtils.calendarSwitchByMinuteAddQuarter(this.mCalendar);
            }
        } else if (this.mType == TypeEnum.RICH_NOTE) {
            RichNote richNote = this.mRichNote;
            if (richNote != null && richNote.getAlarmTime() > 0) {
                this.mCalendar.setTimeInMillis(this.mRichNote.getAlarmTime());
            } else {
                this.mSaveCalendar = OplusDateUtils.calendarSwitchByMinuteAddQuarter(this.mCalendar);
            }
        } else if (this.mType == TypeEnum.TODO) {
            if (this.mViewModel.editingToDo.getValue() != null && this.mViewModel.editingToDo.getValue().getAlarmTime() != null) {
                this.mCalendar.setTimeInMillis(this.mViewModel.editingToDo.getValue().getAlarmTime().getTime());
            } else {
                this.mSaveCalendar = OplusDateUtils.calendarSwitchByMinuteAddQuarter(this.mCalendar);
            }
        }
        this.mColorTimePicker.setTime(this.mCalendar);
    }

    public void changeToolBarTitle(boolean isReset) {
        if (isReset) {
            // Only the builder changes, so the new title appears on the dialog built by the next
            // show().
            this.mDialog.setTitle(R.string.reset_reminder);
        } else {
            this.mDialog.setTitle(R.string.todo_set_reminder);
        }
    }

    public void dismiss() {
        // Requires an earlier show(), because mBottomAlertDialog stays null until then.
        this.mBottomAlertDialog.dismiss();
    }

    public boolean isShowing() {
        Dialog dialog = this.mBottomAlertDialog;
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    private void onSaveButtonClick(DialogInterface dialogInterface, int which) {
        // mSaveCalendar takes priority over mCalendar; mCalendar is null only if show() never ran.
        if (this.mSaveCalendar != null) {
            saveAlarmTimeAndRefresh(this.mSaveCalendar.getTimeInMillis());
            OnReminderSaveCallback onReminderSaveCallback = this.mOnReminderSaveCallback;
            if (onReminderSaveCallback != null) {
                onReminderSaveCallback.onReminderSaveClick(this.mSaveCalendar.getTimeInMillis());
                return;
            }
            return;
        }
        if (this.mCalendar != null) {
            saveAlarmTimeAndRefresh(this.mCalendar.getTimeInMillis());
            OnReminderSaveCallback onReminderSaveCallback2 = this.mOnReminderSaveCallback;
            if (onReminderSaveCallback2 != null) {
                onReminderSaveCallback2.onReminderSaveClick(this.mCalendar.getTimeInMillis());
            }
        }
    }

    private void onDialogDismiss(DialogInterface dialogInterface) {
        TodoModalDialog.OnRemindDialogDismissListener onRemindDialogDismissListener = this.mRemindDialogDimissListener;
        if (onRemindDialogDismissListener != null) {
            onRemindDialogDismissListener.onRemindDialogDismiss();
        }
    }

    public void setIsResetReminder(boolean resetReminder) {
        this.mIsResetReminder = resetReminder;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        // Ignored unless the wrapper was built for NOTE.
        if (this.mType == TypeEnum.NOTE) {
            this.mNoteInfo = noteInfo;
        }
    }

    public void setOnReminderSaveCallback(OnReminderSaveCallback onReminderSaveCallback) {
        this.mOnReminderSaveCallback = onReminderSaveCallback;
    }

    public void show() {
        show(false, false);
    }

    private void createBottomSheetDialog() {
        // Inflated with no parent and kept for the wrapper's lifetime; the picker and button
        // listeners are wired once here rather than on each show.
        final View viewInflate = this.mActivity.getLayoutInflater().inflate(R.layout.dialog_set_reminder_time, null);
        this.mContentView = viewInflate;
        this.mDialog = new COUIAlertDialogBuilder(this.mActivity);
        this.mDialog.setView(viewInflate);
        this.mDialog.setTitle(R.string.todo_set_reminder);
        this.mDialog.setPositiveButton(R.string.save, (dialogInterface, which) -> onSaveButtonClick(dialogInterface, which));
        // The negative button only dismisses and writes nothing back.
        this.mDialog.setNegativeButton(R.string.cancel, (dialogInterface, which) -> RemindDialogWrapper.dismissDialog(dialogInterface, which));
        initTimePicker(viewInflate);
        initDateTimeText(viewInflate);
    }

    @SuppressLint({"WrongConstant"})
    public void show(boolean withoutMaskLayer, boolean showDragView) {
        // Order matters: updateTimePicker must load mCalendar before updateButton formats both
        // labels from it.
        updateTimePicker();
        updateButton();
        updateMenuCancelItem();
        // Every dialog the builder makes reuses this same content view, and Android will not add a
        // view that still has a parent, so the view is detached from the previous dialog first.
        if (this.mContentView != null && this.mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.mContentView.getParent()).removeView(this.mContentView);
        }
        this.mBottomAlertDialog = this.mDialog.show();
    }

    public RemindDialogWrapper(@NonNull Fragment fragment, RichNote richNote) {
        this.mBottomAlertDialog = null;
        this.mType = TypeEnum.RICH_NOTE;
        this.mFragment = fragment;
        // The fragment must already be attached, since createBottomSheetDialog inflates through
        // this activity.
        this.mActivity = fragment.getActivity();
        this.mRichNote = richNote;
        createBottomSheetDialog();
    }

    public RemindDialogWrapper(@NonNull Activity activity, NoteInfo noteInfo) {
        this.mBottomAlertDialog = null;
        // mType is set before setNoteInfo because setNoteInfo drops its argument unless the type
        // is already NOTE.
        this.mType = TypeEnum.NOTE;
        this.mActivity = activity;
        setNoteInfo(noteInfo);
        createBottomSheetDialog();
    }
}
