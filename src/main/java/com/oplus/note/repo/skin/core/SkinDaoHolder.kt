package com.oplus.note.repo.skin.core

import com.heytap.cloudkit.libcommon.utils.CloudKitRepoHolder
import com.nearme.note.repoproxy.SkinRepoProxy
import com.nearme.note.skin.bean.SkinDao

/**
 * The default argument reads the DAO from the registered skin repository when the holder is built, not on each use.
 */
class SkinDaoHolder(
    val mSkinDao: SkinDao = (CloudKitRepoHolder.repo as SkinRepoProxy).skinDao,
)
