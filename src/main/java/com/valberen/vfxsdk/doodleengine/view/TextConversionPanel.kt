/*
 * A bottom-sheet panel fragment that shows either a loading animation or converted text, with
 * toolbar actions to cancel, copy or convert. Callers set an OnButtonClickListener and drive
 * setLoading. The content and loading flag live in fields, so initView can render a state that was
 * set before the views existed, and both are saved to the Bundle. Restoring from saved state, or
 * any configuration change, closes the enclosing COUIBottomSheetDialogFragment. Each toolbar
 * action, and destruction, reports a small map of event fields to SelectedContentSecondMenuEvent.
 */
package com.valberen.vfxsdk.doodleengine.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.garberex.appcompat.cardview.COUICardView
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.garberex.appcompat.textview.COUITextView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.anim.EffectiveAnimationView
import com.valberen.vfxsdk.doodleengine.R
import com.valberen.vfxsdk.doodleengine.statics.SelectedContentSecondMenuEvent
import com.valberen.vfxsdk.logger.AppLogger

class TextConversionPanel : COUIPanelFragment() {

    companion object {
        private const val TAG = "TextConversionPanel"
        private const val KEY_CONTENT = "CONTENT"
        private const val KEY_LOADING = "LOADING"

        fun newInstance(): TextConversionPanel = TextConversionPanel()
    }

    /**
     * Receives TYPE_CONVERT (0) or TYPE_COPY (1) when the matching toolbar item is pressed.
     */
    interface OnButtonClickListener {
        fun onButtonClick(type: Int)
    }

    private val TYPE_COPY = 1
    private val TYPE_CONVERT = 0

    /**
     * Set only when onCreate restores saved state, and cleared by onResume once it has scheduled
     * the dismissal.
     */
    private var dismissWhenResumed = false

    private var loadingView: FrameLayout? = null
    private var progressTips: TextView? = null
    private var contentContainer: COUICardView? = null
    private var rotatingView: EffectiveAnimationView? = null
    private var convertText: COUITextView? = null

    private var listener: OnButtonClickListener? = null

    private var content: String? = null
    private var isLoading: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation this is null, so the fields keep their defaults of no content and not
        // loading.
        savedInstanceState?.let {
            content = it.getString(KEY_CONTENT)
            isLoading = it.getBoolean(KEY_LOADING, false)
            // A panel restored from saved state is closed once it resumes.
            dismissWhenResumed = true
        }
    }

    override fun initView(panelView: View) {
        // The view is inflated without a parent and attached to contentView at the end. If
        // activity is null, tagView is null and no view field is set, so later setLoading calls
        // change only the stored fields.
        val tagView = activity?.let { LayoutInflater.from(it).inflate(R.layout.de_text_conversion_panel, null, false) }

        tagView?.apply {
            findViewById<COUIToolbar>(R.id.toolbar)?.apply {
                setTitle(context.resources.getString(R.string.de_convert_text))
                setIsTitleCenterStyle(true)
                inflateMenu(R.menu.menu_panel_convert)
                menu.findItem(R.id.cancel).setOnMenuItemClickListener {
                    dismissPanel()
                    // Each action reports a code: 1 for cancel, 2 for convert, 3 for copy.
                    commonOperation("1")
                    true
                }
                menu.findItem(R.id.copy).setOnMenuItemClickListener {
                    dismissPanel()
                    listener?.onButtonClick(TYPE_COPY)
                    commonOperation("3")
                    true
                }
                // Unlike copy, convert notifies the listener before the panel is dismissed.
                menu.findItem(R.id.convert).setOnMenuItemClickListener {
                    listener?.onButtonClick(TYPE_CONVERT)
                    dismissPanel()
                    commonOperation("2")
                    true
                }
            }

            loadingView = findViewById(R.id.loading)
            progressTips = findViewById<TextView>(R.id.progress_tips).apply {
                setText(context.resources.getString(R.string.de_loading))
            }
            contentContainer = findViewById(R.id.content_view)

            rotatingView = loadingView?.findViewById<EffectiveAnimationView>(R.id.progress)

            convertText = findViewById(R.id.convertText)

            // Mirrors setLoading, so a state that was stored earlier or restored from the Bundle
            // is shown as soon as the views exist.
            if (isLoading) {
                loadingView?.visibility = View.VISIBLE
                contentContainer?.visibility = View.GONE
                rotatingView?.playAnimation()
            } else {
                loadingView?.visibility = View.GONE
                contentContainer?.visibility = View.VISIBLE
                convertText?.text = content
            }
        }
        (contentView as? ViewGroup)?.addView(tagView)
    }

    /**
     * Reports through onSaveCommon with function 1 and insert_way 2; onDestroy instead uses
     * onCommon with insert_way 1 and action 1.
     */
    private fun commonOperation(action: String) {
        val map = mutableMapOf<String, String>()
        map["function"] = "1"
        map["insert_way"] = "2"
        map["action"] = action
        SelectedContentSecondMenuEvent.onSaveCommon(map)
    }

    /**
     * Does nothing when the parent is not a COUIBottomSheetDialogFragment.
     */
    private fun dismissPanel() {
        (parentFragment as? COUIBottomSheetDialogFragment)?.dismiss()
    }

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.listener = listener
    }

    /**
     * Every configuration change closes the panel.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super<COUIPanelFragment>.onConfigurationChanged(newConfig)
        dismissPanel()
    }

    override fun onShow(isShowOnFirstPanel: Boolean?) {
        super<COUIPanelFragment>.onShow(isShowOnFirstPanel)
        (parentFragment as? COUIBottomSheetDialogFragment)?.dialog?.let {
            // Only a COUIBottomSheetDialog gets the card-surface background tint; any other dialog
            // is left unchanged.
            if (it is COUIBottomSheetDialog) {
                it.setPanelBackgroundTintColor(
                    COUIContextUtil.getAttrColor(context, com.support.appcompat.R.attr.couiColorSurfaceWithCard)
                )
            }
        }
    }

    override fun onDestroy() {
        super<COUIPanelFragment>.onDestroy()
        // Clears the listener so it is not kept after the fragment is destroyed.
        listener = null
        AppLogger.PAINT.d(TAG, "onDestroy&onCommon")
        val map = mutableMapOf<String, String>()
        map["function"] = "1"
        map["insert_way"] = "1"
        map["action"] = "1"
        SelectedContentSecondMenuEvent.onCommon(map)
    }

    override fun onResume() {
        super<COUIPanelFragment>.onResume()
        if (dismissWhenResumed) {
            dismissWhenResumed = false
            // view.post returns a non-null Boolean, so the run branch executes only when view is
            // null; in that case the panel is dismissed at once instead of after the resume pass.
            view?.post {
                dismissPanel()
            } ?: run {
                dismissPanel()
            }
        }
    }

    /**
     * Example: setLoading(false, "abc") hides the loader and shows the card with abc, while
     * setLoading(true) stores an empty content string. Before initView the view fields are null,
     * so only the stored state changes.
     */
    fun setLoading(loading: Boolean, content: String = "") {
        this.content = content
        this.isLoading = loading
        if (loading) {
            loadingView?.visibility = View.VISIBLE
            contentContainer?.visibility = View.GONE
            rotatingView?.playAnimation()
        } else {
            loadingView?.visibility = View.GONE
            contentContainer?.visibility = View.VISIBLE
            convertText?.text = content
        }
    }

    /**
     * Pairs with onCreate, which reads these two keys back and marks the panel for dismissal.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super<COUIPanelFragment>.onSaveInstanceState(outState)
        outState.putString(KEY_CONTENT, content)
        outState.putBoolean(KEY_LOADING, isLoading)
    }
}
