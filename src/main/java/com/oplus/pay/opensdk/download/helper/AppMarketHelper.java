package com.oplus.pay.opensdk.download.helper;

import app.sync.util.text.IdGenerator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.oplus.pay.opensdk.download.DownloadConstants;

public final class AppMarketHelper {

    public static boolean openAppMarket(Context context, String appId) {
        String urlStr = IdGenerator.builderOf("market://details?id=", appId, "&caller=")
                .append(context.getPackageName()).toString();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
        PackageManager packageManager = context.getPackageManager();

        // Prefer the primary market app, fall back to the secondary one
        String marketPackage;
        try {
            marketPackage = DownloadConstants.primaryMarketPackage;
            // This call is made only for its NameNotFoundException, which means the package is
            // absent and the next candidate should be tried.
            packageManager.getApplicationInfo(marketPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                marketPackage = DownloadConstants.secondaryMarketPackage;
                packageManager.getApplicationInfo(marketPackage, 0);
            } catch (PackageManager.NameNotFoundException ex) {
                return false;
            }
        }
        intent.setPackage(marketPackage);

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception exp) {
            exp.printStackTrace();
            return false;
        }
    }

}
