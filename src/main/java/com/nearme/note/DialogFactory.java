/*
 * Maps each dialog type to its texts in a static table, builds an AlertDialog from them and routes
 * every button press, cancel and dismiss to the listener as calls tagged with the type. One
 * instance holds at most one dialog, so showing another closes the one that is up first.
 */
package com.nearme.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.oplus.note.R;
import com.oplus.note.logger.AppLogger;

/**
 * Shows the app's prompt dialogs by type and reports the user's answer to a
 * {@link DialogOnClickListener} with the same type.
 */
public class DialogFactory {
    private static final String TAG = "DialogFactory";

    public static final int TYPE_OVERLAY_PERMISSION = 18;
    public static final int TYPE_DECLARE_REQUEST = 21;
    public static final int TYPE_GENERATING_NOT_EDITABLE = 36;
    public static final int TYPE_INSTALL_TODO_APP = 38;
    public static final int TYPE_DELETE_TODO = 100;
    public static final int TYPE_NOTIFICATION_PERMISSION = 102;
    public static final int TYPE_ALARM_PERMISSION = 103;
    public static final int TYPE_SCREEN_ON_PERMISSION = 104;
    public static final int TYPE_SCREEN_ON_PERMISSION_TODO = 106;

    /** The title and message of each type; a type with a 0 negative text shows one button. */
    private static final SparseArray<int[]> TEXTS = new SparseArray<>();

    static {
        // Each entry holds the title, the positive button text and the negative button text, in
        // that order, and showDialog reads them by these indexes.
        TEXTS.put(TYPE_OVERLAY_PERMISSION, new int[]{R.string.dialog_overlay_permission_title, R.string.dialog_go_setting, R.string.cancel});
        TEXTS.put(TYPE_DECLARE_REQUEST, new int[]{R.string.dialog_declare_request_title, R.string.dialog_allow, R.string.cancel});
        // A 0 in the third place leaves the dialog with only its positive button, so type 36 shows
        // one OK button.
        TEXTS.put(TYPE_GENERATING_NOT_EDITABLE, new int[]{R.string.generating_and_not_support_edit, R.string.dialog_ok, 0});
        TEXTS.put(TYPE_INSTALL_TODO_APP, new int[]{R.string.dialog_install_todo_title, R.string.dialog_install, R.string.cancel});
        TEXTS.put(TYPE_DELETE_TODO, new int[]{R.string.dialog_delete_todo_title, R.string.dialog_delete, R.string.cancel});
        TEXTS.put(TYPE_NOTIFICATION_PERMISSION, new int[]{R.string.dialog_notification_permission_title, R.string.dialog_go_setting, R.string.cancel});
        TEXTS.put(TYPE_ALARM_PERMISSION, new int[]{R.string.dialog_alarm_permission_title, R.string.dialog_go_setting, R.string.cancel});
        TEXTS.put(TYPE_SCREEN_ON_PERMISSION, new int[]{R.string.dialog_screen_on_permission_title, R.string.dialog_go_setting, R.string.cancel});
        TEXTS.put(TYPE_SCREEN_ON_PERMISSION_TODO, new int[]{R.string.dialog_screen_on_permission_title, R.string.dialog_go_setting, R.string.cancel});
    }

    /**
     * Positive and negative presses map to their own calls, a cancel also reports negative, and
     * onDialogDismiss follows any close.
     */
    public interface DialogOnClickListener {
        void onDialogClickButton(int type, int index);

        void onDialogClickNegative(int type);

        void onDialogClickPositive(int type);

        void onDialogDismiss(int type);
    }

    private final Activity mActivity;
    private final DialogOnClickListener mListener;
    private Dialog mDialog;
    /**
     * Set by showDialog and read by the click and cancel handlers when the press happens.
     */
    private int mType;

    public DialogFactory(Activity activity, DialogOnClickListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * A dialog needs a live activity window, so a finishing or destroyed activity gets none.
     */
    public boolean isActivityValid() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    /** Shows the dialog of {@code type} in place of the one that is up; null for an unknown type or a gone activity. */
    public Dialog showDialog(int type, Bundle data) {
        int[] texts = TEXTS.get(type);
        if (texts == null || !isActivityValid()) {
            AppLogger.BASIC.w(TAG, "showDialog: no dialog for type " + type);
            return null;
        }
        // The old dialog closes before mType changes, and its own dismiss listener still reports
        // its old type.
        dismiss();
        mType = type;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(texts[0])
                .setPositiveButton(texts[1], (d, which) -> onDialogItemClick(which, d, this))
                .setOnCancelListener(d -> onAlertDialogCancel(this, d))
                .setOnKeyListener((d, keyCode, event) -> onDialogKey(this, d, keyCode, event));
        if (texts[2] != 0) {
            builder.setNegativeButton(texts[2], (d, which) -> onDialogItemClick(which, d, this));
        }
        AlertDialog dialog = builder.create();
        // The type captured here, not mType, is reported, so a dialog closed by a later showDialog
        // still names its own type. A button press also closes the dialog, so it yields a click
        // call followed by onDialogDismiss.
        dialog.setOnDismissListener(d -> {
            if (mListener != null) {
                mListener.onDialogDismiss(type);
            }
        });
        mDialog = dialog;
        dialog.show();
        return dialog;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.getWindow().getDecorView().requestLayout();
        }
    }

    /** The dialog shown last (it may be closed since). */
    public Dialog getLastDialog() {
        return mDialog;
    }

    /** The type of the dialog shown last. */
    public int getDialogType() {
        return mType;
    }

    public void onDestory() {
        dismiss();
    }

    /**
     * mDialog is cleared even when the dialog was already closed, so getLastDialog gives null
     * after this.
     */
    private void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * which is -1 for the positive button and -2 for the negative; the dialogs built here set no
     * other button, and any other value goes to onDialogClickButton unchanged.
     */
    public static void onDialogItemClick(int which, DialogInterface dialog, DialogFactory factory) {
        DialogOnClickListener listener = factory.mListener;
        if (listener == null) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onDialogClickPositive(factory.mType);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            listener.onDialogClickNegative(factory.mType);
        } else {
            listener.onDialogClickButton(factory.mType, which);
        }
    }

    /**
     * A cancel counts as the negative answer, and the dismiss listener then fires too, so the
     * listener hears onDialogClickNegative and then onDialogDismiss.
     */
    public static void onAlertDialogCancel(DialogFactory factory, DialogInterface dialog) {
        if (factory.mListener != null) {
            factory.mListener.onDialogClickNegative(factory.mType);
        }
    }

    /** Back closes the dialog as a cancel. */
    public static boolean onDialogKey(DialogFactory factory, DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting on key-up and returning true keeps the dialog's own back handling from cancelling
        // a second time, while other keys return false and go on as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
