package com.nearme.note.main.note;

import android.content.Intent;
import android.graphics.RectF;
import android.view.MenuItem;
import android.view.View;

import com.nearme.note.main.todo.TodoFragment;
import com.nearme.note.util.SellResetService;
import com.oplus.migrate.backuprestore.plugin.third.analyze.ios.wireless.IOSWirelessHtmlAnalyzeUtil;
import com.oplus.note.scenecard.todo.ui.view.InputContentController;
import com.oplus.screenshot.editor.data.CanvasEditorInfo;

import kotlin.jvm.functions.Function0;

import org.jsoup.select.Elements;

public final class NoteListSupplierDispatcher implements Function0 {
    public final int kind;
    public final Object first;
    public final Object second;

    public NoteListSupplierDispatcher(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return NoteListFragment.onMenuItemAction((NoteListFragment) this.first, (MenuItem) this.second);
            case 1:
                return TodoFragment.onViewClicked((View) this.first, (TodoFragment) this.second);
            case 2:
                return SellResetService.handleIntent((Intent) this.first, (SellResetService) this.second);
            case 3:
                return IOSWirelessHtmlAnalyzeUtil.analyzeElements((Elements) this.first, (IOSWirelessHtmlAnalyzeUtil) this.second);
            case 4:
                String replaceString = (String) this.first;
                InputContentController this$0 = (InputContentController) this.second;
                // The controller's start and end indices are read when invoke runs, so the text
                // shows their values at that moment, not when this dispatcher was created.
                int start = this$0.startIndex;
                int end = this$0.endIndex;
                return androidx.appsearch.app.e.c("replaceAndAppend ", replaceString, " ,start:", start, " end:").append(end)
                        .toString();
            default:
                CanvasEditorInfo cropImageUri = (CanvasEditorInfo) this.first;
                RectF dstImageRect = (RectF) this.second;
                // With image URI u and rect r, the text is mImageRect(u),dstImageRect: followed by
                // the RectF's toString. A null mImageInfo throws NullPointerException here.
                return "mImageRect(" + cropImageUri.mImageInfo.mImageUri + "),dstImageRect:" + dstImageRect;
        }
    }
}
