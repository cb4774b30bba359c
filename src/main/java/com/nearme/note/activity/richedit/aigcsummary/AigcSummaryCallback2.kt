package com.nearme.note.activity.richedit.aigcsummary

/** Takes the editor page's answer (a string) to an AI summary call. */
interface AigcSummaryCallback2 : (String) -> Unit
