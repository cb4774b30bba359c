package com.oplus.screenshot.editor.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/** A screen part of the editor: it finds its views in [initView], then starts observing its model in [startObserve]. */
abstract class CallDetailChecker : Fragment() {
    abstract fun initView(view: View)

    abstract fun startObserve()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        startObserve()
    }
}
