/*
 * Implements serial-port, modem dial and modem data operations by packing each request as a list
 * of TLV records and passing the serialized bytes to callFunc, which is inherited from
 * BaseManager. Every outer request starts with a TAG_FNCODE record holding the BCD form of the
 * operation's function code, followed by that operation's parameters. Counts and timeouts are sent
 * as BCD of their decimal digits. callFunc writes its reply into a fresh 4096-byte buffer and its
 * length into a one-element array. The receive and send methods decode that reply as TLVs and read
 * data and real length from tagged records, while the other methods return callFunc's result
 * directly.
 */
package com.pax.spos.core.comm;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import android.util.Log;

import com.pax.spos.core.base.BaseManager;
import com.pax.spos.core.base.callback.UiSyncCallBackHandler;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.comm.exception.CommException;
import com.pax.spos.core.comm.model.ModemCommParaEntity;
import com.pax.spos.core.comm.model.RS232Entity;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import java.util.ArrayList;

public class CommManager extends BaseManager implements CommInterface {

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = this.getClass().getSimpleName();

    public CommManager() {
        Log.v(TAG, "Construct a CommManager");
    }


    /*-----------------------------------------------------------*\
     | modem 相关接口
	\*------------------------------------------------------------*/
    /**
     * 解调器挂机函数
     */
    @Override
    public int ModemHandup() throws CoreException {

        // Both are out-parameters of callFunc: the one-element array lets it report how many of
        // the 4096 bytes it filled. Hangup never reads them.
        final byte[] bRcvData = new byte[4096];
        final int[] iRcvDataLen = new int[1];

        Log.d(TAG, "Call Method-[ModemHandup]");

        int iCallFnRes = -1;

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE,
                ConvertUtil.str2Bcd(VALUE_FNCODE_COMM_MODEMHANDUP)));

        // A null or empty serialization aborts with CoreException #0001 before anything is passed
        // to callFunc.
        byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
        if (null != bParaInArray && bParaInArray.length > 0) {
            ConvertUtil.prnHexStr("ModemHandup -> bParaInArray", bParaInArray);

            // The callFunc result goes straight back to the caller without any parsing of
            // bRcvData.
            iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bRcvData,
                    iRcvDataLen);
            Log.d("ModemHandup iCallFnRes:", String.valueOf(iCallFnRes));
            return iCallFnRes;
        } else {
            throw new CoreException("#0001");
        }
    }


    /*-----------------------------------------------------------*\
     | RS232 相关接口
	\*------------------------------------------------------------*/

    /**
     * RS232关闭打开的串口函数；
     */
    @Override
    public int Rs232Close(byte bPort) throws CoreException {
        final byte[] bRcvData = new byte[4096];
        final int[] iRcvDataLen = new int[1];

        Log.d(TAG, "Call Method-[Rs232Close]");

        int iCallFnRes = -1;

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE,
                ConvertUtil.str2Bcd(VALUE_FNCODE_COMM_RS232CLOSE)));
        // The port number goes in as a raw byte value rather than as BCD digits.
        tlvs.add(new TLV(TAG_COMM_RS232_CLOSE_COMNUM, bPort));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
        if (null != bParaInArray && bParaInArray.length > 0) {
            ConvertUtil.prnHexStr("Rs232Close -> bParaInArray", bParaInArray);

            // As with hangup, the reply buffer is filled but never inspected.
            iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bRcvData,
                    iRcvDataLen);
            Log.d("close iCallFnRes:",String.valueOf(iCallFnRes));
            return iCallFnRes;
        } else {
            throw new CoreException("#0001");
        }
    }

    /**
     * RS232清空收发缓冲区
     */
    @Override
    public int Rs232Clr(byte bPort) throws CoreException {

        final byte[] bRcvData = new byte[4096];
        final int[] iRcvDataLen = new int[1];

        Log.d(TAG, "Call Method-[Rs232Clr]");

        int iCallFnRes = -1;

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE,
                ConvertUtil.str2Bcd(VALUE_FNCODE_COMM_RS232CLRBUF)));
        // Same single-byte port record as Rs232Close, under the clear-buffer tag.
        tlvs.add(new TLV(TAG_COMM_RS232_CLR_COMNUM, bPort));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
        if (null != bParaInArray && bParaInArray.length > 0) {
            ConvertUtil.prnHexStr("Rs232Clr -> bParaInArray", bParaInArray);

            iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bRcvData,
                    iRcvDataLen);

            Log.d("clr iCallFnRes", String.valueOf(iCallFnRes));
            return iCallFnRes;
        } else {
            throw new CoreException("#0001");
        }
    }

    /**
     * @param rS232Entity
     * @throws CoreException
     */
    @Override
    public int Rs232Connect(RS232Entity rS232Entity) throws CoreException {

        final byte[] bRcvData = new byte[4096];
        final int[] iRcvDataLen = new int[1];

        Log.d(TAG, "Call Method-[Rs232Connect]");

        int iCallFnRes = -1;

        // The entity's own check runs before any TLV is built, so an invalid configuration never
        // reaches callFunc and surfaces as CommException #0601. A null entity throws
        // NullPointerException here instead.
        if (!rS232Entity.isValid()) {
            throw new CommException("#0601");
        }

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE,
                ConvertUtil.str2Bcd(VALUE_FNCODE_COMM_RS232CONNECT)));
        tlvs.add(new TLV(TAG_COMM_RS232_CONNECT_COMNUM, rS232Entity.getCommNum()));
        // The baud rate is taken as a digit string and packed as BCD. The format parameter is sent
        // as the bytes of its string in the platform default charset.
        tlvs.add(new TLV(TAG_COMM_RS232_CONNECT_BAUDRATE, ConvertUtil
                .str2Bcd(rS232Entity.getBaudRate())));
        tlvs.add(new TLV(TAG_COMM_RS232_CONNECT_FMT, rS232Entity.getFmtPara()
                .getBytes()));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
        if (null != bParaInArray && bParaInArray.length > 0) {
            ConvertUtil.prnHexStr("Rs232Connect -> bParaInArray", bParaInArray);


            // Connect returns callFunc's result as it is; the reply is not decoded.
            iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bRcvData,
                    iRcvDataLen);

            Log.d("connect iCallFnRes", String.valueOf(iCallFnRes));

            return iCallFnRes;
        } else {
            throw new CoreException("#0001");
        }
    }

    /**
     * 从指定端口的输入缓冲区读取一段数据
     *
     * @param bPort
     * @param destLen
     * @param timeOut
     * @param recvBuff
     * @throws CoreException
     */
    @Override
    public int Rs232Recvs(byte bPort, int destLen, int timeOut, byte[] recvBuff) throws CoreException {

        final byte[] bRcvData = new byte[4096];
        final int[] iRcvDataLen = new int[1];

        int iCallFnRes = -1;

        // A null buffer returns -1 at once, without building or sending any request.
        if (null == recvBuff) {
            return iCallFnRes;
        }

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE,
                ConvertUtil.str2Bcd(VALUE_FNCODE_COMM_RS232RECV)));
        tlvs.add(new TLV(TAG_COMM_RS232_RECV_COMNUM, bPort));
        // destLen and timeOut are sent as BCD of their decimal text; for example, destLen 128 is
        // packed from the digits "128".
        tlvs.add(new TLV(TAG_COMM_RS232_RECV_DATAPOSBLEN, ConvertUtil.str2Bcd(String
                .valueOf(destLen))));
        tlvs.add(new TLV(TAG_COMM_RS232_RECV_TIMEOUT, ConvertUtil.str2Bcd(String
                .valueOf(timeOut))));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
        if (null != bParaInArray && bParaInArray.length > 0) {
            iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bRcvData,
                    iRcvDataLen);
            // A negative result from callFunc skips all parsing and is returned unchanged.
            if (iCallFnRes >= 0) {
                // Only the first iRcvDataLen[0] bytes of the 4096-byte buffer belong to the reply,
                // so they are copied out before TLV decoding.
                byte[] bRealParaOutArray = new byte[iRcvDataLen[0]];
                System.arraycopy(bRcvData, 0, bRealParaOutArray, 0,
                        iRcvDataLen[0]);
                ConvertUtil.prnHexStr("Rs232Recv -> bRealParaOutArray",
                        bRealParaOutArray);

                // 解析返回值
                try {
                    // Any exception in this block reaches the caller as CoreException #0002. That
                    // includes the #0603 thrown for an empty list and a NumberFormatException from
                    // a non-numeric length.
                    ArrayList<TLV> list = (ArrayList<TLV>) TLVUtils
                            .bytes2NestedFlatTLVs(bRealParaOutArray);

                    if (null == list || list.size() <= 0) {
                        throw new CommException("#0603");
                    }

                    ArrayList<TLV> sdkReturnList = (ArrayList<TLV>) TLVUtils
                            .findByTag(TAG_COMM_RS232_RECV_DATA, list);
                    // Only the first record with the data tag is used, and at most recvBuff.length
                    // bytes are copied. For example, 10 data bytes into an 8-byte buffer copies
                    // the first 8. When the data is shorter than the buffer, the buffer's
                    // remaining bytes are left as they were.
                    if (sdkReturnList != null && sdkReturnList.size() > 0) {
                        if (sdkReturnList.get(0).getValue() != null) {
                            if (sdkReturnList.get(0).getValue().length <= recvBuff.length) {
                                System.arraycopy(sdkReturnList.get(0)
                                        .getValue(), 0, recvBuff, 0, sdkReturnList
                                        .get(0).getValue().length);
                            } else {
                                System.arraycopy(sdkReturnList.get(0)
                                        .getValue(), 0, recvBuff, 0, recvBuff.length);
                            }
                        }
                    }

                    // When present, the decoded real-length record replaces the return value. This
                    // is not the count copied above, so it can exceed recvBuff.length. Without
                    // that record, the callFunc result is returned.
                    sdkReturnList = (ArrayList<TLV>) TLVUtils
                            .findByTag(TAG_COMM_RS232_RECV_DATAREALLEN, list);
                    if (sdkReturnList != null && sdkReturnList.size() > 0) {
                        if (sdkReturnList.get(0).getValue() != null) {
                            iCallFnRes = Integer.valueOf(ConvertUtil.bcd2Str(sdkReturnList
                                    .get(0).getValue()));
                            Log.d("iRecvRealLen", String.valueOf(iCallFnRes));
                        }
                    }

                } catch (Exception e) {
                    throw new CoreException("#0002");
                }
            }

            return iCallFnRes;
        } else {
            throw new CoreException("#0001");
        }
    }

    /**
     * 将数据写入指定端口的输出缓冲区
     *
     * @param bPort
     * @param iOutLen
     * @param bDataArray
     * @throws CoreException
     */
    @Override
    public int Rs232Sends(byte bPort, int iOutLen, byte[] bDataArray) throws CoreException {

        final byte[] bRcvData = new byte[4096];
        final int[] iRcvDataLen = new int[1];

        Log.d(TAG, "Call Method-[Rs232Send]");

        int iCallFnRes = -1;

        if (bDataArray == null) {
            return iCallFnRes;
        }

        // Only the first iOutLen bytes are sent. iOutLen must lie between 0 and bDataArray.length;
        // otherwise the allocation or System.arraycopy throws before any request is built.
        byte[] tempData = new byte[iOutLen];
        System.arraycopy(bDataArray, 0, tempData, 0, iOutLen);

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE,
                ConvertUtil.str2Bcd(VALUE_FNCODE_COMM_RS232SEND)));
        tlvs.add(new TLV(TAG_COMM_RS232_SEND_COMNUM, bPort));
        tlvs.add(new TLV(TAG_COMM_RS232_SEND_DATABUF, tempData));
        // The length travels as BCD digits next to the raw data record.
        tlvs.add(new TLV(TAG_COMM_RS232_SEND_DATAPOSBLEN, ConvertUtil
                .str2Bcd(String.valueOf(iOutLen))));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
        if (null != bParaInArray && bParaInArray.length > 0) {
            ConvertUtil.prnHexStr("Rs232Send -> bParaInArray", bParaInArray);

            iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bRcvData,
                    iRcvDataLen);

            // Without a non-negative callFunc result, the reply is not parsed and that result is
            // returned.
            if (iCallFnRes >= 0) {
                byte[] bRealParaOutArray = new byte[iRcvDataLen[0]];
                System.arraycopy(bRcvData, 0, bRealParaOutArray, 0,
                        iRcvDataLen[0]);
                ConvertUtil.prnHexStr("Rs232Send -> bRealParaOutArray",
                        bRealParaOutArray);

                // 解析返回值
                try {
                    ArrayList<TLV> list = (ArrayList<TLV>) TLVUtils
                            .bytes2NestedFlatTLVs(bRealParaOutArray);

                    if (null == list || list.size() <= 0) {
                        throw new CommException("#0603");
                    }

                    // Unlike the receive path, a missing real-length record is an error here:
                    // #0603 is thrown and reaches the caller as #0002. When the record is present,
                    // its decoded value is returned as the number of bytes sent.
                    ArrayList<TLV> sdkReturnList = (ArrayList<TLV>) TLVUtils
                            .findByTag(TAG_COMM_RS232_SEND_DATAREALLEN, list);

                    if (sdkReturnList != null && sdkReturnList.size() > 0) {
                        if (sdkReturnList.get(0).getValue() != null) {
                            return Integer.valueOf(ConvertUtil.bcd2Str(sdkReturnList
                                    .get(0).getValue()));
                        }
                    } else {
                        throw new CommException("#0603");
                    }
                } catch (Exception e) {
                    throw new CoreException("#0002");
                }

                // Reached only when the real-length record exists but holds a null value; the
                // callFunc result is then returned.
                Log.d("send iCallFnRes", String.valueOf(iCallFnRes));
            }

            return iCallFnRes;

        } else {
            throw new CoreException("#0001");
        }
    }


    /*-----------------------------------------------------------*\
     | 同步拨号 相关接口
	\*------------------------------------------------------------*/

    /**
     * 拨号连接
     */
    @Override
    public int SyncConnect(ModemCommParaEntity commParaEntity, byte[] dialString, int timeOut, int dialLevel) throws CoreException {

        final byte[] bRcvData = new byte[4096];
        final int[] iRcvDataLen = new int[1];

        Log.d(TAG, "Call Method-[SyncConnect]");

        int iCallFnRes = -1;

        // The entity is checked before dialString. An invalid entity therefore throws even when
        // the dial string is null.
        if (!commParaEntity.isValid()) {
            throw new CommException("#0601");
        }

        if (dialString == null) {
            return iCallFnRes;
        }

        // The modem parameters are first serialized into their own TLV byte block. That block then
        // becomes the value of the COMMPARA record in the outer request.
        ArrayList<TLV> sdkParaInListTLV = new ArrayList<TLV>();
        // Each getter's value is handed to the TLV as returned, with no BCD conversion, unlike
        // timeOut and dialLevel below.
        sdkParaInListTLV.add(new TLV(TAG_COMM_SYNC_CONNECT_COMM_DP, commParaEntity
                .getbDP()));
        sdkParaInListTLV.add(new TLV(TAG_COMM_SYNC_CONNECT_COMM_CHDT, commParaEntity
                .getbCHDT()));
        sdkParaInListTLV.add(new TLV(TAG_COMM_SYNC_CONNECT_COMM_DT1, commParaEntity
                .getbDT1()));
        sdkParaInListTLV.add(new TLV(TAG_COMM_SYNC_CONNECT_COMM_DT2, commParaEntity
                .getbDT2()));
        sdkParaInListTLV.add(new TLV(TAG_COMM_SYNC_CONNECT_COMM_HT, commParaEntity
                .getbHT()));
        sdkParaInListTLV.add(new TLV(TAG_COMM_SYNC_CONNECT_COMM_WT, commParaEntity
                .getbWT()));
        sdkParaInListTLV.add(new TLV(TAG_COMM_SYNC_CONNECT_COMM_SSETUP, commParaEntity
                .getbSSETUP()));
        sdkParaInListTLV.add(new TLV(TAG_COMM_SYNC_CONNECT_COMM_DTIMES, commParaEntity
                .getbDTIMES()));
        sdkParaInListTLV.add(new TLV(TAG_COMM_SYNC_CONNECT_COMM_TIMEOUT, commParaEntity
                .getbTimeOut()));
        sdkParaInListTLV.add(new TLV(TAG_COMM_SYNC_CONNECT_COMM_ASMODE, commParaEntity
                .getbAsMode()));

        byte[] sdkParaIn = TLVUtils.TLVs2Bytes(sdkParaInListTLV);

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE,
                ConvertUtil.str2Bcd(VALUE_FNCODE_COMM_SYNCCONNECT)));
        tlvs.add(new TLV(TAG_COMM_SYNC_CONNECT_COMMPARA, sdkParaIn));
        // The whole dialString is sent; timeOut and dialLevel travel as their own BCD fields.
        tlvs.add(new TLV(TAG_COMM_SYNC_CONNECT_TELNUM, dialString));
        tlvs.add(new TLV(TAG_COMM_SYNC_CONNECT_TIMEOUT, ConvertUtil
                .str2Bcd(String.valueOf(timeOut))));
        tlvs.add(new TLV(TAG_COMM_SYNC_CONNECT_DAILLEVEL, ConvertUtil
                .str2Bcd(String.valueOf(dialLevel))));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
        if (null != bParaInArray && bParaInArray.length > 0) {

            ConvertUtil.prnHexStr("SyncConnect -> bParaInArray", bParaInArray);

            // SyncConnect returns callFunc's result without reading the reply.
            iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bRcvData,
                    iRcvDataLen);
            Log.d("SyncConnect iCallFnRes", String.valueOf(iCallFnRes));
            return iCallFnRes;
        } else {
            throw new CoreException("#0001");
        }
    }

    /**
     * 从modem接收数据
     *
     * @param length
     * @param timeOut
     * @param recvBuff
     * @throws CoreException
     */
    @Override
    public int SyncRecv(int length, int timeOut, byte[] recvBuff) throws CoreException {

        final byte[] bRcvData = new byte[4096];
        final int[] iRcvDataLen = new int[1];

        int iCallFnRes = -1;

        // Same early -1 return for a null buffer as in Rs232Recvs.
        if (recvBuff == null) {
            return iCallFnRes;
        }

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE,
                ConvertUtil.str2Bcd(VALUE_FNCODE_COMM_SYNCSRECV)));
        // Unlike Rs232Recvs, there is no port record; only the wanted length and the timeout are
        // sent.
        tlvs.add(new TLV(TAG_COMM_SYNC_RECV_DATAPOSLEN, ConvertUtil.str2Bcd(String
                .valueOf(length))));
        tlvs.add(new TLV(TAG_COMM_SYNC_RECV_TIMEOUT, ConvertUtil.str2Bcd(String
                .valueOf(timeOut))));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
        if (null != bParaInArray && bParaInArray.length > 0) {
            iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bRcvData,
                    iRcvDataLen);

            if (iCallFnRes >= 0) {

                byte[] bRealParaOutArray = new byte[iRcvDataLen[0]];
                System.arraycopy(bRcvData, 0, bRealParaOutArray, 0, iRcvDataLen[0]);
                ConvertUtil.prnHexStr("SyncRecv -> bRealParaOutArray", bRealParaOutArray);

                // 解析返回值
                try {
                    // As in Rs232Recvs, every failure in this block, including #0603 and a bad
                    // length record, reaches the caller as #0002.
                    ArrayList<TLV> list = (ArrayList<TLV>) TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);

                    if (null == list || list.size() <= 0) {
                        throw new CommException("#0603");
                    }

                    ArrayList<TLV> sdkReturnList = (ArrayList<TLV>) TLVUtils
                            .findByTag(TAG_COMM_SYNC_RECV_DATABUF, list);
                    // The copy is capped at recvBuff.length, and a shorter payload leaves the rest
                    // of the buffer unchanged.
                    if (sdkReturnList != null && sdkReturnList.size() > 0) {
                        if (sdkReturnList.get(0).getValue() != null) {
                            if (sdkReturnList.get(0).getValue().length <= recvBuff.length) {
                                System.arraycopy(sdkReturnList.get(0)
                                        .getValue(), 0, recvBuff, 0, sdkReturnList
                                        .get(0).getValue().length);
                            } else {
                                System.arraycopy(sdkReturnList.get(0)
                                        .getValue(), 0, recvBuff, 0, recvBuff.length);
                            }
                        }
                    }

                    sdkReturnList = (ArrayList<TLV>) TLVUtils
                            .findByTag(TAG_COMM_SYNC_RECV_DATAREALLEN, list);
                    if (sdkReturnList != null && sdkReturnList.size() > 0) {
                        if (sdkReturnList.get(0).getValue() != null) {
                            // The return value becomes the length reported in the reply when that
                            // record exists; otherwise it stays the callFunc result.
                            iCallFnRes = Integer.valueOf(ConvertUtil.bcd2Str(sdkReturnList
                                    .get(0).getValue()));
                            Log.d("SyncRecv iRecvRealLen", String.valueOf(iCallFnRes));
                        }
                    }

                } catch (Exception e) {
                    throw new CoreException("#0002");
                }
            }


            return iCallFnRes;
        } else {
            throw new CoreException("#0001");
        }
    }

    /**
     * 向调制解调器发送数据
     *
     * @param length
     * @param sendBuffer
     * @throws CoreException
     */
    @Override
    public int SyncSend(int length, byte[] sendBuffer) throws CoreException {

        final byte[] bRcvData = new byte[4096];
        final int[] iRcvDataLen = new int[1];

        Log.d(TAG, "Call Method-[SyncSend]");

        int iCallFnRes = -1;

        if (sendBuffer == null) {
            return iCallFnRes;
        }

        // A negative length, or one beyond sendBuffer.length, throws here before any request is
        // built.
        byte[] tempBuff = new byte[length];
        System.arraycopy(sendBuffer, 0, tempBuff, 0, length);
        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE,
                ConvertUtil.str2Bcd(VALUE_FNCODE_COMM_SYNCSEND)));
        // There is no port record; the data and its BCD length are the only parameters besides the
        // function code.
        tlvs.add(new TLV(TAG_COMM_SYNC_SEND_DATABUF, tempBuff));
        tlvs.add(new TLV(TAG_COMM_SYNC_SEND_DATAPOSLEN, ConvertUtil
                .str2Bcd(String.valueOf(length))));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(tlvs);
        if (null != bParaInArray && bParaInArray.length > 0) {
            ConvertUtil.prnHexStr("SyncSend -> bParaInArray", bParaInArray);

            iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bRcvData,
                    iRcvDataLen);

            if (iCallFnRes >= 0) {
                byte[] bRealParaOutArray = new byte[iRcvDataLen[0]];
                System.arraycopy(bRcvData, 0, bRealParaOutArray, 0,
                        iRcvDataLen[0]);
                ConvertUtil.prnHexStr("SyncSend -> bRealParaOutArray",
                        bRealParaOutArray);

                // 解析返回值
                try {
                    ArrayList<TLV> list = (ArrayList<TLV>) TLVUtils
                            .bytes2NestedFlatTLVs(bRealParaOutArray);

                    if (null == list || list.size() <= 0) {
                        throw new CommException("#0603");
                    }

                    ArrayList<TLV> sdkReturnList = (ArrayList<TLV>) TLVUtils
                            .findByTag(TAG_COMM_SYNC_SEND_DATAREALLEN, list);

                    // A missing real-length record throws #0603, which the catch below turns into
                    // #0002. A present one gives the returned byte count.
                    if (sdkReturnList != null && sdkReturnList.size() > 0) {
                        if (sdkReturnList.get(0).getValue() != null) {
                            return Integer.valueOf(ConvertUtil.bcd2Str(sdkReturnList
                                    .get(0).getValue()));
                        }
                    } else {
                        throw new CommException("#0603");
                    }
                } catch (Exception e) {
                    throw new CoreException("#0002");
                }

                // Reached only when the real-length record exists but its value is null.
                Log.d("SyncSend iCallFnRes", String.valueOf(iCallFnRes));
            }

            return iCallFnRes;
        } else {
            throw new CoreException("#0001");
        }
    }


    /**
     * Forwards the handler to BaseManager's setter; nothing is kept in this class.
     */
    public void setCallbackHandler(UiSyncCallBackHandler callbackHandler){
        super.setUiSyncCallBackHandler(callbackHandler);
    }

    /**
     * Overrides only to delegate to BaseManager unchanged.
     */
    @Override
    public void setInterruptSignal(int interruptSignal){
        super.setInterruptSignal(interruptSignal);
    }
}
