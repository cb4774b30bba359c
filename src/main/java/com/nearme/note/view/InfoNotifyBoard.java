/*
 * Header banner that shows cloud sync status as a hint line, with an optional icon, action label
 * and arrow. init inflates the layout only when OsCompat reports availability. Callers then drive
 * the banner through updateView, which resets every child to a baseline and then applies the text,
 * look and click wiring for one SyncState. Taps on the wired children reach onClick, which reports
 * the stored state to the registered StateCallbackListener.
 */
package com.nearme.note.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.coloros.note.R;
import com.nearme.note.MyApplication;
import com.nearme.note.guide.CustomerClickSpan;
import com.nearme.note.guide.StateCallbackListener;
import com.nearme.note.guide.SyncState;
import com.nearme.note.util.AndroidVersionUtils;
import com.nearme.note.util.ConfigUtils;
import com.nearme.note.util.RealMeUtils;
import com.oplus.note.compat.os.OsCompat;
import com.oplus.note.logger.LoggerTags;

public class InfoNotifyBoard extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "InfoNotifyBoard";
    private ImageView mCloudImageView;
    /**
     * Kept from construction; the notification-permission state casts it to Activity, so that
     * state needs an Activity context or it throws ClassCastException.
     */
    private Context mContext;
    private LinearLayout mHeadInfoLayout;
    private TextView mHintTextView;
    /**
     * Read from the inflated hint view once and reapplied on every updateView.
     */
    private ColorStateList mHintDefaultColors;
    private ImageView mNextImageView;
    /**
     * Optional; when it is null, clicks are only logged.
     */
    private StateCallbackListener mOnStateListener;
    private TextView mOpenTextView;
    /**
     * Last state given to updateView; null before the first call.
     */
    private SyncState mSyncState;

    public InfoNotifyBoard(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // obtain the shared instance before the static availability check
        OsCompat.Companion.getInstance();
        // When OsCompat is unavailable nothing is inflated and every view field stays null.
        // updateView repeats this check so it never touches them, but the view getters then return
        // null.
        if (!OsCompat.isAvailable(getContext())) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.layout_notify_info, this, true);
        this.mHeadInfoLayout = (LinearLayout) findViewById(R.id.layout_header_info);
        this.mCloudImageView = (ImageView) findViewById(R.id.header_info_image);
        this.mNextImageView = (ImageView) findViewById(R.id.header_info_next_image);
        this.mHintTextView = (TextView) findViewById(R.id.pull_to_refresh_header_hint_textview);
        this.mHintDefaultColors = this.mHintTextView.getTextColors();
        this.mOpenTextView = (TextView) findViewById(R.id.tv_open);
    }

    /**
     * Shows the icon with the given drawable; updateView hides it at the start of every call, so
     * only states that call this method show an icon.
     */
    private void setCloudImageIcon(int resId) {
        this.mCloudImageView.setVisibility(0);
        this.mCloudImageView.setImageResource(resId);
    }

    /**
     * Makes the last occurrence of clickableText in contentText a CustomerClickSpan in the given
     * colour that calls the listener. For example, "Sync off, tap Open" with "Open" gives
     * lastIndexOf 14 and length 4, so the span covers 14 to 18. clickableText must occur in
     * contentText; otherwise the start is -1 and setSpan throws.
     */
    public SpannableString getColorClickableSpan(String contentText, String clickableText, int color, CustomerClickSpan.SpannableClickListener spannableClickListener) {
        CustomerClickSpan customerClickSpan = new CustomerClickSpan(color);
        customerClickSpan.setSpanClickListener(spannableClickListener);
        SpannableString spannableString = new SpannableString(contentText);
        int length = clickableText.length();
        int lastIndexOf = contentText.lastIndexOf(clickableText);
        spannableString.setSpan(customerClickSpan, lastIndexOf, length + lastIndexOf, 33);
        return spannableString;
    }

    public SyncState getSyncState() {
        return this.mSyncState;
    }

    public TextView getTipsTextView() {
        return this.mHintTextView;
    }

    public LinearLayout getTipsView() {
        return this.mHeadInfoLayout;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        LoggerTags.appDefault.log(3, "InfoNotifyBoard", "onClick syncState = " + this.mSyncState + ", " + view);
        // All wired children share this handler, so the tapped view appears only in the log; the
        // listener receives the state.
        StateCallbackListener stateCallbackListener = this.mOnStateListener;
        if (stateCallbackListener != null) {
            stateCallbackListener.onSyncTipsClick(this.mSyncState);
        }
    }

    /**
     * Ignores the animation and does not call the View implementation, so setting an animation has
     * no effect on this board.
     */
    @Override // android.view.View
    public void setAnimation(Animation animation) {
    }

    /**
     * Replaces any previous listener; null turns off click reporting.
     */
    public void setStateCallbackListener(StateCallbackListener stateCallbackListener) {
        this.mOnStateListener = stateCallbackListener;
    }

    /**
     * Runs in order: the availability check, storing the state, the baseline reset, then one case
     * per SyncState. count appears only in states that format memo_tips_count_not_sync. For
     * example, count 3 in ERROR_NO_WLAN fills that string with 3 and the tips_connect_wlan text.
     */
    public void updateView(SyncState syncState, int count) {
        // obtain the shared instance before the static availability check
        OsCompat.Companion.getInstance();
        if (!OsCompat.isAvailable(getContext())) {
            return;
        }
        this.mSyncState = syncState;
        // Baseline for every state: the hint is visible in its default colours, the icon, arrow
        // and action label are gone, and there is no background and no click listener. Each case
        // then adds only what it needs, so no state keeps the look or taps of the one before it.
        this.mHintTextView.setVisibility(0);
        this.mHintTextView.setTextColor(this.mHintDefaultColors);
        this.mCloudImageView.setVisibility(8);
        this.mNextImageView.setVisibility(8);
        this.mOpenTextView.setVisibility(8);
        this.mHeadInfoLayout.setBackground(null);
        this.mHeadInfoLayout.setOnClickListener(null);
        this.mHintTextView.setOnClickListener(null);
        this.mCloudImageView.setOnClickListener(null);
        this.mNextImageView.setOnClickListener(null);
        this.mOpenTextView.setOnClickListener(null);
        LoggerTags.appDefault.log(3, "InfoNotifyBoard", "updateView SyncState = " + syncState + " count = " + count);
        // A null syncState throws NullPointerException here, after it has already been stored and
        // the views reset.
        switch (syncState) {
            case NO_TIPS:
                this.mHintTextView.setText("");
                // Set invisible rather than gone, so the hint keeps its space in the layout.
                this.mHintTextView.setVisibility(4);
                return;
            case SYNCING:
                if (ConfigUtils.isToDoDeprecated()) {
                    this.mHintTextView.setText(R.string.memo_tips_note_synchronizing_above_OS16);
                    return;
                } else {
                    this.mHintTextView.setText(R.string.memo_tips_note_synchronizing);
                    return;
                }
            case SYNC_COMPLETED:
                // Checks run in order: RealMeUtils.IS_REALME first, then Android Q or higher, else
                // the plain string.
                if (RealMeUtils.IS_REALME) {
                    this.mHintTextView.setText(R.string.memo_tips_sync_finish_cloud_rm);
                    return;
                } else if (AndroidVersionUtils.isHigherAndroidQ()) {
                    this.mHintTextView.setText(R.string.memo_heytap_tips_sync_finish_cloud);
                    return;
                } else {
                    this.mHintTextView.setText(R.string.memo_tips_sync_finish_cloud);
                    return;
                }
            case ERROR_NO_NETWORK:
                // Shows the count and the connect-network hint with the notify background and tips
                // icon, but wires no listeners, so this state cannot be tapped.
                String string = getContext().getString(R.string.tips_connect_net);
                this.mHeadInfoLayout.setBackground(getResources().getDrawable(R.drawable.note_bg_notify_info));
                this.mHintTextView.setText(getContext().getString(R.string.memo_tips_count_not_sync, Integer.valueOf(count), string));
                setCloudImageIcon(R.drawable.note_cloud_tips_icon);
                return;
            case ERROR_NO_WLAN:
                // Same text pattern as the no-network state, but the layout, hint, icon and action
                // label all take taps, the label reads connect, and the arrow stays gone.
                this.mHeadInfoLayout.setBackground(getResources().getDrawable(R.drawable.note_bg_notify_info));
                String wlanTips = getContext().getString(R.string.memo_tips_count_not_sync, Integer.valueOf(count), getContext().getString(R.string.tips_connect_wlan));
                this.mHintTextView.setText(wlanTips);
                setCloudImageIcon(R.drawable.note_cloud_tips_icon);
                this.mHeadInfoLayout.setOnClickListener(this);
                this.mHintTextView.setOnClickListener(this);
                this.mCloudImageView.setOnClickListener(this);
                this.mOpenTextView.setOnClickListener(this);
                this.mOpenTextView.setVisibility(0);
                this.mOpenTextView.setText(R.string.connect);
                this.mNextImageView.setVisibility(8);
                return;
            case ERROR_SAVE_POWER:
                // Shows only the count with the power-save reason: no background and no icon, and,
                // as after the reset, no click listeners.
                this.mHintTextView.setText(getContext().getString(R.string.memo_tips_count_not_sync, Integer.valueOf(count), getContext().getString(R.string.tips_stop_sync_power_save_mode)));
                this.mHeadInfoLayout.setOnClickListener(null);
                this.mHintTextView.setOnClickListener(null);
                this.mCloudImageView.setOnClickListener(null);
                this.mNextImageView.setOnClickListener(null);
                this.mOpenTextView.setOnClickListener(null);
                return;
            case CLOUD_SYNC_SWITCH:
                // With IS_REALME, isToDoDeprecated chooses between the two _rm strings. Otherwise
                // isToDoDeprecated picks the heytap above_OS16 string, then isHigherAndroidQ picks
                // memo_heytap_tips_note_sync_switch, and memo_tips_note_sync_switch is the
                // fallback.
                SpannableString switchTips = RealMeUtils.IS_REALME ? ConfigUtils.isToDoDeprecated() ? new SpannableString(getContext().getString(R.string.memo_tips_note_sync_switch_rm_above_OS16)) : new SpannableString(getContext().getString(R.string.memo_tips_note_sync_switch_rm)) : ConfigUtils.isToDoDeprecated() ? new SpannableString(getContext().getString(R.string.memo_heytap_tips_note_sync_switch_above_OS16)) : AndroidVersionUtils.isHigherAndroidQ() ? new SpannableString(getContext().getString(R.string.memo_heytap_tips_note_sync_switch)) : new SpannableString(getContext().getString(R.string.memo_tips_note_sync_switch));
                this.mHeadInfoLayout.setBackground(getResources().getDrawable(R.drawable.note_bg_notify_info));
                this.mHintTextView.setText(switchTips);
                setCloudImageIcon(R.drawable.note_cloud_icon);
                this.mHeadInfoLayout.setOnClickListener(this);
                this.mHintTextView.setOnClickListener(this);
                this.mCloudImageView.setOnClickListener(this);
                this.mOpenTextView.setOnClickListener(this);
                this.mOpenTextView.setVisibility(0);
                this.mOpenTextView.setText(R.string.permission_open);
                this.mNextImageView.setVisibility(8);
                return;
            case ALLOW_SYNC_MOBILE:
                // This state and the two after it show a tappable arrow instead of the action
                // label.
                String mobileNetTips = getContext().getString(R.string.tips_open_sync_mobile_net);
                String notSyncTips = getContext().getString(R.string.memo_tips_count_not_sync, Integer.valueOf(count), mobileNetTips);
                this.mHeadInfoLayout.setBackground(getResources().getDrawable(R.drawable.note_bg_notify_info));
                this.mHintTextView.setText(notSyncTips);
                setCloudImageIcon(R.drawable.note_cloud_tips_icon);
                this.mHeadInfoLayout.setOnClickListener(this);
                this.mHintTextView.setOnClickListener(this);
                this.mCloudImageView.setOnClickListener(this);
                this.mNextImageView.setOnClickListener(this);
                this.mNextImageView.setVisibility(0);
                this.mOpenTextView.setVisibility(8);
                return;
            case ERROR_OTHER:
                // The error text takes tips_click_retry as its argument and carries no count.
                String errorTips = getContext().getString(R.string.tips_sync_error, getContext().getString(R.string.tips_click_retry));
                this.mHeadInfoLayout.setBackground(getResources().getDrawable(R.drawable.note_bg_notify_info));
                this.mHintTextView.setText(errorTips);
                // The text colour set here is reset at the top of updateView, so it does not
                // stay after leaving ERROR_OTHER.
                this.mHintTextView.setTextColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.cloud_error_text_color));
                setCloudImageIcon(R.drawable.note_cloud_error_icon);
                this.mHeadInfoLayout.setOnClickListener(this);
                this.mHintTextView.setOnClickListener(this);
                this.mCloudImageView.setOnClickListener(this);
                this.mNextImageView.setOnClickListener(this);
                this.mNextImageView.setVisibility(0);
                this.mOpenTextView.setVisibility(8);
                return;
            case DISABLE_SYNC:
                this.mHeadInfoLayout.setBackground(getResources().getDrawable(R.drawable.note_bg_notify_info));
                this.mHintTextView.setText(getContext().getString(R.string.mba_detail_cloud_oplus));
                setCloudImageIcon(R.drawable.note_cloud_tips_icon);
                this.mHeadInfoLayout.setOnClickListener(this);
                this.mHintTextView.setOnClickListener(this);
                this.mCloudImageView.setOnClickListener(this);
                this.mNextImageView.setOnClickListener(this);
                this.mNextImageView.setVisibility(0);
                return;
            case NO_NOTIFICATION_PERMISSION:
                this.mHeadInfoLayout.setBackground(getResources().getDrawable(R.drawable.note_bg_notify_info));
                this.mHintTextView.setText(getContext().getString(R.string.notification_dialog_msg));
                setCloudImageIcon(R.drawable.note_cloud_tips_icon);
                this.mHeadInfoLayout.setOnClickListener(this);
                this.mHintTextView.setOnClickListener(this);
                this.mCloudImageView.setOnClickListener(this);
                this.mOpenTextView.setOnClickListener(this);
                this.mOpenTextView.setVisibility(0);
                // When shouldShowRequestPermissionRationale returns false for POST_NOTIFICATIONS,
                // the label reads setting; otherwise it reads permission_open.
                if (!((Activity) this.mContext).shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    this.mOpenTextView.setText(R.string.setting);
                } else {
                    this.mOpenTextView.setText(R.string.permission_open);
                }
                this.mNextImageView.setVisibility(8);
                return;
            // Any other state keeps only the baseline, and the hint keeps whatever text it had
            // before.
            default:
                return;
        }
    }

    /**
     * XML constructor; the attribute set goes only to the base class, and init runs as in the
     * one-argument constructor.
     */
    public InfoNotifyBoard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }
}
