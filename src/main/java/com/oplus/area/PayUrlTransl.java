/*
 * Returns a statistics URL and a business URL for the CN area code, and an empty string for any
 * other area. Each URL is produced on every call by passing UrlDecryptor.key, an int array from
 * this class and a per-URL key to UrlDecryptor.decrypt; nothing is cached.
 */
package com.oplus.area;

import androidx.annotation.Keep;

import ee.UrlDecryptor;

import ix.NotNull;

@Keep
public class PayUrlTransl {

    @NotNull
    public static final String getStatisticUrl(@NotNull AreaCode area) {
        return area == AreaCode.CN ? getStatisticEncryptUrl() : "";
    }

    private static final String getStatisticEncryptUrl() {
        return UrlDecryptor.decrypt(UrlDecryptor.key, statistic, UrlDecryptor.statisticKey);
    }

    @NotNull
    public static final String getUrl(@NotNull AreaCode area) {
        return area == AreaCode.CN ? getBizEncryptUrl() : "";
    }

    private static final String getBizEncryptUrl() {
        return UrlDecryptor.decrypt(UrlDecryptor.key, biz, UrlDecryptor.bizKey);
    }

    /**
     * Passed unchanged to decrypt together with statisticKey; biz below pairs with bizKey.
     */
    private static final int[] statistic = {99, 116, 97, 126, 99, 101, 63, 126, 97, 112, 104, 63, 121, 116, 104, 101, 112, 97, 124, 126, 115, 120};

    private static final int[] biz = {127, 112, 101, 120, 103, 116, 97, 112, 104, 63, 122, 116, 122, 116};

}
