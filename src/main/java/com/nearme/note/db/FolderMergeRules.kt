package com.nearme.note.db

import com.coloros.cloud.agent.BaseSyncAgent.FolderBean
import com.oplus.note.repo.note.entity.Folder

/** The notebook was changed here after the cloud's copy was last changed: the local one wins. */
fun isLatestChangeThan(local: Folder, cloud: FolderBean): Boolean = (local.modifyTime?.time ?: 0L) > cloud.mModifyTime

/** The notebook was moved into or out of the encrypted notebook here, and the cloud has not taken it yet. */
fun localEncryptChanged(local: Folder): Boolean = local.encrypted != local.encryptedPre
