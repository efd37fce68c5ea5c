/*
 * Finds the EmvEcSupportEnum constant whose EC support flag equals the given flag, scanning
 * values() in order and returning the first match or null.
 */
package com.pax.spos.core.emv.utils;

import com.pax.spos.core.emv.enumerate.EmvEcSupportEnum;

public class EmvUtil {
    /**
     * 从枚举中查找是否存在相应的枚举值
     * @param flag 待匹配的标志值
     * @return 匹配的EmvEcSupportEnum，没有匹配时返回null
     */
    public static EmvEcSupportEnum getEmvEcSupportEnum(int flag){
        EmvEcSupportEnum ret = null;
        EmvEcSupportEnum[] values = EmvEcSupportEnum.values();
        for (EmvEcSupportEnum value : values) {
            // Only the low 8 bits of flag are compared, so 257 is narrowed to 1 and matches a flag
            // of 1.
            if (value.getEcSupportFlag() == (byte) flag){
                ret = value;
                break;
            }
        }
        return ret;
    }
}
