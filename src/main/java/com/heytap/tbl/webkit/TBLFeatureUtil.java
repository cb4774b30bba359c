/*
 * Maps WebView method names to the minimum core version that provides them. It checks a name
 * against the running core version from TBLSdk, logging a warning and returning false when the
 * core is too old.
 */
package com.heytap.tbl.webkit;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TBLFeatureUtil {

    /**
     * A raw map from method name to an Integer version, filled once in the static block. Several
     * names share a version.
     */
    private static final Map methodVersions = new HashMap();

    static {
        methodVersions.put("setForceDarkAllowed", 100021);
        //预连接
        methodVersions.put("startPreconnectPredictorInitialization", 100071);
        methodVersions.put("predictWithUrls", 100071);
        //修改fling减速度
        methodVersions.put("setFlingFriction", 100081);


        //设置是否展示悬浮cling按钮
        methodVersions.put("setTBLVerticalSliderEnabled", 400001);
        //设置悬浮cling按钮显示效果icon
        methodVersions.put("setTBLVerticalSliderDrawable", 400001);

        //设置WebView在边缘拖拽时是否允许反弹
        methodVersions.put("setWebViewReboundAtEdgeAllowed", 500031);

        //WebView顶部是否支持橡皮筋效果
        methodVersions.put("setTBLReboundAtTopEnabled", 500031);
        //WebView底部是否支持橡皮筋效果
        methodVersions.put("setTBLReboundAtBottomEnabled", 500031);
        //WebView边缘橡皮筋效果最大位移量
        methodVersions.put("setTBLReBounceMaxOffset", 500031);
        //WebView边缘滑动阻力增强
        methodVersions.put("setTBLSlipMaxOffset", 500031);
        //WebView边缘系数，值越大，效果越明显
        methodVersions.put("setTBLReBounceCoefficient", 500031);

        //设置Drag And Drop功能
        methodVersions.put("setTBLDragAndDropEnabled", 500061);
        //设置拖拽图片的背景颜色
        methodVersions.put("setShadowBackgroundColor", 500061);

        methodVersions.put("onHidePopups", 500091);

        methodVersions.put("onRestorePopups", 500101);

        methodVersions.put("clearSelection", 500101);

        methodVersions.put("setScrollInProgress", 500141);

        methodVersions.put("setOuterRingColor", 700001);
        methodVersions.put("setInnerCircleColor", 700001);
    }


    public static boolean isMethodSupportted(String method) {
        int coreVersion = TBLSdk.getCoreVersion();
        // The name must be a key in the map. Otherwise get returns null, and unboxing it to int
        // throws NullPointerException.
        int apiVersion = (Integer) methodVersions.get(method);
        // Equal versions pass. For example, a core of 500031 asked about setTBLDragAndDropEnabled,
        // which needs 500061, gives 500061 > 500031, so a warning is logged and false is returned.
        if (apiVersion > coreVersion) {
            Log.w("TBLSdk.TBLFeatureUtil", "current core is " + coreVersion + ", " + method + " must be called on version >= " + apiVersion);
            return false;
        }
        return true;
    }
}
