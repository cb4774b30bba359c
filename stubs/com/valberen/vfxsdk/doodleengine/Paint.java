// Stand-in for the doodle engine SDK (outside code): a pen of the engine, its type, size and colour (each
// channel from 0 to 1). The engine that draws with it is not rebuilt.
package com.valberen.vfxsdk.doodleengine;

public class Paint {
    public enum Type {
        PENCIL, NONE
    }

    public Type mType;
    public float mSize;
    public float mRed;
    public float mGreen;
    public float mBlue;
    public float mAlpha;

    public Paint(Type type, float size, float red, float green, float blue, float alpha) {
        mType = type;
        mSize = size;
        mRed = red;
        mGreen = green;
        mBlue = blue;
        mAlpha = alpha;
    }
}
