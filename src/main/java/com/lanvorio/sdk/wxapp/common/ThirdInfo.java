/*
 * A serializable holder for one payment order's details. It carries the partner, app and package
 * identity, the pay type and amount, and further order fields. Every field is a String with a
 * plain getter and setter. Nothing is validated, derived or defaulted, so any field not set stays
 * null and the values are exactly what the caller put in.
 */
package com.lanvorio.sdk.wxapp.common;

import java.io.Serializable;

/**
 * Because the class implements Serializable, an instance can be written to an object stream or put
 * into an Android Bundle or Intent as a single extra.
 */
public class ThirdInfo implements Serializable {
    private String partnerId;	// 合作Id

    private String appName;	// 应用名称

    private String packageName;	// 软件包名

    private String appId;

    private String appFeeId;

    private String payType;	// 支付方式

    /**
     * The amount is kept as text and never parsed here, so its unit and format are whatever the
     * caller supplies.
     */
    private String money; // 支付金额

    private String priciePointName;

    private String priciePointDec;

    private String times;

    private String qd;

    private String sign;

    private String cpparam;

    public String getAppFeeId() {
        return appFeeId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getCpparam() {
        return cpparam;
    }

    public String getMoney() {
        return money;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPayType() {
        return payType;
    }

    public String getPriciePointDec() {
        return priciePointDec;
    }

    public String getPriciePointName() {
        return priciePointName;
    }

    public String getQd() {
        return qd;
    }

    public String getSign() {
        return sign;
    }

    public String getTimes() {
        return times;
    }

    public void setAppFeeId(String appFeeId) {
        this.appFeeId = appFeeId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCpparam(String cpparam) {
        this.cpparam = cpparam;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPriciePointDec(String priciePointDec) {
        this.priciePointDec = priciePointDec;
    }

    public void setPriciePointName(String priciePointName) {
        this.priciePointName = priciePointName;
    }

    public void setQd(String qd) {
        this.qd = qd;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
