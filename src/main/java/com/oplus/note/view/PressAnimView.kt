/*
 * Card list item layout that, on each touch down, fills a bundle of seamless-transition settings
 * and registers its parent view with the seamless animation proxy before normal touch handling
 * runs. Registration is skipped when seamlessActive is false or the two-panel boolean resource is
 * true. Animation events reach the listener given to setViewSeamlessAnimationCallback through a
 * wrapper that holds this view only weakly. Detaching from the window clears that listener.
 */
package com.oplus.note.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.nearme.note.util.AndroidVersionUtils
import com.oplus.note.base.R as BaseR
import com.oplus.note.osdk.proxy.OplusViewSeamlessProxy
import com.oplus.note.osdk.proxy.SeamlessAnimationListener
import com.support.appcompat.R
import java.lang.ref.WeakReference

class PressAnimView : COUICardListSelectedItemLayout {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    var seamlessExtras: Bundle? = null
    /**
     * While this is null, no background color key is put in the bundle.
     */
    private var bgColor: Int? = null
    var roundedEnabled: Boolean? = false
    private var viewSeamlessCallback: SeamlessAnimationListener? = null
    /**
     * Passed unchanged under the list cover key on each touch down.
     */
    var coverValues: FloatArray = floatArrayOf(0.2f, 0.1f)
    /**
     * Starts from the Android version check, then takes the result of each registration, so a
     * registration that returns false turns the feature off for later touches.
     */
    var seamlessActive = AndroidVersionUtils.isHigherAndroidBak()

    /**
     * Created once per view and reused for every registration.
     */
    private val innerSeamlessAnimationCallback by lazy { SeamlessCallbackWrapper(this) }

    fun setBgColor(color: Int) {
        bgColor = color
    }

    fun setViewSeamlessAnimationCallback(callback: SeamlessAnimationListener?) {
        viewSeamlessCallback = callback
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener here stops animation events from being forwarded once the view has
        // left the window.
        setViewSeamlessAnimationCallback(null)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val isPadMode = resources.getBoolean(BaseR.bool.is_two_panel)
        if (!seamlessActive || isPadMode) {
            return super.onInterceptTouchEvent(ev)
        }
        ev?.let { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The bundle is kept across touches, so keys put on an earlier touch stay unless
                // they are overwritten.
                if (seamlessExtras == null) {
                    seamlessExtras = Bundle()
                }
                val radius = COUIContextUtil.getAttrDimens(context, R.attr.couiRoundCornerM)
                with(seamlessExtras) {
                    this?.putBoolean(OplusViewSeamlessProxy.viewSeamlessOpenKey, true)
                    this?.putFloatArray("view_seamless_list_cover", coverValues)
                    this?.putBoolean("view_seamless_view_visible", true)
                    bgColor?.let {
                        this?.putInt(OplusViewSeamlessProxy.bundleColorKey, it)
                    }
                    // The radius is added when home_page_mode is 1, or when it is any other value
                    // and roundedEnabled is true; for example, mode 0 with roundedEnabled false
                    // adds no radius.
                    if (context.getSharedPreferences("note_mode", Context.MODE_PRIVATE)
                            .getInt("home_page_mode", 0) != 1 && roundedEnabled == true
                    ) {
                        this?.putFloat(OplusViewSeamlessProxy.bundleRadiusKey, radius)
                    } else if (context.getSharedPreferences("note_mode", Context.MODE_PRIVATE)
                            .getInt("home_page_mode", 0) == 1
                    ) {
                        this?.putFloat(OplusViewSeamlessProxy.bundleRadiusKey, radius)
                    }
                    val parent = (this@PressAnimView.parent as View)
                    seamlessActive = OplusViewSeamlessProxy.setSeamlessView(
                        parent, context, seamlessExtras!!, innerSeamlessAnimationCallback
                    )
                    // The same bundle is also stored as a tag keyed by this view's own id.
                    setTag(id, seamlessExtras)
                }
            }

        }
        // The touch is never consumed here, so the parent implementation decides interception in
        // every case.
        return super.onInterceptTouchEvent(ev)
    }

    class SeamlessCallbackWrapper(pressAnimView: PressAnimView) :
        SeamlessAnimationListener() {
        /**
         * Holding the view weakly means this wrapper does not keep it alive, and events are
         * dropped once the view is gone.
         */
        private val pressAnimViewRef = WeakReference(pressAnimView)

        override fun onAnimationStart(param: Boolean) {
            pressAnimViewRef.get()?.viewSeamlessCallback?.onAnimationStart(param)
        }

        override fun onAnimationEnd(param: Boolean) {
            pressAnimViewRef.get()?.viewSeamlessCallback?.onAnimationEnd(param)
        }

        override fun animationProgress(progress: Float) {
            pressAnimViewRef.get()?.viewSeamlessCallback?.animationProgress(progress)
        }
    }

}
