package com.oplus.note.repo.skin.core

import com.heytap.cloudkit.libcommon.utils.h
import com.nearme.note.skin.bean.SkinDao

/**
 * The default argument reads the DAO from h.skinRepo when the holder is built, not on each use.
 */
class SkinDaoHolder(
    val mSkinDao: SkinDao = h.skinRepo.skinDao,
)
