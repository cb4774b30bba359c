/*
 * Combines several LiveData sources into one LiveData whose value a caller's function computes
 * from the list of every source's current value.
 */
package com.nearme.note.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.ArrayList;
import java.util.List;

public final class LiveDataUtils {
    private LiveDataUtils() {
    }

    public interface ListFunction<I, O> {
        O apply(List<I> input);
    }

    /**
     * A LiveData of function(current values of all sources), recomputed whenever any source
     * changes.
     */
    public static <I, O> LiveData<O> listMap(List<LiveData<I>> sources, ListFunction<I, O> function) {
        MediatorLiveData<O> result = new MediatorLiveData<>();
        for (LiveData<I> source : sources) {
            // Each source gets its own observer that rereads all sources in list order, passing
            // null for those not yet set; a source listed twice makes addSource throw.
            result.addSource(source, value -> {
                List<I> values = new ArrayList<>();
                for (LiveData<I> each : sources) {
                    values.add(each.getValue());
                }
                result.setValue(function.apply(values));
            });
        }
        return result;
    }
}
