package com.nearme.note.activity.richedit.entity

/** Takes the editor page's answer (a string) about the entities (dates, places...) marked in the note. */
interface EntityCallback : (String) -> Unit
