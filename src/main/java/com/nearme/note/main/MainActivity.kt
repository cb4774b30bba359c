package com.nearme.note.main

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.activity.viewModels
import com.nearme.note.BaseActivity
import com.nearme.note.util.PrivacyPolicyHelper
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

    var binding: MainActivity2Binding? = null
        private set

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
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(mainBinding.mainFragmentContainer.id, MainFragment(), TAG_MAIN_FRAGMENT)
                .commitNow()
        }
        if (intent?.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false) == true) {
            sharedViewModel.currentTabIndex.value = MainFragment.TAB_TODO
            sharedViewModel.notificationUUID.value = intent.getStringExtra(EXTRA_UUID) ?: ""
        }
        // Until the user has answered the privacy notice, it shows over the main screen.
        PrivacyPolicyHelper(this, object : PrivacyPolicyPermitCallback {
            override fun doAfterPermitted(confirm: Boolean) {
                sharedViewModel.checkPermission.value = confirm
            }
        }).checkPrivacyPolicy()
        // The app registers for push here; PushManager's PushRegister follows this screen's lifecycle.
        PushManager.register(this, this, object : PushRegisterCallback {
            override fun isSupportPush(context: Context) = HeytapPushManager.isSupportPush(context)

            override fun onRegisterSuccess(registrationId: String?) = CloudKitSdkManager.registerPush(registrationId)
        })
    }

    /** Keeps the floating button 24dp from the end of the window, clear of a navigation bar there. */
    fun updateFabMarginEnd() {
        val fab = binding?.floatingButton ?: return
        val params = fab.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val marginEnd = (FAB_MARGIN_END_DP * resources.displayMetrics.density).toInt() + fabInsetEnd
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
        const val EXTRA_FROM_NOTIFICATION = "data_from_notification"
        const val EXTRA_UUID = "data_uuid"
    }
}
