/*
 * Lists the bill actions; the constants carry no extra data.
 */
package com.melrotra.yunshanphone.billtoparty;

public enum BillAction {

    打印结算单,

    银行卡撤销,

    银行卡交易重打印,

    重打结算单,

    测试跳转,

    微信撤销,

    支付宝撤销,

    微信交易重打印,
    支付宝交易重打印,
}
