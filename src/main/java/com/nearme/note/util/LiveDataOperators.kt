package com.nearme.note.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Joins several LiveData into one, computed again whenever any of them changes. */
object LiveDataOperators {

    /** [combiner] over the four sources, once each has a value; [trigger] only recomputes. */
    @JvmStatic
    fun <A, B, C, D, R> zip(
        a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, trigger: LiveData<*>,
        combiner: (A, B, C, D) -> R
    ): LiveData<R> = join(listOf(a, b, c, d), trigger) { combiner(a.value!!, b.value!!, c.value!!, d.value!!) }

    /** [combiner] over the six sources, once each has a value; [trigger] only recomputes. */
    @JvmStatic
    fun <A, B, C, D, E, F, R> zipNew(
        a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, d: LiveData<D>, e: LiveData<E>, f: LiveData<F>,
        trigger: LiveData<*>,
        combiner: (A, B, C, D, E, F) -> R
    ): LiveData<R> = join(listOf(a, b, c, d, e, f), trigger) {
        combiner(a.value!!, b.value!!, c.value!!, d.value!!, e.value!!, f.value!!)
    }

    /** [combiner] over the two sources, each time either changes (a source not yet set gives null). */
    @JvmStatic
    fun <A, B, R> combine(a: LiveData<A>, b: LiveData<B>, combiner: (A?, B?) -> R): LiveData<R> {
        val result = MediatorLiveData<R>()
        result.addSource(a) { result.value = combiner(a.value, b.value) }
        result.addSource(b) { result.value = combiner(a.value, b.value) }
        return result
    }

    private fun <R> join(sources: List<LiveData<*>>, trigger: LiveData<*>, compute: () -> R): LiveData<R> {
        val result = MediatorLiveData<R>()
        // Nothing is emitted while any source is unset or null; the !! in the combiners rest on
        // this. The trigger's own value is never checked.
        val update = {
            if (sources.all { it.value != null }) {
                result.value = compute()
            }
        }
        // trigger must not also be a source, nor may a source be listed twice: MediatorLiveData
        // throws on a source added with a second observer.
        for (source in sources + trigger) {
            result.addSource(source) { update() }
        }
        return result
    }
}
