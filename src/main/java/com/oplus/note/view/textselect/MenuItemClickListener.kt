/*
 * Handles a tap on a text-selection menu item by first forwarding it to the handle view's
 * listener; for item id 1 it also opens the mark panel. On the first such tap, if marking is
 * enabled, it inflates the panel and wires its close, bold and four color buttons to listener
 * callbacks. It then adds a backdrop and the panel to the handle view's parent and builds three
 * spring animations stored on the handle view. Every id-1 tap then shows the panel and starts any
 * idle springs towards their targets. Finally it repositions the popup from a posted task.
 */
package com.oplus.note.view.textselect

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.dynamicanimation.animation.DynamicAnimation
import com.coloros.note.R
import com.garberex.appcompat.animation.dynamicanimation.COUIDynamicAnimation
import com.garberex.appcompat.animation.dynamicanimation.COUISpringAnimation
import com.garberex.appcompat.contextutil.COUIContextUtil
import kotlin.jvm.internal.Ref

internal class MenuItemClickListener(
    private val popup: TextSelectHandleView,
    private val item: TextSelectMenuItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = popup.listener
        // Every item is reported, whatever its id; only id 1 gets the extra handling below.
        listener?.onClickItem(item)
        if (item.id == 1) {
            // The panel is built once and cached in popup.markView; later taps skip straight to
            // showing it.
            if (popup.markEnabled && popup.markView == null) {
                popup.markView =
                    LayoutInflater.from(popup.context).inflate(R.layout.floating_popup_menu_text_select_mark, null)
                popup.markScrollView = popup.markView?.findViewById(R.id.hsv_mark)
                popup.leftFade = popup.markView?.findViewById(R.id.v_left_fade)
                popup.rightFade = popup.markView?.findViewById(R.id.v_right_fade)
                // One flag instance per panel, shared only with its scroll listener, so its state
                // persists across scroll events.
                val atEdgeFlag = Ref.BooleanRef()
                popup.markScrollView?.setOnScrollChangeListener(
                    MarkScrollChangeListener(
                        popup,
                        atEdgeFlag
                    )
                )

                popup.markView?.let { mark ->
                    mark.findViewById<View>(R.id.btn_close)?.setOnClickListener {
                        popup.listener?.onCloseMark()
                    }

                    mark.findViewById<View>(R.id.v_bold)?.let { boldBtn ->
                        val boldEnabled = popup.viewModel?.isBold?.value == true
                        boldBtn.isActivated = boldEnabled
                        // Enabled unless lineSpacingEnabled is exactly false, so a null view model
                        // leaves bold enabled.
                        boldBtn.isEnabled = popup.viewModel?.lineSpacingEnabled?.value != false
                        // A disabled bold button also disables its icon and dims its label to the
                        // tertiary label color.
                        if (!boldBtn.isEnabled) {
                            mark.findViewById<View>(R.id.iv_bold)?.isEnabled = false
                            mark.findViewById<android.widget.TextView>(R.id.tv_bold)?.setTextColor(
                                COUIContextUtil.getAttrColor(boldBtn.context, R.attr.couiColorLabelTertiary)
                            )
                        }
                        boldBtn.setOnClickListener {
                            popup.listener?.onClickStyleInMark(Typeface.BOLD)
                        }
                    }

                    mark.findViewById<View>(R.id.v_text_color)?.let { colorBtn ->
                        val selected = popup.viewModel?.textColorPicker?.value
                        // Activated only when a picker is selected; otherwise the default picker
                        // for slot 1 supplies the swatch color, or 0 if there is none. The same
                        // number goes to applyColor, defaultPicker and onClickColorInMark.
                        colorBtn.isActivated = selected != null
                        colorBtn.isEnabled = true
                        popup.applyColor(
                            1,
                            (selected ?: popup.defaultPicker(1))?.color ?: 0
                        )
                        colorBtn.setOnClickListener {
                            popup.listener?.onClickColorInMark(1)
                        }
                    }

                    mark.findViewById<View>(R.id.v_text_background)?.let { bgBtn ->
                        val selected = popup.viewModel?.highlightPicker?.value
                        bgBtn.isActivated = selected != null
                        bgBtn.isEnabled = true
                        popup.applyColor(
                            2,
                            (selected ?: popup.defaultPicker(2))?.color ?: 0
                        )
                        bgBtn.setOnClickListener {
                            popup.listener?.onClickColorInMark(2)
                        }
                    }

                    // Unlike the color and background buttons, the underline and wave buttons are
                    // also kept on popup.
                    popup.underlineView = mark.findViewById<View>(R.id.v_text_underline)?.also { underlineBtn ->
                        val selected = popup.viewModel?.underlinePicker?.value
                        underlineBtn.isActivated = selected != null
                        underlineBtn.isEnabled = true
                        popup.applyColor(
                            3,
                            (selected ?: popup.defaultPicker(3))?.color ?: 0
                        )
                        underlineBtn.setOnClickListener {
                            popup.listener?.onClickColorInMark(3)
                        }
                    }

                    popup.waveLineView = mark.findViewById<View>(R.id.v_text_wave_line)?.also { waveBtn ->
                        val selected = popup.viewModel?.wavyLinePicker?.value
                        waveBtn.isActivated = selected != null
                        waveBtn.isEnabled = true
                        popup.applyColor(
                            4,
                            (selected ?: popup.defaultPicker(4))?.color ?: 0
                        )
                        waveBtn.setOnClickListener {
                            popup.listener?.onClickColorInMark(4)
                        }
                    }

                    // Kept hidden while it is attached and its animations are set up; it becomes
                    // visible further down in this method.
                    mark.visibility = View.GONE

                    // The backdrop is added before the panel, so it comes earlier in the parent's
                    // child order and draws beneath it.
                    popup.parent?.let { parent ->
                        val backdrop = View(mark.context).apply {
                            // Opting out of force dark keeps the backdrop's attribute color as
                            // set.
                            setForceDarkAllowed(false)
                            setBackgroundColor(
                                COUIContextUtil.getAttrColor(
                                    context,
                                    R.attr.couiColorLabelPrimary
                                )
                            )
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                        }
                        popup.backdrop = backdrop
                        parent.addView(backdrop)
                    }
                    popup.parent?.addView(mark)

                    // The backdrop starts fully transparent and springs to alpha 0.04 when the
                    // panel opens.
                    popup.backdrop?.let { backgroundView ->
                        backgroundView.alpha = 0f
                        popup.backdropSpring.setResponse(0.15f).setBounce(0.0f)
                        popup.backdropAnimation =
                            COUISpringAnimation(backgroundView, COUIDynamicAnimation.ALPHA)
                                .setSpring(popup.backdropSpring).setStartValue(0f)
                    }

                    // The panel starts off to one side and springs to 0. In RTL it starts at minus
                    // sidePadding; otherwise at the larger of contentWidth and sidePadding, e.g.
                    // contentWidth 400 and sidePadding 24 start it at 400.
                    mark.translationX = if (popup.isRtl) {
                        -popup.sidePadding.toFloat()
                    } else {
                        if (popup.contentWidth > popup.sidePadding) popup.contentWidth.toFloat() else popup.sidePadding.toFloat()
                    }
                    popup.menuSpring.setResponse(0.35f).setBounce(0.0f)
                    popup.menuAnimation =
                        COUISpringAnimation(mark, DynamicAnimation.TRANSLATION_X)
                            .setSpring(popup.menuSpring).setStartValue(mark.translationX)

                    // fadeView starts opaque and springs to alpha 0.4 when the panel opens.
                    popup.fadeView?.let { fadeView ->
                        fadeView.alpha = 1.0f
                        popup.fadeSpring.setResponse(0.15f).setBounce(0.0f)
                        popup.fadeAnimation =
                            COUISpringAnimation(fadeView, COUIDynamicAnimation.ALPHA)
                                .setSpring(popup.fadeSpring).setStartValue(1f)
                    }
                }

                // Posted to the scroll view's queue, so it runs after this handler returns. In LTR
                // it sets the left fade to 1 and the right fade to 0, and the reverse in RTL.
                popup.markScrollView?.post {
                    TextSelectHandleView.setFadeAlpha(popup.leftFade, if (popup.isRtl) 0f else 1f)
                    TextSelectHandleView.setFadeAlpha(popup.rightFade, if (popup.isRtl) 1f else 0f)
                }
            }
            // Runs on every id-1 tap, including when the panel was built on an earlier tap.
            popup.markView?.visibility = View.VISIBLE
            popup.backdropAnimation?.let {
                // A spring that is already running is left alone, so repeated taps don't restart
                // it.
                if (!it.isRunning) {
                    it.animateToFinalPosition(0.04f)
                }
            }

            popup.menuAnimation?.let {
                if (!it.isRunning) {
                    // The update listener is attached just before the slide to 0 starts.
                    it.addUpdateListener(TextSelectAnimationListener(popup))
                    it.animateToFinalPosition(0f)
                }
            }

            popup.fadeAnimation?.let {
                if (!it.isRunning) {
                    it.animateToFinalPosition(0.4f)
                }
            }

            // Deferred to the panel's queue, so the backdrop appears and the popup moves to
            // lastAnchorX only after this handler returns.
            popup.markView?.post {
                popup.backdrop?.visibility = View.VISIBLE
                popup.updatePopupPosition(popup.lastAnchorX)
            }
        }
    }
}
