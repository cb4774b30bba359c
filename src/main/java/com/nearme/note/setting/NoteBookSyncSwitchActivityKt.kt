/*
 * Keeps file-level private state: a log tag and two counters, both starting at zero.
 */
@file:JvmName("NoteBookSyncSwitchActivityKt")

package com.nearme.note.setting

private const val TAG = "NoteBookSyncSwitchActivity"
private var switchOpenNUmber = 0
private var switchCloseNUmber = 0
