/*
 * Returns the fragment it was built with on every call, wherever a fragment-producing function is
 * expected.
 */
package com.nearme.note.activity.richedit

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        val fragment = this.fragment
        return fragment
    }
}
