/*
 * Runs the first-run privacy notice and the later per-feature consent dialogs, and exposes the
 * stored agreement flags. A single PrivacyPolicyTool in the companion holds all consent state. The
 * static methods either read or write that state, or build PrivacyPolicyDialogParams and pass them
 * to a helper made by PrivacyPolicyFactoryHolder's factory. Each activity creates its own
 * instance, which registers as a lifecycle observer. checkPrivacyPolicy decides whether a notice
 * is needed, the user's answer flows through handleUserNoticeResult into doAgreeBottom, and
 * doAgreeBottom records consent, refreshes widgets and then fires the permit callback. onDestroy
 * dismisses the dialog and clears the activity, so later calls find mActivity null.
 */
package com.nearme.note.util

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.nearme.note.MyApplication
import com.nearme.note.appwidget.WidgetUtils
import com.nearme.note.appwidget.notewidget.NoteWidgetProvider
import com.nearme.note.appwidget.todowidget.ToDoWidgetProvider
import com.nearme.note.cardwidget.provider.NoteCardWidgetProvider
import com.nearme.note.skin.api.SkinManager
import com.nearme.note.view.helper.UiHelper
import com.oplus.nearx.track.internal.utils.PrivacyPolicyFactoryHolder
import com.oplus.note.logger.LoggerTags
import com.oplus.note.osdk.proxy.OsVersionProxy
import com.oplus.note.privacypolicy.api.PrivacyPolicyCallback
import com.oplus.note.privacypolicy.api.PrivacyPolicyConstants.ActivityType
import com.oplus.note.privacypolicy.api.PrivacyPolicyConstants.DialogType
import com.oplus.note.privacypolicy.api.PrivacyPolicyDialogParams
import com.oplus.note.privacypolicy.api.PrivacyPolicyPermitCallback
import com.oplus.note.search.NoteSearchManager
import com.oplus.statistics.OplusTrack
import com.oplus.todo.search.TodoSearchManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * One instance guards one activity. mIsInnerScreen is passed as the first dialog parameter in
 * showUserNotice, and the secondary constructor sets it to true. mCallback is told when the app
 * may proceed.
 */
class PrivacyPolicyHelper(
    private var mActivity: Activity?,
    private var mIsInnerScreen: Boolean,
    private var mCallback: PrivacyPolicyPermitCallback
) : DefaultLifecycleObserver {
    /**
     * Created once in init. It stays null when the factory holder has no factory; then
     * showStatement does nothing and dismissDialog has nothing to dismiss.
     */
    private var helper: PrivacyPolicyCallback? = null
    /**
     * Set only by checkPrivacyPolicy(appFrom). Once the notice is shown, showStatement uses it to
     * choose between the privacy policy page and the user agreement page.
     */
    private var mShowStatementType: String = "app_todo_card_privacy_policy"
    private var mShowStatementInfo: Boolean = false

    companion object {
        private const val TAG = "PrivacyPolicyHelper"
        const val SP_NAME = "privacy_policy_alert"

        /**
         * Shared by every instance and every static call, so a consent written through one path is
         * seen by all the others.
         */
        private val tool = PrivacyPolicyTool()
        /**
         * Evaluated at most once per process, with the application context. The cached Boolean is
         * returned from then on.
         */
        private val isPrivacyStatementSupportLazy = lazy { isPrivacyStatementSupport(MyApplication.getAppContext()) }

        /**
         * Reading the lazy value here forces the intent-action lookup to run at startup, not at
         * the first query.
         */
        fun init(context: Context) {
            tool.init(context)
            isPrivacyStatementSupport()
        }

        fun isPrivacyStatementSupport(): Boolean {
            return isPrivacyStatementSupportLazy.value
        }

        @JvmStatic
        private fun isPrivacyStatementSupport(context: Context?): Boolean {
            // The action name checked depends on which ROM family OsVersionProxy reports. apply
            // only logs the result and returns the same Boolean.
            return if (OsVersionProxy.isOplusRom()) {
                DeviceInfoUtils.checkActionIsSupport(context, "com.oplus.bootreg.activity.statementpage")
            } else {
                DeviceInfoUtils.checkActionIsSupport(context, "com.coloros.bootreg.activity.statementpage")
            }.apply {
                LoggerTags.appDefault.log(Log.DEBUG, TAG, "[isPrivacyStatementSupport] isActionSupport=$this")
            }
        }

        @JvmStatic
        fun agreeAll(context: Context?) {
            tool.agreeAll(context)
        }

        @JvmStatic
        fun agreeBase(context: Context?) {
            tool.agreeBase(context)
        }

        @JvmStatic
        fun getExtraStatus(context: Context?): Int {
            return tool.getExtraStatus(context)
        }

        @JvmStatic
        fun setCloudSyncStatus(context: Context?, isAgree: Boolean) {
            tool.setCloudSyncStatus(context, isAgree)
        }

        @JvmStatic
        fun setUseMediaAgreeStatus(context: Context?, isAgree: Boolean) {
            tool.setUseMediaAgreeStatus(context, isAgree)
        }

        @JvmStatic
        fun setUseH5ShareAgreeStatus(context: Context?, isAgree: Boolean) {
            tool.setUseH5ShareAgreeStatus(context, isAgree)
        }

        @JvmStatic
        fun isAgreeUseMedia(): Boolean {
            return tool.isAgreeUseMedia()
        }

        @JvmStatic
        fun isAgreeCloudSync(): Boolean {
            return tool.isAgreeCloudSync()
        }

        @JvmStatic
        fun isAgreeUseH5Share(): Boolean {
            return tool.isAgreeUseH5Share()
        }

        /**
         * Gives the same answer as isDeclareEntry, and isFirstEntry is its negation; all three
         * read tool.isAgreePrivacyPolicy.
         */
        @JvmStatic
        fun isAgreeUserNotice(context: Context?): Boolean {
            return tool.isAgreePrivacyPolicy(context)
        }

        /** The user has agreed to the first-run notice (the statement), so data may be used. */
        @JvmStatic
        fun isDeclareEntry(context: Context?): Boolean {
            return tool.isAgreePrivacyPolicy(context)
        }

        /** The user has not answered the first-run notice yet. */
        @JvmStatic
        fun isFirstEntry(context: Context?): Boolean {
            return !tool.isAgreePrivacyPolicy(context)
        }


        @JvmStatic
        fun setUserAgreeStatusExport(context: Context?) {
            // Base agreement is written only when the stored status is negative, meaning no answer
            // is recorded. An existing status, including a full agreement, is left as it is.
            if (tool.getUserAgreeStatus(context) < 0) {
                tool.agreeBase(context)
            }
        }
        /**
         * AI重写 -------------------------------
         */
        @JvmStatic
        fun setAiRewriteAgreeStatus(context: Context?, isAgree: Boolean) {
            tool.setAiRewriteAgreeStatus(context, isAgree)
        }

        @JvmStatic
        fun isAgreeAiRewrite(): Boolean {
            return tool.isAgreeAiRewrite()
        }

        /**
         * AI概述 -------------------------------
         */
        @JvmStatic
        fun setAiSummaryAgreeStatus(context: Context?, isAgree: Boolean) {
            tool.setAiSummaryAgreeStatus(context, isAgree)
        }

        @JvmStatic
        fun isAgreeAiSummary(): Boolean {
            return tool.isAgreeAiSummary()
        }

        /**
         * AI涂鸦 -----------------------------
         */
        @JvmStatic
        fun setAIGraffitiAgreeStatus(context: Context?, isAgree: Boolean) {
            tool.setAIGraffitiAgreeStatus(context, isAgree)
        }

        @JvmStatic
        fun isAgreeAIGraffiti(): Boolean {
            return tool.isAgreeAIGraffiti()
        }

        /**
         * 判断用户是否同意新功能
         */
        @JvmStatic
        fun isAgreeExtra(): Boolean {
            // True as soon as any one of the four feature consents stored in the tool has been
            // granted.
            return tool.isAgreeAiRewrite() || tool.isAgreeAiSummary() || tool.isAgreeAIGraffiti() ||
                    tool.isAgreeDmpSearch()
        }

        /**
         * AI本地搜索 ------------dmp search-----
         */
        @JvmStatic
        fun setDmpSearchAgreeStatus(context: Context?, isAgree: Boolean) {
            tool.setDmpSearchAgreeStatus(context, isAgree)
        }

        @JvmStatic
        fun setDmpSearchDialogShowStatus(context: Context?, isShow: Boolean) {
            tool.setDmpSearchDialogShowStatus(context, isShow)
        }

        @JvmStatic
        fun isDmpSearchDialogShow(context: Context?): Boolean {
            return tool.isDmpSearchDialogShow(context)
        }

        @JvmStatic
        fun setExtraAgreeStatus(context: Context?, statusMap: Map<String, Boolean>?) {
            tool.updateFunctionAgreeStatus(context, statusMap)
        }

        @JvmStatic
        fun showWithdrawnDialog(context: Context?, callback: (Boolean) -> Unit): PrivacyPolicyCallback? {
            // The domestic build gets the personal-info withdraw dialog, and every other build
            // gets its export variant.
            val dialogType = if (ConfigUtils.isDomestic()) {
                DialogType.WITHDRAW_PERSONAL_INFOR
            } else {
                DialogType.WITHDRAW_PERSONAL_INFO_EXPORT
            }
            // The arguments are in the same order as in showUserNotice: inner-screen flag, dialog
            // type, finish-all action (none here), result callback, permit callback (none here).
            val dialogParams = PrivacyPolicyDialogParams(
                true,
                dialogType,
                null,
                callback,
                null
            )
            return showDialog(context, dialogParams)
        }

        @JvmStatic
        fun showAgreeAiRewriteDialog(context: Context?, callback: (Boolean) -> Unit): PrivacyPolicyCallback? {
            // Outside the domestic build, the AI rewrite consent is requested with the export
            // user-notice dialog instead of a dedicated one.
            val dialogType = if (ConfigUtils.isDomestic()) {
                DialogType.AGREE_AI_REWRITE
            } else {
                DialogType.USER_NOTICE_EXPORT
            }
            val dialogParams = PrivacyPolicyDialogParams(
                true,
                dialogType,
                null,
                callback,
                null
            )
            return showDialog(context, dialogParams)
        }

        @JvmStatic
        fun showAgreeAiSummaryDialog(context: Context?, callback: (Boolean) -> Unit): PrivacyPolicyCallback? {
            val dialogParams = PrivacyPolicyDialogParams(
                true,
                DialogType.AGREE_AI_SUMMARY,
                null,
                callback,
                null
            )
            return showDialog(context, dialogParams)
        }

        @JvmStatic
        fun showAgreeAIGraffitiDialog(context: Context?, callback: (Boolean) -> Unit): PrivacyPolicyCallback? {
            val dialogParams = PrivacyPolicyDialogParams(
                true,
                DialogType.AGREE_AI_GRAFFITI,
                null,
                callback,
                null
            )
            return showDialog(context, dialogParams)
        }

        @JvmStatic
        fun showDMPEnhancementDialog(context: Context?, callback: (Boolean) -> Unit): PrivacyPolicyCallback? {
            val dialogType = DialogType.DMP_ENHANCEMENT
            // The tracking event is sent only when there is a context. The dialog is attempted
            // either way, but showDialog returns null for a null context.
            if (context != null) {
                OplusTrack.onCommon(context, "2001003", "event_dmp_dialog_show", null)
            }
            LoggerTags.appDefault.log(
                Log.DEBUG,
                TAG,
                "showDMPEnhancementDialog"
            )
            val dialogParams = PrivacyPolicyDialogParams(
                true,
                dialogType,
                null,
                callback,
                null
            )
            return showDialog(context, dialogParams)
        }

        @JvmStatic
        fun showCloudSyncDialog(context: Context?, callback: (Boolean) -> Unit): PrivacyPolicyCallback? {
            val dialogParams = PrivacyPolicyDialogParams(
                true,
                DialogType.WITHDRAW_PERSONAL_INFOR_CLOUD_SYNC,
                null,
                callback,
                null
            )
            return showDialog(context, dialogParams)
        }

        @JvmStatic
        fun showUseMediaDialog(context: Context?, callback: (Boolean) -> Unit): PrivacyPolicyCallback? {
            val dialogParams = PrivacyPolicyDialogParams(
                true,
                DialogType.AGREE_MEDIA_USE,
                null,
                callback,
                null
            )
            return showDialog(context, dialogParams)
        }

        @JvmStatic
        fun showUseH5ShareDialog(context: Context?, callback: (Boolean) -> Unit): PrivacyPolicyCallback? {
            val dialogParams = PrivacyPolicyDialogParams(
                true,
                DialogType.AGREE_USE_H5_SHARE,
                null,
                callback,
                null
            )
            return showDialog(context, dialogParams)
        }

        @JvmStatic
        fun showDialog(context: Context?, params: PrivacyPolicyDialogParams): PrivacyPolicyCallback? {
            (context as? Activity)?.let {
                val helper: PrivacyPolicyCallback? = PrivacyPolicyFactoryHolder.factory?.createHelper()
                helper?.showPolicyDialog(it, params)
                return helper
            }
            return null
        }

        @JvmStatic
        fun startPrivacyPage(context: Context?, isSupportAi: Boolean) {
            if (context == null) {
                LoggerTags.appDefault.error(TAG, "startPrivacyPage context is null")
                return
            }
            val helper: PrivacyPolicyCallback? = PrivacyPolicyFactoryHolder.factory?.createHelper()
            // The system privacy page is used only for a non-domestic build without AI support.
            // For example, an export build with isSupportAi=false opens PRIVACY_POLICY_SYSTEM,
            // while a domestic build always opens PRIVACY_POLICY.
            val activityType = if (!ConfigUtils.isDomestic() && !isSupportAi) {
                ActivityType.PRIVACY_POLICY_SYSTEM
            } else {
                ActivityType.PRIVACY_POLICY
            }
            helper?.startPolicyActivity(context, activityType)
        }

        @JvmStatic
        fun startNoteUserAgreement(context: Context?) {
            // Unlike startPrivacyPage, there is no null check here; the context goes straight to
            // the helper.
            val helper: PrivacyPolicyCallback? = PrivacyPolicyFactoryHolder.factory?.createHelper()
            helper?.startPolicyActivity(context, ActivityType.USER_AGREEMENT)
        }

        @JvmStatic
        fun startPersonalInfor(context: Context?) {
            val helper: PrivacyPolicyCallback? = PrivacyPolicyFactoryHolder.factory?.createHelper()
            helper?.startPolicyActivity(context, ActivityType.PERSONAL_INFOR)
        }

        @JvmStatic
        fun isAgreeDmpSearch(): Boolean {
            return true
        }
    }

    constructor(
        activity: Activity?,
        callback: PrivacyPolicyPermitCallback
    ) : this(activity, true, callback)

    init {
        helper = PrivacyPolicyFactoryHolder.factory?.createHelper()
        // Only a ComponentActivity gets automatic cleanup on destroy. Any other activity must call
        // onDestroy() itself.
        if (mActivity is ComponentActivity) {
            (mActivity as ComponentActivity).lifecycle.addObserver(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        onDestroy()
    }

    /**
     * Also callable directly. After it runs, mActivity is null, so doAgreeBottom returns early and
     * showStatement refuses to show anything.
     */
    fun onDestroy() {
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "checkUserPrivacyPolicy onDestroy"
        )
        dismissDialog()
        mActivity = null
    }

    /**
     * sold marks the sell-mode path, all chooses full or base agreement, and forceFlag also
     * records the current basic and extra versions. The calls are: sell mode (true,true,true); an
     * answered user notice (false,isAgree,true); an extra update (false,isAgree,false).
     */
    private fun doAgreeBottom(sold: Boolean, all: Boolean, forceFlag: Boolean) {
        val activity = mActivity ?: run {
            LoggerTags.appDefault.log(Log.DEBUG, TAG, "doAgreeBottom is null")
            return
        }
        // Both search managers hear the full-or-base choice before the choice is stored.
        NoteSearchManager.notifyPrivacyAgreed(all)
        TodoSearchManager.notifyPrivacyAgreed(all)
        // In sell mode no dialog was shown, so the cards and both widget types are refreshed
        // first.
        if (sold) {
            NoteCardWidgetProvider.getInstance().postUIToCard(true)
            WidgetUtils.requestLayoutWidget(activity, ToDoWidgetProvider::class.java)
            WidgetUtils.requestLayoutWidget(activity, NoteWidgetProvider::class.java)
        }
        if (all) {
            tool.agreeAll(activity)
        } else {
            tool.agreeBase(activity)
        }
        if (forceFlag) {
            tool.updateBasicVersion(activity)
            tool.updateExtraVersion(activity)
        }
        SkinManager.downSkinList()
        // Runs on the IO dispatcher in GlobalScope, so it can outlive the activity that triggered
        // it.
        GlobalScope.launch(Dispatchers.IO) {
            OperateController.getInstance(activity).checkOperateData()
        }
        NoteCardWidgetProvider.getInstance().postUIToCard(false)
        // When a dialog exists, the permit callback waits until the dialog is dismissed, which
        // happens a few lines below. The listener has to be set before that dismissal so the
        // callback still fires. Without a dialog, the callback fires at once.
        if (helper != null && helper?.getDialog() != null) {
            helper?.getDialog()?.setOnDismissListener { mCallback.doAfterPermitted(true) }
        } else {
            mCallback.doAfterPermitted(true)
        }
        // The user-agreement statistics event is recorded only when the user actually answered,
        // not on the sell-mode path.
        if (!sold) {
            StatisticsUtils.setEventUserAgreement()
        }
        DialogUtils.safeDismissDialog(helper?.getDialog())
        refreshCard(activity, null, null, true)
    }

    @VisibleForTesting
    fun showSingleDialog() {
        showStatement()
    }

    @VisibleForTesting
    fun finishAll(context: Context?) {
        (context?.applicationContext as? MyApplication)?.takeIf { it.isAlive }?.let {
            it.finishAll()
        }
    }

    /**
     * Returns true when the app may proceed at once, because no dialog type is pending or the
     * device is in sell mode. Returns false when the notice is being shown and permission will
     * arrive later through mCallback.
     */
    fun checkPrivacyPolicy(): Boolean {
        LoggerTags.appDefault.log(
            Log.DEBUG,
            TAG,
            "checkUserPrivacyPolicy activity=$mActivity,callback = $mCallback"
        )
        // A non-null type outside sell mode makes the let return Unit, so the elvis branch is
        // skipped and execution falls through to showSingleDialog. A null type means nothing to
        // ask, and the caller is permitted immediately.
        tool.getPrivacyPolicyDialogTypeFromTag(mActivity, "checkPrivacyPolicy")?.let {
            if (UiHelper.isSellModeVersion(mActivity)) {
                doAgreeBottom(true, true, true)
                return true
            }
        } ?: run {
            CoroutineScope(Dispatchers.IO).launch {
            }
            DialogUtils.safeDismissDialog(helper?.getDialog())
            mCallback.doAfterPermitted(true)
            return true
        }
        showSingleDialog()
        return false
    }

    fun checkPrivacyPolicy(appFrom: String): Boolean {
        mShowStatementType = appFrom
        mShowStatementInfo = appFrom == "app_todo_card_privacy_policy"
                || appFrom == "app_todo_card_user_agreement"
        val result = checkPrivacyPolicy()
        mShowStatementInfo = false
        return result
    }

    private fun showStatement() {
        helper?.let {
            // Returns early when a dialog is already showing or the activity is missing, finishing
            // or destroyed. This prevents stacked dialogs and showing on a dead window.
            val isShowing = it.getDialog()?.isShowing ?: false
            val activityError = mActivity.let { it == null || it.isFinishing || it.isDestroyed }
            if (isShowing || activityError) {
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "showStatement return error!"
                )
                return
            }
            NoteCardWidgetProvider.getInstance().postUIToCard()
            WidgetUtils.requestLayoutWidget(mActivity, ToDoWidgetProvider::class.java)
            WidgetUtils.requestLayoutWidget(mActivity, NoteWidgetProvider::class.java)
            showUserNotice(it)
            if (mShowStatementInfo) {
                val type = if (mShowStatementType == "app_todo_card_privacy_policy") {
                    ActivityType.PRIVACY_POLICY
                } else {
                    ActivityType.USER_AGREEMENT
                }
                it.startPolicyActivity(mActivity, type)
            }
            mShowStatementInfo = false
        }
    }

    private fun showUserNotice(helper: PrivacyPolicyCallback) {
        // The type is queried again here because handleUserNoticeResult calls back in after an
        // UPDATE_BASIC step. A null type at that point lets the caller proceed.
        val dialogType = tool.getPrivacyPolicyDialogTypeFromTag(mActivity, "showUserNotice")
        if (dialogType == null) {
            LoggerTags.appDefault.log(
                Log.DEBUG,
                TAG,
                "showUserNotice dialogType is null"
            )
            mCallback.doAfterPermitted(true)
            return
        }
        // Captures the dialog type as it is now, so the answer is handled according to the dialog
        // that was actually shown. The finish-all action closes every activity through finishAll.
        val agreeResultSystem = { isAgree: Boolean -> handleUserNoticeResult(dialogType, helper, isAgree) }
        val finishAllAction = { finishAll(mActivity) }
        val params = PrivacyPolicyDialogParams(
            mIsInnerScreen,
            dialogType,
            finishAllAction,
            agreeResultSystem,
            mCallback
        )
        helper.showPolicyDialog(mActivity, params)
    }

    private fun handleUserNoticeResult(
        dialogType: DialogType?,
        helper: PrivacyPolicyCallback,
        isAgree: Boolean
    ) {
        initLogSalvageAgent(isAgree, mActivity)
        when (dialogType) {
            // The extra version is stored before the agreement is recorded. forceFlag is false, so
            // the basic version is not touched.
            DialogType.UPDATE_EXTRA -> {
                tool.updateExtraVersion(mActivity)
                doAgreeBottom(false, isAgree, false)
            }

            // Any of these notice types records the answer and also stores both versions.
            DialogType.USER_NOTICE, DialogType.USER_OLD_NOTICE, DialogType.USER_NOTICE_EXPORT -> {
                doAgreeBottom(false, isAgree, true)
            }

            // Ignores isAgree: it records the basic version and then asks the tool again. If the
            // tool still reports a type, that dialog is shown next; if not, the permit callback
            // fires from showUserNotice's null branch.
            DialogType.UPDATE_BASIC -> {
                tool.updateBasicVersion(mActivity)
                showUserNotice(helper)
            }

            else -> {
                // Any other type is only logged, and mCallback is not called for it.
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    TAG,
                    "no support dialogType:$dialogType"
                )
            }
        }
    }

    private fun initLogSalvageAgent(agree: Boolean, context: Context?) {
    }

    fun dismissDialog() {
        // Does nothing when no helper was created in init.
        helper?.dismissPrivacyPolicyDialog()
    }
}
