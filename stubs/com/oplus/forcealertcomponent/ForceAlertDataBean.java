/* Stand-in for the vendor force-alert SDK (outside code that can't be had): what a forced reminder shows. */
package com.oplus.forcealertcomponent;

import android.net.Uri;

import androidx.core.graphics.drawable.IconCompat;

public class ForceAlertDataBean {
    public String eventName;
    public String description;
    public String location;
    public Uri ringtoneUri;
    public IconCompat icon;
}
