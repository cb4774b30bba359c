/*
 * Runs the paint screen's first-use guide as a chain of toolbar tips. initGuideAndTips schedules
 * the pen tip, the pen tip's completion callback starts the lasso tip, and the lasso tip's
 * callback selects the ballpen tool. Each tip is recorded as shown in GuideTipManager before it is
 * displayed, so each appears at most once. Every step is skipped in zoom-window or TalkBack mode,
 * and every 300 ms delayed block returns early if the activity is finishing or destroyed. On
 * large-screen devices the horizontal toolbar scroller is moved before the next step.
 */
package com.nearme.note.paint

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.nearme.note.guide.GuideTipManager
import com.nearme.note.util.AccessibilityUtils
import com.nearme.note.util.AddonWrapper
import com.nearme.note.view.helper.UiHelper
import com.oplus.note.databinding.PaintFragmentBinding

@SuppressLint("WrongConstant")
class PaintGuidePresenter(binding: PaintFragmentBinding?, context: Context?, fragment: FragmentActivity) {

    var mBinding: PaintFragmentBinding? = null
    var mContext: Context? = null
    var mFragment: FragmentActivity
    /**
     * Taken from the binding once in init; a null binding leaves it null, so every tip step does
     * nothing through the safe calls.
     */
    private var paintToolbar: PaintToolBar?

    init {
        mBinding = binding
        mContext = context
        mFragment = fragment
        paintToolbar = binding?.n0
    }

    private fun showPaintToolbarTips() {
        // Returns before any key is recorded, so the whole chain stays pending for a later call.
        if (AddonWrapper.OplusZoomWindowManager.isZoomWindowState(mContext) || AccessibilityUtils.isTalkBackAccessibility(mContext)) {
            return
        }
        // If the pen tip was already recorded, the chain goes straight to the lasso step.
        if (!GuideTipManager.getTipsIsShowed("key_paint_pen_tip")) {
            paintToolbar?.fountainView?.let {
                //保证只显示一次
                GuideTipManager.setTipsShowed("key_paint_pen_tip")
                it.updateChecked(true)
                it.postDelayed({
                    if (mFragment.isFinishing || mFragment.isDestroyed) {
                        return@postDelayed
                    }
                    GuideTipManager.hitPenShowTip(paintToolbar?.fountainView) {
                        if (UiHelper.isDeviceType(it.context)) {
                            //大屏环境下，滑动
                            paintToolbar?.layoutHsv?.let { hsv ->
                                if (hsv.getChildAt(0).measuredWidth > hsv.measuredWidth) {
                                    val temp = hsv.getChildAt(0).measuredWidth
                                    hsv.smoothScrollTo(temp - hsv.measuredWidth, 0)
                                    hsv.postDelayed({
                                        if (mFragment.isFinishing || mFragment.isDestroyed) {
                                            return@postDelayed
                                        }
                                        showSecondToolbarTips()
                                    }, 300)
                                } else {
                                    showSecondToolbarTips()
                                }
                            }
                        } else {
                            showSecondToolbarTips()
                        }
                    }
                }, 300)
            }
        } else {
            showSecondToolbarTips()
        }
    }

    private fun showSecondToolbarTips() {
        if (AddonWrapper.OplusZoomWindowManager.isZoomWindowState(mContext) || AccessibilityUtils.isTalkBackAccessibility(mContext)) {
            return
        }
        // If the lasso tip was already recorded, nothing happens here and the ballpen is not
        // selected.
        if (!GuideTipManager.getTipsIsShowed("key_paint_lasso_tip")) {
            paintToolbar?.lassoView?.let {
                //保证只显示一次
                GuideTipManager.setTipsShowed("key_paint_lasso_tip")
                it.updateChecked(true)
                it.postDelayed({
                    if (mFragment.isFinishing || mFragment.isDestroyed) {
                        return@postDelayed
                    }
                    GuideTipManager.hitlassoShowTip(paintToolbar?.lassoView) {
                        //如果出现了Tip， 动画结束后 进入画笔界面
                        if (UiHelper.isDeviceType(it.context)) {
                            //大屏环境下，滑动
                            paintToolbar?.layoutHsv?.let { hsv ->
                                if (hsv.getChildAt(0).measuredWidth > hsv.measuredWidth) {
                                    val temp = hsv.getChildAt(0).measuredWidth
                                    hsv.smoothScrollTo(hsv.measuredWidth - temp, 0)
                                    // Both branches end by selecting the ballpen tool, which ends
                                    // the guide.
                                    paintToolbar?.ballpenView!!.updateChecked(true)
                                } else {
                                    paintToolbar?.ballpenView!!.updateChecked(true)
                                }
                            }
                        } else {
                            //如果出现了Tip， 动画结束后 进入画笔界面
                            paintToolbar?.ballpenView!!.updateChecked(true)
                        }
                    }
                }, 300)
            }
        }
    }

    fun initGuideAndTips() {
        // Starts only when "key_paint_tip" is already recorded as shown; otherwise no tip is
        // scheduled.
        if (GuideTipManager.getTipsIsShowed("key_paint_tip")) {
            mBinding?.n0?.postDelayed({ showPaintToolbarTips() }, 300)
        }
    }
}
