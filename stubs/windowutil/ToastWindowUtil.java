// Stand-in for a helper that the doodle toolkit imports from an unnamed package (outside code): the window
// layout parameters of a toast, which the toolkit's lock-screen toast adds its flags to. They are the
// platform Toast's own (its TN's mParams); where they can't be read the call throws and the caller shows
// the toast as it is.
package windowutil;

import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastWindowUtil {
    private ToastWindowUtil() {
    }

    public static WindowManager.LayoutParams getWindowParams(Toast toast) throws ReflectiveOperationException {
        Field tnField = Toast.class.getDeclaredField("mTN");
        tnField.setAccessible(true);
        Object tn = tnField.get(toast);
        Field paramsField = tn.getClass().getDeclaredField("mParams");
        paramsField.setAccessible(true);
        return (WindowManager.LayoutParams) paramsField.get(tn);
    }
}
