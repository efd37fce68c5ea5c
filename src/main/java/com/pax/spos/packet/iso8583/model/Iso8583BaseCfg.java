/*
 * Message-wide settings, kept by Iso8583MessageAttr next to the per-field attributes; the setters
 * replace the defaults without any range or null check.
 */
package com.pax.spos.packet.iso8583.model;

import com.pax.spos.packet.iso8583.enumerate.IsoFormat;

public class Iso8583BaseCfg {

    // 消息头长度,默认0，
    private int headLen = 0;
    // bit map 转换方式，默认二进制
    private IsoFormat bitmapFmt = IsoFormat.b;

    public IsoFormat getBitmapFmt() {
        return bitmapFmt;
    }

    public int getHeadLen() {
        return headLen;
    }

    public void setBitmapFmt(IsoFormat bitmapFmt) {
        this.bitmapFmt = bitmapFmt;
    }

    public void setHeadLen(int headLen) {
        this.headLen = headLen;
    }

}
