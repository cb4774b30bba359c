/*
 * Checks that a payment app is installed before the chain moves on. A set packageName is checked
 * on its own; otherwise any one of three known payment packages is enough. A missing app is
 * recorded as CheckInstall on the resource, and the next handler runs either way.
 */
package com.oplus.pay.opensdk.chain;

import android.content.Context;
import android.text.TextUtils;

import com.oplus.pay.opensdk.eum.PaySdkEnum;
import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.utils.AppPackages;
import com.oplus.pay.opensdk.utils.PackageUtils;
import com.oplus.pay.opensdk.utils.Resource;

public final class InstallCheckHandler implements ChainHandler {
    /**
     * When null or empty, the three fallback packages are checked instead.
     */
    public String packageName;

    @Override
    public final void handle(Context context, PreOrderParameters preOrderParameters, Resource resource, ChainNext chainNext) {
        if (!TextUtils.isEmpty(packageName)) {
            if (!PackageUtils.isInstalled(context, packageName)) {
                resource.updateStatus(PaySdkEnum.CheckInstall);
            }
        } else if (!PackageUtils.isInstalled(context, AppPackages.primaryPayPackage)
                && !PackageUtils.isInstalled(context, AppPackages.secondaryPayPackage)
                && !PackageUtils.isInstalled(context, AppPackages.tertiaryPayPackage)) {
            resource.updateStatus(PaySdkEnum.CheckInstall);
        }
        chainNext.handle(context, preOrderParameters, resource, chainNext);
    }
}
