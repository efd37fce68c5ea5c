/*
 * Values placed in TransData for the device service. The first five are numeric type codes. The
 * last three are text labels that QrPayment sends as the pay type of a "125" QR transaction.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

public enum PosTransType {
    TRANS_LOGIN("109"),
    TRANS_LOGOUT("123"),
    GENERALPAY("103"),
    TRANS_VOID("114"),
    TRANS_QR("125"),
    QR_TRANS_TYPE_WEIXIN("微信支付"),
    QR_TRANS_TYPE_ALIPAY("支付宝"),
    QR_TRANS_TYPE_JDPAY("京东钱包");
    private String code;

    PosTransType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
