/*
 * Carries the values one payment needs, named like the arguments of PayHelper's methods: orderId
 * and notifyUrl for pay, accesstoken, agentid and orderId for payByHeepay, and weixin for
 * payByWeixin. Every value is a String and the setters do no checks. It is not Serializable, so it
 * cannot go into an Intent as a Serializable extra.
 */
package com.norretia.duobao.model;

/**
 * 支付订单
 */
public class OrderModel {
    private String orderId;
    private String notifyUrl;
    private String tn;
    private String agentid;
    private String accesstoken;
    private String payUrl;
    private String weixin;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
