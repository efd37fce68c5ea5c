package com.pax.spos.core.ped.constrants;

/**
 * Key slot indexes 1, 2, 3, 6, 8 and 16 all fall within the 0 to 100 range the model isValid
 * checks accept.
 */
public class PedConstrants {

    public static byte PIN_KEY_ID = 0x01;//Pin key密钥索引
    public static byte MAC_KEY_ID = 0x02;//Mac key ID
    public static byte TEST_KEY_ID = 0x03;//Test Key ID


    public static byte DOUBLE_PIN_KEY_ID = 0x06;
    public static byte DOUBLE_MAC_KEY_ID = 0x08;
    public static byte DOUBLE_TDK_ID = 0x10;
}
