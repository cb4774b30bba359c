/*
 * Single-reference adapter implementing five interfaces, each casting target to its own type. It
 * writes a CharSequence through an UncheckedFilterWriter, handles a navigation item on a
 * NoteListFragment, and reads bytes from an InputStream as a three-argument function. As a
 * supplier it returns an exception's text or the result of UncheckedBufferedReader.h. The kind
 * affects only the supplier.
 */
package com.nearme.note.main.note;

import android.view.MenuItem;

import com.garberex.appcompat.material.navigation.NavigationBarView;
import com.oplus.statistics.util.Supplier;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.input.UncheckedBufferedReader;
import org.apache.commons.io.output.UncheckedFilterWriter;

public final class NoteListNavigationAdapter implements NavigationBarView.OnItemSelectedListener, Supplier, IOTriFunction, IOSupplier, IOFunction {
    public final int kind;
    public final Object target;

    public NoteListNavigationAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object obj) {
        return UncheckedFilterWriter.E((UncheckedFilterWriter) this.target, (CharSequence) obj);
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        // Kind 1 returns the exception's toString; every other value treats target as an
        // UncheckedBufferedReader.
        switch (this.kind) {
            case 1:
                return ((Exception) this.target).toString();
            default:
                return UncheckedBufferedReader.h((UncheckedBufferedReader) this.target);
        }
    }

    @Override // com.garberex.appcompat.material.navigation.NavigationBarView.OnItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        return NoteListFragment.onNavigationItemSelected((NoteListFragment) this.target, menuItem);
    }

    @Override // org.apache.commons.io.function.IOTriFunction
    public final Object apply(Object obj, Object obj2, Object obj3) throws IOException {
        // Maps to InputStream.read with buffer, offset and length, and boxes the count. For
        // example, a 4096-byte buffer with offset 0 and length 4096 yields up to 4096 bytes read,
        // or -1 at end of stream. A null Integer argument throws on unboxing.
        return Integer.valueOf(((InputStream) this.target).read((byte[]) obj, ((Integer) obj2).intValue(), ((Integer) obj3).intValue()));
    }
}
