/*
 * Builds the main screen on first creation. It adds the main fragment, opens the to-do tab when
 * started from a reminder notification, shows the privacy notice and registers for push. Only
 * after the user confirms the notice does it count the old plain notes off the main thread and, if
 * there are any, show the upgrade guide. The floating button's end margin comes from the system
 * bar inset and, in two-pane mode, the detail pane width; ActivitySharedViewModel carries the tab,
 * the two-pane flag and the notification id between this screen and its fragments.
 */
package com.nearme.note.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.nearme.note.activity.richedit.RichNoteGuideDialogFragment
import com.nearme.note.activity.richedit.RichNoteGuideFragment
import com.nearme.note.activity.richedit.RichNoteGuideViewModel
import com.nearme.note.main.note.NoteListViewModel
import com.nearme.note.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.nearme.note.BaseActivity
import com.nearme.note.util.PrivacyPolicyHelper
import com.nearme.note.util.TwoPaneCalculateWidthUtils
import com.oplus.note.privacypolicy.api.PrivacyPolicyPermitCallback
import com.oplus.note.databinding.MainActivity2Binding
import com.heytap.msp.push.HeytapPushManager
import com.oplus.cloudkit.CloudKitSdkManager
import com.oplus.push.PushManager
import com.oplus.push.PushRegisterCallback

/**
 * The launcher activity: hosts [MainFragment] (the note and to-do tabs) and the floating button.
 */
class MainActivity : BaseActivity() {

    /**
     * Set in onCreate and cleared in onDestroy; callers must treat null as a screen that is gone.
     */
    var binding: MainActivity2Binding? = null
        private set

    /**
     * The right-hand system bar inset in pixels, as last seen by the insets listener;
     * updateFabMarginEnd adds it to every margin.
     */
    private var fabInsetEnd = 0

    private val sharedViewModel: ActivitySharedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mainBinding = MainActivity2Binding.inflate(layoutInflater)
        binding = mainBinding
        setContentView(mainBinding.root)
        ViewCompat.setOnApplyWindowInsetsListener(mainBinding.floatingButton, object : DeDuplicateInsetsCallback() {
            override fun onApplyInsets(v: View, insets: WindowInsetsCompat) {
                fabInsetEnd = insets.getInsets(WindowInsetsCompat.Type.systemBars()).right
                updateFabMarginEnd()
            }
        })
        // On recreation the fragment manager restores MainFragment itself, so it is added only
        // when there is no saved state; commitNow makes it present before the lines below run.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(mainBinding.mainFragmentContainer.id, MainFragment(), TAG_MAIN_FRAGMENT)
                .commitNow()
        }
        // The notification extras apply only on first creation, so a rotation does not switch back
        // to the to-do tab.
        if (savedInstanceState == null && intent?.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false) == true) {
            sharedViewModel.currentTabIndex.value = MainFragment.TAB_TODO
            sharedViewModel.notificationUUID.value = intent.getStringExtra(EXTRA_UUID) ?: ""
        }
        // Until the user has answered the privacy notice, it shows over the main screen.
        PrivacyPolicyHelper(this, object : PrivacyPolicyPermitCallback {
            override fun doAfterPermitted(confirm: Boolean) {
                sharedViewModel.checkPermission.value = confirm
                if (confirm) showRichNoteGuideForOldNotes()
            }
        }).checkPrivacyPolicy()
        // The app registers for push here; PushManager's PushRegister follows this screen's lifecycle.
        PushManager.register(this, this, object : PushRegisterCallback {
            override fun isSupportPush(context: Context) = HeytapPushManager.isSupportPush(context)

            override fun onRegisterSuccess(registrationId: String?) = CloudKitSdkManager.registerPush(registrationId)
        })
    }

    /** Old plain notes (such as from an older backup) are converted to rich notes through the upgrade guide. */
    private fun showRichNoteGuideForOldNotes() {
        lifecycleScope.launch {
            // The count runs on the IO dispatcher, and the rest of the coroutine runs back on the
            // main thread, where fragments can be shown. lifecycleScope cancels the coroutine if
            // the activity is destroyed.
            val oldNotes = withContext(Dispatchers.IO) { AppDatabase.getInstance().noteDao().findOldNoteCount() }
            // The tag check keeps a second confirmation, or a guide restored after recreation,
            // from stacking another guide.
            if (oldNotes > 0 && supportFragmentManager.findFragmentByTag(TAG_RICH_NOTE_GUIDE) == null) {
                val guide = RichNoteGuideDialogFragment()
                guide.setButtonOptionAble(object : RichNoteGuideFragment.ButtonOptionAble {
                    override fun onBottomButtonClick() = guide.exit(false)
                })
                guide.show(supportFragmentManager, TAG_RICH_NOTE_GUIDE)
                // The list behind the guide shows the upgraded notes as soon as they are stored.
                ViewModelProvider(this@MainActivity)[RichNoteGuideViewModel::class.java].transform.observe(this@MainActivity) {
                    if (it == true) ViewModelProvider(this@MainActivity)[NoteListViewModel::class.java].refreshNoteList()
                }
            }
        }
    }

    /**
     * Keeps the floating button 24dp from the end of the window, clear of a navigation bar there; on the
     * two-pane note tab, from the end of the list's pane, clear of the detail pane's buttons.
     */
    fun updateFabMarginEnd() {
        val fab = binding?.floatingButton ?: return
        val params = fab.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val detailPane = if (sharedViewModel.twoPane && sharedViewModel.currentTabIndex.value != MainFragment.TAB_TODO) {
            TwoPaneCalculateWidthUtils.getTwoPaneDetailSizeSafe(this)
        } else 0
        // Example: with density 3 and an inset of 0 the margin is 72 px; on the two-pane note tab
        // with a 600 px detail pane it is 672 px.
        val marginEnd = (FAB_MARGIN_END_DP * resources.displayMetrics.density).toInt() + fabInsetEnd + detailPane
        // Layout params are reassigned only on a change, because each assignment requests a new
        // layout.
        if (params.marginEnd != marginEnd) {
            params.marginEnd = marginEnd
            fab.layoutParams = params
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    companion object {
        private const val FAB_MARGIN_END_DP = 24
        const val TAG_MAIN_FRAGMENT = "main_fragment"
        private const val TAG_RICH_NOTE_GUIDE = "rich_note_guide"
        const val EXTRA_FROM_NOTIFICATION = "data_from_notification"
        const val EXTRA_UUID = "data_uuid"
    }
}
