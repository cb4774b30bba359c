/*
 * Integer flags for encrypted versus decrypted state, guide scene codes, and preference key names.
 */
package com.nearme.note.encrypt

const val DECRYPTED = 0
const val ENCRYPTED = 1

const val SCENE_ENTER_FOLDER_LIST = 0
const val SCENE_CALL_SUMMARY_VIEW = 1
const val SCENE_AFTER_CALL_SUMMARY = 2

const val ENCRYPTED_PREFERENCE = "encrypted_preference"
const val ENCRYPTED_GUIDE = "encrypted_guide"
