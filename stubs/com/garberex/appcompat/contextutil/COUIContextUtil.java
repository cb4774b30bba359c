/*
 * Stand-in for the vendor UI toolkit's context helper (outside code that can't be had): reads theme
 * attributes. An attribute the context's theme leaves unset is read from the toolkit defaults
 * (style COUIToolkitDefaults in res/values/styles_toolkit.xml), as the toolkit's own theme would supply it.
 */
package com.garberex.appcompat.contextutil;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.oplus.note.R;

public class COUIContextUtil {
    private COUIContextUtil() {
    }

    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value;
        }
        Resources.Theme defaults = context.getResources().newTheme();
        defaults.setTo(context.getTheme());
        defaults.applyStyle(R.style.COUIToolkitDefaults, false);
        return defaults.resolveAttribute(attr, value, true) ? value : null;
    }

    public static int getAttrColor(Context context, int attr) {
        return getAttrColor(context, attr, 0);
    }

    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            return defaultColor;
        }
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    public static float getAttrDimens(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            return 0f;
        }
        return value.getDimension(context.getResources().getDisplayMetrics());
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
