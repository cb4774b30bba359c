/*
 * Bundles a captured object and an integer selector into a one-argument function. invoke casts
 * both target and the argument p1 to the types the chosen branch needs, then passes them on. Most
 * branches forward to a static helper, branch 7 assembles a notebook list, and the last branch
 * reacts to a text-style value. Casts to generic types such as List or Pair are unchecked, so a
 * wrong element type only shows up later, when the elements are used.
 */
package com.nearme.note.activity.richedit

import android.view.MotionEvent
import com.nearme.note.activity.richedit.entity.EntityDispatcher
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.main.note.NoteListViewModel
import com.nearme.note.main.todo.TodoListFragment
import com.nearme.note.paint.NewPaintFragment
import com.nearme.note.paint.PaintToolBarHelper
import com.nearme.note.repoproxy.TodoRepoProxy
import com.oplus.note.logger.AppLogger
import com.oplus.note.notebook.internal.NotebookFolderItem
import com.oplus.note.notebook.internal.NotebookItemBuilder
import com.oplus.note.notebook.internal.NotebookVM
import com.oplus.note.repo.paragraph.bean.ParagraphBean
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import java.util.ArrayList
import java.util.Date

/**
 * Runs one of several single-argument callbacks on [target], chosen by [kind].
 */
class NoteActionFunction1(@JvmField val target: Any?, @JvmField val kind: Int) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> QuickNoteListFragment.onBooleanObserved(target as QuickNoteListFragment, p1 as Boolean)
            // Here the roles swap: p1 is the string, and target is the callback that receives the
            // parsed result.
            1 -> WVNoteViewEditFragment.parseJsResult(p1 as String, target as Function1<Any?, Unit>)
            2 -> NoteListViewModel.onPairResult(target as NoteListViewModel, p1 as Pair<Long, String>)
            3 -> TodoListFragment.onTodosChanged(target as TodoListFragment, p1 as List<*>)
            4 -> NewPaintFragment.onBooleanChanged(target as NewPaintFragment, p1 as Boolean)
            5 -> PaintToolBarHelper.handleMotionEvent(target as PaintToolBarHelper, p1 as MotionEvent)
            6 -> TodoRepoProxy.onDateChanged(target as TodoRepoProxy, p1 as Date)
            7 -> {
                // Builds the list in a fixed order: the header item, a NotebookFolderItem built
                // from constants, whatever appendFolderItems adds for the given folders, and then
                // the primary, secondary and tertiary footer items.
                val vm = target as NotebookVM
                val folders = p1 as List<*>
                val items = ArrayList<Any?>()
                items.add(NotebookItemBuilder.buildItem(vm.getHeaderFolder(), 4, vm, null))
                items.add(NotebookFolderItem(null, 0, false, 0, false, false, 1))
                NotebookItemBuilder.appendFolderItems(folders, items, vm, null, EntityDispatcher(2), 16)
                items.add(NotebookItemBuilder.buildItem(vm.getPrimaryFooterFolder(), 1, vm, null))
                items.add(NotebookItemBuilder.buildItem(vm.getSecondaryFooterFolder(), 2, vm, null))
                items.add(NotebookItemBuilder.buildItem(vm.getTertiaryFooterFolder(), 3, vm, null))
                items
            }
            else -> {
                val panel = target as RichTextToolPanel
                val style = p1 as String?
                androidx.constraintlayout.core.state.d.b("textBlockStyle observe:", style, AppLogger.DEFAULT, 3, "RichTextToolPanel")
                // A null or empty style, or the literal "Default", skips the bean scan and calls
                // setButtonResouse(true) instead.
                if (style != null && style.length != 0 && style != "Default") {
                    if (!panel.paragraphBeans.isEmpty()) {
                        for (bean: ParagraphBean in panel.paragraphBeans) {
                            // Matching is by substring, so every bean whose styleName contains the
                            // style text gets showUriPic, and several beans can match in one call.
                            // An empty styleName never matches.
                            if (bean.styleName.length > 0 && bean.styleName.contains(style)) {
                                AppLogger.DEFAULT.log(3, "RichTextToolPanel", "showUriPic")
                                panel.showUriPic(bean)
                            }
                        }
                    }
                } else {
                    panel.setButtonResouse(true)
                }
                Unit
            }
        }
    }
}
