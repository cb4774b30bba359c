/*
 * Runs the editor's bottom toolbar. It has a navigation row (undo, redo, paint, to-do, photo,
 * voice, rich-toolbar toggle) that is bound in onFinishInflate, and a text-format row inflated
 * later from three ViewStubs by initToolbarViews. Clicks go through onClick, which asks the
 * ToolbarListener to applyStyle a StyleManager style and, for list and alignment buttons, only
 * changes button state when that call returns true. The editor pushes state back through the
 * RichToolBarContract setters, which require initToolbarViews to have run. IME show and hide goes
 * through the controller given to setController, while the InsetsHelper, installed as insets
 * listener and animation callback, reports visible height to mVisualHeightChangeListener.
 */
package com.coloros.richtext.editor.view

import android.content.Context
import android.text.Layout
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.coloros.cloud.logging.AppLogger
import com.coloros.richtext.editor.R
import com.garberex.appcompat.widget.seekbar.COUISectionSeekBar
import com.oppo.statistics.NearMeStatistics
import com.oplus.richtext.editor.styles.StyleManager
import com.oplus.richtext.editor.undo.UndoManager2
import com.oplus.richtext.editor.view.InsetsHelper
import com.oplus.richtext.editor.view.RichToolBarContract
import com.oplus.richtext.editor.view.ToolbarListener
import java.util.HashMap

/**
 * Acts as its own click listener for every button and as the font-size seek bar listener, so all
 * input is handled in onClick and onPositionChanged.
 */
class RichToolBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0), View.OnClickListener,
    RichToolBarContract, COUISectionSeekBar.OnSectionSeekBarChangeListener {

    /**
     * The format-row buttons from here on are lateinit and only assigned in initToolbarViews, so
     * touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAlignCenterBtn: ImageButton

    private lateinit var mAlignLeftBtn: ImageButton

    private lateinit var mAlignRightBtn: ImageButton

    private lateinit var mBoldBtn: ImageButton

    private lateinit var mBulletBtn: ImageButton

    private lateinit var mColorBtn: ImageButton

    private lateinit var mFontSizeSeekBar: COUISectionSeekBar

    private lateinit var mItalicBtn: ImageButton

    private lateinit var mNumberBtn: ImageButton

    /**
     * Null until setUndoManager is called; undo and redo clicks are then no-ops apart from the
     * statistics event.
     */
    private var mUndoManager: UndoManager2? = null

    private lateinit var mUnderlineBtn: ImageButton

    /**
     * Receives the zoom-window, two-pane, view-mode and extra-offset values mirrored from this
     * view, plus the toggledByButton flag set before each IME request from the toggle button.
     */
    private val mInsetsHelper: InsetsHelper

    private var mInZoomWindowState = false

    lateinit var mNavigationToolbar: LinearLayout

    /**
     * Called first for every click handled by onClick, before the toolbar's own handling of that
     * button.
     */
    var mOnClickListener: OnClickListener? = null

    private lateinit var mOpenToolbarBtn: ImageView

    /**
     * The three stub fields are lazy so that isInitialized() on mRichToolStub doubles as the
     * "format row already inflated" flag checked before touching format buttons.
     */
    private val mOptionStub: Lazy<ViewStub>

    /**
     * Null until setController is called; every show or hide through it is then skipped silently.
     */
    private var mController: WindowInsetsControllerCompat? = null

    private lateinit var mPaintBtn: ImageView

    private lateinit var mPhotoBtn: ImageView

    private lateinit var mRedoBtn: ImageView

    private lateinit var mRichToolLayout: LinearLayout

    private val mExtraToolStub: Lazy<ViewStub>

    private val mRichToolStub: Lazy<ViewStub>

    private lateinit var mTodoBtn: ImageView

    /**
     * Mirrored into mInsetsHelper by setTwoPane and read by updatePadding to pick the padding
     * dimension.
     */
    private var mTwoPane = false

    private var mVisualHeightChangeListener: ((Int) -> Unit)? = null

    private lateinit var mUndoBtn: ImageView

    private lateinit var mVoiceInputBtn: ImageView

    /**
     * Last disabled value from updateEnabledStates, kept so initToolbarViews can apply it to
     * buttons that did not exist yet.
     */
    private var mDisabled = false

    var mOnOptionClickListener: OptionClickListener? = null

    /**
     * True only while code sets the seek bar thumb itself; onPositionChanged returns early while
     * it is set, so a programmatic thumb move does not apply a font size back to the text.
     */
    private var mSetThumbIndexing = false

    private var mToolbarListener: ToolbarListener? = null

    /**
     * Runs before onFinishInflate, so only stub lookups are deferred here and no child view is
     * touched directly.
     */
    init {
        mRichToolStub = lazy { findViewById(R.id.mRichToolStub) }
        mExtraToolStub = lazy { findViewById(R.id.mExtraToolStub) }
        mOptionStub = lazy { findViewById(R.id.mOptionStub) }
        // The navigation row height is passed negated as the insets helper's first constructor
        // argument; the lambda forwards any height it reports to whichever listener is set at that
        // moment.
        val topHeight = resources.getDimensionPixelSize(R.dimen.rich_toolbar_nav_height)
        mInsetsHelper = InsetsHelper(-topHeight) { height -> mVisualHeightChangeListener?.invoke(height) }
        ViewCompat.setWindowInsetsAnimationCallback(this, mInsetsHelper)
        ViewCompat.setOnApplyWindowInsetsListener(this, mInsetsHelper)
    }

    /**
     * Inflates all three stubs and binds the format row; it must run only once, which is why the
     * onClick callers check mRichToolStub.isInitialized() first.
     */
    fun initToolbarViews() {
        mRichToolStub.value.inflate()
        mExtraToolStub.value.inflate()
        mOptionStub.value.inflate()

        mBoldBtn = findViewById(R.id.mBoldBtn)
        mBoldBtn.setOnClickListener(this)
        mItalicBtn = findViewById(R.id.mItalicBtn)
        mItalicBtn.setOnClickListener(this)
        mColorBtn = findViewById(R.id.mColorBtn)
        mColorBtn.setOnClickListener(this)
        mNumberBtn = findViewById(R.id.mNumberBtn)
        mNumberBtn.setOnClickListener(this)
        mBulletBtn = findViewById(R.id.mBulletBtn)
        mBulletBtn.setOnClickListener(this)
        mUnderlineBtn = findViewById(R.id.mUnderlineBtn)
        mUnderlineBtn.setOnClickListener(this)

        mAlignLeftBtn = findViewById(R.id.mAlignLeftBtn)
        mAlignLeftBtn.setOnClickListener(this)
        mAlignCenterBtn = findViewById(R.id.mAlignCenterBtn)
        mAlignCenterBtn.setOnClickListener(this)
        mAlignRightBtn = findViewById(R.id.mAlignRightBtn)
        mAlignRightBtn.setOnClickListener(this)

        mFontSizeSeekBar = findViewById(R.id.mFontSizeSeekbar)
        // The five positions handled in onPositionChanged are 0 through 4.
        mFontSizeSeekBar.setNumber(4)
        mFontSizeSeekBar.setOnSectionSeekBarChangeListener(this)
        // The flag wraps the initial thumb placement so that, if setting thumbIndex reports a
        // position change, no font-size style is applied during setup.
        mSetThumbIndexing = true
        // Index 1 corresponds to scale 1.0f in onPositionChanged and applyTextSize.
        mFontSizeSeekBar.thumbIndex = 1
        mSetThumbIndexing = false

        // Applies a disabled state recorded by updateEnabledStates before the format row existed.
        updateButtonsEnabled(mDisabled)
    }

    /**
     * Binds only the always-present navigation row; the format buttons stay unbound until
     * initToolbarViews.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        //Left  Toolbar
        mNavigationToolbar = findViewById(R.id.mNavigationToolbar)

        mUndoBtn = findViewById(R.id.note_undo)
        mUndoBtn.setOnClickListener(this)
        mRedoBtn = findViewById(R.id.note_redo)
        mRedoBtn.setOnClickListener(this)
        //Right  Toolbar
        mPaintBtn = findViewById(R.id.mPaintBtn)
        mPaintBtn.setOnClickListener(this)
        mTodoBtn = findViewById(R.id.mTodoBtn)
        mTodoBtn.setOnClickListener(this)
        mPhotoBtn = findViewById(R.id.mPhotoBtn)
        mPhotoBtn.setOnClickListener(this)
        mVoiceInputBtn = findViewById(R.id.mVoiceInputBtn)
        mVoiceInputBtn.setOnClickListener(this)
        mOpenToolbarBtn = findViewById(R.id.mOpenToolbarBtn)
        mOpenToolbarBtn.setOnClickListener(this)

        //Rich Toolbaar
        mRichToolLayout = findViewById(R.id.mRichToolLayout)
    }

    /**
     * Forwards to the external listener, then dispatches by view id; ids not listed fall through
     * with no effect.
     */
    override fun onClick(v: View) {
        mOnClickListener?.onClick(v)
        when (v.id) {
            R.id.note_undo -> {
                // takeIf skips the undo while the manager is in the middle of applying a change;
                // the statistics event is still sent either way.
                mUndoManager?.takeIf { !it.isApplying }?.undo(false)
                val map = HashMap<String, String>()
                map["undo_click_type"] = 3.toString()
                NearMeStatistics.onCommon(context, "2001016", "event_undo", map)
            }

            R.id.note_redo -> {
                mUndoManager?.takeIf { !it.isApplying }?.redo(false)
                val map = HashMap<String, String>()
                map["undo_click_type"] = 4.toString()
                NearMeStatistics.onCommon(context, "2001016", "event_undo", map)
            }

            // The toggle's selected state means the rich toolbar is open: opening hides the IME,
            // closing shows it again.
            R.id.mOpenToolbarBtn -> {
                // The first open inflates the format row so it is ready before the IME is hidden.
                if (!mRichToolStub.isInitialized()) {
                    initToolbarViews()
                }
                if (mOpenToolbarBtn.isSelected) {
                    mOpenToolbarBtn.isSelected = false
                    // The flag is set before the IME request, so it is already in place by the
                    // time any insets callback for that request runs.
                    mInsetsHelper.toggledByButton = true

                    mController?.show(WindowInsetsCompat.Type.ime())

                    NearMeStatistics.onCommon(context, "2001027", "event_close_rich_btn", null)
                } else {
                    mOpenToolbarBtn.isSelected = true
                    mInsetsHelper.toggledByButton = true

                    mController?.hide(WindowInsetsCompat.Type.ime())
                    mToolbarListener?.onToolbarOpened()

                    NearMeStatistics.onCommon(context, "2001027", "event_open_rich_btn", null)
                }
            }

            R.id.mPhotoBtn -> mOnOptionClickListener?.onPictureClick()

            // The speech callback is deferred: the runnable is registered with the insets helper
            // before the IME hide is requested, so it is in place when that hide is processed.
            R.id.mVoiceInputBtn -> {
                closeRichToolbarIfOpen()
                mInsetsHelper.addShowOrHideListener(object : Runnable {
                    override fun run() {
                        mOnOptionClickListener?.onSpeechClick()
                    }
                })
                mController?.hide(WindowInsetsCompat.Type.ime())
            }

            // Bold, italic, highlight and underline toggle freely: the activated state flips first
            // and is sent to the listener, and the result of applyStyle is not checked.
            R.id.mBoldBtn -> {
                //change button state
                mBoldBtn.isActivated = !mBoldBtn.isActivated
                mToolbarListener?.applyStyle(StyleManager.boldStyle, mBoldBtn.isActivated)
                if (mBoldBtn.isActivated) {
                    mBoldBtn.isSelected = true
                    NearMeStatistics.onCommon(context, "2001027", "event_selected_bold_btn", null)
                } else {
                    mBoldBtn.isSelected = false
                    NearMeStatistics.onCommon(context, "2001027", "event_unselected_bold_btn", null)
                }
            }

            R.id.mItalicBtn -> {
                mItalicBtn.isActivated = !mItalicBtn.isActivated
                mToolbarListener?.applyStyle(StyleManager.italicStyle, mItalicBtn.isActivated)
                if (mItalicBtn.isActivated) {
                    mItalicBtn.isSelected = true
                    NearMeStatistics.onCommon(context, "2001027", "event_selected_italic_btn", null)
                } else {
                    mItalicBtn.isSelected = false
                    NearMeStatistics.onCommon(context, "2001027", "event_unselected_italic_btn", null)
                }
            }

            // Highlight passes an int colour, 0 when turning off, instead of a boolean.
            R.id.mColorBtn -> {
                val activate = !mColorBtn.isActivated
                mColorBtn.isActivated = activate
                // translucent highlight color while activated, none otherwise
                mToolbarListener?.applyStyle(StyleManager.backgroundColorStyle, if (activate) 0x80FFF049.toInt() else 0)
                if (mColorBtn.isActivated) {
                    mColorBtn.isSelected = true
                    NearMeStatistics.onCommon(context, "2001027", "event_selected_highlight_btn", null)
                } else {
                    mColorBtn.isSelected = false
                    NearMeStatistics.onCommon(context, "2001027", "event_unselected_highlight_btn", null)
                }
            }

            R.id.mUnderlineBtn -> {
                val activate = !mUnderlineBtn.isActivated
                mUnderlineBtn.isActivated = activate
                mToolbarListener?.applyStyle(StyleManager.underlineStyle, activate)
                if (mUnderlineBtn.isActivated) {
                    mUnderlineBtn.isSelected = true
                    NearMeStatistics.onCommon(context, "2001027", "event_selected_underline_btn", null)
                } else {
                    mUnderlineBtn.isSelected = false
                    NearMeStatistics.onCommon(context, "2001027", "event_unselected_underline_btn", null)
                }
            }

            // The to-do state lives in the button's tag rather than in activated; a null or
            // non-Boolean tag reads as false, so the first click requests the check-box style on.
            R.id.mTodoBtn -> {
                if (!mRichToolStub.isInitialized()) {
                    initToolbarViews()
                }
                val activated = (mTodoBtn.tag as? Boolean) ?: false
                val active = !activated
                val result = mToolbarListener?.applyStyle(StyleManager.checkBoxStyle, active)
                // State changes only when the listener exists and reports success; a null listener
                // gives null, which leaves everything unchanged.
                if (result == true) {
                    mTodoBtn.tag = active
                    if (active) {
                        // To-do, number and bullet are mutually exclusive list styles, and any
                        // list style disables alignment.
                        mNumberBtn.isActivated = false
                        mBulletBtn.isActivated = false
                        disableAlignButtons()
                    } else {
                        enableAlignButtons()
                    }
                }
            }

            // Number and bullet mirror each other: on success the chosen one becomes activated and
            // selected, the other is cleared, and the to-do tag is reset to false.
            R.id.mNumberBtn -> {
                val activate = !mNumberBtn.isActivated
                val result = mToolbarListener?.applyStyle(StyleManager.numberStyle, activate)
                if (result == true) {
                    mNumberBtn.isActivated = activate
                    if (activate) {
                        mTodoBtn.tag = false
                        mBulletBtn.isActivated = false
                        mBulletBtn.isSelected = false
                        mNumberBtn.isSelected = true
                        disableAlignButtons()
                        NearMeStatistics.onCommon(context, "2001027", "event_selected_number_btn", null)
                    } else {
                        // Turning a list off re-enables alignment and resets it to left.
                        enableAlignButtons()
                        NearMeStatistics.onCommon(context, "2001027", "event_unselected_number_btn", null)
                        mNumberBtn.isSelected = false
                    }
                }
            }

            R.id.mBulletBtn -> {
                val activate = !mBulletBtn.isActivated
                val result = mToolbarListener?.applyStyle(StyleManager.bulletStyle, activate)
                if (result == true) {
                    mBulletBtn.isActivated = activate
                    if (activate) {
                        mTodoBtn.tag = false
                        mNumberBtn.isActivated = false
                        mNumberBtn.isSelected = false
                        mBulletBtn.isSelected = true
                        disableAlignButtons()
                        NearMeStatistics.onCommon(context, "2001027", "event_selected_bullet_btn", null)
                    } else {
                        enableAlignButtons()
                        NearMeStatistics.onCommon(context, "2001027", "event_unselected_bullet_btn", null)
                        mBulletBtn.isSelected = false
                    }
                }
            }

            // Each alignment button does nothing when already active, so alignment cannot be
            // toggled off by clicking; on success exactly one of the three ends activated and
            // selected.
            R.id.mAlignLeftBtn -> {
                if (!mAlignLeftBtn.isActivated) {
                    val result = mToolbarListener?.applyStyle(StyleManager.alignStyle, Layout.Alignment.ALIGN_NORMAL)
                    if (result == true) {
                        mAlignLeftBtn.isActivated = true
                        mAlignLeftBtn.isSelected = true
                        mAlignCenterBtn.isActivated = false
                        mAlignCenterBtn.isSelected = false
                        mAlignRightBtn.isActivated = false
                        mAlignRightBtn.isSelected = false
                        NearMeStatistics.onCommon(context, "2001027", "event_selected_alignleft_btn", null)
                    }
                }
            }

            R.id.mAlignCenterBtn -> {
                if (!mAlignCenterBtn.isActivated) {
                    val result = mToolbarListener?.applyStyle(StyleManager.alignStyle, Layout.Alignment.ALIGN_CENTER)
                    if (result == true) {
                        mAlignLeftBtn.isActivated = false
                        mAlignLeftBtn.isSelected = false
                        mAlignCenterBtn.isActivated = true
                        mAlignCenterBtn.isSelected = true
                        mAlignRightBtn.isActivated = false
                        mAlignRightBtn.isSelected = false
                        NearMeStatistics.onCommon(context, "2001027", "event_selected_aligncenter_btn", null)
                    }
                }
            }

            R.id.mAlignRightBtn -> {
                if (!mAlignRightBtn.isActivated) {
                    val result = mToolbarListener?.applyStyle(StyleManager.alignStyle, Layout.Alignment.ALIGN_OPPOSITE)
                    if (result == true) {
                        mAlignLeftBtn.isActivated = false
                        mAlignLeftBtn.isSelected = false
                        mAlignCenterBtn.isActivated = false
                        mAlignCenterBtn.isSelected = false
                        mAlignRightBtn.isActivated = true
                        mAlignRightBtn.isSelected = true
                        NearMeStatistics.onCommon(context, "2001027", "event_selected_alignright_btn", null)
                    }
                }
            }
        }
    }

    /**
     * Clears activated and disables all three alignment buttons but leaves their selected state as
     * it was.
     */
    private fun disableAlignButtons() {
        mAlignLeftBtn.isActivated = false
        mAlignCenterBtn.isActivated = false
        mAlignRightBtn.isActivated = false
        mAlignLeftBtn.isEnabled = false
        mAlignCenterBtn.isEnabled = false
        mAlignRightBtn.isEnabled = false
    }

    /**
     * Resets alignment to left (activated and selected) and enables all three buttons; used when a
     * list style is turned off.
     */
    private fun enableAlignButtons() {
        mAlignLeftBtn.isActivated = true
        mAlignLeftBtn.isSelected = true
        mAlignCenterBtn.isActivated = false
        mAlignCenterBtn.isSelected = false
        mAlignRightBtn.isActivated = false
        mAlignRightBtn.isSelected = false
        mAlignLeftBtn.isEnabled = true
        mAlignCenterBtn.isEnabled = true
        mAlignRightBtn.isEnabled = true
    }

    /**
     * Maps thumb index to a scale: 0→0.875, 1→1.0, 2→1.0625, 3→1.125, 4→1.25. Any other index does
     * nothing. For example, dragging to index 2 applies 1.0625f through applyFontSize.
     */
    override fun onPositionChanged(seekBar: COUISectionSeekBar?, size: Int) {
        AppLogger.BASIC.d("RichToolBar", "onPositionChanged size:" + size + ", setThumbIndexing=" + mSetThumbIndexing)
        if (mSetThumbIndexing) {
            return
        }
        when (size) {
            0 -> {
                // With onlySetIndex false this only updates the seek bar's content description,
                // which the next line then sets again on the callback's seekBar.
                applyTextSize(0.875f, false)
                seekBar?.contentDescription = resources.getString(R.string.rich_note_text_style_text_size_small)
                applyFontSize(0.875f)
                NearMeStatistics.onCommon(context, "2001027", "event_apply_small_font", null)
            }
            1 -> {
                applyTextSize(1.0f, false)
                seekBar?.contentDescription = resources.getString(R.string.rich_note_text_style_text_size_default)
                applyFontSize(1.0f)
                NearMeStatistics.onCommon(context, "2001027", "event_apply_default_font", null)
            }
            2 -> {
                applyTextSize(1.0625f, false)
                seekBar?.contentDescription = resources.getString(R.string.rich_note_text_style_text_size_medium)
                applyFontSize(1.0625f)
                NearMeStatistics.onCommon(context, "2001027", "event_apply_medium_font", null)
            }
            3 -> {
                applyTextSize(1.125f, false)
                seekBar?.contentDescription = resources.getString(R.string.rich_note_text_style_text_size_large)
                applyFontSize(1.125f)
                NearMeStatistics.onCommon(context, "2001027", "event_apply_large_font", null)
            }
            4 -> {
                applyTextSize(1.25f, false)
                seekBar?.contentDescription = resources.getString(R.string.rich_note_text_style_text_size_super_large)
                applyFontSize(1.25f)
                NearMeStatistics.onCommon(context, "2001027", "event_apply_oversized_font", null)
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: COUISectionSeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: COUISectionSeekBar?) {
    }

    /**
     * Matches the scale by exact float equality against the five seek-bar values. Any other value,
     * such as 1.1f, changes neither the description nor the thumb. The thumb is moved only when
     * onlySetIndex is true.
     */
    private fun applyTextSize(scale: Float, onlySetIndex: Boolean) {
        if (scale == 0.875f) {
            mFontSizeSeekBar.contentDescription = resources.getString(R.string.rich_note_text_style_text_size_small)
            if (onlySetIndex) {
                mFontSizeSeekBar.thumbIndex = 0
            }
        } else if (scale == 1.0f) {
            mFontSizeSeekBar.contentDescription = resources.getString(R.string.rich_note_text_style_text_size_default)
            if (onlySetIndex) {
                mFontSizeSeekBar.thumbIndex = 1
            }
        } else if (scale == 1.0625f) {
            mFontSizeSeekBar.contentDescription = resources.getString(R.string.rich_note_text_style_text_size_medium)
            if (onlySetIndex) {
                mFontSizeSeekBar.thumbIndex = 2
            }
        } else if (scale == 1.125f) {
            mFontSizeSeekBar.contentDescription = resources.getString(R.string.rich_note_text_style_text_size_large)
            if (onlySetIndex) {
                mFontSizeSeekBar.thumbIndex = 3
            }
        } else if (scale == 1.25f) {
            mFontSizeSeekBar.contentDescription = resources.getString(R.string.rich_note_text_style_text_size_super_large)
            if (onlySetIndex) {
                mFontSizeSeekBar.thumbIndex = 4
            }
        }
    }

    /**
     * After this, style clicks still update button visuals, but applyStyle calls are skipped and
     * the list and alignment handlers make no changes.
     */
    override fun release() {
        mToolbarListener = null
    }

    /**
     * Disabling clears activated on all three buttons but not selected; enabling does not choose
     * an alignment.
     */
    override fun setAlignEnable(enable: Boolean) {
        if (!enable) {
            // if disable align, we should close the align
            mAlignLeftBtn.isActivated = false
            mAlignCenterBtn.isActivated = false
            mAlignRightBtn.isActivated = false
        }
        mAlignLeftBtn.isEnabled = enable
        mAlignCenterBtn.isEnabled = enable
        mAlignRightBtn.isEnabled = enable
    }

    /**
     * A null alignment clears activated only; a non-null one sets activated and selected together
     * so that exactly one of the three matching buttons is marked.
     */
    override fun setAlignment(alignment: Layout.Alignment?) {
        if (alignment == null) {
            mAlignLeftBtn.isActivated = false
            mAlignCenterBtn.isActivated = false
            mAlignRightBtn.isActivated = false
        } else {
            mAlignLeftBtn.isActivated = alignment == Layout.Alignment.ALIGN_NORMAL
            mAlignLeftBtn.isSelected = alignment == Layout.Alignment.ALIGN_NORMAL
            mAlignCenterBtn.isActivated = alignment == Layout.Alignment.ALIGN_CENTER
            mAlignCenterBtn.isSelected = alignment == Layout.Alignment.ALIGN_CENTER
            mAlignRightBtn.isActivated = alignment == Layout.Alignment.ALIGN_OPPOSITE
            mAlignRightBtn.isSelected = alignment == Layout.Alignment.ALIGN_OPPOSITE
        }
    }

    /**
     * These setters only change activated state, reflecting the text at the cursor, and never call
     * applyStyle, so no style is reapplied.
     */
    override fun setBackgroundColorChecked(checked: Boolean) {
        mColorBtn.isActivated = checked
    }

    override fun setBoldChecked(checked: Boolean) {
        mBoldBtn.isActivated = checked
    }

    override fun setBulletChecked(checked: Boolean) {
        mBulletBtn.isActivated = checked
    }

    /**
     * Writes the same tag that the to-do click handler reads to decide the next toggle direction.
     */
    override fun setCheckBoxStyleTag(enabled: Boolean) {
        mTodoBtn.tag = enabled
    }

    override fun setItalicChecked(checked: Boolean) {
        mItalicBtn.isActivated = checked
    }

    override fun setNumberStyleChecked(checked: Boolean) {
        mNumberBtn.isActivated = checked
    }

    /**
     * Moves the thumb to match a scale read from the text, and the flag stops onPositionChanged
     * from applying that scale back; for example, 1.125f moves the thumb to index 3.
     */
    override fun setTextSize(scale: Float) {
        mSetThumbIndexing = true
        applyTextSize(scale, true)
        mSetThumbIndexing = false
    }

    override fun setToolbarListener(listener: ToolbarListener) {
        mToolbarListener = listener
    }

    override fun setUnderlineChecked(checked: Boolean) {
        mUnderlineBtn.isActivated = checked
    }


    /**
     * Public entry used by onPositionChanged; it does nothing once release has cleared the
     * listener.
     */
    fun applyFontSize(textSize: Float) {
        mToolbarListener?.applyStyle(StyleManager.fontSizeStyle, textSize)
    }

    /**
     * Asks the insets helper to hide when the toolbar is open; the toggle's selected state is not
     * changed here.
     */
    fun closeRichToolbarIfOpen() {
        if (mOpenToolbarBtn.isSelected) {
            mInsetsHelper.hide(0f)
        }
    }

    fun deselectOpenToolbar() {
        mOpenToolbarBtn.isSelected = false
    }

    fun getPaintBtn(): ImageView {
        return mPaintBtn
    }

    /**
     * Returns the open/close toggle button, not the format row.
     */
    fun getRichToolbar(): ImageView {
        return mOpenToolbarBtn
    }
    fun hideRichToolbar() {
        mController?.hide(WindowInsetsCompat.Type.ime())
    }

    /**
     * Based only on the toggle's selected state, the same flag onClick flips.
     */
    fun isToolbarClosed(): Boolean {
        return !mOpenToolbarBtn.isSelected
    }
    fun setTopOnclickListener(listener: OnClickListener) {
        this.mOnClickListener = listener
    }

    fun getController(): WindowInsetsControllerCompat? {
        return mController
    }

    fun setController(controller: WindowInsetsControllerCompat?) {
        mController = controller
    }

    fun getInZoomWindowState(): Boolean {
        return mInZoomWindowState
    }

    /**
     * Kept both here and in the insets helper so the two stay in step.
     */
    fun setInZoomWindowState(inZoomWindow: Boolean) {
        mInZoomWindowState = inZoomWindow
        mInsetsHelper.inZoomWindow = inZoomWindow
    }

    fun getTwoPane(): Boolean {
        return mTwoPane
    }

    fun setTwoPane(twoPane: Boolean) {
        mTwoPane = twoPane
        mInsetsHelper.twoPane = twoPane
    }

    /**
     * Syncs the button states from the manager's current state, then installs a listener that
     * keeps them in sync; this replaces whatever listener the manager had before. mUndoBtn and
     * mRedoBtn must already be bound by onFinishInflate.
     */
    fun setUndoManager(undoManager: UndoManager2) {
        mUndoManager = undoManager
        setUndoRedoEnabled(mUndoManager?.canUndo() == true, mUndoManager?.canRedo() == true)
        mUndoManager?.listener =
            object : UndoManager2.OnUndoRedoChangeListener {
                override fun onChanged(
                    canUndo: Boolean,
                    canRedo: Boolean
                ) {
                    setUndoRedoEnabled(canUndo, canRedo)
                }
            }
    }

    fun setUndoRedoEnabled(
        canUndo: Boolean,
        canRedo: Boolean
    ) {
        mUndoBtn.isEnabled = canUndo
        mRedoBtn.isEnabled = canRedo
    }

    fun getVisualHeightChangeListener(): ((Int) -> Unit)? {
        return mVisualHeightChangeListener
    }

    fun setVisualHeightChangeListener(listener: ((Int) -> Unit)?) {
        mVisualHeightChangeListener = listener
    }

    fun setViewMode(toViewMode: Boolean) {
        mInsetsHelper.viewMode = toViewMode
    }

    /**
     * Does nothing before the format row is inflated; initToolbarViews reapplies the state
     * afterwards. Passing false does not re-enable alignment buttons, which are re-enabled only
     * through enableAlignButtons or setAlignEnable.
     */
    fun updateButtonsEnabled(disabled: Boolean) {
        if (mRichToolStub.isInitialized()) {
            mBoldBtn.isEnabled = !disabled
            mItalicBtn.isEnabled = !disabled
            mUnderlineBtn.isEnabled = !disabled
            mColorBtn.isEnabled = !disabled
            mNumberBtn.isEnabled = !disabled
            mBulletBtn.isEnabled = !disabled
            mFontSizeSeekBar.isEnabled = !disabled
            if (disabled) {
                mAlignLeftBtn.isEnabled = false
                mAlignCenterBtn.isEnabled = false
                mAlignRightBtn.isEnabled = false
            }
        }
    }

    /**
     * Example: disabled=false and readOnly=true leaves to-do enabled but disables photo, paint,
     * voice and the toggle, and deselects an open toolbar without any IME request.
     */
    fun updateEnabledStates(disabled: Boolean, readOnly: Boolean) {
        mDisabled = disabled
        mTodoBtn.isEnabled = !disabled
        mPhotoBtn.isEnabled = !disabled && !readOnly
        mPaintBtn.isEnabled = !disabled && !readOnly
        mVoiceInputBtn.isEnabled = !readOnly
        if (mOpenToolbarBtn.isSelected && readOnly) {
            mOpenToolbarBtn.isSelected = false
        }
        mOpenToolbarBtn.isEnabled = !readOnly
        updateButtonsEnabled(disabled)
    }

    /**
     * The offset is stored negated, matching how the navigation row height is negated in init.
     */
    fun updateExtraOffset(offset: Int) {
        mInsetsHelper.extraOffset = -offset
        AppLogger.BASIC.d("RichToolBarInsetsCallback", "updateExtraOffset: ${-offset}")
    }

    /**
     * Two-pane mode uses toolbar_padding_left and otherwise toolbar_padding_left_pad, for both
     * rows; it requires onFinishInflate to have bound both layouts.
     */
    fun updatePadding() {
        if (mTwoPane) {
            val padding = resources.getDimensionPixelOffset(R.dimen.toolbar_padding_left)
            mNavigationToolbar.setPadding(padding, 0, padding, 0)
            mRichToolLayout.setPadding(padding, 0, padding, 0)
        } else {
            val padding = resources.getDimensionPixelOffset(R.dimen.toolbar_padding_left_pad)
            mNavigationToolbar.setPadding(padding, 0, padding, 0)
            mRichToolLayout.setPadding(padding, 0, padding, 0)
        }
        AppLogger.BASIC.d("RichToolBar", "setRichToolBarPadding twoPane " + mTwoPane)
    }

    /**
     * Implemented by the host: picture is called right away on click, speech only after the
     * deferred runnable registered by the voice click handler runs.
     */
    interface OptionClickListener {
        fun onPictureClick()

        fun onSpeechClick()

    }

    companion object {
        const val NO_INDEX = 0
    }
}
