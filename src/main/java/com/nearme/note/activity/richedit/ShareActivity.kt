package com.nearme.note.activity.richedit

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.nearme.note.BaseActivity
import com.oplus.note.R
import com.oplus.note.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes what another app shares (ACTION_SEND or ACTION_SEND_MULTIPLE: text, a subject, pictures) and
 * shows it in [ShareEditPanelFragment] to be saved as a note. Nothing that can be saved closes it
 * with a notice.
 */
class ShareActivity : BaseActivity() {

    val shareViewModel: ShareEditViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_activity)
        // On recreation the view model and fragments survive. Parsing again would add every
        // picture to shareImages a second time.
        if (savedInstanceState != null) return
        lifecycleScope.launch {
            // The intent is read on IO, then the launch step runs back on the main thread.
            withContext(Dispatchers.IO) { parseIntentDataTask() }
            ShareActivityLaunchFunction(this@ShareActivity).invoke()
        }
    }

    /** Reads the shared text, subject and pictures of the intent into the view model. */
    fun parseIntentDataTask() {
        val model = shareViewModel
        val data = intent ?: return
        // Any other action leaves the model empty.
        if (data.action != Intent.ACTION_SEND && data.action != Intent.ACTION_SEND_MULTIPLE) return
        model.shareTitle = data.getStringExtra(Intent.EXTRA_SUBJECT).orEmpty()
        model.shareText = data.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString().orEmpty()
        val images = if (data.action == Intent.ACTION_SEND_MULTIPLE) {
            data.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM).orEmpty()
        } else {
            listOfNotNull(data.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        }
        if (data.type?.startsWith("image/") == true) {
            model.shareImages.addAll(images)
        }
    }

    /** Shows the panel for the parsed content, or closes when there is nothing to save. */
    fun handleParsedIntentData() {
        // Once the state is saved, commitNow would throw, so the result is dropped here.
        if (isFinishing || supportFragmentManager.isStateSaved) return
        if (shareViewModel.isContentEmpty()) {
            ToastUtils.showToast(this, R.string.share_nothing)
            finish()
            return
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.share_container, ShareEditPanelFragment(), ShareEditPanelFragment.TAG)
            .commitNow()
    }
}
