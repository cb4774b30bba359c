package com.nearme.note.newpaint

/** The pen that the editor page draws paints with. */
class PaintBrush
