package com.oplus.note.repo.note.entity

/** What an attachment carries beyond its files: for a paint's data, the paint's canvas ([paintInfo]). */
data class CommonExtra(var paintInfo: PaintInfoEntity? = null)
