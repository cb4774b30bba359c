/*
 * Shows a notice that the to-do card is offline and offers to install a calendar app instead.
 * onCreate inflates the binding, applies edge-to-edge insets and calls initViews. initViews
 * formats the notice text, underlines the install label and makes the button open dialog 38. A
 * positive click on that dialog builds a store address from region, language and dark mode, then
 * passes it to MarketManager and records the result. onResume hides the button whenever the
 * calendar reports to-do support.
 */
package com.nearme.note.appwidget.todowidget

import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.coloros.note.R
import com.heytap.baselib.database.utils.CalendarFeatureHolder
import com.nearme.note.BaseActivity
import com.nearme.note.MyApplication
import com.nearme.note.util.ConfigUtils
import com.nearme.note.util.DarkModeUtil
import com.nearme.note.util.StatisticsUtils
import com.oplus.note.databinding.ActivityTodoOfflineInfoBinding
import com.oplus.note.edgeToEdge.EdgeToEdgeInsetsListener
import com.oplus.note.logger.AppLogger
import com.oplus.note.market.MarketManager
import com.oplus.richtext.core.spans.UnderlineSpan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class TodoOfflineInfoActivity : BaseActivity() {
    /**
     * Null until onCreate inflates it, and every access goes through ?., so a call made before
     * that does nothing.
     */
    private var mBinding: ActivityTodoOfflineInfoBinding? = null

    companion object {
        private const val TAG = "TodoOfflineInfoActivity"
        /**
         * START is the start offset for both the replace and the span, SIZE is the lowest
         * last-line index that allows the emoji swap, and INDEX_1/INDEX_2 pick the lines that get
         * it.
         */
        private const val START = 0
        private const val SIZE = 3
        private const val INDEX_2 = 2
        private const val INDEX_1 = 1
    }

    private fun initViews() {
        mBinding?.let { binding ->
            binding.toolbar.apply {
                setNavigationIcon(R.drawable.coui_menu_ic_cancel)
                setNavigationOnClickListener {
                    finish()
                }
                title = ""
            }
        }
        val resources = resources
        val noticeText = resources.getString(R.string.todo_card_offline_notice)
        val buttonText = resources.getString(R.string.todo_card_offline_calendar_install)
        val noticeTextList = noticeText.split("\n")
        // This is the index of the last line, not the count: a four-line notice gives size = 3.
        val size = noticeTextList.size - 1
        val rebuildNoticeText = StringBuilder()
        for (i in noticeTextList.indices) {
            // The last-line check runs first, so the last line is never altered and ends with a
            // single newline.
            if (i == size) {
                rebuildNoticeText.append(noticeTextList[i]).append("\n")
                continue
            }
            // The second and third lines get their first two characters replaced by a pointing-hand emoji
            if (size >= SIZE && (i == INDEX_1 || i == INDEX_2)) {
                // StringBuilder.replace clamps the end to the length, so a line shorter than two
                // characters is replaced whole.
                val text =
                    StringBuilder(noticeTextList[i]).replace(START, 2, "\uD83D\uDC49\uD83C\uDFFB")
                        .toString()
                rebuildNoticeText.append(text).append("\n\n")
                continue
            }
            rebuildNoticeText.append(noticeTextList[i]).append("\n\n")
        }
        mBinding?.noteText?.text = rebuildNoticeText.toString()

        val buttonString = SpannableString(buttonText)
        buttonString.setSpan(
            UnderlineSpan(), START, buttonString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mBinding?.installButton?.let { button ->
            button.text = buttonString
            button.setOnClickListener {
                showInstallDialog(this, it)
            }
        }
        // The load runs on the IO dispatcher only when to-do is deprecated and isExport is true.
        lifecycleScope.launch {
            if (ConfigUtils.isToDoDeprecated() && ConfigUtils.isExport()) {
                withContext(Dispatchers.IO) {
                    this@TodoOfflineInfoActivity.loadTodoDeprecatedInfo(this@TodoOfflineInfoActivity)
                }
            }
        }
    }

    private fun showInstallDialog(activity: TodoOfflineInfoActivity, view: View?) {
        // Key 38 is also matched in onDialogClickPositive, so both places must change together.
        activity.mDialogFactory.showDialog(38, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityTodoOfflineInfoBinding.inflate(layoutInflater)
        mBinding?.let { setContentView(it.root) }
        mBinding?.let { binding ->
            ViewCompat.setOnApplyWindowInsetsListener(
                binding.root,
                EdgeToEdgeInsetsListener()
            )
        }
        initViews()
    }

    override fun onDialogClickPositive(dialogKey: Int) {
        when (dialogKey) {
            38 -> {
                AppLogger.appDefault.log(
                    Log.DEBUG,
                    "WVNoteViewEditFragment",
                    "install calendar click"
                )
                lifecycleScope.launch {
                    // The language tag comes from the first configured locale. The host segment
                    // uses Locale.getDefault's country: "in" for IN, "sg" otherwise. The dark flag
                    // is "1" or "0" from DarkModeUtil.
                    val lang = resources.configuration.locales.get(0).toLanguageTag()
                    val calendarUrl = "https://calendartodo-h5-${
                        if ("IN" == Locale.getDefault().country) {
                            "in"
                        } else {
                            "sg"
                        }
                    }.calendar.example/index.html" + "?lang=$lang&dark=${
                        if (DarkModeUtil.isDarkMode(this@TodoOfflineInfoActivity)) {
                            "1"
                        } else {
                            "0"
                        }
                    }"
                    // Whatever jumpToMarket returns is passed unchanged to the statistics call.
                    val result = MarketManager.jumpToMarket(this@TodoOfflineInfoActivity, calendarUrl)
                    StatisticsUtils.setCalendarDownloadBehavior(this@TodoOfflineInfoActivity, result)
                }
                return
            }
        }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Only entering multi-window is checked. If the application tracks more than one activity,
        // a toast is shown and this screen finishes.
        if (isInMultiWindowMode) {
            val application = this.applicationContext as MyApplication
            if (application.activities.size > 1) {
                Toast.makeText(this, R.string.toast_skin_cannot_use, Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A missing calendarFeature counts as no support, so the button stays visible. The check
        // reruns on every resume.
        val isCalendarSupportTodo = CalendarFeatureHolder.calendarFeature?.isCalendarSupportTodo(this) ?: false
        if (isCalendarSupportTodo) {
            mBinding?.installButton?.visibility = View.GONE
        } else {
            mBinding?.installButton?.visibility = View.VISIBLE
        }
    }
}
