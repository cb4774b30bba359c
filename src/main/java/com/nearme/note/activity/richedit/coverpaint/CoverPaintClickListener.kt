/*
 * One `View.OnClickListener` class serves several owners, and the `selector` fixed at construction
 * chooses the behaviour. Selectors 0–4 pass the clicked view to the static click handler of the
 * matching screen or helper. Selector 5 tells the cloud sync card's listener to ignore, and
 * selector 6 shows the colour picker popup of a rich text tool panel. Any other selector asks the
 * AIGC toolbar's text widget to insert.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.content.Context
import android.view.View
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.main.MainActivity
import com.nearme.note.ocr.OcrConverterActivity
import com.nearme.note.paint.PaintToolBarHelper
import com.oplus.cloudkit.view.CloudSyncCardView
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel
import com.oplus.richtext.editor.view.toolbar.view.AigcTextToolbarView
import com.oplus.richtext.editor.view.widget.TextToolbarWidget

class CoverPaintClickListener(private val target: Any?, private val selector: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        if (0 == selector) {
            WVNoteViewEditFragmentCoverPaint.onViewClicked(target as WVNoteViewEditFragmentCoverPaint, view)
        } else if (1 == selector) {
            WVNoteViewEditFragment.onViewClicked(target as WVNoteViewEditFragment, view)
        } else if (2 == selector) {
            MainActivity.onViewClicked(target as MainActivity, view)
        } else if (3 == selector) {
            OcrConverterActivity.onViewClicked(target as OcrConverterActivity, view)
        } else if (4 == selector) {
            PaintToolBarHelper.onViewClicked(target as PaintToolBarHelper, view)
        } else if (5 == selector) {
            // If the card has no listener set, the click does nothing.
            val cardButtonListener: CloudSyncCardView.CardButtonListener? = (target as CloudSyncCardView).cardButtonListener
            if (cardButtonListener != null) {
                cardButtonListener.onClickIgnore(false, false)
            }
        } else if (6 == selector) {
            val richTextToolPanel = target as RichTextToolPanel
            val context: Context = richTextToolPanel.context
            // The popup gets the panel's own context rather than the clicked view's, with the
            // clicked view passed alongside it.
            richTextToolPanel.showColorPickerPopup(context, view)
        } else {
            val aigcTextToolbarView = target as AigcTextToolbarView
            val textToolbarWidget: TextToolbarWidget? = aigcTextToolbarView.textToolbarWidget
            if (textToolbarWidget != null) {
                textToolbarWidget.insert()
            }
        }
    }
}
