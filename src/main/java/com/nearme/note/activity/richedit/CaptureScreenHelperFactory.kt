package com.nearme.note.activity.richedit

import com.nearme.note.util.CaptureScreenHelper

/**
 * Factory class for creating CaptureScreenHelper instances.
 */
object CaptureScreenHelperFactory {
    
    /**
     * Creates and returns a new instance of CaptureScreenHelper.
     * @return CaptureScreenHelper instance
     */
    fun createCaptureScreenHelper(): CaptureScreenHelper = CaptureScreenHelper()
}
