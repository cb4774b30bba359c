/*
 * Holds the result of creating an order: order and payment ids, pay channel, currency, country
 * code, pay type and the prepay token. It offers getters only, and every field is a String or a
 * boxed Integer, so absent values stay null. Its toString leaves out the token value itself.
 */
package com.heytap.cloudkit.libpay.upgrade.http.response;

import androidx.annotation.Keep;

@Keep
public class SaveOrderResponse {

    /**
     * 支付方式
     */
    private String payChannel;

    /**
     * 货币类型
     */
    private String currency;

    /**
     * 订单号
     */
    private String orderId;

    /**
     * 支付凭证
     */
    private String prePayToken;

    /**
     * 交易单号
     */
    private String paymentId;

    /**
     * 国家或地区代码
     */
    private String countryCode;

    /**
     * 支付类型
     */
    private Integer payType;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public Integer getPayType() {
        return payType;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getPrePayToken() {
        return prePayToken;
    }

    /**
     * prePayToken is printed as whether it is present, for example prePayToken='true' when set and
     * prePayToken='false' when null, so the token never appears in this string.
     */
    @Override
    public String toString() {
        return "SaveOrderResponse{" +
                "orderId='" + orderId + '\'' +
                ", payType=" + payType +
                ", paymentId='" + paymentId + '\'' +
                ", prePayToken='" + (prePayToken != null) + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", currency='" + currency + '\'' +
                '}';
    }
}
