/*
 * A java.util.function.Predicate that delegates each test to one of four static filters, chosen by
 * the type code given at construction. Codes 0 to 2 treat the target as a Kotlin Function1 and
 * pass it, with the tested value, to a matchesFilter helper. Any other code treats the target as
 * an IOPredicate.
 */
package com.nearme.note.newpaint;

import com.oplus.aiunit.core.service.ServiceManager;
import com.valberen.vfxsdk.doodleengine.galnolia.utils.NaiNbiHelper;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

import org.apache.commons.io.function.IOPredicate;
import org.apache.commons.io.function.IOStream;

public final class NewPaintPredicate implements Predicate {
    // Selects which of the checks below runs.
    public final int type;

    public NewPaintPredicate(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    public final Object target;

    @Override // java.util.function.Predicate
    public final boolean test(Object value) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                return NewPaintTextUtils.matchesFilter(value, (Function1) target);
            case 1:
                return ServiceManager.UnitStatusProxy.matchesFilter(value, (Function1) target);
            case 2:
                return NaiNbiHelper.matchesFilter(value, (Function1) target);
            // Codes above 2, and any negative code, need an IOPredicate target.
            default:
                return IOStream.u((IOPredicate) target, value);
        }
    }
}
