/*
 * File filter that accepts files FileUtilKt.isPngWithPrefix matches against the name given at
 * construction.
 */
package com.nearme.note.util;

import java.io.File;
import java.io.FileFilter;

public final class NameFileFilter implements FileFilter {
    public final String name;

    public NameFileFilter(String name) {
        this.name = name;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File pathname) {
        return FileUtilKt.isPngWithPrefix(pathname, this.name);
    }
}
