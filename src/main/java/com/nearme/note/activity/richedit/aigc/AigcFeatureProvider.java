package com.nearme.note.activity.richedit.aigc;

import android.util.Log;

import com.nearme.note.activity.richedit.coverpaint.CSSPropertyManagerCoverPaint;
import com.nearme.note.past.ClipBoardHtmlParser;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.oplus.cloudkit.CloudKitHelper;
import com.oplus.dmp.sdk.SearchManager;
import com.oplus.dmp.sdk.client.SearchClient;
import com.oplus.note.card.note.NotesRpkCardDataProvider;
import com.oplus.note.osdk.proxy.OplusFeatureConfigProxy;
import com.oplus.note.repo.todo.TodoRepoFactory;
import com.oplus.richtext.editor.RichEditor;
import com.oplus.richtext.editor.view.CoverPaintHelper;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class AigcFeatureProvider implements Function0 {
    // Selects which of the merged lambda bodies runs.
    public final int type;

    public AigcFeatureProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return AIGCTextResultParser.lazyInitFeature();
            case 1:
                return NoteViewEditAigcTextHelper.lazyInitFeature();
            case 2:
                return CSSPropertyManagerCoverPaint.lazyInit();
            case 3:
                return ClipBoardHtmlParser.lazyInitFeature();
            case 4:
                // Returns whatever the privacy helper's static default reports; nothing is cached
                // here.
                return PrivacyPolicyHelper.isPrivacyStatementSupportDefault();
            case 5:
                return new CloudKitHelper();
            case 6:
                return NotesRpkCardDataProvider.lazyInit();
            case 7:
                // Each call returns a new, empty, raw-typed list, so no two callers share a list
                // through this branch.
                ArrayList arrayList = new ArrayList();
                return arrayList;
            case 8:
                // Reads the tablet feature flag with false as the second argument and logs it on
                // every call. The boxed result is the flag itself.
                boolean isPad = OplusFeatureConfigProxy.isFeatureSupported("oplus.hardware.type.tablet", false);
                Log.d("OplusFeatureConfigManagerProxy", "isDevicePad: " + isPad);
                return Boolean.valueOf(isPad);
            case 9:
                // Same lookup as the attachment one elsewhere, but under the note client name. It
                // returns null when no client is registered.
                SearchClient client = SearchManager.getInstance().getClient("note");
                if (client != null) {
                    return client.getIndexProxy();
                }
                return null;
            case 10:
                return RichEditor.createWordCountViewHelper();
            case 11:
                return new CoverPaintHelper();
            case 12:
                // A fixed message string, not built from any state.
                return "binder is dead";
            default:
                return TodoRepoFactory.INSTANCE.get();
        }
    }
}
