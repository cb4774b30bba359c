/*
 * Asks another app's content provider for the URI of one of its files. It calls call() on an
 * authority built from the package name, passes the authority and file name as extras, and reads
 * the "uri" entry of the reply. Any exception, such as a missing provider, is logged and yields
 * null, and so does a null reply.
 */
package com.oplus.tbl.webview.sdk;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.heytap.common.util.LogUtil2;

public final class CopyUtils {

    public static Uri getFileUri(Context context, String packageName, String fileName) {
        Uri fileUri = null;
        try {
            String authority = packageName + ".tblwebview.fileprovider";
            Bundle queryArgs = new Bundle();
            queryArgs.putString("authority", authority);
            queryArgs.putString("file_name", fileName);
            Uri uri = Uri.parse("content://" + authority);
            Bundle response = context.getContentResolver().call(uri, "METHOD", null, queryArgs);
            if (response != null) {
                // The cast throws if the reply holds something other than a Uri under that key,
                // and the catch turns that into null.
                fileUri = (Uri) response.get("uri");
                LogUtil2.info("TBLSdk.CopyUtils", "Get the uri of file: " + fileName + ", is: " + fileUri);
            }
        } catch (Exception e) {
            LogUtil2.error("TBLSdk.CopyUtils",
                    "getUriFromFile failed, " + "package: " + packageName + ", error info: " +
                            e.getLocalizedMessage());
        }
        return fileUri;
    }
}
