/*
 * Declares a final class that has no fields or methods.
 */
package com.oplus.note.notebook;

public final class NotebookUtils {
}
