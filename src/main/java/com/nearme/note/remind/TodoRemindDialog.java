package com.nearme.note.remind;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.cloud.logging.AppLogger;
import com.garberex.appcompat.panel.COUIBottomSheetBehavior;
import com.garberex.appcompat.panel.COUIBottomSheetDialog;
import com.garberex.appcompat.widget.COUITimePicker;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.nearme.note.model.ToDo;
import com.nearme.note.remind.bean.RepeatData;
import com.nearme.note.remind.bottomsheetdialog.CustomSwitch;
import com.nearme.note.remind.bottomsheetdialog.MenuItemListener;
import com.nearme.note.remind.repeatend.EndRepeatDialog;
import com.nearme.note.remind.repeatfreq.FreqRepeatDialog;
import com.nearme.note.util.MultiClickFilter;
import com.nearme.note.util.OppoDateUtils;
import com.nearme.note.util.StatisticsUtils;
import com.nearme.note.view.TodoModalActivity;
import com.nearme.note.view.TodoModalDialog;
import com.nearme.note.viewmodel.TodoSharedViewModel;
import com.valberen.vfxsdk.doodleengine.R;
import com.oppo.statistics.NearMeStatistics;

import freqlistener.FreqDialogCancelListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import remindlistener.RemindClickListener;
import remindlistener.RemindDismissListener;
import remindlistener.RemindTimeChangeListener;

public class TodoRemindDialog extends COUIBottomSheetDialog {

    private static final String TAG = "TodoRemindDialog";
    private Activity mActivity;
    private TodoSharedViewModel mViewModel;
    private COUITimePicker mColorTimePicker;
    private LinearLayout mLayoutRepeat;
    private LinearLayout mLayoutEndRule;
    private ValueAnimator mEndRuleExpandAnimator;
    /*
     * mCalendar holds the current time (or the todo's alarm time) shown in the picker.
     * mSaveCalendar temporarily holds the time the user picked,
     * and mSaveRepeatData temporarily holds the repeat rule the user picked.
     * */
    private Calendar mCalendar;
    private Calendar mSaveCalendar;
    private RepeatData mSaveRepeatData;
    public boolean mSaveForceReminder;
    public CustomSwitch mForceReminderSwitch;
    /**
     * Labels for the frequency list; a label's position in this list is the index stored as the
     * repeat type.
     */
    public List<String> mDates = new ArrayList<>();
    private TodoModalDialog.OnRemindDialogDismissListener mRemindDialogDimissListener;
    /**
     * Pending index in the frequency dialog; it reaches mSaveRepeatData only through that dialog's
     * Save button.
     */
    private int mWhichSelect = 0;
    private int mSwitchColor;

    private final float VIEW_HEIGHT = 64f;
    /**
     * Control points of the cubic curve used by the end-rule expand animation: first (0.3, 0),
     * then (0, 1).
     */
    private final float CONTROL_X1 = 0.3f;
    private final float CONTROL_Y1 = 0f;
    private final float CONTROL_X2 = 0f;
    private final float CONTROL_Y2 = 1.0f;
    private TodoModalDialog.CheckPermissionCallback mCheckPermissionCallback = null;
    /**
     * Permission dialog returned by the callback; onResume leaves the switch alone while it is
     * still showing.
     */
    private Dialog mLastDialog;

    public TodoRemindDialog(Activity activity, TodoSharedViewModel viewModel,
                            TodoModalDialog.OnRemindDialogDismissListener listener, int switchColor) {
        super(activity, R.style.COUIAlertDialog_BottomAssignment_Custom);
        mActivity = activity;
        mViewModel = viewModel;
        mRemindDialogDimissListener = listener;
        mSwitchColor = switchColor;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        View view2 = mActivity.getLayoutInflater().inflate(R.layout.layout_remind_time_dialog, null);
        // The content view is set before super.onCreate, and initViews reads it back through
        // getContentView.
        setContentView(view2);
        super.onCreate(savedInstanceState);
        initViews();
        updateViews();
    }

    private void checkPrivacyAndPermission() {
        if (mCheckPermissionCallback != null) {
            // The returned dialog is kept so onResume can check whether it is still on screen.
            mLastDialog = mCheckPermissionCallback.showDialog(18, null);
        }
    }

    /**
     * Called when the permission prompt is declined; the switch is turned off only if overlay
     * drawing is still not allowed.
     */
    public void onDialogClickNegative() {
        final boolean isCanDrawOverlays = Settings.canDrawOverlays(mActivity);
        if (mForceReminderSwitch != null && !isCanDrawOverlays) {
            mForceReminderSwitch.setChecked(false);
        }
    }

    private void initReminder(View rootView) {
        mForceReminderSwitch = rootView.findViewById(R.id.force_reminder_switch);
        mForceReminderSwitch.setSwitchColor(mSwitchColor);
    }

    /**
     * Appends the six labels without clearing the list; their order fixes the index that each
     * frequency stores.
     */
    private void loadFreqDate() {
        if (mDates == null) {
            mDates = new ArrayList<>();
        }
        mDates.add(mActivity.getString(R.string.repeat_once));
        mDates.add(mActivity.getString(R.string.repeat_daily));
        mDates.add(mActivity.getString(R.string.repeat_working_day));
        mDates.add(mActivity.getString(R.string.repeat_weekly));
        mDates.add(mActivity.getString(R.string.repeat_monthly));
        mDates.add(mActivity.getString(R.string.repeat_annual));
    }
    private void initRepeatRule(View rootView) {
        if (rootView == null) {
            return;
        }
        loadFreqDate();
        mLayoutRepeat = rootView.findViewById(R.id.layout_repeat);

        mLayoutRepeat.setOnClickListener(new RemindClickListener(this, 2));

        mLayoutEndRule = rootView.findViewById(R.id.layout_end_rule);

        mLayoutEndRule.setOnClickListener(new RemindClickListener(this, 3));
        // Animates the end-rule row from height 0 up to the repeat row's layout height, so both
        // rows end the same size.
        mEndRuleExpandAnimator = ValueAnimator.ofInt(0, (int) mLayoutRepeat.getLayoutParams().height);
        mEndRuleExpandAnimator.setDuration(300);
        mEndRuleExpandAnimator.setInterpolator(new PathInterpolator(CONTROL_X1, CONTROL_Y1, CONTROL_X2, CONTROL_Y2));
        // The update listener writes into this layout's params on every frame, then requests a new
        // layout pass.
        final LinearLayout finalLayoutEndRule = mLayoutEndRule;
        mEndRuleExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Guards the cast, since getAnimatedValue returns Object.
                if (animation.getAnimatedValue() instanceof Integer) {
                    int value = (Integer)animation.getAnimatedValue();
                    finalLayoutEndRule.getLayoutParams().height = value;
                    finalLayoutEndRule.requestLayout();
                }
            }
        });
    }

    private void initTimePicker(View rootView) {
        mColorTimePicker = rootView.findViewById(R.id.time_picker);
        mColorTimePicker.setOnTimeChangeListener(new RemindTimeChangeListener(this));
    }

    private void initToolbar(View rootView) {
        if (rootView == null) {
            return;
        }
        COUIToolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.repeat_time_reminder);
        toolbar.setIsTitleCenterStyle(true);
    }

    private boolean isActivityModal() {
        return mActivity instanceof TodoModalActivity;
    }

    public static void handleCancelClick(TodoRemindDialog remindTimeDialog, View v) {
        remindTimeDialog.onCancelClick(v);
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    public static void handleSaveClick(TodoRemindDialog remindTimeDialog, View v) {
        remindTimeDialog.onSaveClick(v);
    }

    private void onSaveClick(View v) {
        // Rapid repeat taps are dropped, so one tap cannot save twice.
        if (!MultiClickFilter.INSTANCE.isEffectiveClick()) {
            return;
        }

        if (mSaveCalendar != null) {
            saveAlarmTimeAndRefresh();
        }
        dismiss();
    }

    private void saveAlarmTimeAndRefresh() {
        long saveTime = mSaveCalendar.getTimeInMillis();
        long alarmTime = 0L;
        if (mViewModel.editingToDo.getValue() != null) {
            if (mViewModel.editingToDo.getValue().getAlarmTime() != null) {
                alarmTime = mViewModel.editingToDo.getValue().getAlarmTime().getTime();
            }
            // Saving the same time sends no statistics event but still writes the other fields
            // below.
            if (alarmTime != saveTime) {
                if (alarmTime == 0L) {
                    if (isActivityModal()) {
                        StatisticsUtils.setEventEditAlarmWidget(mActivity, 0);
                    } else {
                        StatisticsUtils.setEventEditAlarm(mActivity, 0);
                    }
                } else if (alarmTime > 0 && saveTime > 0) {
                    if (isActivityModal()) {
                        StatisticsUtils.setEventEditAlarmWidget(mActivity, 1);
                    } else {
                        StatisticsUtils.setEventEditAlarm(mActivity, 1);
                    }
                }
            }
        }
        ToDo toDo = mViewModel.editingToDo.getValue();
        if (toDo != null) {
            toDo.setAlarmTime(new Date(saveTime));
            toDo.setRepeatData(mSaveRepeatData);
            toDo.setForceReminder(mSaveForceReminder);
            mViewModel.editingToDo.setValue(toDo);
            mViewModel.exitSemantic();
        }
    }

    /**
     * With an existing alarm, mSaveCalendar takes that alarm time, so Save without touching the
     * picker keeps the old alarm.
     */
    private void updateTimePicker() {
        if (mViewModel.editingToDo.getValue() != null
                && mViewModel.editingToDo.getValue().getAlarmTime() != null) {
            mCalendar.setTimeInMillis(mViewModel.editingToDo.getValue().getAlarmTime().getTime());
            mSaveCalendar = (Calendar) mCalendar.clone();
        } else {
            // With no alarm, the picker shows mCalendar (now), while the value saved if the picker
            // is never touched comes from this helper.
            mSaveCalendar = OppoDateUtils.calendarSwitchByMinuteAddOneMinute(mCalendar);
        }
        mColorTimePicker.setTimePicker(mCalendar);
    }

    public static void handleTimeChanged(TodoRemindDialog remindTimeDialog, View v, Calendar calendar) {
        remindTimeDialog.onTimeChanged(v, calendar);
    }

    private void onTimeChanged(View v, Calendar calendar) {
        // Each picker change replaces the pending time, so Save stores the last value shown.
        mSaveCalendar = OppoDateUtils.calendarSwitchByMinute(calendar);
    }

    private void updateMenuCancelItem() {
        // Save and Cancel both end in dismiss, so this listener reports every close to the outer
        // dismiss listener.
        setOnDismissListener(new RemindDismissListener(this));
    }

    public static void handleDismiss(TodoRemindDialog remindTimeDialog, DialogInterface dialogInterface) {
        remindTimeDialog.onMenuCancelDismiss(dialogInterface);
    }

    private void onMenuCancelDismiss(DialogInterface dialogInterface) {
        if (mRemindDialogDimissListener != null) {
            mRemindDialogDimissListener.onRemindDialogDismiss();
        }
    }

    public static void handleFreqCancelClick(FreqRepeatDialog freqRepeatDialog, View v) {
        onFreqCancelClick(freqRepeatDialog, v);
    }

    private static void onFreqCancelClick(FreqRepeatDialog freqDialog, View v) {
        freqDialog.dismiss();
    }

    /**
     * mWhichSelect only changes when the user taps an item; saving without a tap writes back the
     * index that was selected when the dialog opened.
     */
    private void onFreqSaveClick(FreqRepeatDialog freqDialog, View v) {
        if (!MultiClickFilter.INSTANCE.isEffectiveClick()) {
            return;
        }
        mSaveRepeatData.setChoseRepeatType(mWhichSelect);
        // Refreshes the hint text and shows or hides the end-rule row for the newly saved type.
        updateRepeat(mActivity, mSaveRepeatData);
        freqDialog.dismiss();
    }

    private void onEndRuleClick() {
        if (null != mSaveCalendar) {
            // The end-rule dialog gets the currently picked time, so it works from what the user
            // chose, not from the stored alarm.
            mSaveRepeatData.setCurrentTime(mSaveCalendar.getTimeInMillis());
        }
        EndRepeatDialog endRuleDialog = new EndRepeatDialog(mActivity, mSaveRepeatData, new MenuItemListener() {
            @Override
            public boolean saveMenuItemClicked() {
                if (!MultiClickFilter.INSTANCE.isEffectiveClick()) {
                    return false;
                }
                // After the end-rule dialog saves, only the label is rebuilt from mSaveRepeatData.
                updateRepeatEnd(mActivity, mSaveRepeatData);
                return true;
            }

            @Override
            public boolean cancelMenuItemClicked() {
                return true;
            }
        });
        endRuleDialog.show();
    }

    public static void handleFreqClick(TodoRemindDialog remindTimeDialog, View v) {
        remindTimeDialog.onRepeatLayoutClick(v);
    }

    private void onRepeatLayoutClick(View v) {
        if (!MultiClickFilter.INSTANCE.isEffectiveClick()) {
            return;
        }
        onFreqClick();
    }

    public static void handleEndRuleLayoutClick(TodoRemindDialog remindTimeDialog, View v) {
        remindTimeDialog.onEndRuleLayoutClick(v);
    }

    private void onEndRuleLayoutClick(View v) {
        if (!MultiClickFilter.INSTANCE.isEffectiveClick()) {
            return;
        }
        onEndRuleClick();
    }

    private void onFreqClick() {
        StatisticsUtils.setEventRepeatReminderEntrance();
        // Resets the pending index to the saved type each time the list opens, so unsaved taps
        // from an earlier opening are dropped.
        mWhichSelect = mSaveRepeatData.getChoseRepeatType();
        String[] items = mDates.toArray(new String[mDates.size()]);
        FreqRepeatDialog freqRepeatDialog = new FreqRepeatDialog.Builder(mActivity)
                .setTitle(R.string.repeat_freq_title)
                .setSingleChoiceItems(items, mSaveRepeatData.getChoseRepeatType(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (!MultiClickFilter.INSTANCE.isEffectiveClick()) {
                            return;
                        }
                        AppLogger.BASIC.d(TAG, "onClick: which = " + which);
                        // One statistics event per tapped index, sent before the index is stored
                        // as pending.
                        switch (which) {
                            case 0:
                                StatisticsUtils.setEventRepeatOnlyOnce();
                                break;
                            case 1:
                                StatisticsUtils.setEventRepeatEveryDay();
                                break;
                            case 2:
                                StatisticsUtils.setEventRepeatEveryWeek();
                                break;
                            case 3:
                                StatisticsUtils.setEventRepeatEveryTwoWeeks();
                                break;
                            case 4:
                                StatisticsUtils.setEventRepeatEveryMonth();
                                break;
                            case 5:
                                StatisticsUtils.setEventRepeatEveryYear();
                                break;
                            default:
                                break;
                        }
                        mWhichSelect = which;
                    }
                }).createDialog();
        ((COUIToolbar) freqRepeatDialog.getBottomSheetDialog().findViewById(R.id.freq_toolbar)).setIsTitleCenterStyle(true);
        final FreqRepeatDialog dialog = freqRepeatDialog;
        FreqDialogCancelListener onCancelClickListener = new FreqDialogCancelListener(dialog);
        View.OnClickListener onSaveClickListener = v -> onFreqSaveClick(dialog, v);
        // Cancel only dismisses this sub-dialog; Save goes through onFreqSaveClick, which commits
        // mWhichSelect.
        freqRepeatDialog.getBottomSheetDialog().setBottomButtonBar(false, mActivity.getString(R.string.cancel), onCancelClickListener, null, null, mActivity.getString(R.string.save), onSaveClickListener);
        freqRepeatDialog.show();
    }

    private void updateRepeat(Context context, RepeatData notePinData) {
        TextView repeatHint = mLayoutRepeat.findViewById(R.id.tv_repeat_hint);
        AppLogger.BASIC.d(TAG, "updateReminder: getRepeatHint = " + RepeatManage.getRepeatHint(context, notePinData));
        repeatHint.setText(RepeatManage.getRepeatHint(context, notePinData));
        repeatHint.setTextColor(mSwitchColor);

        // Type 0, the first label, hides the end-rule row. Any other type shows it and replays the
        // 300 ms grow animation; picking index 1, for example, makes the row visible and grows it
        // from height 0.
        mLayoutEndRule.setVisibility(notePinData.getChoseRepeatType() == 0 ? View.GONE : View.VISIBLE);
        if (notePinData.getChoseRepeatType() != 0) {
            mEndRuleExpandAnimator.start();
        }
    }

    private void updateRepeatEnd(Context context, RepeatData notePinData) {
        TextView repeatEnd = mLayoutEndRule.findViewById(R.id.repeat_end);
        repeatEnd.setText(RepeatManage.getEndRepeatInfoStr(context, notePinData));
        repeatEnd.setTextColor(mSwitchColor);
    }

    private void updateViews() {
        ToDo toDo = mViewModel.editingToDo.getValue();
        mCalendar = Calendar.getInstance();
        mSaveCalendar = OppoDateUtils.calendarSwitchByMinuteAddOneMinute(mCalendar);

        if (toDo.getRepeatData() == null) {
            toDo.setRepeatData(new RepeatData());
        }
        mSaveRepeatData = new RepeatData(toDo.getRepeatData());
        mSaveForceReminder = toDo.getForceReminder();

        // Runs after the default set above and may replace mSaveCalendar with the existing alarm
        // time.
        updateTimePicker();
        updateMenuCancelItem();
        updateRepeat(mActivity, mSaveRepeatData);
        updateRepeatEnd(mActivity, mSaveRepeatData);
        setorceReminderOnCheckedChange();
    }

    private void setorceReminderOnCheckedChange() {
        mForceReminderSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Turning the switch on sends a statistics event and, if overlay drawing is not
            // allowed, asks for permission through the callback; the new state is stored either
            // way.
            if (mActivity != null && isChecked) {
                if (mActivity != null) {
                    NearMeStatistics.onCommon(mActivity.getApplicationContext(), "2001029",
                            "event_force_reminder_open", null);
                }
                final boolean isCanDrawOverlays = Settings.canDrawOverlays(mActivity);
                AppLogger.BASIC.d(TAG, " setorceReminderOnCheckedChange isCanDrawOverlays: " + isCanDrawOverlays + " isChecked: " + isChecked);
                if (!isCanDrawOverlays) {
                    checkPrivacyAndPermission();
                }
            }
            mSaveForceReminder = isChecked;
        });
    }

    private void initViews() {
        View rootView = getContentView();
        RemindClickListener cancelClickListener = new RemindClickListener(this, 0);
        RemindClickListener saveClickListener = new RemindClickListener(this, 1);
        // Cancel and Save go through RemindClickListener instances that carry different codes (0
        // and 1).
        setBottomButtonBar(false, mActivity.getString(R.string.cancel), cancelClickListener, null, null, mActivity.getString(R.string.save), saveClickListener);
        initToolbar(rootView);
        initTimePicker(rootView);
        initRepeatRule(rootView);
        initReminder(rootView);
    }

    /**
     * When the activity resumes without overlay permission and no permission dialog is showing,
     * the switch is forced off.
     */
    public void onResume() {
        final boolean isCanDrawOverlays = Settings.canDrawOverlays(mActivity);
        if (!isCanDrawOverlays && mForceReminderSwitch != null && (mLastDialog == null || !mLastDialog.isShowing())) {
            mForceReminderSwitch.setChecked(false);
        }
        AppLogger.BASIC.d(TAG, "onResume isCanDrawOverlays: " + isCanDrawOverlays);
    }

    public void setCheckPermissionCallback(TodoModalDialog.CheckPermissionCallback callback) {
        mCheckPermissionCallback = callback;
    }

    /**
     * Shows the sheet, expands it if it starts hidden, and for a screen dialog hides the
     * touch-outside mask view. The drag handle is set VISIBLE or INVISIBLE, so its space stays in
     * the layout either way.
     */
    public void show(boolean isScreenDialog, boolean isShowDragView) {
        show();
        COUIBottomSheetBehavior<FrameLayout> mBehavior = (COUIBottomSheetBehavior<FrameLayout>) getBehavior();
        // 5: hidden, 3: expanded
        if (getBehavior().getState() == 5) {
            mBehavior.setPanelState(3);
        }
        if (isScreenDialog) {
            Window window = getWindow();
            if (window != null) {
                View maskView = window.findViewById(R.id.touch_outside);
                AppLogger.BASIC.d(TAG, "show:  maskView  = " + (maskView != null));
                if (maskView != null) {
                    maskView.setVisibility(View.GONE);
                }
            }
        }
        if (isShowDragView) {
            getDragableLinearLayout().getDragView().setVisibility(View.VISIBLE);
        } else {
            getDragableLinearLayout().getDragView().setVisibility(View.INVISIBLE);
        }
        final boolean isCanDrawOverlays = Settings.canDrawOverlays(mActivity);
        // The switch is restored from mSaveForceReminder only when overlays are allowed; otherwise
        // it keeps its current state.
        if (isCanDrawOverlays) {
            mForceReminderSwitch.setChecked(mSaveForceReminder);
        }
    }
}
