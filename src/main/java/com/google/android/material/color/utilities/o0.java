/*
 * Puts three conversions behind one Function chosen by the constructor's int: a DynamicScheme
 * lookup, formatting a map entry as text, and converting a DataType.
 */
package com.google.android.material.color.utilities;

import com.galnolia.penengine.sdk.local.LocalDataConverter;
import com.galnolia.penengine.sdk.operate.edit.DataType;

import java.util.Map;
import java.util.function.Function;

public final class o0 implements Function {
    public final int id;

    public o0(int id) {
        this.id = id;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.id) {
            case 0:
                return MaterialDynamicColors.P0((DynamicScheme) obj);
            case 1:
                Map.Entry entry = (Map.Entry) obj;
                // Key and value are cast to String, so any other type throws ClassCastException,
                // while a null part prints as "null"; key "a" with value "b" gives "a=b".
                return ((String) entry.getKey()) + "=" + ((String) entry.getValue());
            default:
                return LocalDataConverter.convert((DataType) obj);
        }
    }
}
