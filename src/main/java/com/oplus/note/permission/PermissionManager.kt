package com.oplus.note.permission

import androidx.fragment.app.Fragment

/** The permission requests of a screen of the to-do tab (see [AlarmTipsPermissionDialog]). */
class PermissionManager(fragment: Fragment) : AlarmTipsPermissionDialog(fragment)
