/*
 * Holds the check-value mode as a raw byte, defaulting to MODE2's code 0x01; the byte constructor
 * and the setter accept any value without checking it.
 */
package com.pax.spos.core.ped.model;

import com.pax.spos.core.ped.enumerate.CheckModeEnum;

/**
 * 校验值信息
 */
public class KcvInfo {

    private byte checkMode;

    public KcvInfo() {
        checkMode = CheckModeEnum.MODE2.getCheckMode();
    }

    public KcvInfo(byte checkMode) {
        this.checkMode = checkMode;
    }

    public byte getCheckMode() {
        return checkMode;
    }

    public void setCheckMode(byte checkMode) {
        this.checkMode = checkMode;
    }
}
