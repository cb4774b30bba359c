/*
 * Holds the body of a save-order call: a pay channel, a currency code, a tracking id and a list of
 * ProductItem entries, each with a product id, a type, activity codes and free-form string
 * properties. Callers fill the outer object through setters only, since it exposes no getters,
 * while ProductItem offers both getters and setters. toString prints every field, and products are
 * rendered through each ProductItem's own toString.
 */
package com.heytap.cloudkit.libpay.upgrade.http.request;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

@Keep
public class SaveOrderRequest {

    /**
     * ISO 4217 code for the Chinese yuan, the value the currency field refers to.
     */
    public static final String CN_CURRENCY = "CNY";

    /**
     * 支付方式
     */
    private String payChannel;

    /**
     * 货币类型
     *
     * @see #CN_CURRENCY
     */
    private String currency;

    /**
     * 商品信息
     */
    private List<ProductItem> products;

    /**
     * 渠道对应描点值
     */
    private String trackId;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setProducts(List<ProductItem> products) {
        this.products = products;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        return "SaveOrderRequest{" +
                "payChannel='" + payChannel + '\'' +
                ", currency='" + currency + '\'' +
                ", products=" + products +
                ", trackId='" + trackId + '\'' +
                '}';
    }

    /**
     * ProductItem starts with productType "SPACE", so an item whose type is never set still
     * carries that value, while setProductType(null) replaces it with null.
     */
    @Keep
    public static class ProductItem {

        /**
         * 商品属性
         */
        private Map<String, String> properties;

        /**
         * 商品id
         */
        private String productId;

        /**
         * 活动编码
         */
        private List<String> activities;

        /**
         * 商品类型
         */
        private String productType = "SPACE";

        public List<String> getActivities() {
            return activities;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }

        public Map<String, String> getProperties() {
            return properties;
        }

        public void setActivities(List<String> activities) {
            this.activities = activities;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductType(String productType) {
            this.productType = productType;
        }

        public void setProperties(Map<String, String> properties) {
            this.properties = properties;
        }

        /**
         * Reads through the getters rather than the fields, so what is printed always matches what
         * the getters return.
         */
        @Override
        public String toString() {
            return "ProductItem(" +
                    "productId=" + getProductId() +
                    ", productType=" + getProductType() +
                    ", activities=" + getActivities() +
                    ", properties=" + getProperties() +
                    ")";
        }
    }
}
