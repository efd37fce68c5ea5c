/*
 * Lists the payment channels, each with a fixed int code from 0 to 5.
 */
package com.melrotra.yunshanphone.billtoparty;

public enum PayChannel {

    通联支付(0),

    银联支付(1),

    拉卡拉(2),

    浙江建行(3),

    随行付(4),

    手机(5),

    ;
    private final int code;

    PayChannel(int value) {
        this.code = value;
    }

}
