/*
 * The constructor that is used fixes what this function does. Built with a RichData, it calls the
 * fragment's rich-data-ready handler; built with a String, it calls the string-value-ready
 * handler. Either way it returns the handler's result.
 */
package com.nearme.note.activity.richedit.webview;

import com.nearme.note.activity.richedit.entity.RichData;

import kotlin.jvm.functions.Function0;

public final class WVRichDataFunction0 implements Function0 {
    // 0 for the RichData constructor, 1 for the String one.
    public final int kind;
    public final Object wrapper;
    public final WVNoteViewEditFragment fragment;

    public WVRichDataFunction0(RichData wrapper, WVNoteViewEditFragment fragment) {
        kind = 0;
        this.wrapper = wrapper;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        WVNoteViewEditFragment fragment = this.fragment;
        Object wrapper = this.wrapper;
        // Only the two constructors set kind, so the default arm always holds a String in wrapper.
        switch (kind) {
            case 0:
                return WVNoteViewEditFragment.onRichDataReady((RichData) wrapper, fragment);
            default:
                return WVNoteViewEditFragment.onStringValueReady(fragment, (String) wrapper);
        }
    }

    /**
     * This constructor takes the fragment first, then the string, the reverse of the RichData
     * constructor.
     */
    public WVRichDataFunction0(WVNoteViewEditFragment fragment, String wrapper) {
        kind = 1;
        this.fragment = fragment;
        this.wrapper = wrapper;
    }
}
