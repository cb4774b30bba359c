/*
 * Argument-free supplier that holds only a kind code. Depending on kind, invoke returns a log
 * string, a default value, a new DownloaderCore, the note repository, or a split-screen proxy.
 * Kinds 0 to 9 have their own branches, and any other kind returns a fixed speech-service message.
 */
package com.nearme.note.activity.richedit.coverpaint;

import com.nearme.note.activity.richedit.webview.CSSPropertyManager;
import com.nearme.note.activity.richlist.RichNoteListAdapter;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.past.ClipBoardNotePastManager;
import com.nearme.note.util.DeleteSoundUtils;
import com.oplus.migrate.backuprestore.plugin.third.analyze.hw.HwNoteAnalyzer;
import com.oplus.note.downloader.core.DownloaderCore;
import com.oplus.note.osdk.proxy.OplusSplitScreenManagerProxy;
import com.oplus.note.repo.note.NoteRepoFactory;

import kotlin.jvm.functions.Function0;

public final class StaticGetterFunction implements Function0 {
    public final int kind;

    public StaticGetterFunction(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CoverDoodlePresenterCoverPaint.getDoodleLog();
            case 1:
                return CSSPropertyManager.getCssLog();
            case 2:
                return RichNoteListAdapter.createAdapterDefault();
            case 3:
                return NoteListFragment.createListDefault();
            case 4:
                return ClipBoardNotePastManager.createPastDefault();
            case 5:
                return DeleteSoundUtils.createSoundDefault();
            case 6:
                return HwNoteAnalyzer.createAnalyzerDefault();
            case 7:
                // A new DownloaderCore is built on every invoke, while case 8 reads the repository
                // through NoteRepoFactory.INSTANCE.
                return new DownloaderCore();
            case 8:
                return NoteRepoFactory.INSTANCE.getNoteRepo();
            case 9:
                return OplusSplitScreenManagerProxy.createProxyInstance();
            default:
                // Every kind above 9 returns this same constant text.
                return "onSpeechServiceResult => empty";
        }
    }
}
