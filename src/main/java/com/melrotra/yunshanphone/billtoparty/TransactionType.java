/*
 * Tells handleActivityResult which page callback to run for a returned result.
 */
package com.melrotra.yunshanphone.billtoparty;

public enum TransactionType {
    //    0	交易 1	撤销 2	打印 -1 无操作
    交易(0),

    撤销(1),

    打印(2),

    无操作(-1),

    ;

    private final int code;

    TransactionType(int value) {
        this.code = value;
    }
}
