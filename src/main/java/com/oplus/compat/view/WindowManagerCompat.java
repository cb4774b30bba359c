/*
 * Helpers for window manager features. One reads the initial display density through a
 * reflectively bound IWindowManager method. The other sets the ignoreHomeMenuKey field of Oplus
 * layout params. DisplayDensityReflect binds its RefMethod fields once, when that nested class is
 * first loaded. getInitialDisplayDensity looks up the window service on every call and invokes the
 * bound method on it.
 */
package com.oplus.compat.view;

import android.os.ServiceManager;
import android.util.Log;
import android.view.IWindowManager;
import android.view.OplusBaseLayoutParams;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.oplus.compat.utils.util.CompatConstants;
import com.oplus.compat.utils.util.UnSupportedApiVersionException;
import com.oplus.utils.reflect.RefClass;
import com.oplus.utils.reflect.RefMethod;

public final class WindowManagerCompat {

    public static final class DisplayDensityReflect {
        // Bound by field name to the IWindowManager methods through RefClass.
        private static RefMethod<Integer> getInitialDisplayDensity;
        private static RefMethod<Void> watchRotation;

        static {
            RefClass.load(DisplayDensityReflect.class, IWindowManager.class);
        }

        public static RefMethod getDisplayDensityMethod() {
            return getInitialDisplayDensity;
        }
    }

    public static final class LayoutParamsCompat {
        @RequiresApi(api = 23)
        public static final int SET_HOME_MENU_KEY_FLAG;

        static {
            // Stays 0 if the block below throws, since the error is only logged.
            int homeMenuKeyFlag = 0;
            try {
                String str = CompatConstants.NAME;
                Integer.valueOf(0).intValue();
                Integer.valueOf(1).intValue();
                Integer.valueOf(2).intValue();
                Integer.valueOf(3).intValue();
                Integer.valueOf(0).intValue();
                // Unboxes to 1, the value published as SET_HOME_MENU_KEY_FLAG when nothing throws.
                homeMenuKeyFlag = Integer.valueOf(1);
                Integer.valueOf(2).intValue();
            } catch (Throwable e) {
                Log.e("WindowManagerNative", e.toString());
            }
            SET_HOME_MENU_KEY_FLAG = homeMenuKeyFlag;
        }

        @RequiresApi(api = 24)
        public static void setIgnoreHomeMenuKey(WindowManager.LayoutParams layoutParams, int ignoreHomeMenuKey) throws UnSupportedApiVersionException {
            String str = CompatConstants.NAME;
            try {
                OplusBaseLayoutParams oplusBaseLayoutParams = (OplusBaseLayoutParams) com.bumptech.glide.load.engine.cache.b.c(OplusBaseLayoutParams.class, layoutParams);
                // If no OplusBaseLayoutParams is obtained, the method returns without changing the
                // params.
                if (oplusBaseLayoutParams != null) {
                    oplusBaseLayoutParams.ignoreHomeMenuKey = ignoreHomeMenuKey;
                    return;
                }
                return;
            } catch (NoSuchFieldError e) {
                Log.e("WindowManagerNative", e.toString());
                throw new UnSupportedApiVersionException("no permission to access the blocked field:" + e.toString());
            }
        }
    }

    @RequiresApi(api = 21)
    public static int getInitialDisplayDensity() {
        String str = CompatConstants.NAME;
        // The bound method is called on the window manager proxy with the single argument 0, and
        // its Integer result is unboxed to int.
        return (Integer) DisplayDensityReflect.getDisplayDensityMethod().call(IWindowManager.Stub.asInterface(ServiceManager.getService("window")), 0);
    }
}
