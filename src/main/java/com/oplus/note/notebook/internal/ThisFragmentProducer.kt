/*
 * Returns the same fragment it was built with on every call.
 */
package com.oplus.note.notebook.internal

import androidx.fragment.app.Fragment

private class ThisFragmentProducer(private val thisViewModels: Fragment): () -> Fragment {
    override fun invoke(): Fragment = thisViewModels
}
