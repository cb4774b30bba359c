package com.nearme.note.remind.bottomsheetdialog;

/**
 * The cancel and save actions of a reminder sheet's second panel (end of repeat). Each answers
 * whether the panel may close.
 */
public interface MenuItemListener {
    /**
     * Answering false keeps the panel open.
     */
    boolean cancelMenuItemClicked();

    boolean saveMenuItemClicked();
}
