/*
 * Holds modem dialing settings as plain mutable fields with getters, setters and a toString that
 * lists every field. Nothing is validated, so any int or boolean given to a setter is stored as
 * is. DialParam owns one instance created with these defaults. ModemService.connect reads its dial
 * level when it starts a synchronous modem connection.
 */
package com.pax.spos.comm.model.dial;

public class BaseDialParam {

    /**
     * Starts at 7. ModemService.connect passes this value straight to CommManager.SyncConnect as
     * its last argument.
     */
    private int dialLevel = 7;
    private int dialType = 1;
    /**
     * Dial-tone checking starts enabled, and so does pre-dialing below.
     */
    private boolean needCheckDialTone = true;
    /**
     * This field and the two timing fields after it have no initializer, so they stay 0 until a
     * setter runs.
     */
    private int dialToneWaitMaxTime;
    private int dialNumKeepTime;
    private int dialNumWaitTime;
    /**
     * Starts at 3, as the retry count starts at 1 and the timeout at 3 below; this class gives
     * none of these numbers a unit.
     */
    private int commByteLen = 3;
    private int reDialTimes = 1;
    private int dialTimeOut = 3;
    private boolean needPreDial = true;

    public int getCommByteLen() {
        return commByteLen;
    }

    public int getDialLevel() {
        return dialLevel;
    }

    public int getDialNumKeepTime() {
        return dialNumKeepTime;
    }

    public int getDialNumWaitTime() {
        return dialNumWaitTime;
    }

    public int getDialTimeOut() {
        return dialTimeOut;
    }

    public int getDialToneWaitMaxTime() {
        return dialToneWaitMaxTime;
    }

    public int getDialType() {
        return dialType;
    }

    public int getReDialTimes() {
        return reDialTimes;
    }

    public boolean isNeedCheckDialTone() {
        return needCheckDialTone;
    }

    public boolean isNeedPreDial() {
        return needPreDial;
    }

    public void setCommByteLen(int commByteLen) {
        this.commByteLen = commByteLen;
    }

    public void setDialLevel(int dialLevel) {
        this.dialLevel = dialLevel;
    }

    public void setDialNumKeepTime(int dialNumKeepTime) {
        this.dialNumKeepTime = dialNumKeepTime;
    }

    public void setDialNumWaitTime(int dialNumWaitTime) {
        this.dialNumWaitTime = dialNumWaitTime;
    }

    public void setDialTimeOut(int dialTimeOut) {
        this.dialTimeOut = dialTimeOut;
    }

    public void setDialToneWaitMaxTime(int dialToneWaitMaxTime) {
        this.dialToneWaitMaxTime = dialToneWaitMaxTime;
    }

    public void setDialType(int dialType) {
        this.dialType = dialType;
    }

    public void setNeedCheckDialTone(boolean needCheckDialTone) {
        this.needCheckDialTone = needCheckDialTone;
    }

    public void setNeedPreDial(boolean needPreDial) {
        this.needPreDial = needPreDial;
    }

    public void setReDialTimes(int reDialTimes) {
        this.reDialTimes = reDialTimes;
    }

    @Override
    public String toString() {
        // Labels the two flags isNeedCheckDialTone and isNeedPreDial, after their getters rather
        // than the field names.
        return "BaseDialParam{" +
                "dialLevel=" + dialLevel +
                ", dialType=" + dialType +
                ", isNeedCheckDialTone=" + needCheckDialTone +
                ", dialToneWaitMaxTime=" + dialToneWaitMaxTime +
                ", dialNumKeepTime=" + dialNumKeepTime +
                ", dialNumWaitTime=" + dialNumWaitTime +
                ", commByteLen=" + commByteLen +
                ", reDialTimes=" + reDialTimes +
                ", dialTimeOut=" + dialTimeOut +
                ", isNeedPreDial=" + needPreDial +
                '}';
    }
}
