package com.nearme.note.paint

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.DragAndDropPermissions
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.coloros.note.R
import com.nearme.note.activity.richedit.NoteViewRichEditViewModel
import com.nearme.note.db.NotesProviderPresenter
import com.nearme.note.manager.AiPaintAttachmentInsertManager
import com.nearme.note.model.Attachment
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.model.SubAttachment
import com.nearme.note.model.absolutePath
import com.nearme.note.model.relativePath
import com.nearme.note.newpaint.OnPaintSaveListener
import com.nearme.note.util.InsertBatchAttachmentHelper
import com.oplus.note.ai_extract.cutout.CutoutActivity
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity
import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.notes.webview.container.api.PaintInfo
import com.oplus.richtext.editor.view.CoverPaintView
import com.valberen.vfxsdk.doodleengine.FileCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * The new paint screen's canvas: the user draws with a finger or a stylus, undoes and redoes,
 * inserts pictures (picked, dropped, or sent by the AI paint app), cuts the subject out of the last
 * picture or enhances it, and Done saves the drawing as a paint attachment of the note [noteId] (its
 * picture, its data and the mixture copy). Made with [create] by [NewPaintActivity]; the engine is
 * driven through [NewPaintEditPresenter].
 *
 * With "save as new rich note" the paint becomes a note of its own in the folder it was started
 * from; otherwise the caller gets the attachments in the activity's result.
 */
class NewPaintFragment : Fragment() {

    companion object {
        private const val TAG = "NewPaintFragment"
        private const val ARG_NOTE_ID = "extra_note_id"
        private const val ARG_PAINT_INFO = "extra_new_paint_info"
        private const val ARG_SAVE_AS_NEW_RICH_NOTE = "extra_save_as_new_rich_note"
        private const val ARG_FOLDER_ID = "extra_folder_id"
        private const val ARG_HAS_NO_CUT_TOP = "key_has_no_cut_top"

        const val RESULT_NOTE_ID = "result_note_id"
        const val RESULT_PAINT_ATTACH_ID = "result_paint_attach_id"
        const val RESULT_PAINT_DATA_ID = "result_paint_data_id"
        const val RESULT_MIXTURE_ID = "result_mixture_id"
        const val RESULT_IMAGE_PATH = "result_image_path"
        const val RESULT_DATA_PATH = "result_data_path"
        const val RESULT_IMAGE_WIDTH = "result_image_width"
        const val RESULT_IMAGE_HEIGHT = "result_image_height"
        const val RESULT_SKIN_BG_ID = "result_skin_bg_id"

        @JvmStatic
        fun create(
            noteId: String,
            paintInfo: PaintInfo?,
            saveAsNewRichNote: Boolean,
            folderId: String?,
            hasNoCutTop: Boolean
        ): NewPaintFragment = NewPaintFragment().apply {
            arguments = bundleOf(
                ARG_NOTE_ID to noteId,
                ARG_PAINT_INFO to paintInfo,
                ARG_SAVE_AS_NEW_RICH_NOTE to saveAsNewRichNote,
                ARG_FOLDER_ID to folderId,
                ARG_HAS_NO_CUT_TOP to hasNoCutTop
            )
        }
    }

    /**
     * Empty when the argument was missing.
     */
    var noteId: String = ""
        private set
    private var paintInfo: PaintInfo? = null
    private var saveAsNewRichNote = false
    private var folderId: String? = null

    var paintView: CoverPaintView? = null
        private set
    private var presenter: NewPaintEditPresenter? = null
    private var undoButton: View? = null
    private var redoButton: View? = null
    private var doneButton: View? = null
    private var cutoutButton: View? = null
    private var enhanceButton: View? = null
    private var enhancing = false
    private var saveTaskId = 0
    private var saving = false

    /** The drop's permission to read what was dragged onto the canvas. */
    var dropPermissions: DragAndDropPermissions? = null

    val insertBatchImageUtils = InsertBatchAttachmentHelper()

    /** The pictures put on the canvas, kept with the paint when it is saved. */
    val insertImageDatas = mutableListOf<Attachment>()

    /**
     * Launchers are fields because androidx requires registration before the fragment is created.
     */
    private val pickPicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val view = paintView ?: return@registerForActivityResult
        // A null uri means the user picked nothing.
        uri ?: return@registerForActivityResult
        // A picked picture goes to the centre of the canvas, e.g. (540, 960) on a 1080 x 1920
        // view.
        requestPasteImage(uri, PointF(view.width / 2f, view.height / 2f))
    }

    /** The picture that cut-out and enhance work on: the last one put on the canvas. */
    private var toolPicture: Attachment? = null

    /** The cut-out is kept in the note's folder as a picture of its own and put on the canvas. */
    private val cutOut = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val path = resultPath(result, CutoutActivity.EXTRA_RESULT_PATH) ?: return@registerForActivityResult
        val context = context?.applicationContext ?: return@registerForActivityResult
        lifecycleScope.launch {
            val attachment = withContext(Dispatchers.IO) {
                NoteViewRichEditViewModel.copyPicture(context, Uri.fromFile(File(path)), noteId)
            } ?: return@launch showPictureNotFound()
            // The view may be gone once the copy on the IO thread finishes.
            val view = paintView ?: return@launch
            insertImageDatas.add(attachment)
            insertMattingImage(attachment.attachmentId, attachment.absolutePath(context), PointF(view.width / 2f, view.height / 2f))
            refreshButtonsMenuState()
        }
    }

    /** The enhanced copy is written over the picture's file and shown in its place. */
    private val enhance = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val enhanced = resultPath(result, EnhancePicActivity.EXTRA_RESULT_PATH) ?: return@registerForActivityResult
        val picture = toolPicture ?: return@registerForActivityResult
        val path = picture.absolutePath(context ?: return@registerForActivityResult)
        // Enhance stays off until the engine reports the update, so a second enhance cannot write
        // the same file mid-update.
        enhancing = true
        refreshButtonsMenuState()
        lifecycleScope.launch {
            // Overwriting keeps the picture's id and path, so the canvas and the saved paint still
            // point at the same file.
            withContext(Dispatchers.IO) { File(enhanced).copyTo(File(path), overwrite = true) }
            paintView?.updateImage(picture.attachmentId, path, EnhanceResultCallback({
                enhancing = false
                // If the view is already gone, no refresh is posted.
                view?.post { refreshButtonsMenuAfterPaintChange(this@NewPaintFragment) }
            }, this@NewPaintFragment))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        noteId = args.getString(ARG_NOTE_ID).orEmpty()
        saveAsNewRichNote = args.getBoolean(ARG_SAVE_AS_NEW_RICH_NOTE)
        folderId = args.getString(ARG_FOLDER_ID)
        // getParcelable(String) is deprecated from API 33 but still works.
        @Suppress("DEPRECATION")
        paintInfo = args.getParcelable<PaintInfo>(ARG_PAINT_INFO)?.let { info ->
            // A new drawing is saved under the names that it was started with.
            if (info.isNew && info.attachId.isNullOrEmpty()) {
                // A missing backgroundType falls back to the template name.
                info.copy(
                    attachId = info.picGuid,
                    paintId = info.drawingFileName,
                    backgroundType = info.backgroundType ?: info.drawingTemplateName,
                    isNewInserted = true
                )
            } else {
                info
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_new_paint, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The skin is set from the adjusted paint info, so a new drawing shows its template.
        view.findViewById<HandPaintSkinView>(R.id.background)?.setSkinType(paintInfo?.backgroundType)
        undoButton = view.findViewById<View>(R.id.menu_undo).apply { setOnClickListener { presenter?.undo() } }
        redoButton = view.findViewById<View>(R.id.menu_redo).apply { setOnClickListener { presenter?.redo() } }
        // Done and Back both save and close; there is no save that keeps the screen open.
        doneButton = view.findViewById<View>(R.id.btn_done).apply { setOnClickListener { save(finish = true) } }
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { activity?.finish() }
        view.findViewById<View>(R.id.menu_insert_image).setOnClickListener { pickPicture.launch("image/*") }
        cutoutButton = view.findViewById<View>(R.id.menu_cutout).apply {
            setOnClickListener { startPictureTool(cutOut, CutoutActivity::createIntent) }
        }
        enhanceButton = view.findViewById<View>(R.id.menu_enhance).apply {
            setOnClickListener { startPictureTool(enhance, EnhancePicActivity::createIntent) }
        }

        val paint = view.findViewById<CoverPaintView>(R.id.paint_view)
        paintView = paint
        paint.initEngine("galnolia_builtin")
        paint.enableShapeRegular(true)
        // The saved paint is loaded only from this callback, once the presenter reports the engine
        // ready.
        val newPresenter = NewPaintEditPresenter(paint, this, noteId, lifecycleScope) {
            LoggerTags.appDefault.d(TAG, "paint initialized, note=$noteId")
            loadPaintIfSaved()
        }
        presenter = newPresenter
        newPresenter.init()
        newPresenter.setPaintCanUndoRedoListener { canUndo, canRedo -> enablePaintUndoState(canUndo, canRedo) }
        paint.setOnDragListener { v, event -> onPaintDrag(v, event) }
        AiPaintAttachmentInsertManager.registerCallback(
            AiPaintAttachmentInsertManager.Priority.PAINT, viewLifecycleOwner.lifecycle, TAG,
            object : AiPaintAttachmentInsertManager.InsertCallback {
                override fun onInsert(event: AiPaintAttachmentInsertManager.InsertEvent) = onAiPaintInsert(event)
            })
        // The engine starts with the screen's lifecycle (the view's own context may not have one).
        if (paint.context !is LifecycleOwner) viewLifecycleOwner.lifecycle.addObserver(paint)
    }

    /** Pictures and text dragged from another app or window are put where they are dropped. */
    private fun onPaintDrag(view: View, event: DragEvent): Boolean {
        val presenter = presenter ?: return false
        // Other actions still return true, which keeps the drag's later events coming to this
        // view.
        when (event.action) {
            DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_EXITED -> presenter.sendSysDragBroadcast(view, event.action)
            DragEvent.ACTION_DROP -> {
                // A drop with no clip data is reported as not handled.
                val clip = event.clipData ?: return false
                val (items, failures) = presenter.getDragOverModeClipInfo(event, clip)
                LoggerTags.appDefault.d(TAG, "drop: ${items.size} to insert, ${failures.size} not pictures")
                presenter.handleParseOverlayPaint(items, event)
            }
        }
        return true
    }

    /**
     * A picture from the AI paint app: copied into the note's folder, then put on the canvas; the app hears
     * how it went from the insert's callback.
     */
    private fun onAiPaintInsert(event: AiPaintAttachmentInsertManager.InsertEvent): Boolean {
        val context = context?.applicationContext ?: return false
        // Without a canvas the insert is not taken here.
        if (paintView == null) return false
        lifecycleScope.launch {
            val attachment = withContext(Dispatchers.IO) {
                NoteViewRichEditViewModel.copyPicture(context, event.dataUri, noteId)
            }
            if (attachment == null) {
                // The failure goes back under the request's id, so the sending app hears of it.
                NotesProviderPresenter.notifyInsertResult(event.requestId, false, "picture not readable")
                return@launch
            }
            insertImageDatas.add(attachment)
            insertGalleryImage(this@NewPaintFragment, attachment.attachmentId, attachment.absolutePath(context), event.requestId)
            refreshButtonsMenuState()
        }
        return true
    }

    /** The last picture on the canvas goes to the cut-out or enhance screen. */
    private fun startPictureTool(launcher: ActivityResultLauncher<Intent>, intent: (Context, Bitmap) -> Intent) {
        val context = context ?: return
        // Only the last picture put on the canvas is used; with none, nothing happens.
        val picture = insertImageDatas.lastOrNull() ?: return
        // A file that no longer decodes shows the toast instead of opening the tool.
        val bitmap = BitmapFactory.decodeFile(picture.absolutePath(context)) ?: return showPictureNotFound()
        // Set just before launch, so the enhance result overwrites this picture and no later one.
        toolPicture = picture
        launcher.launch(intent(context, bitmap))
    }

    /** The file of the picture that a tool hands back, when it hands one back. */
    private fun resultPath(result: ActivityResult, extra: String): String? =
        result.data?.getStringExtra(extra)?.takeIf { result.resultCode == Activity.RESULT_OK }

    /** A paint that was saved before is loaded back onto the canvas. */
    private fun loadPaintIfSaved() {
        val info = paintInfo ?: return
        // New paints and paints without a data file have nothing to load.
        if (info.isNew || info.dataPath.isNullOrEmpty()) return
        presenter?.loadNewPaint(info.attachId, false, info.imagePath, info.dataPath, null, null)
    }

    fun changeReUndoEnableState(canUndo: Boolean, canRedo: Boolean) {
        undoButton?.isEnabled = canUndo
        redoButton?.isEnabled = canRedo
    }

    /** Done is offered once there is something to save. */
    fun refreshButtonsMenuState() {
        // Done is off while saving, before a presenter exists, and while the canvas is empty.
        doneButton?.isEnabled = !saving && presenter?.isCoverPaintEmpty() == false
        val hasPicture = insertImageDatas.isNotEmpty()
        cutoutButton?.isEnabled = hasPicture
        // Only enhance is blocked while enhancing; cut-out stays available.
        enhanceButton?.isEnabled = hasPicture && !enhancing
    }

    /** A picture pasted or dropped at [pastePoint]: its file goes into the note's folder, then onto the canvas. */
    fun requestPasteImage(imageUri: Uri, pastePoint: PointF) {
        val context = context?.applicationContext ?: return
        lifecycleScope.launch {
            val attachment = withContext(Dispatchers.IO) {
                NoteViewRichEditViewModel.copyPicture(context, imageUri, noteId)
            }
            if (attachment == null) {
                showPictureNotFound()
                return@launch
            }
            val path = attachment.absolutePath(context)
            insertPastedImage(this@NewPaintFragment, attachment.attachmentId, path, pastePoint, attachment)
            refreshButtonsMenuState()
        }
    }

    private fun showPictureNotFound() {
        com.oplus.note.utils.ToastUtils.show(this, R.string.pic_not_found, 0)
    }

    /** Back saves what was drawn, as Done does; an empty canvas just closes. */
    fun onBackPressed() {
        save(finish = true)
    }

    private fun save(finish: Boolean) {
        val presenter = presenter ?: return
        // Blocks a second save from Done or Back while one is in flight.
        if (saving) return
        saving = true
        refreshButtonsMenuState()
        // Each save gets a new, increasing task id: 1, 2, 3...
        presenter.saveNewPaint(noteId, paintInfo, false, ++saveTaskId, false, false, object : OnPaintSaveListener {
            override fun onPaintSaved(
                code: FileCode,
                isNewInserted: Boolean?,
                attachId: String?,
                imageAttachment: Attachment,
                dataAttachment: Attachment,
                mixtureAttachment: Attachment,
                skinBgAttachment: Attachment?,
                skinBgSubAttachment: SubAttachment?
            ) {
                LoggerTags.appDefault.d(TAG, "paint saved $code image=${imageAttachment.attachmentId}")
                // A failed save re-enables Done and keeps the screen open.
                if (code != FileCode.Success) {
                    saving = false
                    refreshButtonsMenuState()
                    return
                }
                writePaint(imageAttachment, dataAttachment, mixtureAttachment, skinBgAttachment, finish)
            }

            override fun onPaintSavedWithoutAttachment(code: FileCode, isEmpty: Boolean) {
                LoggerTags.appDefault.d(TAG, "paint not saved $code empty=$isEmpty")
                saving = false
                refreshButtonsMenuState()
                // Closes only when the canvas is empty or nothing changed; other failures keep the
                // drawing on screen.
                if (finish && (isEmpty || code == FileCode.NoChange)) activity?.finish()
            }

            // Only logged; this callback does not reset saving.
            override fun onPaintEmpty(attachId: String?, isNewInserted: Boolean) {
                LoggerTags.appDefault.d(TAG, "paint $attachId is empty, new=$isNewInserted")
            }
        })
    }

    /**
     * The saved paint goes to the note: as a note of its own, whose body is the paint's picture, or
     * back to the caller in the result.
     */
    private fun writePaint(
        image: Attachment,
        data: Attachment,
        mixture: Attachment,
        skinBg: Attachment?,
        finish: Boolean
    ) {
        // With no activity, nothing is written.
        val act = activity ?: return
        // Each inserted picture is linked to the paint's data, so it is stored with the paint; the
        // list's own objects are changed.
        val pictures = insertImageDatas.onEach { it.subAttachment = SubAttachment(data.attachmentId) }
        // A null skin picture is left out: image, data, mixture, skin, then the inserted pictures.
        val attachments = listOfNotNull(image, data, mixture, skinBg) + pictures
        lifecycleScope.launch {
            if (saveAsNewRichNote) {
                val note = RichNote(
                    localId = noteId,
                    rawText = "<img src=\"${image.attachmentId}\"/>",
                    folderGuid = folderId.takeUnless { it.isNullOrEmpty() } ?: RichNote.FOLDER_GUID_NO_GUID
                )
                withContext(Dispatchers.IO) { RichNoteRepository.insert(RichNoteWithAttachments(note, attachments)) }
                // Cleared so a later save from this screen does not insert the note a second time.
                saveAsNewRichNote = false
            }
            // The result is set whether or not a note of its own was made.
            val result = Intent()
                .putExtra(RESULT_NOTE_ID, noteId)
                .putExtra(RESULT_PAINT_ATTACH_ID, image.attachmentId)
                .putExtra(RESULT_PAINT_DATA_ID, data.attachmentId)
                .putExtra(RESULT_MIXTURE_ID, mixture.attachmentId)
                .putExtra(RESULT_IMAGE_PATH, image.relativePath())
                .putExtra(RESULT_DATA_PATH, data.relativePath())
                .putExtra(RESULT_IMAGE_WIDTH, image.picture?.width ?: 0)
                .putExtra(RESULT_IMAGE_HEIGHT, image.picture?.height ?: 0)
                .putExtra(RESULT_SKIN_BG_ID, skinBg?.attachmentId)
            act.setResult(Activity.RESULT_OK, result)
            saving = false
            refreshButtonsMenuState()
            if (finish) act.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.destroy()
        presenter = null
        paintView?.destroyPaintView()
        paintView = null
        // Released with the view, so read access to dropped items ends with the screen.
        dropPermissions?.release()
        dropPermissions = null
    }
}
