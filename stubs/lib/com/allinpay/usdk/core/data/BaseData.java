// Stand-in for the Allinpay middleware's BaseData (not served as a jar): request codes and a key/value map.
package com.allinpay.usdk.core.data;

import java.io.Serializable;
import java.util.HashMap;

public class BaseData implements Serializable {
    public static final String CARDTYPE_ALP = "ALP";
    public static final String CARDTYPE_BANKCARD = "BANKCARD";
    public static final String CARDTYPE_QRCODE = "QRCODE";
    public static final String CARDTYPE_WXP = "WXP";

    public static final String TRANSTYPE_SALE = "SALE";
    public static final String TRANSTYPE_VOID = "VOID";
    public static final String TRANSTYPE_SETTLE = "SETTLE";
    public static final String TRANSTYPE_REPRINT = "REPRINT";
    public static final String TRANSTYPE_REPRINT_SETTLE = "REPRINT_SETTLE";
    public static final String TRANSTYPE_PRINT_PAPER = "PRINT_PAPER";

    private final HashMap<String, String> values = new HashMap<String, String>();

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public String getValue(String key) {
        return values.get(key);
    }
}
