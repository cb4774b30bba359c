/*
 * Supports the image grid of the third-party log detail screen: it picks column counts and image
 * widths from the panel width, reads image bounds, runs the floating-menu actions and starts
 * cross-app drags. onMenuItemClick maps a menu id to copy, delete, save or share. Each action goes
 * to the DataOperatorController held by the fragment's view model, and a save reports its result
 * through a snackbar in showSaveResult. startDrag reads the ThirdLogScreenShot tagged on the view,
 * builds a shadow with getLocationDropShadow and starts a global drag. Only after the drag starts
 * does it set up the system drag badge. The object holds no mutable state.
 */
package com.nearme.note.activity.richedit.thirdlog

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import com.coloros.note.R
import com.nearme.note.ConfirmDialogFactory
import com.nearme.note.activity.richedit.DataOperatorController
import com.nearme.note.drag.DragClipDataHelper
import com.nearme.note.drag.DragView
import com.nearme.note.drag.ThirdLogImageDragListener
import com.nearme.note.drag.shadow.NoteCommonDragShadow
import com.nearme.note.util.DensityHelper
import com.nearme.note.util.ExternalHelper
import com.nearme.note.util.StatisticsUtils
import com.nearme.note.view.helper.UiHelper
import com.oplus.note.data.third.ThirdLogScreenShot
import com.oplus.note.logger.AppLogger
import com.oplus.note.utils.SysDragManager
import com.oplus.note.view.floatingmenu.FloatingMenuItem
import com.oplus.note.view.snackbar.SnackBarFactory
import com.oplus.note.view.snackbar.SnackBarParams
import java.io.File
import java.util.Locale

object ThirdLogUiHelper {
    private const val TAG = "ThirdLogHelper"
    /**
     * Breakpoints in dp, compared against the panel width after it is converted from pixels in
     * getGridSpanCount.
     */
    private const val DP_640 = 640
    private const val DP_420 = 420
    private const val SPAN_COUNT_4 = 4
    private const val SPAN_COUNT_6 = 6
    const val SPAN_COUNT_1: Int = 1

    /**
     * Marked visible for testing; passes every argument through to NoteCommonDragShadow and adds a
     * fixed false as the fourth argument.
     */
    @VisibleForTesting
    fun constructShadowBuilder(
        view: View,
        dragDropCount: Int,
        hasRadius: Boolean,
        shadowRadius: Float?,
        parentScale: Float,
        bgColor: Int?
    ): View.DragShadowBuilder {
        return NoteCommonDragShadow(
            view, dragDropCount, hasRadius, false, shadowRadius, parentScale, bgColor
        )
    }

    /**
     * A view that has not been laid out yet has a width of zero, so it gets the platform's default
     * shadow instead of the rounded custom one. Otherwise the shadow is built for a single item,
     * with the 12dp dimension as its radius.
     */
    fun getLocationDropShadow(
        view: View,
        parentScale: Float = 1f,
        bgColor: Int? = null
    ): View.DragShadowBuilder {
        val width = view.width
        if (width <= 0) {
            AppLogger.appDefault.log(3, TAG, "getLocationDropShadow invalid size")
            return View.DragShadowBuilder(view)
        }
        val cornerRadius =
            view.resources.getDimensionPixelOffset(R.dimen.dp_12).toFloat()
        return constructShadowBuilder(
            view = view,
            dragDropCount = 1,
            hasRadius = false,
            shadowRadius = cornerRadius,
            parentScale = parentScale,
            bgColor = bgColor
        )
    }

    /**
     * Finds the horizontal position of the drag badge inside the shadow. The width comes from
     * NoteCommonDragShadow's realWidth, then from the view's width, then falls back to 0. For
     * right-to-left locales the badge sits a fixed 16dp from the left; otherwise it sits 10dp in
     * from the right edge. For example, a width of 300 and a converted 10dp value of 30 give 270.
     */
    private fun getThirdLogImgSysDragBadgeOffsetX(
        shadowBuilder: View.DragShadowBuilder,
        context: Context
    ): Int {
        val realWidth = (shadowBuilder as? NoteCommonDragShadow)?.realWidth
        val parseInt: Int = realWidth ?: shadowBuilder.view?.width ?: 0
        return if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            UiHelper.dp2px(context.resources.getDimension(R.dimen.dp_16), UiHelper.getDensity())
        } else {
            parseInt - UiHelper.dp2px(context.resources.getDimension(R.dimen.dp_10), UiHelper.getDensity())
        }
    }

    /**
     * Converts the pixel width to dp and then chooses the column count. A panel wider than 640dp
     * gets 6 columns, one narrower than 420dp gets 1, and widths from 420 to 640 inclusive get 4.
     * For example, 1080px at density 3 is 360dp, which gives 1 column.
     */
    fun getGridSpanCount(context: Context, panelWidth: Int): Int {
        val dpPanelWidth = DensityHelper.px2dip(context, panelWidth)
        return when {
            dpPanelWidth > DP_640 -> SPAN_COUNT_6
            dpPanelWidth < DP_420 -> SPAN_COUNT_1
            else -> SPAN_COUNT_4
        }
    }

    /**
     * Spreads the panel width over spanCount columns after taking out the gaps between them;
     * spanCount must be positive or the division throws. For example, a panel of 1000px with 4
     * columns and a 30px gap loses 90px to gaps, leaving 910 / 4 = 227, with the remainder
     * dropped.
     */
    fun getImageWidth(context: Context, panelWidth: Int, spanCount: Int): Int {
        val itemSpace = context.resources.getDimension(R.dimen.dp_10).toInt()
        val totalItemSpace = (spanCount - 1) * itemSpace
        return (panelWidth - totalItemSpace) / spanCount
    }

    fun getPicWidthAndHeight(path: String): IntArray {
        val option = BitmapFactory.Options()
        // Reads only the header, so no bitmap memory is allocated. If the file cannot be decoded,
        // BitmapFactory leaves both dimensions at -1.
        option.inJustDecodeBounds = true
        BitmapFactory.decodeFile(File(path).absolutePath, option)
        return intArrayOf(option.outWidth, option.outHeight)
    }

    /**
     * Does nothing when there is no data controller. onMenuItemClick passes its dataCount here as
     * detailPosition.
     */
    internal fun clickDEL(
        attachmentId: String,
        dataPosition: Int,
        detailPosition: Int,
        dataOperator: DataOperatorController?,
        fragment: ThirdLogDetailFragment
    ) {
        dataOperator?.run { fragment.deleteAttachmentItem(this,attachmentId,dataPosition,detailPosition) }
    }

    private fun clickSave(
        attachmentId: String,
        dataPosition: Int,
        richNoteId: String,
        dataOperator: DataOperatorController?,
        fragment: ThirdLogDetailFragment
    ) {
        // The callback turns the controller's success flag into a snackbar. fragment.context is
        // read when the call is made, and if it is null by then, showSaveResult returns without
        // showing anything.
        dataOperator?.saveThirdLogImage(
            fragment.context,
            attachmentId,
            richNoteId,
            dataPosition,
            { success -> showSaveResult(fragment, fragment.context, attachmentId, dataPosition, success) }
        )
    }

    private fun clickCopy(
        attachmentId: String,
        dataPosition: Int,
        richNoteId: String,
        dataOperator: DataOperatorController?,
        fragment: ThirdLogDetailFragment
    ) {
        // Copy and share are fire-and-forget: nothing here reports their result to the user.
        dataOperator?.copyThirdLogImage(fragment.context, attachmentId, richNoteId, dataPosition)
    }

    private fun clickShare(
        attachmentId: String,
        dataPosition: Int,
        richNoteId: String,
        dataOperator: DataOperatorController?,
        fragment: ThirdLogDetailFragment
    ) {
        dataOperator?.shareThirdLogImage(fragment.context, attachmentId, richNoteId, dataPosition)
    }

    /**
     * Menu ids: 1 copies, 8 deletes, 4 saves and 5 shares. Each action records a statistics event
     * and a log line, then delegates. If the fragment has no context, nothing runs. If the view
     * model or its controller is null, the actions quietly do nothing.
     */
    fun onMenuItemClick(
        fragment: ThirdLogDetailFragment,
        menuItem: FloatingMenuItem,
        attachmentId: String,
        dataPosition: Int,
        richNoteId: String,
        dataCount: Int,
    ) {
        fragment.context?.let { context ->
            val dataOperator = fragment.viewModel?.dataController
            when (menuItem.id) {
                1 -> {
                    StatisticsUtils.setEventPictureCombinationOperation(
                        context.applicationContext,
                        "picture_copy"
                    )
                    AppLogger.appDefault.log(3, TAG, "clickCopy")
                    clickCopy(attachmentId, dataPosition, richNoteId, dataOperator, fragment)
                }

                8 -> {
                    StatisticsUtils.setEventPictureCombinationOperation(
                        context.applicationContext,
                        "picture_delete"
                    )
                    AppLogger.appDefault.log(3, TAG, "clickDEL")
                    // a missing activity falls through to the "context is null" log below
                    fragment.activity?.run {
                        // The delete is deferred until the user confirms; only the positive button
                        // reaches clickDEL, so dismissing the dialog leaves the attachment in
                        // place.
                        val dialog = ConfirmDialogFactory(
                            this,
                            object : ConfirmDialogFactory.DeleteDialogListener {
                                override fun onDialogClickPositive(type: Int) {
                                    clickDEL(attachmentId, dataPosition, dataCount, dataOperator, fragment)
                                }
                            }
                        )
                        dialog.showDialog(1)
                    }
                }

                4 -> {
                    StatisticsUtils.setEventPictureCombinationOperation(
                        context.applicationContext,
                        "picture_save"
                    )
                    AppLogger.appDefault.log(3, TAG, "clickSave")
                    clickSave(
                        attachmentId,
                        dataPosition,
                        richNoteId,
                        dataOperator,
                        fragment
                    )
                }

                5 -> {
                    StatisticsUtils.setEventPictureCombinationOperation(
                        context.applicationContext,
                        "picture_share"
                    )
                    AppLogger.appDefault.log(3, TAG, "clickShare")
                    clickShare(
                        attachmentId,
                        dataPosition,
                        richNoteId,
                        dataOperator,
                        fragment
                    )
                }

                else -> AppLogger.appDefault.log(3, TAG, "onMenuItemClick unknown id:${menuItem.id}")
            }
        } ?: AppLogger.appDefault.log(3, TAG, "onMenuItemClick context is null")
    }

    /**
     * Shows nothing for an empty attachmentId or a null context. The snackbar shows a saved or
     * failed message for 5000 ms. Its action opens the file manager filtered to images, whatever
     * the result was.
     */
    private fun showSaveResult(
        fragment: ThirdLogDetailFragment,
        context: Context?,
        attachmentId: String,
        dataPosition: Int,
        success: Boolean = false
    ) {
        context ?: return
        if (attachmentId.isNotEmpty()) {
            val message =
                if (success) context.resources.getString(R.string.save_share_img)
                else context.resources.getString(R.string.save_todo_failed)
            val actionTitle = context.getString(R.string.check)
            // in mode 3 the snackbar is lifted above the keyboard
            val bottomOffset =
                if (fragment.currentMode == 3) {
                    // For example, a keyboard height of 800px plus 56dp at density 3 (168px) lifts
                    // the snackbar by 968px.
                    fragment.mImeHeight +
                            fragment.resources.getDimensionPixelOffset(R.dimen.dp_56)
                } else 0

            fragment.binding?.coordinatorLayout?.let {
                val params =SnackBarParams(
                    parentView = it,
                    text = message,
                    duration = 5000,
                    bottomOffset = bottomOffset,
                )
                val dispatcher = View.OnClickListener {
                    ExternalHelper.jumpToFileManager(context, ExternalHelper.TYPE.IMG)
                }
                SnackBarFactory.create(params, 0).apply {
                    actionTitle?.let {setOnAction(it, dispatcher) }
                }.show()
            } ?: AppLogger.appDefault.log(3, TAG,"showSaveResult message is null,attachmentId:$attachmentId")
        }
    }

    /**
     * Requires API 33. A tag of any type other than ThirdLogScreenShot is ignored without logging.
     * dragResult is called only with true, after a successful start, so callers get no callback
     * when the drag fails or is skipped.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun startDrag(
        view: DragView,
        richNoteId: String,
        parentScale: Float = 1f,
        mOnDragListener: ThirdLogImageDragListener,
        sysDragManager: SysDragManager,
        dragResult: (Boolean) -> Unit
    ) {
        val data = view.dragView.getTag(R.id.tag_pic_attr)
        if (data == null) {
            AppLogger.appDefault.log(3, TAG, "view-data   is   null")
            return
        }
        AppLogger.appDefault.log(3, TAG, "view-data is :$data")
        if (data is ThirdLogScreenShot) {
            val shaderBuilder = getLocationDropShadow(view.dragView, parentScale)
            AppLogger.appDefault.log(3, TAG, "shaderBuilder is :$shaderBuilder")
            // Clip data is built before the drag; a null result ends the attempt before any drag
            // state is touched.
            val clipData = DragClipDataHelper.getClipDataFromThirdLog(
                view.dragView.context,
                data,
                richNoteId
            )
            if (clipData == null) {
                AppLogger.appDefault.log(3, TAG, "clipData   is   null")
                return
            }
            AppLogger.appDefault.log(3, TAG, "clipData is :$clipData")
            // The flags let other apps receive the drop and read, write and persist the URI
            // grants, and keep the shadow opaque. A fresh Any() is passed as local state.
            val dragSuccess = view.dragView.startDragAndDrop(
                clipData,
                shaderBuilder,
                Any(),
                View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_GLOBAL_URI_READ or View.DRAG_FLAG_GLOBAL_URI_WRITE or
                        View.DRAG_FLAG_GLOBAL_PERSISTABLE_URI_PERMISSION or View.DRAG_FLAG_OPAQUE
            )
            if (dragSuccess) {
                AppLogger.appDefault.log(3, TAG, "startDragAndDrop success, onDragStart")
                // The listener learns of the drag only after the platform has accepted it, and is
                // given position 0.
                mOnDragListener.onDragStart(data, 0, view)

                // Shows a badge with a count of 1, placed using the computed horizontal offset and
                // 9dp from the top. It must be configured before startSysDrag runs.
                sysDragManager.setupSysDragBadge(
                    view.dragView,
                    shaderBuilder,
                    1,
                    getThirdLogImgSysDragBadgeOffsetX(shaderBuilder, view.dragView.context),
                    UiHelper.dp2px(view.dragView.context.resources.getDimension(R.dimen.dp_9)),
                    0
                )
                sysDragManager.startSysDrag()
                dragResult(true)
            }
        }
    }

    /**
     * Routes every drag event on the target view to the given listener, replacing any listener set
     * earlier.
     */
    fun setOnDragListener(dragOnView: View, mDragListener: ThirdLogImageDragListener) =
        dragOnView.setOnDragListener(mDragListener)
}
