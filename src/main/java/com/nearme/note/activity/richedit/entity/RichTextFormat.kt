package com.nearme.note.activity.richedit.entity

/** The text formats that the editor page applies to the selection. */
class RichTextFormat
