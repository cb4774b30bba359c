package com.nearme.note.main

import androidx.fragment.app.Fragment

/** A page of the main screen (a tab, or a pane of it). */
open class BaseFragment : Fragment() {

    /** Scrolls the page's list back to its top (when its tab is tapped again). */
    open fun backToTop() {
    }
}
