package com.nearme.note.activity.richedit.h5Share

import android.content.Context
import android.widget.TextView

import androidx.lifecycle.MediatorLiveData

import com.nearme.note.main.note.NoteListFragment
import com.nearme.note.main.todo.TodoFragment
import com.nearme.note.setting.privacypolicy.NoteUserAgreementActivity
import com.oplus.note.notebook.internal.NotebookVM
import com.oplus.note.repo.note.entity.RichNoteCount
import com.oplus.note.scenecard.todo.ui.fragment.TodoCreateFragment

import kotlin.jvm.internal.Ref

class CallbackSwitchFunction(
    val first: Any?,
    val second: Any?,
    val opcode: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (opcode) {
            0 -> FileUploaderAllSegmentsUploadedCallback.onAllSegmentsUploaded(
                this.first as FileUploader,
                this.second as AttachmentSegmentStatusCacheHelper.AttachmentSegmentStatus,
                p1 as String
            )

            1 -> NoteListFragment.onNoteListChanged(
                this.first as Ref.BooleanRef,
                this.second as NoteListFragment,
                p1 as List<*>
            )

            2 -> TodoFragment.onTodoListChanged(this.first as TodoFragment, this.second as Ref.BooleanRef, p1 as List<*>)
            3 -> NoteUserAgreementActivity.setupTextView(this.first as NoteUserAgreementActivity, this.second as List<*>, p1 as TextView)
            4 -> {
                p1 as List<RichNoteCount>?
                val notebookVM = first as NotebookVM
                val mediatorLiveData = second as MediatorLiveData<List<RichNoteCount>>
                val values1 = p1
                val values2 = notebookVM.richNoteCounts?.value
                // New counts are published only when both they and the view model's current counts
                // are non-null. For example, a null p1, or richNoteCounts still holding no value,
                // leaves the mediator unchanged.
                val result = if(values1 == null || values2 == null){
                    null
                } else {
                    values1
                }
                if(result != null) {
                    mediatorLiveData.value = result
                }
                Unit
            }

            else -> {
                Unit.also {
                    val fragment = first as TodoCreateFragment
                    val context = second as Context
                    p1 as Context
                    // Ignores p1 and creates with the captured context, passing true.
                    fragment.handleCreate(context, true)
                }
            }
        }
    }

}
