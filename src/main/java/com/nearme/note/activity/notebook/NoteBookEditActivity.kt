/*
 * Lets the user create a new notebook folder or rename an existing one, and pick its cover from a
 * horizontal list with a live preview. Intent extras read in initBundleData choose the mode: an
 * empty initial name means create, otherwise edit. onCreate builds the toolbar, cover list and
 * name field, and the save menu item starts saveFolder. saveFolder trims the name and checks for
 * duplicates on the disk IO thread, then handleFolder inserts or updates the folder and posts back
 * to the main thread to set the result and finish. mCoverRes carries the chosen cover through
 * clicks, state restore and save, and isProcessing blocks a second save while one is running.
 */
package com.nearme.note.activity.notebook

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.VisibleForTesting
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nearme.note.BaseActivity
import com.nearme.note.MyApplication
import com.nearme.note.activity.list.ItemClickHelper
import com.nearme.note.data.FolderInfo
import com.nearme.note.db.FolderUtil
import com.nearme.note.db.NotesProvider
import com.nearme.note.util.AppExecutors
import com.nearme.note.util.CloudSyncTrigger
import com.nearme.note.util.DensityHelper
import com.nearme.note.util.IntentParamsUtil
import com.nearme.note.util.NoteColorTextUtils
import com.nearme.note.util.RandomGUID
import com.nearme.note.util.ResourceUtils
import com.nearme.note.util.StatisticsUtils
import com.nearme.note.zoomwindow.ZoomWindowUtils
import com.oplus.note.R
import com.oplus.note.databinding.NotebookEditActivityBinding
import com.oplus.note.logger.AppLogger
import com.oplus.note.notebook.NoteBookCoverUtils

/**
 * Registers itself as the layout-change listener of the content view, so onLayoutChange overrides
 * the base version and passes on any view it does not handle.
 */
@Deprecated("Deprecated after 13 version")
class NoteBookEditActivity : BaseActivity() {

    @Suppress("PrivatePropertyName")
    private val TAG = "NoteBookEditActivity"

    /**
     * Bundle key under which the selected cover name survives activity recreation.
     */
    @Suppress("PrivatePropertyName")
    private val KEY_COVER = "cover"

    /**
     * Bundle key for the raw text typed into the name field, read back when onCreate calls
     * initEditText.
     */
    @Suppress("PrivatePropertyName")
    private val KEY_INPUT_FOLDER_NAME = "input_folder_name"

    private var mAdapter: NoteBookCoverAdapter? = null
    private lateinit var mBinding: NotebookEditActivityBinding

    /**
     * Resource name of the selected cover. It starts as the initial cover, is changed by cover
     * clicks and state restore, and is the value written on save; null or empty leaves the adapter
     * on position 0.
     */
    private var mCoverRes: String? = null
    /**
     * Read from key_note_book_type with default 0 and only passed to statistics when a folder is
     * created.
     */
    private var mCreateType = 0
    private var mInitFolderCover: String? = null // 用于初始化cover选择状态
    /**
     * Null or empty means create mode; otherwise this is the existing name, which the toolbar
     * title, handleFolder and the cancel statistics all test.
     */
    private var mInitFolderName: String? = null
    /**
     * Guid of the folder being edited; it is compared against fixed guids to lock the name field
     * and to skip the duplicate-name check.
     */
    private var mInitFolderGuid: String? = null
    /**
     * Only a value above 0 makes handleFolder return the folder name and guid in a result intent.
     */
    private var mRequestCode = 0

    /**
     * Coordinates of the last ACTION_UP on the name field, read by the focus listener in
     * setEditListener to place the cursor.
     */
    private var eventX = 0f
    private var eventY = 0f

    /**
     * Width cap for the name field's minimum width, read in onCreate before initEditText because
     * setEditTextMinWidth compares against it.
     */
    private var mMaxWidth = 0
    private var mContent: View? = null
    /**
     * Two bottom margins for the cover list, set in initViewSize; getPaddingBottom picks one.
     */
    private var mRecyclerViewMarginBottom = 0
    private var mRecyclerViewMarginBottomWithNavigate = 0

    /**
     * One-element flag that is true while a save is in progress, so saveFolder returns at once; it
     * is replaced with a new array, not changed in place.
     */
    private var isProcessing = booleanArrayOf(false)
    /**
     * Null until onCreateOptionsMenu runs; the text watcher enables it only while the field is
     * non-empty.
     */
    private var mSaveItem: MenuItem? = null

    /**
     * Compares the real display size with the visible window frame. In portrait with the visible
     * frame reaching the physical bottom it returns mRecyclerViewMarginBottom, otherwise the dp_18
     * margin. For example, a 1080x2400 display with visible bottom 2400 gets the first margin, and
     * visible bottom 2280 gets the second. If mContent is null the rect stays zero, so the second
     * margin is used.
     */
    private fun getPaddingBottom(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        val displayPoint = Point()
        display.getRealSize(displayPoint)
        val visibleRect = Rect()
        mContent?.getWindowVisibleDisplayFrame(visibleRect)
        val screenWidth = displayPoint.x
        val screenHeight = displayPoint.y
        return if (screenWidth < screenHeight && screenHeight == visibleRect.bottom) mRecyclerViewMarginBottom else mRecyclerViewMarginBottomWithNavigate
    }

    /**
     * Resizes only while the field has focus; empty text is passed as an empty string, which
     * setEditTextMinWidth replaces with the hint text for measuring.
     */
    private fun handleFocus(binding: NotebookEditActivityBinding, s: Editable) {
        if (binding.notebookName.hasFocus()) {
            val text = if (s.isNotEmpty()) s.toString() else ""
            setEditTextMinWidth(text)
        }
    }

    /**
     * Runs on the disk IO thread, called from saveFolder. Create mode makes a new guid and
     * inserts, counting a return of 100 as success. Edit mode updates the existing guid, counts
     * 200 as success and then notifies the sync change URI. On the main thread, only a success
     * sets the result, broadcasts the change and finishes.
     */
    private fun handleFolder(folderName: String) {
        var folderGuid = mInitFolderGuid
        var result = false
        if (TextUtils.isEmpty(mInitFolderName)) {
            folderGuid = RandomGUID.createGuid()
            result = FolderUtil.insertFolderNameSync(
                this,
                folderName,
                folderGuid,
                0,
                mCoverRes
            ) == 100
            StatisticsUtils.setEventCreateFolder(this, mCreateType)
            StatisticsUtils.setEventSetCoverFromCreateNotebook(!TextUtils.isEmpty(mCoverRes))
        } else {
            if (FolderUtil.updateFolderNameSyncForRicNote(
                    this,
                    folderGuid,
                    folderName,
                    mCoverRes
                ) == 200
            ) {
                result = true
                MyApplication.appContext.contentResolver.notifyChange(NotesProvider.DATA_CHANGE_WHEN_SYNC, null)
            }
            StatisticsUtils.setEventRenameFolder(this)
            StatisticsUtils.setEventNotebookEdit(2)
            // mCoverRes starts equal to mInitFolderCover in initBundleData, so a difference here
            // means the user picked another cover.
            if (mInitFolderCover != mCoverRes) {
                StatisticsUtils.setEventSwitchNotebookCover()
            }
        }
        // Recorded for both modes, after the mode-specific events.
        StatisticsUtils.setEventNotebookEdit(1)
        var finalGuid = folderGuid
        // Copies result into a val so the main-thread lambda captures a fixed value.
        val r = result
        AppExecutors.getInstance()
            .executeOnMainThread {
                if (r) {
                    // Without a positive request code the activity finishes without result data,
                    // so the caller sees the default result.
                    if (mRequestCode > 0) {
                        val intent = Intent()
                        intent.putExtra("key_folder_name", folderName)
                        intent.putExtra("key_folder_guid", finalGuid)
                        intent.putExtra("key_request_code", mRequestCode)
                        setResult(RESULT_OK, intent)
                    }
                    CloudSyncTrigger.sendDataChangedBroadcast(this)
                    finish()
                }
            }
    }

    /**
     * A cover saved in the bundle overrides the one taken from the intent. If the bundle has none,
     * mCoverRes keeps the intent value. The preview and the adapter selection then follow
     * mCoverRes, and an empty value selects position 0.
     */
    private fun handleSavedInstance(savedInstanceState: Bundle) {
        if (savedInstanceState.getCharSequence(KEY_COVER) != null) {
            mCoverRes = savedInstanceState.getCharSequence(KEY_COVER).toString()
        }
        if (!TextUtils.isEmpty(mCoverRes)) {
            val coverRes = mCoverRes
            updateNoteBookView(coverRes!!)
            mAdapter?.setSelectedPosition(NoteBookCoverUtils.getCoverResList().indexOf(mCoverRes!!))
        } else {
            mAdapter?.setSelectedPosition(0)
        }
    }

    /**
     * On a first launch with an initial cover, shows it in the preview and scrolls the list to it.
     * The scroll waits for the first global layout, and the listener removes itself so the scroll
     * runs only once.
     */
    private fun handleSavedInstanceNull() {
        if (!TextUtils.isEmpty(mInitFolderCover)) {
            mInitFolderCover?.let { updateNoteBookView(it) }
            val tree = mBinding.coverList.viewTreeObserver
            tree.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mBinding.coverList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val position = NoteBookCoverUtils.getCoverResList().indexOf(mInitFolderCover!!)
                    mBinding.coverList.scrollToPosition(position)
                }
            })
        }
    }

    /**
     * Reads every extra once, before the views are built, because the toolbar title and the field
     * setup depend on them.
     */
    private fun initBundleData(intent: Intent) {
        mCreateType =
            IntentParamsUtil.getIntExtra(intent, "key_note_book_type", 0)
        mInitFolderName =
            IntentParamsUtil.getStringExtra(intent, "key_folder_name")
        mInitFolderGuid =
            IntentParamsUtil.getStringExtra(intent, "key_folder_guid")
        mInitFolderCover =
            IntentParamsUtil.getStringExtra(intent, "key_folder_cover")
        mRequestCode =
            IntentParamsUtil.getIntExtra(intent, "key_request_code", 0)
        // A cover name whose resource id resolves to 0 cannot be shown, so it is replaced with the
        // default cover before it seeds mCoverRes.
        if (!TextUtils.isEmpty(mInitFolderCover) && ResourceUtils.getResIdByResName(
                mInitFolderCover!!
            ) == 0
        ) {
            AppLogger.BASIC.d(TAG, "在搬家后可能会有笔记本封面资源id加载不到的情况，均设置为默认封面")
            mInitFolderCover = NoteBookCoverUtils.getDefaultCover()
        }
        // Making the working cover equal to the initial one lets handleFolder detect a cover
        // change by comparing the two.
        mCoverRes = mInitFolderCover
        AppLogger.BASIC.d(
            TAG,
            "mInitFolderGuid = " + mInitFolderGuid +
                    ",mInitFolderCover=" + mInitFolderCover + ", mRequestCode is " + mRequestCode
        )
    }

    private fun initEditText(savedInputFolderName: String?) {
        // Consumes only hardware Enter key events, so Enter cannot act on the field; IME actions
        // arrive with a null event and are not consumed.
        mBinding.notebookName
            .setOnEditorActionListener { _: TextView?, _: Int, event: KeyEvent? ->
                (event != null
                        && event.keyCode == KeyEvent.KEYCODE_ENTER)
            }
        // Takes focus first and returns false, so the default long-click handling still runs.
        mBinding.notebookName.setOnLongClickListener { _: View? ->
            if (!mBinding.notebookName.hasFocus()) {
                mBinding.notebookName.requestFocus()
            }
            false
        }
        // beforeTextChanged snapshots the text, and afterTextChanged replaces the whole text with
        // that snapshot when lengthLimit reports the 50 limit exceeded or an illegal character
        // appears. The replace calls the watcher again with the accepted snapshot, which passes
        // both checks.
        mBinding.notebookName.addTextChangedListener(object : TextWatcher {
            private var mBeforeText: String? = null

            override fun afterTextChanged(s: Editable) {
                if (NoteColorTextUtils.lengthLimit(s, 50)) {
                    s.replace(0, s.length, mBeforeText)
                    Toast.makeText(
                        this@NoteBookEditActivity,
                        R.string.note_reach_folder_name_lenth_limit,
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (NoteColorTextUtils.containsIllegalCharFileName(s)) {
                    s.replace(0, s.length, mBeforeText)
                    // Appends the listed characters to the message shown to the user.
                    val illegalString =
                        getString(R.string.toast_file_name_illegal_input_char) + "\n \\ / : * ? \" < > |"
                    Toast.makeText(
                        this@NoteBookEditActivity,
                        illegalString,
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Enables save for any non-empty text, even whitespace only; saveFolder rejects
                // that after trimming.
                if (mSaveItem != null) {
                    mSaveItem?.isEnabled = s.isNotEmpty()
                }
                // Runs after any revert, so the width matches the text that stays in the field.
                handleFocus(mBinding, s)
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                mBeforeText = s.toString()
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                AppLogger.BASIC.d(TAG, "onTextChanged")
            }
        })
        mBinding.notebookName.setOnClickListener { _: View? -> mBinding.notebookName.isCursorVisible = true }
        // Edit mode fills in the name, and the fixed guid shows the memo_all_notes title instead.
        // Select-all on focus lets typing replace the whole name.
        if (!TextUtils.isEmpty(mInitFolderName)) {
            if ("00000000_0000_0000_0000_000000000000" == mInitFolderGuid) {
                mBinding.notebookName.setText(resources.getString(R.string.memo_all_notes))
            } else {
                mBinding.notebookName.setText(mInitFolderName)
            }
            mBinding.notebookName.isSelectAllOnFocus = true
            mBinding.notebookName.isCursorVisible = true
        }
        // For the fixed guid or the encrypted folder guid, the name field is disabled and its
        // background removed, so only the cover can change.
        if ("00000000_0000_0000_0000_000000000000" == mInitFolderGuid || FolderInfo.FOLDER_GUID_ENCRYPTED == mInitFolderGuid) {
            mBinding.notebookName.isEnabled = false
            mBinding.notebookName.background = null
            mBinding.notebookName.boxBackgroundMode = 0
        }
        // A name restored from the bundle takes precedence over the initial name when the width is
        // measured.
        setEditListener(mBinding, savedInputFolderName)
    }

    /**
     * Sets the title by mode. The navigation icon works as cancel: it sets RESULT_CANCELED,
     * records cancel statistics only in create mode, and finishes.
     */
    private fun initToolbar() {
        val toolBar = mBinding.toolbar
        if (TextUtils.isEmpty(mInitFolderName)) {
            toolBar.setTitle(R.string.note_new_notebook)
        } else {
            toolBar.setTitle(R.string.note_edit_notebook_name)
        }
        toolBar.setIsTitleCenterStyle(false)
        setSupportActionBar(toolBar)
        toolBar.titleMarginStart =
            resources.getDimensionPixelOffset(R.dimen.toolbar_support_title_margin_start)
        if (supportActionBar != null) {
            supportActionBar?.setHomeAsUpIndicator(R.drawable.coui_menu_ic_cancel)
        }
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        toolBar.setNavigationOnClickListener {
            setResult(RESULT_CANCELED)
            if (TextUtils.isEmpty(mInitFolderName)) {
                StatisticsUtils.setEventCancelCreateNotebook()
                StatisticsUtils.setEventNotebookEdit(0)
            }
            finish()
        }
    }

    /**
     * Applies sizes from DensityHelper.getDefaultConfigDimension to the cover preview, tips and
     * list, and stores the two list margins for getPaddingBottom.
     */
    private fun initViewSize() {
        val topMargin = DensityHelper.getDefaultConfigDimension(R.dimen.note_book_margin_top)
        val bottomMargin = DensityHelper.getDefaultConfigDimension(R.dimen.note_book_margin_bottom)
        val coverWidth =
            DensityHelper.getDefaultConfigDimension(R.dimen.notebook_preview_cover_width)
        val coverHeight =
            DensityHelper.getDefaultConfigDimension(R.dimen.notebook_preview_cover_height)
        val coverRootParams =
            mBinding.coverRoot.layoutParams as ViewGroup.MarginLayoutParams
        coverRootParams.topMargin = topMargin
        coverRootParams.bottomMargin = bottomMargin
        coverRootParams.width = coverWidth
        coverRootParams.height = coverHeight
        val tipsBottomMargin =
            DensityHelper.getDefaultConfigDimension(R.dimen.notebook_select_tips_margin_bottom)
        val layoutParams =
            mBinding.selectTips.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = tipsBottomMargin
        val recyclerViewHeight =
            DensityHelper.getDefaultConfigDimension(R.dimen.notebook_item_cover_height)
        mBinding.coverList.layoutParams.height = recyclerViewHeight
        mRecyclerViewMarginBottom =
            DensityHelper.getDefaultConfigDimension(R.dimen.notebook_recycler_view_margin_bottom)
        mRecyclerViewMarginBottomWithNavigate =
            DensityHelper.getDefaultConfigDimension(R.dimen.dp_18)
        // 动态计算类型 EditText 的 parentMaxWidth
        val leftRightPadding = resources.getDimensionPixelOffset(R.dimen.dp_60)
        val widthPixels = resources.displayMetrics.widthPixels
        // The field's maximum width is the screen width minus dp_60; for example, 1080 px minus
        // 180 px at density 3 gives 900 px.
        val editMaxWidth = widthPixels - leftRightPadding
        mBinding.notebookName.maxWidth = editMaxWidth
        AppLogger.BASIC.d(
            TAG,
            "leftRightPadding -- $leftRightPadding -- widthPixels -- $widthPixels -- editMaxWidth -- $editMaxWidth"
        )
    }

    /**
     * Trims leading and trailing characters up to and including space in one pass. Trace of "  ab
     * ": start moves to 2, the switch to the end side happens, and end moves from 5 down to 3,
     * giving "ab". For "  ", start reaches 2 while end stays 1, so the substring is empty and the
     * empty-name toast is shown.
     */
    private fun saveFolder() {
        if (isProcessing[0]) {
            return
        }
        var folderName = ""
        if (mBinding.notebookName.text != null) {
            val text = mBinding.notebookName.text.toString()
            // 去掉首尾空白字符
            var start = 0
            var end = text.length - 1
            var isStart = false
            while (start <= end) {
                val c: Char = text[if (!isStart) start else end]
                if (!isStart) {
                    if (c <= ' ') {
                        start++
                    } else {
                        isStart = true
                    }
                } else {
                    if (c > ' ') {
                        break
                    }
                    end--
                }
            }
            folderName = text.subSequence(start, end + 1).toString()
        }
        if (TextUtils.isEmpty(folderName)) {
            Toast.makeText(this, R.string.toast_file_name_empty, Toast.LENGTH_SHORT).show()
            return
        }
        // Set before the background work starts, so a second tap during the save returns early.
        isProcessing = booleanArrayOf(true)
        AppExecutors.getInstance()
            .executeCommandInDiskIO {
                // An existing name is rejected unless it equals the initial name, which makes an
                // unchanged rename allowed, or the folder has the fixed guid. After a rejection
                // the flag is cleared so the user can retry.
                if (FolderUtil.isFolderNameExistedSync(
                        this@NoteBookEditActivity,
                        folderName
                    )
                    && (folderName != mInitFolderName) && mInitFolderGuid != "00000000_0000_0000_0000_000000000000"
                ) {
                    AppExecutors.getInstance()
                        .executeOnMainThread {
                            Toast.makeText(
                                this@NoteBookEditActivity,
                                R.string.note_folder_name_exists_new,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    isProcessing = booleanArrayOf(false)
                } else {
                    // Continues on the same IO thread, where handleFolder does the blocking insert
                    // or update.
                    handleFolder(folderName)
                }
            }
    }

    /**
     * Measures the fixed guid's title, the restored text or the initial name. Only when that text
     * is wider than mMaxWidth does it add touch and focus listeners. The touch listener records
     * the ACTION_UP point. On the first focus gain, 30 ms later, the focus listener maps that
     * point to a text offset and places the cursor there if it lies within 0..length. Clearing
     * textWidth makes this happen only once.
     */
    private fun setEditListener(
        binding: NotebookEditActivityBinding,
        s: String?
    ) {
        var textWidth: Boolean
        if ("00000000_0000_0000_0000_000000000000" == mInitFolderGuid) {
            textWidth =
                setEditTextMinWidth(resources.getString(R.string.memo_all_notes))
        } else if (s != null) {
            textWidth = setEditTextMinWidth(s)
        } else {
            textWidth = setEditTextMinWidth(mInitFolderName)
        }
        if (textWidth) {
            binding.notebookName.onFocusChangeListener =
                View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                    if (hasFocus && textWidth) {
                        textWidth = false
                        binding.notebookName.postDelayed({
                            val pos =
                                binding.notebookName.getOffsetForPosition(eventX, eventY)
                            AppLogger.BASIC.d(
                                TAG,
                                "onFocusChange cursorIndex=$pos"
                            )
                            if (pos in 0..binding.notebookName.length()) {
                                binding.notebookName.setSelection(pos)
                            }
                        }, 30)
                    }
                }
            binding.notebookName
                .setOnTouchListener { _: View?, event: MotionEvent ->
                    if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        eventX = event.x
                        eventY = event.y
                    }
                    // Returns the activity's onTouchEvent result, which decides whether the field
                    // still gets the touch.
                    onTouchEvent(event)
                }
        }
    }

    /**
     * Measures the content with the field's paint, or the hint string when the content is empty.
     * It sets minWidth to the smaller of that width and mMaxWidth and returns whether the text was
     * wider. With mMaxWidth 600, text 750 gives minWidth 600 and true; text 300 gives 300 and
     * false.
     */
    private fun setEditTextMinWidth(content: String?): Boolean {
        val paint = mBinding.notebookName.paint
        val textWidth: Int
        textWidth = if (!TextUtils.isEmpty(content)) {
            paint.measureText(content).toInt()
        } else {
            paint.measureText(resources.getString(R.string.note_edit_notebook_name_tips))
                .toInt()
        }
        val full = textWidth > mMaxWidth
        mBinding.notebookName.minWidth =
            if (full) mMaxWidth else textWidth
        return full
    }

    private fun updateNoteBookView(coverRes: String) {
        mBinding.coverPreview.setImageResource(ResourceUtils.getResIdByResName(coverRes))
    }

    /**
     * A null view is ignored; position indexes the same cover list the adapter was built from.
     */
    private fun updateSelectedView(view: View?, position: Int) {
        if (null == view) {
            return
        }
        mCoverRes = NoteBookCoverUtils.getCoverResList()[position]
        updateNoteBookView(mCoverRes!!)
    }

    /**
     * Every finish path, including the saves and cancels, uses this exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.placeholer_anim, R.anim.anim_push_down_exit)
    }

    @VisibleForTesting
    fun getBinding(): NotebookEditActivityBinding {
        return mBinding
    }

    /**
     * Like the navigation button, records cancel statistics only in create mode; super handles
     * closing.
     */
    @Suppress("deprecation")
    override fun onBackPressed() {
        super.onBackPressed()
        if (TextUtils.isEmpty(mInitFolderName)) {
            StatisticsUtils.setEventCancelCreateNotebook()
            StatisticsUtils.setEventNotebookEdit(0)
        }
    }

    /**
     * Entering a zoom window closes the editor with a toast; onResume and onMultiWindowModeChanged
     * apply the same rule.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (ZoomWindowUtils.getCurrentZoomWindowState(this)) {
            Toast.makeText(this, R.string.toast_skin_cannot_use, Toast.LENGTH_SHORT)
                .show()
            finish()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the window draws behind the system bars from the start.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        val intent = intent
        // Must come before initToolbar, whose title depends on mInitFolderName.
        initBundleData(intent)
        mBinding = NotebookEditActivityBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        initToolbar()
        mContent = findViewById(android.R.id.content)
        // Removed again in onDestroy.
        mContent?.addOnLayoutChangeListener(this)
        mAdapter = NoteBookCoverAdapter()
        mAdapter?.setHasStableIds(true)
        mAdapter?.initCoverResList(NoteBookCoverUtils.getCoverResList())
        // The adapter selection starts from the intent cover; handleSavedInstance can override it
        // later.
        if (!TextUtils.isEmpty(mInitFolderCover)) {
            mAdapter?.setSelectedPosition(NoteBookCoverUtils.getCoverResList().indexOf(mInitFolderCover!!))
        } else {
            mAdapter?.setSelectedPosition(0)
        }
        mBinding.coverList.layoutManager = LinearLayoutManager(
            mBinding.coverList.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        mBinding.coverList.adapter = mAdapter
        mBinding.coverList.addItemDecoration(NoteBookItemDecoration())
        mBinding.coverList.addOnItemTouchListener(object : ItemClickHelper() {
            override fun onItemClick(
                recyclerAdapter: RecyclerView.Adapter<*>?,
                view: View,
                position: Int
            ) {
                if (recyclerAdapter !is NoteBookCoverAdapter) {
                    return
                }
                // Tapping the selected cover again does nothing. Otherwise mCoverRes and the
                // preview change first, and then the whole list is redrawn to move the highlight.
                if (position == recyclerAdapter.getSelectedPosition()) {
                    return
                }
                updateSelectedView(view, position)
                recyclerAdapter.setSelectedPosition(position)
                recyclerAdapter.notifyDataSetChanged()
            }
        })
        // Read before initEditText, which measures against it through setEditTextMinWidth.
        mMaxWidth = resources.getDimensionPixelOffset(R.dimen.note_book_edit_text_max_width)
        initEditText(
            savedInstanceState?.getString(KEY_INPUT_FOLDER_NAME)
        )
        initViewSize()
        // Runs last so restored state overrides the initial cover selection.
        if (savedInstanceState != null) {
            handleSavedInstance(savedInstanceState)
        } else {
            handleSavedInstanceNull()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_first_panel_editable, menu)
        mSaveItem = menu.findItem(R.id.menu_save)

        // Matches the enabled state to text that may already have been restored before the menu
        // existed.
        mSaveItem?.isEnabled = mBinding.notebookName.length() > 0

        mSaveItem?.setTitle(R.string.save)

        mSaveItem?.setOnMenuItemClickListener {
            // Clears the in-progress flag before each save attempt from the menu.
            isProcessing = booleanArrayOf(false)
            saveFolder()
            true
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mContent?.removeOnLayoutChangeListener(this)
        mInitFolderCover = null
        mInitFolderName = null
        mInitFolderGuid = null
    }

    /**
     * Reacts only when the content view's bounds actually change, resetting the cover list's
     * bottom margin from getPaddingBottom; other views go to the base handler.
     */
    override fun onLayoutChange(
        view: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (view?.id) {
            android.R.id.content -> {
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    val padding = getPaddingBottom(this)
                    val params = mBinding.coverList.layoutParams as ViewGroup.MarginLayoutParams
                    if (params.bottomMargin != padding) {
                        params.bottomMargin = padding
                    }
                }
            }

            else -> {
                super.onLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
        }
    }

    // 进入分屏模式时，关闭面板
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        // Only entering multi-window closes the editor; leaving it does nothing.
        super.onMultiWindowModeChanged(isInMultiWindowMode)

        if (isInMultiWindowMode) {
            Toast.makeText(this, R.string.toast_skin_cannot_use, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    /**
     * Checked on every resume, so the editor also closes if it is opened while already in a zoom
     * window.
     */
    override fun onResume() {
        super.onResume()
        if (ZoomWindowUtils.getCurrentZoomWindowState(this)) {
            Toast.makeText(this, R.string.toast_skin_cannot_use, Toast.LENGTH_SHORT)
                .show()
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null cover is stored as null, which handleSavedInstance checks before reading; the
        // text is restored through initEditText.
        outState.putCharSequence(KEY_COVER, mCoverRes)
        outState.putString(KEY_INPUT_FOLDER_NAME, mBinding.notebookName.text.toString())
    }
}
