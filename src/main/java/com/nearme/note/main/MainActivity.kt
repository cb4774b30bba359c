package com.nearme.note.main

import android.os.Bundle
import androidx.activity.viewModels
import com.nearme.note.BaseActivity
import com.oplus.note.databinding.MainActivity2Binding

/**
 * The launcher activity: hosts [MainFragment] (the note and to-do tabs) and the floating button.
 */
class MainActivity : BaseActivity() {

    var binding: MainActivity2Binding? = null
        private set

    private val sharedViewModel: ActivitySharedViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mainBinding = MainActivity2Binding.inflate(layoutInflater)
        binding = mainBinding
        setContentView(mainBinding.root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(mainBinding.mainFragmentContainer.id, MainFragment(), TAG_MAIN_FRAGMENT)
                .commitNow()
        }
        if (intent?.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false) == true) {
            sharedViewModel.currentTabIndex.value = MainFragment.TAB_TODO
            sharedViewModel.notificationUUID.value = intent.getStringExtra(EXTRA_UUID) ?: ""
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    companion object {
        const val TAG_MAIN_FRAGMENT = "main_fragment"
        const val EXTRA_FROM_NOTIFICATION = "data_from_notification"
        const val EXTRA_UUID = "data_uuid"
    }
}
