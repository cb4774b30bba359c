/*
 * Holds the shared state and steps that move the rich-text toolbar and its panels along with the
 * soft keyboard (IME); initViews and the four function hooks are what a subclass supplies.
 * attachToolbar must come first: it stores the container, callback and table panels that later
 * steps read through nullable fields, so before it, view updates do nothing. Every frame, whether
 * from a caller or from the auto animator, ends in doAnimation. There the IME height is resolved,
 * repeats are dropped and the rest goes to the hooks. A cancelled auto run keeps its fraction,
 * which gates editor and extra updates until the next run starts.
 */
package com.oplus.richtext.editor.view.toolbar.animation.toolbar

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.annotation.CallSuper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.editor.view.toolbar.animation.itemview.ItemViewAnimationUpdateListener
import com.oplus.richtext.editor.view.toolbar.content.ToolbarContentCallback
import com.oplus.richtext.editor.view.toolbar.editor.TableColorToolPanel
import com.oplus.richtext.editor.view.toolbar.editor.TableToolPanel

abstract class BaseToolbarAnimation(private val tag: String) : ModeTransitionChecker(tag),
    AnimationController {
    internal var toolbarContainer: ViewGroup? = null
    internal var callback: AnimationListener? = null
    internal var editorPanel: TableToolPanel? = null
    internal var colorPanel: TableColorToolPanel? = null
    /**
     * -1 means not known yet; initImeHeight only raises it, e.g. stored 700 then a call with 500
     * keeps 700, while initParams overwrites it.
     */
    protected var imeMaxHeight = -1
    var imeVisible = false
    var toolbarOffset = 0f
    /**
     * -1 here and -100 below mean no frame applied yet, so a first doAnimation with progress in
     * 0..1 is never dropped as a repeat; release restores both.
     */
    protected var animFraction = -1f
    protected var currentImeHeight = -100
    protected var editorListener: AnimationPanelListener? = null
    protected var extraListener: AnimationPanelListener? = null
    protected var tableEditorListener: AnimationPanelListener? = null
    protected var tableColorListener: AnimationPanelListener? = null
    protected var animatorSet: AnimatorSet? = null
    protected var autoAnimator: ValueAnimator? = null
    /**
     * Set only by cancelRunning and cleared only by startAutoAnimation; while set, editor and
     * extra updates with a smaller fraction are skipped.
     */
    protected var savedFraction: Float? = null
    /**
     * Used by the crossfade in animateToolbars; the auto animator uses neither this curve nor this
     * field, only its own literal 300 ms.
     */
    protected val interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
    protected val duration = 300L
    /**
     * onAttached runs from attachToolbar and the other three from doAnimation; none is assigned
     * here, and release sets all to null.
     */
    protected var onAttached: (() -> Unit)? = null
    protected var onProgressChanged: ((Int, Float) -> Unit)? = null
    protected var onProgressUpdated: ((Int, Float, Boolean) -> Unit)? = null
    protected var onFinished: (() -> Unit)? = null

    final override fun initImeHeight(imeMaxHeight: Int) {
        LoggerTags.appDefault.log(
            Log.DEBUG,
            tag,
            "initImeHeight with $imeMaxHeight."
        )
        this.imeMaxHeight = this.imeMaxHeight.coerceAtLeast(imeMaxHeight)
    }

    final override fun attachToolbar(
        toolbarContainer: ViewGroup,
        callback: ToolbarContentCallback,
        editorPanel: TableToolPanel?,
        colorPolette: TableColorToolPanel?
    ) {
        this.callback = callback
        this.toolbarContainer = toolbarContainer
        this.editorPanel = editorPanel
        this.colorPanel = colorPolette
        // Fields are stored before initViews so it can read them; onAttached runs only after
        // initViews returns.
        initViews()
        onAttached?.invoke()
    }

    abstract fun initViews()
    final override fun setExtraListener(extraListener: AnimationPanelListener) {
        this.extraListener = extraListener
    }

    final override fun setTableEditorListener(tableEditorListener: AnimationPanelListener) {
        this.tableEditorListener = tableEditorListener
    }

    override fun onImeHeightChanged(imeHeight: Int) {
        // do nothing
    }

    final override fun isAnimating(): Boolean = autoAnimator?.isRunning == true

    final override fun resetTranslation() {
        // Only the stored offset changes; the container's translationY stays until
        // updateToolbarTranslation or showToolbarImmediately writes it.
        this.toolbarOffset = 0f
    }

    override fun cancelRunning() {
        if (autoAnimator?.isRunning == true) {
            // Read before cancel; e.g. stopped at 0.6, a later editor update at 0.4 is skipped
            // while 0.7 passes.
            savedFraction = autoAnimator?.animatedFraction
            autoAnimator?.cancel()
        }
    }

    override fun initParams(type: Int, isImeVisible: Boolean, imeHeight: Int, offset: Float) {
        LoggerTags.appDefault.log(
            Log.DEBUG,
            tag,
            "Init anim params with ($type, $isImeVisible, $imeHeight, $offset)."
        )
        imeVisible = isImeVisible
        // type is only logged here.
        imeMaxHeight = imeHeight
        toolbarOffset = offset
    }

    final override fun setTableColorListener(colorPanelListener: AnimationPanelListener) {
        tableColorListener = colorPanelListener
    }

    final override fun setEditorListener(editorListener: AnimationPanelListener) {
        this.editorListener = editorListener
    }

    @CallSuper
    override fun release() {
        LoggerTags.appDefault.log(Log.DEBUG, tag, "Release animation.")
        // Views, callback, frame sentinels and hooks are reset; overrides must call this
        // (CallSuper).
        toolbarContainer = null
        callback = null
        animFraction = -1f
        currentImeHeight = -100
        onAttached = null
        onProgressChanged = null
        onProgressUpdated = null
        onFinished = null
    }

    protected fun animateToolbars(isToEditor: Boolean) {
        // The previous crossfade stops first so two sets never drive the same alphas.
        animatorSet?.cancel()
        animatorSet = null

        // The toolbar is the container's first child; the editor panel is the table tool panel
        // from attachToolbar.
        val toolbar = toolbarContainer?.getChildAt(0)
        val fromPanel: View?
        val toPanel: View?
        if (isToEditor) {
            fromPanel = toolbar
            toPanel = editorPanel
            // Alphas are first set to the end state for this direction; each animator then starts
            // from its own explicit start value.
            editorPanel?.alpha = 1f
            toolbar?.alpha = 0f
        } else {
            fromPanel = editorPanel
            toPanel = toolbar
            editorPanel?.alpha = 0f
            toolbar?.alpha = 1f
        }

        editorPanel?.visibility = View.VISIBLE
        LoggerTags.appDefault.log(
            Log.DEBUG,
            "TbBaseAnimation",
            "animateToolbars alpha ${toolbar?.alpha}"
        )
        toolbarContainer?.visibility = View.VISIBLE
        toolbar?.visibility = View.VISIBLE

        val visibleAnim: ObjectAnimator? = toPanel?.run {
            ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                setDuration(this@BaseToolbarAnimation.duration)
            }
        }
        val goneAnim: ObjectAnimator? = fromPanel?.run {
            ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
                setDuration(this@BaseToolbarAnimation.duration)
            }
        }

        val animSet = AnimatorSet()
        animSet.interpolator = interpolator
        animSet.playTogether(visibleAnim, goneAnim)
        // A failed start is only logged; the set is still stored so the next call cancels it.
        try {
            animSet.start()
        } catch (e: Throwable) {
            LoggerTags.appDefault.log(
                Log.WARN,
                "TbBaseAnimation",
                "start animators fail:${e.message}"
            )
        }

        animatorSet = animSet
        // The fade-out animator gets its frame listener after the set starts, with the outgoing
        // panel as target.
        goneAnim?.addUpdateListener(
            ItemViewAnimationUpdateListener(
                fromPanel,
                1
            )
        )
    }

    /**
     * Null when no container is attached, the root insets are unavailable, or the lookup throws;
     * callers then fall back to their own flag.
     */
    fun getImeVisible(): Boolean? = try {
        toolbarContainer?.let {
            ViewCompat.getRootWindowInsets(it)?.isVisible(WindowInsetsCompat.Type.ime())
        }
    } catch (e: Throwable) {
        null
    }

    protected fun showEditorWithProgress(
        fraction: Float,
        isUp: Boolean,
        isMotionUp: Boolean
    ) {
        val saved = savedFraction
        // Equal fractions pass: saved 0.6 blocks 0.5 but not 0.6.
        if (saved == null || saved <= fraction) {
            LoggerTags.appDefault.log(
                Log.DEBUG,
                tag,
                "showEditorWithProgress with ($fraction, $isUp). isZoomWindow=$isMotionUp"
            )
            editorListener?.show(fraction, isUp, isMotionUp)
        }
    }

    protected fun showExtraWithProgress(
        animFraction: Float,
        shouldAnim: Boolean,
        motionFlag: Boolean
    ) {
        val saved = savedFraction
        if (saved == null || saved <= animFraction) {
            LoggerTags.appDefault.log(
                Log.DEBUG,
                tag,
                "showExtraWithProgress with ($animFraction, $shouldAnim). isZoomWindow=$motionFlag"
            )
            extraListener?.show(animFraction, shouldAnim, motionFlag)
        }
    }

    protected fun showTableEditorPanelWithProgress(
        fraction: Float,
        isUp: Boolean
    ) {
        LoggerTags.appDefault.log(
            Log.DEBUG,
            tag,
            "showTableEditorPanelWithProgress with ($fraction, $isUp). isZoomWindow=true"
        )
        // Neither table panel update is gated by savedFraction, and this one always passes true as
        // its third argument.
        tableEditorListener?.show(fraction, isUp, true)
    }

    protected fun showTableColorPanelWithProgress(
        fraction: Float,
        isUp: Boolean,
        isMotionUp: Boolean
    ) {
        LoggerTags.appDefault.log(
            Log.DEBUG,
            tag,
            "showTableColorPanelWithProgress with ($fraction, $isUp). isZoomWindow=$isMotionUp"
        )
        tableColorListener?.show(fraction, isUp, isMotionUp)
    }

    fun updateToolbarTranslation(
        progress: Float,
        modeType: Int
    ) {
        // With an offset, mode 7 moves from the offset back to 0 and other modes from 0 to the
        // offset; e.g. offset -120 at progress 0.25 gives -90 in mode 7, -30 otherwise.
        if (toolbarOffset != 0f) {
            if (modeType == 7) {
                (1 - progress) * toolbarOffset
            } else {
                progress * toolbarOffset
            }.let {
                toolbarContainer?.translationY = it
            }
        } else {
            // With no offset only mode 3 writes translationY, resetting it to 0.
            if (modeType == 3) {
                toolbarContainer?.translationY = 0f
            }
        }
    }

    protected fun showToolbarImmediately(modeType: Int) {
        toolbarContainer?.apply {
            visibility = View.VISIBLE
            alpha = 1f
            // Matches updateToolbarTranslation at progress 1; mode 9 shows the container but hides
            // its first child.
            translationY = if (modeType == 7) 0f else toolbarOffset
        }
        toolbarContainer?.getChildAt(0)?.apply {
            visibility = if (modeType == 9) View.GONE
            else View.VISIBLE
            alpha = 1f
        }
    }

    protected fun hideEditor() {
        LoggerTags.appDefault.log(Log.DEBUG, tag, "hideEditor")
        editorListener?.hide()
        extraListener?.hide()
        tableEditorListener?.hide()
        tableColorListener?.hide()
    }

    protected fun hideToolbar() {
        LoggerTags.appDefault.log(Log.DEBUG, tag, "hideToolbar")
        toolbarContainer?.visibility = View.GONE
    }

    protected fun startAutoAnimation() {
        LoggerTags.appDefault.log(Log.DEBUG, tag, "doAutoAnimation")
        // Clearing this first lets the new run's frames reach the editor and extra panels. Each
        // frame calls doAnimation with height -100 through AnimationUpdateListener type 0.
        savedFraction = null
        autoAnimator = ValueAnimator.ofFloat(0F, 1F)
        autoAnimator?.setDuration(300L)
        autoAnimator?.addUpdateListener(
            AnimationUpdateListener(
                this,
                0
            )
        )
        autoAnimator?.start()
    }

    protected fun doDisposableAnimation() {
        LoggerTags.appDefault.log(
            Log.DEBUG,
            tag,
            "doDisposableAnimation,imeVisible:${imeVisible},imeMaxHeight:${imeMaxHeight}"
        )
        // Jumps to the end state with an explicit height, e.g. visible with imeMaxHeight 800 gives
        // doAnimation(800, 1f, true, false); auto animator frames pass true instead.
        doAnimation(
            if (imeVisible) imeMaxHeight else 0,
            progress = 1f,
            imeVisible,
            alwaysAnim = false
        )
    }

    open fun doAnimation(
        imeHeight: Int,
        progress: Float,
        imeVisible: Boolean,
        alwaysAnim: Boolean
    ) {
        // Stored first, since the auto animator's next frame reads this field back.
        this.imeVisible = imeVisible
        LoggerTags.appDefault.log(
            Log.DEBUG,
            tag,
            "ensureImeHeight. iVisible:$imeVisible, imeHeight:$imeHeight"
        )
        // -100 means the window insets decide, with the passed flag as fallback when they give
        // null; the result is imeMaxHeight or 0, e.g. flag false but insets showing the IME gives
        // imeMaxHeight.
        val targetHeight = if (imeHeight != -100) {
            imeHeight
        } else {
            val systemIme = getImeVisible()
            val tempIme = systemIme ?: imeVisible
            if (tempIme != imeVisible) {
                LoggerTags.appDefault.log(
                    Log.DEBUG,
                    tag,
                    "ensureImeHeight, imeVisible:$tempIme,imeMaxHeight:$imeMaxHeight"
                )
            }
            if (tempIme) imeMaxHeight else 0
        }
        // A frame equal to the last applied height and fraction returns early, so repeated final
        // calls never run onFinished twice.
        if (currentImeHeight == targetHeight
            && animFraction == progress
        ) {
            LoggerTags.appDefault.log(
                Log.WARN,
                tag,
                "doAnimationInternal, Ignore anim via same state ($targetHeight, $progress)."
            )
            return
        }
        LoggerTags.appDefault.log(
            Log.DEBUG,
            tag,
            "doAnimationInternal with ($imeHeight, $progress)."
        )
        currentImeHeight = targetHeight
        animFraction = progress
        onProgressChanged?.invoke(targetHeight, progress)
        onProgressUpdated?.invoke(targetHeight, progress, alwaysAnim)
        // Only an exact 1f counts as finished; the callback then gets the container's
        // translationY, or null with no container.
        if (progress == 1f) {
            val toolbarLayout = toolbarContainer
            LoggerTags.appDefault.log(
                Log.DEBUG,
                tag,
                "Animation finished translationY:${toolbarLayout?.translationY}"
            )
            onFinished?.invoke()
            callback?.onTranslationChanged(toolbarLayout?.translationY)
        }
    }
}
