/*
 * Stand-in for the vendor responsive-UI library's configuration source (outside code that can't be
 * had): the fold status follows the screen, unfolded when its smallest width is 600dp or more.
 */
package com.garberex.responsiveui.config;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class ResponsiveUIConfig {
    private static ResponsiveUIConfig sDefault;

    private final MutableLiveData<UIConfig.Status> uiStatus = new MutableLiveData<>(UIConfig.Status.UNKNOWN);

    public static synchronized ResponsiveUIConfig getDefault(Context context) {
        if (sDefault == null) {
            sDefault = new ResponsiveUIConfig();
        }
        sDefault.onUIConfigChanged(context.getResources().getConfiguration());
        return sDefault;
    }

    public void onUIConfigChanged(Configuration configuration) {
        uiStatus.setValue(configuration.smallestScreenWidthDp >= 600 ? UIConfig.Status.UNFOLD : UIConfig.Status.FOLD);
    }

    public LiveData<UIConfig.Status> getUiStatus() {
        return uiStatus;
    }
}
