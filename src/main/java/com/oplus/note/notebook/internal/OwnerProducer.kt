/*
 * Wraps an owner-producing lambda as a function object; each call reruns it.
 */
package com.oplus.note.notebook.internal

import androidx.lifecycle.ViewModelStoreOwner

private class OwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
