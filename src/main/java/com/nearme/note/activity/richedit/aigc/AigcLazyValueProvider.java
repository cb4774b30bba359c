/*
 * Provides a value on demand via Function0.invoke, picked by the constructor's type. The results
 * are lazy initialisers, a new sync helper or paragraph store, Unit, a device-support check, a
 * proxy resolved from the default config, or a fixed string for any other type.
 */
package com.nearme.note.activity.richedit.aigc;

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragmentUiHelper$startCutoutOperation$1;
import com.nearme.note.main.todo.TodoFragment;
import com.nearme.note.thirdlog.AIGCCollectManager;
import com.oplus.cloudkit.CloudSyncHelper;
import com.oplus.note.os.OsBrandUtil;
import com.oplus.note.osdk.proxy.OplusFeatureConfigProxy;
import com.oplus.note.osdk.proxy.ProxyHelper;
import com.oplus.note.repo.paragraph.core.ParagraphStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AigcLazyValueProvider implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int type;

    public AigcLazyValueProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        // Starts false and becomes true only in the type 7 branch when both checks pass.
        boolean z = false;
        switch (this.type) {
            case 0:
                return AIGCTextResultParser.lazyInitValue();
            case 1:
                return WVNoteViewEditFragmentUiHelper$startCutoutOperation$1.lazyInit();
            case 2:
                return TodoFragment.lazyInit();
            case 3:
                return AIGCCollectManager.lazyInitValue();
            case 4:
                return new CloudSyncHelper();
            case 5:
                // Produces no object, only Unit.
                return Unit.INSTANCE;
            case 6:
                // Constructs the store with 0 on each call, so every invocation gets its own
                // instance.
                return new ParagraphStore(0);
            case 7:
                // Needs a supported device and a brand that is not excluded; for example, a
                // supported but excluded brand yields false. isExcludedBrand is skipped when the
                // device check already fails.
                if (OplusFeatureConfigProxy.isDeviceSupported() && !OsBrandUtil.isExcludedBrand()) {
                    z = true;
                }
                return Boolean.valueOf(z);
            case 8:
                return ProxyHelper.resolve(ProxyHelper.defaultConfig);
            default:
                return "no intent";
        }
    }
}
