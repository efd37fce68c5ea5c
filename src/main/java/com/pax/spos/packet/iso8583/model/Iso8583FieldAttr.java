/*
 * Describes how one field is encoded: its number, length kind, length, padding direction and
 * character, and separate send and receive formats. IsoType uses the send format when packing, the
 * receive format when unpacking, and the bit number in its error messages. Every property is a
 * plain mutable field with no validation, so any of them may be unset.
 */
package com.pax.spos.packet.iso8583.model;

import com.pax.spos.packet.iso8583.enumerate.IsoFormat;
import com.pax.spos.packet.iso8583.enumerate.IsoType;
import com.pax.spos.packet.iso8583.enumerate.PaddingDirect;

public class Iso8583FieldAttr {

    /**
     * 域属性 iBitNo 域的Id号 strType 域字段类型，分为定长域（FIX）及变长域名（LLVAR、LLLVAR）
     * iLength 域长度 strPadDir 域补位方式，可选值：LEFT、RIGHT
     * strPadChar 域补位字符 strSendFmt 数据发送格式 strRecvFmt 数据接收格式
     *
     */

    // 域属性
    public static final String bitNo = "BitNo";
    public static final String type = "Type";
    public static final String length = "Length";
    public static final String paddingDir = "Padding-Direct";
    public static final String paddingChar = "Padding-Char";
    public static final String sendFmt = "sendFmt";
    public static final String recvFmt = "recvFmt";

    private int iBitNo; // 域名Id
    /**
     * Chooses which IsoType's packer and unpacker apply to this field.
     */
    private IsoType isoType; // 域类型 FIX,LLVAR,LLLVAR
    private int fieldLength; // 域长度

    private PaddingDirect padDirect; // 补位方式,LEFT,RIGHT
    /**
     * Kept as a String, while PaddingDirect.paserPadding takes a single byte.
     */
    private String padChar; // 补位字符
    private IsoFormat sendFormat; // 发送数据格式
    private IsoFormat recvFormat; // 接收数据格式

    public int getLength() {
        return fieldLength;
    }

    public PaddingDirect getPadDir() {
        return padDirect;
    }

    /**
     * Read by every IsoType unpacker; if it is null, unpacking throws IllegalArgumentException.
     */
    public IsoFormat getRecvFmt() {
        return recvFormat;
    }

    /**
     * Read by every IsoType packer; if it is null, packing throws IllegalArgumentException.
     */
    public IsoFormat getSendFmt() {
        return sendFormat;
    }

    public String getStrPadChar() {
        return padChar;
    }

    public IsoType getType() {
        return isoType;
    }

    /**
     * Appears in IsoType error messages; Iso8583Message keys its field map separately, so the two
     * numbers are not forced to agree.
     */
    public int getiBitNo() {
        return iBitNo;
    }

    public void setLength(int length) {
        this.fieldLength = length;
    }

    public void setPadDir(PaddingDirect padDir) {
        this.padDirect = padDir;
    }

    public void setRecvFmt(IsoFormat recvFmt) {
        this.recvFormat = recvFmt;
    }

    public void setSendFmt(IsoFormat sendFmt) {
        this.sendFormat = sendFmt;
    }

    public void setStrPadChar(String strPadChar) {
        this.padChar = strPadChar;
    }

    public void setType(IsoType type) {
        this.isoType = type;
    }

    public void setiBitNo(int iBitNo) {
        this.iBitNo = iBitNo;
    }

    @Override
    public String toString() {
        // Calls name() on the type, padding direction and both formats, so toString throws
        // NullPointerException if any of them is unset, for example when no padding direction was
        // configured.
        return "Iso8583FieldAttr [iBitNo=" + iBitNo + ", strType=" + isoType.name() + ", iLength=" + fieldLength
                + ", strPadDir=" + padDirect.name() + ", strPadChar=" + padChar + ", strSendFmt=" + sendFormat.name()
                + ", strRecvFmt=" + recvFormat.name() + "]";
    }

}
