/*
 * Carries one PIN entry request: the PIN block format, card number, work key index, allowed PIN
 * lengths, a timeout and the DES type, plus a buffer for the resulting PIN data. Fields not given
 * to a constructor keep their defaults, and isValid checks the numbers against fixed limits.
 */
package com.pax.spos.core.ped.model;

import android.util.Log;

import com.pax.spos.core.ped.enumerate.EncryptTypeEnum;
import com.pax.spos.core.ped.enumerate.PinModeEnum;

public class PinEntity {

    private byte wKeyIdx;

    private PinModeEnum pinMode = PinModeEnum.ISO9564FMT1;//PIN格式

    /**
     * The defaults give a length range of 0 to 12 and a timeout of 300, which isValid accepts.
     */
    private int minPinLen = 0;

    private int maxPinLen = 12;

    private long timeOutMs = 300;

    private byte[] pan;

    /**
     * Starts as an 8-byte buffer; setbPinDataArray can replace it.
     */
    private byte[] pinData = new byte[8];

    /**
     * Changed only by setbDesType, since no constructor takes a DES type.
     */
    private EncryptTypeEnum desType = EncryptTypeEnum.DDES;

    private final String TAG = getClass().getSimpleName();

    /**
     * @param pinMode PIN格式
     * @param pan     PIN卡号
     * @param wKeyIdx 工作密钥索引
     */
    public PinEntity(PinModeEnum pinMode, byte[] pan, byte wKeyIdx) {
        this.pinMode = pinMode;
        this.pan = pan;
        this.wKeyIdx = wKeyIdx;
    }

    /**
     * @param pinMode   PIN格式
     * @param pan       PIN卡号
     * @param minPinLen 最小PIN长度
     * @param maxPinLen 最大PIN长度
     * @param timeOutMs 超时时间
     * @param wKeyIdx   工作密钥索引
     */
    public PinEntity(PinModeEnum pinMode, byte[] pan, int minPinLen, int maxPinLen, long timeOutMs, byte wKeyIdx) {
        this.pinMode = pinMode;
        this.pan = pan;
        this.minPinLen = minPinLen;
        this.maxPinLen = maxPinLen;
        this.timeOutMs = timeOutMs;
        this.wKeyIdx = wKeyIdx;
    }

    /**
     * Keeps ISO9564FMT1 along with the default lengths and timeout.
     */
    public PinEntity(byte[] pan, byte wKeyIdx) {
        this.pan = pan;
        this.wKeyIdx = wKeyIdx;
    }

    public EncryptTypeEnum getDesType() {
        return desType;
    }

    public PinModeEnum getPinMode() {
        return pinMode;
    }

    public byte[] getbPanArray() {
        return pan;
    }

    public byte[] getbPinDataArray() {
        return pinData;
    }

    public byte getbWKeyIdx() {
        return wKeyIdx;
    }

    public int getiMaxPinLen() {
        return maxPinLen;
    }

    public int getiMinPinLen() {
        return minPinLen;
    }

    public long getlTimeOutMs() {
        return timeOutMs;
    }

    /**
     * Fails on a null card number, a timeout above 600, a maximum above 12, a minimum above the
     * maximum, or a key index above 100. For example, min 4, max 12 and timeout 300 pass, while
     * min 6 with max 4 fails. The result is also logged at debug level.
     */
    public boolean isValid() {
        boolean beValid = true;


        if (this.pan == null) {
            beValid = false;
        }
        if (this.timeOutMs > 600) {
            beValid = false;
        }
        if (this.maxPinLen > 12) {
            beValid = false;
        }
        if (this.minPinLen > this.maxPinLen) {
            beValid = false;
        }
        if (this.wKeyIdx > 100) {
            beValid = false;
        }

        Log.d(TAG, TAG + " is Valid ? " + beValid);
        return beValid;
    }

    public void setbDesType(EncryptTypeEnum desType) {
        this.desType = desType;
    }

    public void setbPinDataArray(byte[] pinData) {
        this.pinData = pinData;
    }

    public void setbWKeyIdx(byte wKeyIdx) {
        this.wKeyIdx = wKeyIdx;
    }

    public void setiMaxPinLen(int maxPinLen) {
        this.maxPinLen = maxPinLen;
    }

    public void setiMinPinLen(int minPinLen) {
        this.minPinLen = minPinLen;
    }

    public void setlTimeOutMs(long timeOutMs) {
        this.timeOutMs = timeOutMs;
    }
}
