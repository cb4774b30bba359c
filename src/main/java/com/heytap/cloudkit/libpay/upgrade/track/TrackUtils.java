/*
 * Builds parameters for tracking events: a map of extra parameters and a JSON array string
 * describing a list of products.
 */
package com.heytap.cloudkit.libpay.upgrade.track;

import com.heytap.cloudkit.libpay.upgrade.http.response.SpaceProductBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class TrackUtils {

    /**
     * Returns a new raw HashMap on each call, with its entries written by the helper call below.
     */
    public static HashMap createTrackParams() {
        HashMap extraParams = new HashMap();
        // fills the "is_half" and "source_id" entries
        androidx.constraintlayout.motion.widget.a_2.d(0, extraParams, "is_half", 1, "source_id");
        return extraParams;
    }

    /**
     * list must be non-null, and an empty list yields "[]". Each product becomes an object with
     * package_id from its product id and activity_id from its activity info, or "" when that info
     * is null; product "p1" without activity info gives {"activity_id":"","package_id":"p1"}, in
     * no fixed key order since HashMap keeps none.
     */
    public static String buildProductsJson(List<SpaceProductBaseInfo.ProductInfo> list) {
        List<Map> products = new ArrayList();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            SpaceProductBaseInfo.ProductInfo productInfo = (SpaceProductBaseInfo.ProductInfo) iterator.next();
            HashMap product = new HashMap();
            product.put("activity_id", productInfo.getProductActivityInfo() != null ? productInfo.getProductActivityInfo().getActivityId() : "");
            product.put("package_id", productInfo.getProductId());
            products.add(product);
        }

        // JSONArray wraps each Map element as a JSON object while it is built, so the result is an
        // array of objects.
        JSONArray jsonArray = new JSONArray(products);
        return jsonArray.toString();
    }
}
