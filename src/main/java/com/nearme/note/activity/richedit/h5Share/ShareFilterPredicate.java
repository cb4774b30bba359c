/*
 * Filters elements with one of four tests, chosen by the kind given at construction, with operand
 * holding the value that test needs. Kind 0 hands the element and a Function1 to
 * H5ShareApiClientKt.matchesFilter, kind 1 matches a String against a RecognizerEntry id, kind 2
 * passes an IOPredicate and the element to IOStream.z, and any other kind compares
 * FileAlterationObserver objects with equals.
 */
package com.nearme.note.activity.richedit.h5Share;

import com.oplus.omes.pcc.ssdk.core.RecognizerConfig;
import com.oplus.omes.pcc.ssdk.core.RecognizerEntry;

import java.util.function.Predicate;

import kotlin.jvm.functions.Function1;

import org.apache.commons.io.function.IOPredicate;
import org.apache.commons.io.function.IOStream;
import org.apache.commons.io.monitor.FileAlterationObserver;

public final class ShareFilterPredicate implements Predicate {
    public final int kind;
    public final Object operand;

    public ShareFilterPredicate(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        Object target = this.operand;
        switch (i) {
            case 0:
                return H5ShareApiClientKt.matchesFilter(obj, (Function1) target);
            case 1: {
                String text = (String) target;
                RecognizerEntry entry = (RecognizerEntry) obj;
                // loads RecognizerConfig before the entry is read
                int defaultMode = RecognizerConfig.defaultMode;
                // Equality runs on the captured text, so a null operand throws, while a null entry
                // id only gives false.
                return text.equals(entry.id);
            }
            case 2:
                return IOStream.z((IOPredicate) target, obj);
            default:
                return ((FileAlterationObserver) target).equals((FileAlterationObserver) obj);
        }
    }
}
