/*
 * Moves a hand-paint note between notebooks, mainly to switch its encryption by sending it to the
 * encrypted root or back to the plain root. Once the fragment has started, the helper observes the
 * fragment's view lifecycle. From then on, onCreate registers the shared choose listener with the
 * notebook agent and onDestroy removes it. encryptOrDecrypt either opens the folder-choosing
 * dialog or runs a password check that hands a ready-made move event to that same listener, which
 * saves the note, changes its folder, refreshes the encrypt menu and tells the user.
 */
package com.nearme.note.paint

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import com.coloros.note.R
import com.nearme.note.logic.AccountManager
import com.nearme.note.util.SafeServiceUtils
import com.nearme.note.view.helper.UiHelper
import com.oplus.note.logger.AppLogger
import com.oplus.note.notebook.NotebookAgentFactory
import com.oplus.note.notebook.NotebookEncryptAgent
import com.oplus.note.notebook.NotebookEventData
import com.oplus.note.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HandPaintNotebookHelper(
    private val fragment: HandPaintNoteFragment,
    toolbarManagerFetcher: () -> HandPaintNoteToolbarManager?,
    viewModelFetcher: () -> HandPaintNoteViewModel
) : DefaultLifecycleObserver {
    companion object {
        private const val TAG = "HandPaintNotebookHelper"
    }

    /**
     * Both fetchers are lazy, so they are first called when a method needs them, not while the
     * helper is constructed.
     */
    private val viewModel by lazy { viewModelFetcher() }
    private val toolbarManager by lazy { toolbarManagerFetcher() }

    private val notebookAgent by NotebookAgentFactory.create(fragment)
    private val notebookEncryptAgent = NotebookEncryptAgent(fragment)


    init {
        fragment.lifecycleScope.launch {
            // The observer is added only after the fragment starts, when its view lifecycle owner
            // is available; a newly added observer is still sent the events up to the current
            // state, so onCreate runs right after registration.
            fragment.whenStarted {
                fragment.viewLifecycleOwner.lifecycle.addObserver(this@HandPaintNotebookHelper)
            }
        }
    }


    /**
     * The password lookup runs on the IO dispatcher. If a settings password exists the move starts
     * at once; otherwise it starts only from the agent's password-check callback.
     */
    private fun doPrivacyPasswordCheck() {
        val context = fragment.context ?: return
        fragment.lifecycleScope.launch {
            val hasPassword = withContext(Dispatchers.IO) {
                SafeServiceUtils.hasSettingsPassword(context)
            }
            if (hasPassword) {
                encryptOrDecryptToDefaultEncryptFolder()
            } else {
                notebookEncryptAgent.requestPasswordCheck {
                    encryptOrDecryptToDefaultEncryptFolder()
                }
            }
        }
    }

    /**
     * Acts as if the user had picked a notebook: the target is the encrypted root for a plain note
     * and the plain root for an encrypted one, and the event goes straight to the choose listener.
     */
    private fun encryptOrDecryptToDefaultEncryptFolder() {
        fragment.context ?: return
        if (!viewModel.isInit()) {
            AppLogger.DEFAULT.e(TAG, "encryptOrDecryptToDefaultEncryptFolder: skip, viewModel not init")
            return
        }

        val isEncrypt = viewModel.isEncrypt()
        if (!isEncrypt) {// 当前为 不加密，即你将加密，目的地为加密Root
            val currentFolder = notebookAgent.findFolder(viewModel.folderId)
            val encryptRootFolder = notebookAgent.getEncryptRootFolder()
            val noteEvent = NotebookEventData(currentFolder, encryptRootFolder, false)
            _chooseNotebookListener(noteEvent)
        } else {// 当前为 加密，即你将解密
            val currentFolder = notebookAgent.findFolder(viewModel.folderId)
            val rootFolder = notebookAgent.getRootFolder()
            val noteEvent = NotebookEventData(currentFolder, rootFolder, false)
            _chooseNotebookListener(noteEvent)
        }

    }

    /**
     * Here isEncrypt means the note is about to be encrypted. Example: a plain note with encrypted
     * notebooks present opens the encrypted-folder dialog, while decrypting, or encrypting with no
     * encrypted notebook, goes through the password check to a default root.
     */
    fun encryptOrDecrypt() {
        val context = fragment.context ?: return
        fragment.lifecycleScope.launch {
            if (!viewModel.isInit()) {
                AppLogger.DEFAULT.e(TAG, "encryptOrDecrypt: skip, viewModel not init")
                return@launch
            }

            val isEncrypt = !viewModel.isEncrypt() // 是否加密
            val hasFolder = notebookAgent.hasEncryptedFolders() // 是否已有加密笔记本
            if (isEncrypt && hasFolder) { // 本次需进行加密，且已有加密笔记本
                showChooseFolderDialog(true)
            } else {
                withContext(Dispatchers.IO) {// 查询是否登录云账号
                    AccountManager.isLogin(context)
                }
                doPrivacyPasswordCheck()
            }

        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Registration happens here and removal in onDestroy, pairing the listener with the view
        // lifecycle.
        registerNotebookChooseListener()
        // 忽略笔记本列表变化
        notebookAgent.observeChanges(fragment.viewLifecycleOwner) { }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        unregisterNotebookChooseListener()
    }

    private fun registerNotebookChooseListener() {
        notebookAgent.addChooseListener(TAG, _chooseNotebookListener)
    }

    private fun unregisterNotebookChooseListener() {
        notebookAgent.removeChooseListener(TAG, _chooseNotebookListener)
    }

    /**
     * Kept as one stored lambda so the instance removed in onDestroy is the same one that was
     * added.
     */
    private val _chooseNotebookListener: (NotebookEventData) -> Unit = { info ->
        AppLogger.DEFAULT.d("HandPaintNoteFragment", "_chooseNotebookListener new folder: ${info.newFolder.guid}")
        fragment.lifecycleScope.launch {
            // The note is saved before its folder changes, so the move applies to the current
            // drawing.
            fragment.savePaintAndPaintNote()
            
            viewModel.changeFolder(info.newFolder)
            toolbarManager?.refreshEncryptMenu(viewModel.isEncrypt())

            // 判断新旧笔记本是否是同一个加密属性
            info.oldFolder?.let { old ->
                if (old.encrypted == info.newFolder.encrypted) {
                    ToastUtils.showToast(fragment, R.string.richnote_move_success_toast, 0)
                } else {
                    UiHelper.showEncryptOrDecryptTips(fragment.context, viewModel.isEncrypt(), info.newFolder.name)
                }
            }

        }
    }

    fun showChooseFolderDialog(encryptFolders: Boolean) {
        if (!viewModel.isInit()) {
            AppLogger.DEFAULT.e(TAG, "showChooseFolderDialog: skip, viewModel not init")
            return
        }

        // The note's current folder guid is passed to the dialog as its root guid.
        val rootFolderGuid = viewModel.folderId
        notebookAgent.showChooseFolderDialog(
            fragmentManager = fragment.childFragmentManager,
            rootFolderGuid = rootFolderGuid,
            isEncrypt = encryptFolders
        )
    }


}
