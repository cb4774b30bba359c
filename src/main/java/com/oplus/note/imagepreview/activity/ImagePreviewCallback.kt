package com.oplus.note.imagepreview.activity

import com.oplus.note.module.api.editor.EditorApi

/** The picture preview's side of the mark-up editor: it gets the saved picture. */
interface ImagePreviewCallback : EditorApi.Callback
