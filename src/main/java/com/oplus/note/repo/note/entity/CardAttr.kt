package com.oplus.note.repo.note.entity

/** A card (link, schedule...) that a note holds among its text. */
class CardAttr
