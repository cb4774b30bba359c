/*
 * Hosts the new-paint screen: a launcher builds an intent with a fresh note id and an empty
 * PaintInfo, and the activity hands those extras to a single NewPaintFragment in
 * new_paint_container. The fragment is created only on first creation; after recreation the
 * fragment manager restores it. Back navigation is routed to that fragment, found by its tag. The
 * doodle Toolkit is set to fixed mode with setOtherPenSpEnable(false) in onCreate and again on
 * every resume, and the activity configuration is reapplied on creation and on configuration
 * changes.
 */
package com.nearme.note.paint

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import com.coloros.note.R
import com.garberex.appcompat.theme.COUIThemeOverlay
import com.nearme.note.util.IntentParamsUtil
import com.oplus.note.edgeToEdge.EdgeToEdgeActivity
import com.oplus.note.os.ActivityConfigUtils
import com.oplus.notes.webview.container.api.PaintInfo
import com.valberen.vfxsdk.doodleengine.toolkit.Toolkit
import java.util.UUID

open class NewPaintActivity : EdgeToEdgeActivity() {
    companion object {
        private const val TAG = "NewPaintActivity"

        /** 创建新建模式的初始 PaintInfo（图纸名称固定为 whiteboard） */
        private fun createEmptyPaintInfo(noteId: String): PaintInfo {
            // Picture guid, drawing file name and drawing task id are three independent random
            // UUIDs; the drawing path becomes /<noteId>/<drawingFileName>.paint and the background
            // path /<noteId>/<picGuid>_thumb.png.
            val picGuid = UUID.randomUUID().toString()
            val drawingFileName = UUID.randomUUID().toString() // 图纸文件名随机
            val drawingTaskId = UUID.randomUUID().toString()
            return PaintInfo(
                isNew = true,
                picGuid = picGuid,
                drawingFileName = drawingFileName,
                drawingOriginFilePath = "/$noteId/$drawingFileName.paint",
                drawingNoteWebId = drawingTaskId,
                drawingBackgroundFileGuid = "/$noteId/${picGuid}_thumb.png",
                drawingTemplateName = "whiteboard"
            )
        }

        /**
         * Each call makes a new random note id, used both as extra_note_id and as the folder in
         * the PaintInfo paths, so onCreate never finishes for an intent made here;
         * key_has_no_cut_top is not set, so the activity reads its default of true.
         */
        fun createNewIntent(context: Context, saveAsNewRichNote: Boolean, folderGuid: String): Intent {
            val noteId = UUID.randomUUID().toString()
            return Intent(context, NewPaintActivity::class.java).apply {
                putExtra("extra_note_id", noteId)
                putExtra("extra_new_paint_info", createEmptyPaintInfo(noteId))
                putExtra("extra_save_as_new_rich_note", saveAsNewRichNote)
                putExtra("extra_folder_id", folderGuid)
            }
        }
    }

    private fun addOrReplaceFragment(
        noteId: String,
        paintInfo: PaintInfo?,
        saveAsNewRichNote: Boolean,
        folderId: String?,
        hasNoCutTop: Boolean
    ) {
        // replace keeps at most one fragment in the container; the tag must stay equal to the one
        // backPressed looks up.
        val fragment = NewPaintFragment.create(noteId, paintInfo, saveAsNewRichNote, folderId, hasNoCutTop)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.new_paint_container, fragment, "NewPaintFragment")
            .commit()
    }

    /**
     * Does nothing when no fragment is present, for example after finish() for a blank note id.
     */
    open fun backPressed() {
        val fragment = supportFragmentManager.findFragmentByTag("NewPaintFragment")
        if (fragment is NewPaintFragment) {
            fragment.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ActivityConfigUtils.applyConfiguration(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate, so the configuration is in place before the base activity
        // sets itself up and before the layout is inflated.
        ActivityConfigUtils.applyConfiguration(this)
        super.onCreate(savedInstanceState)
        Toolkit.setFixedMode()
        Toolkit.setOtherPenSpEnable(false)
        setContentView(R.layout.activity_new_paint)
        COUIThemeOverlay.getInstance().applyThemeOverlays(this)

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and building a new one would discard its restored state.
        if (savedInstanceState == null) {
            val noteId = IntentParamsUtil.getStringExtra(intent, "extra_note_id")
            val paintInfo = IntentParamsUtil.getParcelableExtra<PaintInfo>(intent, "extra_new_paint_info")
            val saveAsNewRichNote = IntentParamsUtil.getBooleanExtra(intent, "extra_save_as_new_rich_note", false)
            val folderId = IntentParamsUtil.getStringExtra(intent, "extra_folder_id")
            val hasNoCutTop = IntentParamsUtil.getBooleanExtra(intent, "key_has_no_cut_top", true)

            // A missing or blank note id ends the activity with no fragment.
            if (noteId.isNullOrBlank()) {
                finish()
            } else {
                addOrReplaceFragment(noteId, paintInfo, saveAsNewRichNote, folderId, hasNoCutTop)
            }
        }

        // Registered on every creation, recreation included, so system back reaches backPressed
        // after recreation as well.
        setBackInvokedCallback({ backPressed() }, true)
    }

    override fun onResume() {
        super.onResume()
        // Repeats the onCreate Toolkit settings each time the activity returns to the foreground.
        Toolkit.setFixedMode()
        Toolkit.setOtherPenSpEnable(false)
    }

    override fun onStop() {
        super.onStop()
    }
}
