/*
 * Hands out one value per integer kind, so many zero-argument suppliers share one Function0 class.
 * Kinds 0 to 11 each delegate to one factory call or constructor, and every other kind computes a
 * Boolean from the device brand. The kind is fixed at construction, and each invoke evaluates its
 * branch anew.
 */
package com.nearme.note.activity.richedit

import android.os.Build

import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.aigc.AIGCTextResultParser
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.activity.richedit.coverpaint.WVRichEditorCoverPaint
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.activity.richedit.webview.WVRichEditor
import com.nearme.note.main.note.NoteListViewModel
import com.oplus.cloudkit.TransformSyncAgent
import com.oplus.cloudkit.transformer.NoteTransformer
import com.oplus.migrate.backuprestore.plugin.third.analyze.sam.SamNoteAnalyzer
import com.oplus.note.compat.os.OsCompat
import com.oplus.note.os.Brand
import com.oplus.note.os.OsBrandUtil

class RichEditBrandSupplier(val kind: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> NoteViewRichEditViewModel.createDefault()
        1 -> ShareActivity.createDefault()
        2 -> AIGCTextResultParser.createMatcher()
        3 -> WVNoteViewEditFragmentCoverPaint.createHandler()
        4 -> WVRichEditorCoverPaint.getDensityScale()
        5 -> WVNoteViewEditFragment.createDelegate()
        6 -> WVNoteViewEditFragment.createHelper()
        7 -> WVRichEditor.createDefault()
        8 -> NoteListViewModel.createDefault()
        // Each call builds a new agent that wraps a new transformer over the application object.
        9 -> TransformSyncAgent(NoteTransformer(MyApplication.application))
        10 -> SamNoteAnalyzer.createInstance()
        11 -> OsCompat()
        else -> {
            // brand is nullable, so both checks below are nullable Booleans compared with == true,
            // and a null brand yields false.
            val brand = OsBrandUtil.getBrand(Build.BRAND)
            val isOppo = brand?.equals(Brand.OPPO)
            val isOnePlus = brand?.equals(Brand.ONEPLUS)
            // OPPO always; OnePlus only when the flag is not set
            isOppo == true || isOnePlus == true && !OsBrandUtil.isExport
        }
    }
}
