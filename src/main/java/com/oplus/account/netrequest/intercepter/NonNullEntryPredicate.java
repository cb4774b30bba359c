/*
 * Predicate over Map entries that accepts an entry only when its value is non-null.
 */
package com.oplus.account.netrequest.intercepter;

import java.util.Map;
import java.util.function.Predicate;

public final class NonNullEntryPredicate implements Predicate {
    @Override
    public final boolean test(Object obj) {
        return ((Map.Entry) obj).getValue() != null;
    }
}
