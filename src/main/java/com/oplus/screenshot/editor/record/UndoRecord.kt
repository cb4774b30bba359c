package com.oplus.screenshot.editor.record

import com.oplus.screenshot.editor.support.contract.PathInfo

/** A stroke drawn on the image (a mosaic stroke), as a step of the edit history. */
class UndoRecord(graphicsOperation: EditorRecordItem, val pathInfo: PathInfo) :
    EditStep<PathInfo>(graphicsOperation, pathInfo)
