/*
 * Shows a paged guide that ends in one button, which either opens rich notes directly or first
 * converts old notes and then opens them. When the view is created it counts old notes off the
 * main thread and sizes the pager by device type: three pages on a pad, one on a phone. The guide
 * button runs a chain of animations. With no old notes it plays item2 and then calls the host.
 * With old notes it plays item2, then item3 while the view model's batchTransform runs, and the
 * observer of the view model's transform flag finishes with item4 and unlocks the controls.
 * Progress is saved under a preference key as PROCESSING or AFTER and reported through the status
 * listener.
 */
package com.nearme.note.activity.richedit

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IntDef
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.utils.PrefUtils
import com.coloros.note.R
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.indicator.COUIPageIndicator
import com.nearme.note.MyApplication
import com.nearme.note.db.AppDatabase
import com.nearme.note.view.helper.UiHelper
import com.oplus.anim.EffectiveAnimationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 富文本引导页fragment
 *
 */
class RichNoteGuideFragment(onButtonOptionAble: ButtonOptionAble? = null, statusChangeListener: OnTransformStatusChangeListener? = null) : Fragment() {
    /**
     * Scoped to the host activity, so the transform flag is kept in the activity's model rather
     * than in this fragment's view.
     */
    protected val mViewModel: RichNoteGuideViewModel by activityViewModels()

    /**
     * Number of guide pages. It is set in onCreateView before initViewPager reads it, and the last
     * page index is mCountPage - 1.
     */
    private var mCountPage = 0
    private var isDevicePad = false
    private var mCurrentPage = 0

    /**
     * Takes the TransformStatus values. It moves to PROCESSING when item2 ends in startTransform
     * and to AFTER when item4 ends in the observer.
     */
    var mTransformStatus = BEFORE
    /**
     * Filled in asynchronously in onViewCreated. It stays 0 until the query returns, or when the
     * query throws, so a tap before then takes the no-old-data path.
     */
    private var mTransformCount = 0
    /**
     * Latest pager scroll state. The guide button ignores taps unless this is idle.
     */
    private var mViewPagerScrollState = ViewPager2.SCROLL_STATE_IDLE
    private val onButtonOptionAble = onButtonOptionAble
    private var statusChangeListener = statusChangeListener
    /**
     * Wall-clock milliseconds at which batchTransform was started. The observer uses it to keep
     * the processing animation on screen for at least one second.
     */
    var mTransformTime: Long = 0L

    /**
     * Set by the animator listeners. It stops repeated taps from starting a second chain while
     * item2 is playing.
     */
    var isAnimationStart = false

    companion object {
        const val TAG = "RichNoteGuideFragment"
        const val COUNT_MULTI_PAGE_PHONE = 1
        const val COUNT_MULTI_PAGE_PAD = 3

        const val BEFORE = 0
        const val PROCESSING = 1
        const val AFTER = 2
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        isDevicePad = UiHelper.isDevicePad()
        AppLogger.BASIC.d(TAG, "onCreateView isDevicePad $isDevicePad")
        if (isDevicePad){
            mCountPage = COUNT_MULTI_PAGE_PAD
        }else{
            mCountPage = COUNT_MULTI_PAGE_PHONE
        }
        return inflater.inflate(R.layout.fragment_rich_note_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // Any exception from the database is treated as zero old notes.
            mTransformCount = withContext(Dispatchers.IO) {
                try{
                    AppDatabase.getInstance().noteDao().findOldNoteCount()
                }catch (e:Exception){
                    0
                }
            }
            AppLogger.BASIC.d(TAG, "transform data size:$mTransformCount")

            // The button switches to the immediate-use text when there is nothing to convert or
            // when conversion already finished.
            if (mTransformCount <= 0 || mViewModel.transform.value == true) {
                requireView().findViewById<COUIButton>(R.id.guideButton).text = resources.getString(R.string.use_immediate)
                requireView().findViewById<COUIButton>(R.id.guideButton).contentDescription= resources.getString(R.string.use_immediate)
            }
        }
        AppLogger.BASIC.d(TAG, "onViewCreated mViewModel.transform.value ${mViewModel.transform.value}")

        initViewPager()
        // With a single page the indicator has nothing to show. INVISIBLE hides it but keeps its
        // layout space.
        if(!isDevicePad){
            requireView().findViewById<COUIPageIndicator>(R.id.guide_viewpager_indicator).visibility = View.INVISIBLE
        }

        requireView().findViewById<COUIButton>(R.id.nextButton).setOnClickListener {
            // Jumps straight to the last page. On a pad, mCountPage 3 selects item 2.
            requireView().findViewById<ViewPager2>(R.id.guide_viewpager).setCurrentItem(mCountPage -1)
        }
        handleGuideBtnListener()

        // Bound to viewLifecycleOwner, so the observer is removed together with the view.
        mViewModel.transform.observe(viewLifecycleOwner, TransformObserver())
    }

    private inner class TransformObserver : Observer<Boolean?> {
        override fun onChanged(value: Boolean?) {
            // This runs in the view's lifecycle scope, so it is cancelled with the view and
            // requireView() after the delay only runs while the view exists.
            viewLifecycleOwner.lifecycleScope.launch {
                // Only a true value finishes the transform. False and null are ignored.
                if (value == true) {
                    var duration = System.currentTimeMillis() - mTransformTime
                    AppLogger.BASIC.d(TAG,"transform time:"+duration)
                    // If the conversion finished 300 ms after it started, this waits 700 ms more.
                    // At 1000 ms or later there is no wait.
                    if (duration < 1000){
                        delay(1000 - duration)
                    }
                    // AFTER is saved before item4 plays, so the saved state does not depend on the
                    // animation completing.
                    PrefUtils.putInt(MyApplication.appContext, "key_transform_rich_note", AFTER)
                    requireView().findViewById<EffectiveAnimationView>(R.id.guideImage_item3)?.visibility = View.GONE
                    val animItem4 = requireView().findViewById<EffectiveAnimationView>(R.id.guideImage_item4)
                    animItem4?.visibility = View.VISIBLE
                    if (animItem4 != null) {
                        animItem4.addAnimatorListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                mTransformStatus = AFTER
                                statusChangeListener?.transformStatusChange(mTransformStatus)

                                val guideBtn = requireView().findViewById<COUIButton>(R.id.guideButton)
                                guideBtn.setEnabled(true)
                                guideBtn.text = guideBtn.resources.getString(R.string.use_immediate)
                                requireView().findViewById<TextView>(R.id.guide_title_item).text = animItem4.resources.getString(R.string.rich_note_guide_title_item4)
                                requireView().findViewById<TextView>(R.id.guide_summary_item).text = animItem4.resources.getString(R.string.rich_note_guide_summary_item4)
                                requireView().findViewById<ViewPager2>(R.id.guide_viewpager).setUserInputEnabled(true)

                                // Removing the listener keeps a later replay of item4 from
                                // repeating the button and text update.
                                animItem4.removeAnimatorListener(this)
                            }
                        })
                        animItem4.playAnimation()
                    }
                }
            }
        }
    }


    private fun handleGuideBtnListener() {
        val guideBtn = requireView().findViewById<COUIButton>(R.id.guideButton)
        guideBtn.setOnClickListener {
            if(mViewPagerScrollState!= ViewPager2.SCROLL_STATE_IDLE){
                return@setOnClickListener
            }
            // Chooses the path based on the old-note count loaded in onViewCreated.
            if (mTransformCount <= 0) {
                notHasOldData()
            } else {
                hasOldData()
            }
        }
    }

    private fun hasOldData() {
        // A true transform flag means conversion is already done, so the tap goes straight to the
        // host.
        if (mViewModel.transform.value != null && mViewModel.transform.value!!) {
            onButtonOptionAble?.onBottomButtonClick()
        } else {
            if (!isAnimationStart)
                startTransform()
        }
    }

    private fun notHasOldData() {
        if (!isAnimationStart) {
            requireView().findViewById<EffectiveAnimationView>(R.id.guideImage_item1).visibility = View.GONE
            val anim2 = requireView().findViewById<EffectiveAnimationView>(R.id.guideImage_item2)
            anim2.visibility = View.VISIBLE
            // No conversion is needed, so AFTER is saved before the animation plays.
            PrefUtils.putInt(MyApplication.appContext, "key_transform_rich_note", AFTER)

            anim2.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    isAnimationStart = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    // isAnimationStart is cleared only after the host callback, so taps during the
                    // animation are ignored.
                    onButtonOptionAble?.onBottomButtonClick()
                    isAnimationStart = false
                }
            })
            anim2.playAnimation()

        }
    }

    private fun startTransform() {
        requireView().findViewById<EffectiveAnimationView>(R.id.guideImage_item1).visibility = View.GONE
        val anim2 = requireView().findViewById<EffectiveAnimationView>(R.id.guideImage_item2)
        anim2.visibility = View.VISIBLE

        anim2.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                isAnimationStart = true
            }

            override fun onAnimationEnd(animation: Animator) {
                isAnimationStart = false
                // When item2 ends, it hands over to item3, which keeps playing until the observer
                // hides it.
                requireView().findViewById<EffectiveAnimationView>(R.id.guideImage_item2).visibility = View.GONE
                val anim3 = requireView().findViewById<EffectiveAnimationView>(R.id.guideImage_item3)
                anim3.visibility = View.VISIBLE
                anim3.repeatCount = -1
                requireView().findViewById<EffectiveAnimationView>(R.id.guideImage_item3).playAnimation()


                mTransformStatus = PROCESSING
                statusChangeListener?.transformStatusChange(mTransformStatus)
                // Disabling the button and pager swiping keeps the user on this state until the
                // observer re-enables both.
                requireView().findViewById<COUIButton>(R.id.guideButton).setEnabled(false)
                requireView().findViewById<TextView>(R.id.guide_title_item).text = anim2.resources.getString(R.string.rich_note_guide_title_item3)
                requireView().findViewById<TextView>(R.id.guide_summary_item).text = anim2.resources.getString(R.string.rich_note_guide_summary_item3)
                requireView().findViewById<ViewPager2>(R.id.guide_viewpager).setUserInputEnabled(false)
                PrefUtils.putInt(MyApplication.appContext, "key_transform_rich_note", PROCESSING)

                // The timestamp is taken just before batchTransform. Completion arrives through
                // the transform observer, not through this listener.
                mTransformTime = System.currentTimeMillis()
                mViewModel.batchTransform()
            }
        })
        anim2.playAnimation()
    }

    /**
     * Source-retained IntDef, used only for lint checks on status values.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(value = [BEFORE, PROCESSING, AFTER])
    annotation class TransformStatus

    /**
     * Host callback that the guide has finished and the user can proceed.
     */
    interface ButtonOptionAble {
        fun onBottomButtonClick()
    }

    /**
     * Receives PROCESSING and AFTER from this fragment. The shown code never reports BEFORE.
     */
    interface OnTransformStatusChangeListener {
        fun transformStatusChange(@TransformStatus transformStatus: Int)
    }

    private fun initViewPager() {
        requireView().findViewById<ViewPager2>(R.id.guide_viewpager).apply {
            // Page count comes from mCountPage, so onCreateView has to run first.
            adapter = GuidePagerAdapter(mCountPage, context)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Stored for the guide button's idle check and also forwarded to the
                    // indicator.
                    mViewPagerScrollState = state
                    requireView().findViewById<COUIPageIndicator>(R.id.guide_viewpager_indicator).onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    requireView().findViewById<COUIPageIndicator>(R.id.guide_viewpager_indicator).onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    requireView().findViewById<COUIPageIndicator>(R.id.guide_viewpager_indicator).onPageSelected(position)
                    mCurrentPage = position
                    // Only the last page shows the guide button instead of next. With the phone's
                    // single page, position 0 already qualifies.
                    if (position >= mCountPage - 1) {
                        requireView().findViewById<COUIButton>(R.id.guideButton).visibility = View.VISIBLE
                        requireView().findViewById<COUIButton>(R.id.nextButton).visibility = View.INVISIBLE
                    } else {
                        requireView().findViewById<COUIButton>(R.id.guideButton).visibility = View.INVISIBLE
                        requireView().findViewById<COUIButton>(R.id.nextButton).visibility = View.VISIBLE
                    }
                }
            })
        }

        requireView().findViewById<COUIPageIndicator?>(R.id.guide_viewpager_indicator)?.run {
            // Dot count comes from the adapter's itemCount, or 0 if no adapter is set.
            setDotsCount(requireView().findViewById<ViewPager2>(R.id.guide_viewpager).adapter?.itemCount ?: 0)
            setOnDotClickListener(object : COUIPageIndicator.OnIndicatorDotClickListener {
                override fun onClick(index: Int) {
                    // A dot tap moves the pager, and the page callback above then updates the
                    // indicator and buttons.
                    requireView().findViewById<ViewPager2>(R.id.guide_viewpager).setCurrentItem(index)
                }
            })
        }

    }
}
