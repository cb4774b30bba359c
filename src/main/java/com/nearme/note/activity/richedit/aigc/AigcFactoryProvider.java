/*
 * Produces objects on demand through Function0.invoke, with the constructor's type choosing the
 * producer. The choices are lazy initialisers, new manager and helper instances, a downloader
 * built on the application context, and a FeatureCompat looked up by service loading. Each call
 * re-evaluates its branch, so a constructing branch yields a new object per call.
 */
package com.nearme.note.activity.richedit.aigc;

import com.nearme.note.activity.richedit.mark.MarkRenameDialog;
import com.nearme.note.thirdlog.AIGCCollectManager;
import com.nearme.note.util.MyAppUtil;
import com.nearme.note.util.OperationSPUtil;
import com.oplus.cloudkit.CloudKitManager;
import com.oplus.compat.api.feature.FeatureCompat;
import com.oplus.compat.core.CompatProvider;
import com.oplus.compat.core.CompatServiceLoader;
import com.oplus.note.downloader.core.DownloaderManager;
import com.oplus.note.repo.note.entity.PaintAttachment;
import com.oplus.notes.webview.container.web.KeyCombos;
import com.oplus.richtext.editor.view.CoverPaintHelper;

import kotlin.jvm.functions.Function0;

public final class AigcFactoryProvider implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int type;

    public AigcFactoryProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return AIGCTextResultParser.lazyInitFactory();
            case 1:
                return MarkRenameDialog.lazyInit();
            case 2:
                return AIGCCollectManager.lazyInitFactory();
            case 3:
                return OperationSPUtil.lazyInit();
            case 4:
                return new CloudKitManager();
            case 5:
                // Obtains the downloader through its companion and passes the application-wide
                // context from MyAppUtil, not any caller's context.
                return DownloaderManager.Companion.getInstance(MyAppUtil.getContext());
            case 6:
                return PaintAttachment.lazyInit();
            case 7:
                return new KeyCombos();
            case 8:
                return new CoverPaintHelper();
            default:
                // Reached for type 9 and any other unmatched value. The result is null when no
                // FeatureCompat provider is found, so callers must allow for null.
                CompatProvider provider = CompatServiceLoader.load(FeatureCompat.class);
                return provider != null ? (FeatureCompat) provider.get() : null;
        }
    }
}
