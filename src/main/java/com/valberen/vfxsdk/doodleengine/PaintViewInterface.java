/*
 * Declares the calls both paint views share for emergency saving and engine attachment.
 */
package com.valberen.vfxsdk.doodleengine;

interface PaintViewInterface {
    void enableEmergencySave(String imagePath, String dataPath);
    void disableEmergencySave();
    void setPaintInstance(PaintInstance instance);
}
