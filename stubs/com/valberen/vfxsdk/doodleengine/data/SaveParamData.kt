// Stand-in for the doodle engine SDK (outside code): what a save writes (image, data and mixture files).
package com.valberen.vfxsdk.doodleengine.data

class SaveParamData @JvmOverloads constructor(
    val imagePath: String?,
    val dataPath: String?,
    val mixturePath: String?,
    val quality: Int = 0,
    val maxFileSize: Long = 0L,
    val cutImage: Boolean = false,
    saveImage: Boolean = true,
    val taskId: String? = null,
    val isAutoSave: Boolean = false,
    savePreview: Boolean = false,
    val padding: Int = 0
)
