/*
 * Declares the engine's plugin service class, which adds no behavior of its own.
 */
package com.nearme.note.migration

import com.heytap.backup.sdk.component.BRPluginService

class NotePluginService : BRPluginService()
