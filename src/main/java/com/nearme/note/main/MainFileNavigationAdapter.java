/*
 * Holds two untyped references and plays one of three roles, set by the interface a caller uses.
 * As an IOFunction it chains first then second. As an IOSupplier it compares two files'
 * modification times. As a navigation listener it forwards the selection to MainFragment. Each
 * role casts first and second to its own types, so an instance must only be used through the
 * interface matching what it was built with.
 */
package com.nearme.note.main;

import android.view.MenuItem;

import com.garberex.appcompat.bottomnavigation.COUINavigationView;
import com.garberex.appcompat.material.bottomnavigation.BottomNavigationView;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;

public final class MainFileNavigationAdapter implements BottomNavigationView.OnNavigationItemSelectedListener, IOSupplier, IOFunction {
    public final Object first;
    public final Object second;

    public MainFileNavigationAdapter(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object obj) throws java.io.IOException {
        // andThen applies first to the input and then second to that result; an IOException from
        // either step propagates out of apply.
        return ((IOFunction) this.first).andThen((IOFunction) this.second).apply(obj);
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        // The result is a boxed Boolean that is true when the file in first was modified after the
        // reference file in second.
        return FileUtils.isFileNewer((File) this.first, (File) this.second);
    }

    @Override // com.garberex.appcompat.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        // The fragment's boolean answer tells the navigation view whether to show the item as
        // selected.
        return MainFragment.onNavigationItemSelected((MainFragment) this.first, (COUINavigationView) this.second, menuItem);
    }
}
