/*
 * Stateless helpers for the download flow. One prepares the temp APK location under the app's
 * files directory, one shows a not-supported toast, and one broadcasts a download result to the
 * app's own receivers.
 */
package com.oplus.pay.opensdk.download.helper;

import app.sync.util.CloudIoLogBuilder;
import app.sync.util.FileListFunction;
import app.sync.util.TempFileFactory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.oplus.pay.opensdk.download.DownloadConstants;
import com.oplus.pay.opensdk.download.R;
import com.oplus.pay.opensdk.statistic.helper.LogHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadHelper {

    public static String getTempApkPath(Context context) {
        StringBuilder builder = FileListFunction.newBuilder(context.getFilesDir().toString());
        String appDir = TempFileFactory.appendTwo(builder, File.separator, "app");
        File file = new File(appDir);
        // delete removes a stray file named app, or an empty directory, so that mkdirs can create
        // the directory; a non-empty directory is left as it is.
        file.delete();

        if (!file.exists()) {
            file.mkdirs();
        }
        return CloudIoLogBuilder.concat3(appDir, File.separator, "temp.apk");
    }

    public static void showUnsupportedDownloadTip(Context context, String country) {
        // The India package lookup only logs when the package is missing; the toast below is shown
        // for every country.
        if ("IN".equalsIgnoreCase(country)) {
            String packageName = DownloadConstants.indiaPackageName;

            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception exception) {
                LogHelper.info("Not Installed : " + packageName);
            }
        }
        Toast.makeText(context.getApplicationContext(), R.string.not_support_download, Toast.LENGTH_SHORT).show();
    }

    public static void sendDownloadResult(Activity activity, String order, int result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errCode", result);
            // An empty or null order leaves the key out, so receivers see only errCode.
            if (!TextUtils.isEmpty(order)) {
                jsonObject.put("order", order);
            }
            Intent intent = new Intent(DownloadConstants.responseAction);
            intent.putExtra("response", jsonObject.toString());
            // Restricting the intent to this package means only receivers in the same app get the
            // JSON under the response extra.
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
