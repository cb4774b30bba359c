/*
 * File filter that accepts a file when FileUtilKt.isPngWithTimestamp accepts it together with the
 * name fixed at construction.
 */
package com.nearme.note.util;

import java.io.File;
import java.io.FileFilter;

public final class ExtensionFileFilter implements FileFilter {
    public final String name;

    public ExtensionFileFilter(String name) {
        this.name = name;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File pathname) {
        return FileUtilKt.isPngWithTimestamp(pathname, this.name);
    }
}
