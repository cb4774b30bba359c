/*
 * Carries the server's answer about a finished payment: order and payment ids, status, storage
 * quota, duration, renewal details, prices, currency symbol and the texts the result screen shows.
 * Fields are read through getters only, and the shown code assigns nothing except the false
 * default of refund. All numeric and flag fields are boxed, so any value absent from the response
 * stays null; ResultStateObserver reads upgradeDesc, productName and headTitle from it to fill the
 * success screen.
 */
package com.heytap.cloudkit.libpay.upgrade.http.response;

import androidx.annotation.Keep;

@Keep
public class PayResultResponse {

    /**
     * 是否退款，true表示已退款，false表示未退款，默认false
     */
    private Boolean refund = false;
    /**
     * 用户id信息
     */
    private String userId;
    /**
     * 订单号
     */
    private String orderId;
    /**
     * 交易单号
     */
    private String paymentId;
    /**
     * 订单状态
     */
    private Integer status;
    /**
     * 转换后的储存空间大小
     */
    private Long quota;
    /**
     * 时长
     */
    private Integer duration;
    /**
     * 订单描述
     */
    private String headTitle;
    /**
     * 服务名称
     */
    private String serviceName;
    /**
     * Product name, which ResultStateObserver shows as the package title on the success screen.
     */
    private String productName;
    /**
     * 到期服务提示文案
     */
    private String renewDesc;
    /**
     * 到期时间
     */
    private Long renewTime;
    /**
     * 续费价格
     */
    private Integer renewPrice;
    /**
     * 货币符号
     */
    private String currencySymbol;
    /**
     * 折算单位天数
     */
    private Long convertDays;
    /**
     * 支付价格
     */
    private Integer payPrice;
    /**
     * 商品原价
     */
    private Integer originPrice;
    /**
     * 是否可以续费
     */
    private Boolean renew;
    /**
     * 升级成功描述
     */
    private String upgradeDesc;

    public Long getConvertDays() {
        return convertDays;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public String getOrderId() {
        return orderId;
    }

    public Integer getOriginPrice() {
        return originPrice;
    }

    public Integer getPayPrice() {
        return payPrice;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getProductName() {
        return productName;
    }

    public Long getQuota() {
        return quota;
    }

    /**
     * Returns false unless refund has been written, since it is the only field given a default;
     * getRenew, by contrast, returns null when unset.
     */
    public Boolean getRefund() {
        return refund;
    }

    public Boolean getRenew() {
        return renew;
    }

    public String getRenewDesc() {
        return renewDesc;
    }

    public Integer getRenewPrice() {
        return renewPrice;
    }

    public Long getRenewTime() {
        return renewTime;
    }

    public String getServiceName() {
        return serviceName;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Lists all nineteen fields, with refund near the end rather than first as declared; string
     * values are quoted, so a null string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "PayResultResponse{" +
                "userId='" + userId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", paymentId='" + paymentId + '\'' +
                ", status=" + status +
                ", quota=" + quota +
                ", duration=" + duration +
                ", headTitle='" + headTitle + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", productName='" + productName + '\'' +
                ", renewDesc='" + renewDesc + '\'' +
                ", renewTime=" + renewTime +
                ", renewPrice=" + renewPrice +
                ", currencySymbol='" + currencySymbol + '\'' +
                ", convertDays=" + convertDays +
                ", payPrice=" + payPrice +
                ", originPrice=" + originPrice +
                ", renew=" + renew +
                ", refund=" + refund +
                ", upgradeDesc='" + upgradeDesc + '\'' +
                '}';
    }
}
