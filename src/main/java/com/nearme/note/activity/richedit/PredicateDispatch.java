/*
 * Puts several filter tests behind java.util.function.Predicate. Each test call picks one by the
 * stored kind and passes the tested item together with the captured target.
 */
package com.nearme.note.activity.richedit;

import com.nearme.note.activity.richedit.h5Share.AttachmentSegmentStatusCacheHelper;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

import org.apache.commons.io.filefilter.WildcardFilter;

// Shared predicate for several lambdas; kind selects which one runs.
public final class PredicateDispatch implements Predicate {
    public final int kind;
    public final Object target;

    public PredicateDispatch(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object item) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                // For kinds 0 and 1 the target must be a Function1 callback, which is handed to
                // the helper along with the item.
                return SplitScreenWatcher.matchesCallback(item, (Function1) target);
            case 1:
                return AttachmentSegmentStatusCacheHelper.matchesCallback(item, (Function1) target);
            default:
                // Every kind other than 0 and 1 treats the target as a wildcard pattern string and
                // the item as the string tested. A non-String item throws ClassCastException.
                return WildcardFilter.a((String) target, (String) item);
        }
    }
}
