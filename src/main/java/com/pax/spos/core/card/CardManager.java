/*
 * Sends card-reader operations through one native entry point and turns the replies into Java
 * values. Each card operation puts a function code and its arguments into a TLV list, serializes
 * it with TLVUtils, and passes it to the inherited callFunc along with a 4096-byte output buffer
 * and a one-element length array. Methods that expect data back take the first iParaOutLen[0]
 * bytes of that buffer, flatten the TLV reply, look up fixed tags, and write the values into
 * caller-supplied arrays or entities. The other methods just return callFunc's status. Apart from
 * the log tag, the class keeps no state between calls and enforces no order between them.
 */
package com.pax.spos.core.card;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import android.util.Log;

import com.pax.spos.core.base.BaseManager;
import com.pax.spos.core.base.callback.UiSyncCallBackHandler;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.card.exception.CardException;
import com.pax.spos.core.card.model.ApduRespEntity;
import com.pax.spos.core.card.model.ApduSendEntity;
import com.pax.spos.core.card.model.CardInfoEntity;
import com.pax.spos.core.card.model.PiccParaEntity;
import com.pax.spos.core.card.utils.CardUtil;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import java.util.ArrayList;
import java.util.List;

/**
 * The int returned by each method is callFunc's result passed through unchanged, with three
 * exceptions. A null-buffer guard returns -1 before any request is built. piccCmdExchange may
 * replace the result with the decoded received length. readCard returns an entity instead of a
 * status and throws on a negative status.
 */
public class CardManager extends BaseManager implements CardInterface {

    /**
     * getClass() is evaluated per instance, so a subclass instance logs under its own simple name.
     * Several methods also log their results under literal per-method tags instead of this one.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Only logs. No native resource is opened here, so constructing the manager has no effect on
     * the reader until a method is called.
     */
    public CardManager() {
        Log.v(TAG, "Construct a CardManager");
    }

    @Override
    public int closeCardChannel() throws CoreException {
        // The output buffer is allocated fresh on every call with a fixed capacity of 4096 bytes.
        // Methods that only return the status never read it, but callFunc still gets a writable
        // buffer and length array.
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[closeCardChannel]");

        List<TLV> inList = new ArrayList<>();
        // Each request starts with a TAG_FNCODE entry whose value is a function-code constant
        // passed through ConvertUtil.str2Bcd. The same tag is shared by all operations and only
        // the constant differs, so this entry is what tells callFunc which operation to run.
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_CLOSECARDCHANNEL)));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        // TLVs2Bytes returning null or an empty array stops the call with CoreException "#0001"
        // before anything reaches callFunc. The same guard is repeated in each card operation.
        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("closeCardChannel -> bParaInArray", bParaInArray);
        // The whole request array and its length go to callFunc, and the result comes back
        // unchanged. Whatever callFunc writes into bParaOutArray is ignored by this method.
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("closeCardChannel iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }

    @Override
    public int iccAutoResp(byte bSlot, byte bFlag) throws CoreException {

        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[iccAutoResp]");

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_ICCAUTORESP)));
        // The slot and flag are single bytes added under their own tags in the order slot, then
        // flag. No range check is made here, so any byte value is forwarded as given.
        inList.add(new TLV(TAG_CARD_ICC_AUTORESP_SLOT,bSlot));
        inList.add(new TLV(TAG_CARD_ICC_AUTORESP_AUTORESP,bFlag));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("iccAutoResp -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("iccAutoResp iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }


    @Override
    public int iccClose(byte bSlot) throws CoreException {
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[iccClose]");

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_ICCCLOSE)));
        // Only the slot byte accompanies the function code. The reply buffer is not parsed, so the
        // caller learns the outcome only from the returned status.
        inList.add(new TLV(TAG_CARD_ICC_CLOSE_SLOT,bSlot));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("iccClose -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("iccClose iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }


    @Override
    public int iccDetect(byte bSlot) throws CoreException {
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[iccDetect]");

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_ICCDETECT)));
        // As in iccClose, the request holds just the function code and the slot byte, and the
        // status from callFunc is the method's entire result.
        inList.add(new TLV(TAG_CARD_ICC_DETECT_SLOT,bSlot));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("iccDetect -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("iccDetect iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }

    /**
     * On success this fills bAtr from one reply tag, clamped to its length.
     */
    @Override
    public int iccInit(byte bSlot, byte[] bAtr) throws CoreException {
        byte[] bRealParaOutArray = null;
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[iccinit]");

        // A null bAtr returns -1 without building or sending a request. The caller cannot tell
        // this case from a negative native status by the return value alone.
        if (bAtr == null) {
            return iCallFnRes;
        }

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_ICCINIT)));
        inList.add(new TLV(TAG_CARD_ICC_INIT_SLOT,bSlot));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("iccinit -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);

        //解析输出参数,即TLV打包数据
        if (iCallFnRes >= 0) {
            // Parsing happens only for a non-negative status. On a negative status the status is
            // returned with bAtr untouched. These two copy lines sit outside the try block, so
            // they assume callFunc reported a length from 0 to 4096; an out-of-range length would
            // surface as a runtime exception rather than a CoreException.
            bRealParaOutArray = new byte[iParaOutLen[0]];
            System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iParaOutLen[0]);
            ConvertUtil.prnHexStr("iccinit -> bRealParaOutArray", bRealParaOutArray);
            try {

                // The reply is flattened so that tags nested inside constructed TLVs can be found
                // by findByTag. Only the first match, tlvs.get(0), is used if a tag appears more
                // than once.
                List<TLV> outList = TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                if (outList != null && outList.size() > 0) {

                    List<TLV> tlvs = TLVUtils.findByTag(TAG_CARD_ICC_INIT_ATR, outList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        // The copy is clamped to the shorter of the two arrays. For example, a
                        // 12-byte ATR value into an 8-byte bAtr copies bytes 0..7 and drops the
                        // rest. A 4-byte value into the same array fills bytes 0..3 and leaves
                        // bytes 4..7 as the caller left them.
                        if (tlvs.get(0).getValue().length <= bAtr.length) {
                            System.arraycopy(tlvs.get(0).getValue(), 0, bAtr, 0, tlvs.get(0).getValue().length);
                        } else {
                            System.arraycopy(tlvs.get(0).getValue(), 0, bAtr, 0, bAtr.length);
                        }
                    }
                } else {
                    // This CardException is thrown inside the try, so the catch below turns it
                    // into CoreException "#0002". Callers never see "#0603", and an empty reply is
                    // reported the same way as a malformed one.
                    throw new CardException("#0603");
                }
            } catch (Exception e) {
                // Any failure while parsing or copying the reply becomes CoreException "#0002".
                // The caught exception is not passed on, so its type and message do not reach the
                // caller.
                throw new CoreException("#0002");
            }
        }

        return iCallFnRes;
    }


    @Override
    public int iccIsoCommand(byte bSlot, ApduSendEntity iccApduSendEntity, ApduRespEntity iccApduRespEntity) throws CoreException {
        byte[] bRealParaOutArray = null;
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[iccIsoCommand]");

        List<TLV> icc_apdu_tlv = new ArrayList<>();
        // The APDU is built as its own TLV list and later serialized into a single value under the
        // APDUSEND tag, so the native side receives it as one nested TLV. A null iccApduSendEntity
        // throws a NullPointerException here, before any request is sent.
        icc_apdu_tlv.add(new TLV(TAG_CARD_ICC_ISO_COMMAND_APDUSEND_CMD, iccApduSendEntity.getCommand()));
        // Lc and Le are written by turning the int into its decimal string and passing that
        // through str2Bcd. For example, an iDataInLen of 5 becomes "5", and 256 becomes "256". The
        // reply lengths are decoded the reverse way with bcd2Str and Integer.valueOf.
        icc_apdu_tlv.add(new TLV(TAG_CARD_ICC_ISO_COMMAND_APDUSEND_LC, ConvertUtil.str2Bcd(String.valueOf(iccApduSendEntity.getiDataInLen()))));
        icc_apdu_tlv.add(new TLV(TAG_CARD_ICC_ISO_COMMAND_APDUSEND_DATAIN, iccApduSendEntity.getDataIn()));
        icc_apdu_tlv.add(new TLV(TAG_CARD_ICC_ISO_COMMAND_APDUSEND_LE, ConvertUtil.str2Bcd(String.valueOf(iccApduSendEntity.getiDataRespExpectLen()))));

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_ICCISOCOMMAN)));
        inList.add(new TLV(TAG_CARD_ICC_ISO_COMMAND_SLOT, bSlot));
        // Note the order: the nested APDU bytes are serialized first and embedded as a value, then
        // the outer list with the function code and slot is serialized in the line below.
        inList.add(new TLV(TAG_CARD_ICC_ISO_COMMAND_APDUSEND, TLVUtils.TLVs2Bytes(icc_apdu_tlv)));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("iccIsoCommand -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        //解析输出参数,即TLV打包数据
        if (iCallFnRes >= 0) {
            bRealParaOutArray = new byte[iParaOutLen[0]];
            System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iParaOutLen[0]);
            ConvertUtil.prnHexStr("iccIsoCommand -> bRealParaOutArray", bRealParaOutArray);
            try {

                List<TLV> outList = TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                if (outList != null && outList.size() > 0) {

                    List<TLV> tlvs = TLVUtils.findByTag(TAG_CARD_ICC_ISO_COMMAND_APDURECV_LENOUT, outList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        // The decoded string must parse as a decimal int. A NumberFormatException
                        // from Integer.valueOf falls into the catch and becomes CoreException
                        // "#0002". A missing LENOUT tag leaves the entity's length field as it
                        // was.
                        iccApduRespEntity.setiDataOutLen(Integer.valueOf(ConvertUtil.bcd2Str(tlvs.get(0).getValue())));
                    }

                    tlvs = TLVUtils.findByTag(TAG_CARD_ICC_ISO_COMMAND_APDURECV_DATAOUT, outList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        // The whole DATAOUT value is stored, whatever length LENOUT reports.
                        // Callers wanting only the reported bytes must apply the length
                        // themselves.
                        iccApduRespEntity.setDataOut(tlvs.get(0).getValue());
                    }

                    tlvs = TLVUtils.findByTag(TAG_CARD_ICC_ISO_COMMAND_APDURECV_SWA, outList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        // Only the first byte of the SWA value is used. An empty value would throw
                        // ArrayIndexOutOfBoundsException, which the catch maps to "#0002". Each
                        // response field is set independently, so one missing tag does not stop
                        // the others from being filled.
                        iccApduRespEntity.setbSWA(tlvs.get(0).getValue()[0]);
                    }

                    tlvs = TLVUtils.findByTag(TAG_CARD_ICC_ISO_COMMAND_APDURECV_SWB, outList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        iccApduRespEntity.setbSWB(tlvs.get(0).getValue()[0]);
                    }
                } else {
                    throw new CardException("#0603");
                }
            } catch (Exception e) {
                throw new CoreException("#0002");
            }
        }

        return iCallFnRes;
    }

    @Override
    public int m1Authority(byte bType, byte bBlockIndex, byte[] bPwd, byte[] bUid) throws CoreException {
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[m1Authority]");

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_M1AUTHORITY)));

        // The type and block index are single-byte TLVs, while the password and serial number
        // arrays go in as given. There is no null or length check on bPwd or bUid before they are
        // packed.
        inList.add(new TLV(TAG_CARD_M1_AUTHORITY_TYPE, bType));
        inList.add(new TLV(TAG_CARD_M1_AUTHORITY_BLKNO, bBlockIndex));
        inList.add(new TLV(TAG_CARD_M1_AUTHORITY_PWD, bPwd));
        inList.add(new TLV(TAG_CARD_M1_AUTHORITY_SERIALNO, bUid));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("m1Authority -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);

        // No reply data is parsed. The status from callFunc is the only result.
        return iCallFnRes;
    }

    @Override
    public int m1Operate(byte bBlockIndex, byte bType, byte[] bValue, byte bAddrBlock) throws CoreException {
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[m1Authority]");

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_M1OPERATE)));
        // The request lists type before block number, which is not the parameter order of the
        // method signature. Each value is found by its own tag, not by position, so swapping
        // arguments at a call site would still send a well-formed request with wrong meanings.
        inList.add(new TLV(TAG_CARD_M1_OPERATE_TYPE, bType));
        inList.add(new TLV(TAG_CARD_M1_OPERATE_BLKNO, bBlockIndex));
        // bValue is forwarded as given, and bAddrBlock follows under its own tag. Like the other
        // write-style operations, this method returns only the native status.
        inList.add(new TLV(TAG_CARD_M1_OPERATE_VALUE, bValue));
        inList.add(new TLV(TAG_CARD_M1_OPERATE_UPDATEBLKNO, bAddrBlock));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("m1Authority -> bParaInArray", bParaInArray);

        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);

        return iCallFnRes;
    }


    @Override
    public int m1ReadBlock(byte bBlockIndex, byte[] bBlockData) throws CoreException {
        byte[] bRealParaOutArray = null;
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[m1ReadBlock]");

        // A null bBlockData returns -1 without contacting the reader, matching the guard in
        // iccInit.
        if (bBlockData == null) {
            return iCallFnRes;
        }

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_M1READBLOCK)));
        inList.add(new TLV(TAG_CARD_M1_READBLOCK_BLKNO, bBlockIndex));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("piccCmdExchange -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);

        //解析输出参数,即TLV打包数据
        if (iCallFnRes >= 0) {
            bRealParaOutArray = new byte[iParaOutLen[0]];
            System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iParaOutLen[0]);
            ConvertUtil.prnHexStr("m1ReadBlock -> bRealParaOutArray", bRealParaOutArray);
            try {

                List<TLV> tlvList = TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                if (tlvList != null && tlvList.size() > 0) {
                    // Only the BLKVALUE tag is read from the reply. If it is missing, bBlockData
                    // stays untouched while the non-negative status is still returned, so a
                    // success status does not prove the buffer was filled.
                    List<TLV> tlvs = TLVUtils.findByTag(TAG_CARD_M1_READBLOCK_BLKVALUE, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        // The same clamped copy as iccInit applies. A 16-byte value into a 10-byte
                        // buffer copies 10 bytes, and a 6-byte value into the same buffer leaves
                        // its last 4 bytes unchanged.
                        if (tlvs.get(0).getValue().length <= bBlockData.length) {
                            System.arraycopy(tlvs.get(0).getValue(), 0, bBlockData, 0, tlvs.get(0).getValue().length);
                        } else {
                            System.arraycopy(tlvs.get(0).getValue(), 0, bBlockData, 0, bBlockData.length);
                        }
                    }
                } else {
                    throw new CardException("#0603");
                }
            } catch (Exception e) {
                throw new CoreException("#0002");
            }
        }

        return iCallFnRes;
    }


    @Override
    public int m1WriteBlock(byte bBlockIndex, byte[] bBlockData) throws CoreException {

        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[m1WriteBlock]");

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_M1WRITEBLOCK)));
        inList.add(new TLV(TAG_CARD_M1_WRITEBLOCK_BLKNO, bBlockIndex));
        // bBlockData is packed unchanged, with no null or length check. Its length on the wire
        // comes from the array itself.
        inList.add(new TLV(TAG_CARD_M1_WRITEBLOCK_BLKVALUE, bBlockData));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("m1WriteBlock -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);

        return iCallFnRes;
    }

    @Override
    public int magClose() throws CoreException {

        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[magClose]");

        List<TLV> inList = new ArrayList<>();
        // magClose sends only its function code and returns the native status. Nothing in this
        // class records whether the stripe reader is open.
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_MAGCLOSE)));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("magClose -> bParaInArray", bParaInArray);
        //关闭磁条刷卡流程
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("magClose iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }

    @Override
    public int magOpen() throws CoreException {

        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[magOpen]");

        List<TLV> inList = new ArrayList<>();
        // Like magClose, this request carries no arguments beyond the function code.
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_MAGOPEN)));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("magOpen -> bParaInArray", bParaInArray);
        //激活磁条刷卡流程
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("magOpen iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }

    @Override
    public int magRead(byte[] track1, byte[] track2, byte[] track3, byte[] trackFlag) throws CoreException {

        byte[] bRealParaOutArray = null;
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[magRead]");

        List<TLV> inList = new ArrayList<>();
        // The request carries no arguments. Everything magRead learns comes back in the reply tags
        // parsed below.
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_MAGREAD)));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("magRead -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);

        //解析输出参数,即TLV打包数据
        if (iCallFnRes >= 0) {
            // The valid reply prefix is copied out only for a non-negative status. A negative
            // status skips parsing and leaves all four caller arrays untouched.
            bRealParaOutArray = new byte[iParaOutLen[0]];
            System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iParaOutLen[0]);
            ConvertUtil.prnHexStr("magRead -> bRealParaOutArray", bRealParaOutArray);
            try {
                List<TLV> outList = TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                if (outList != null && outList.size() > 0) {
                    // Each track tag is optional. A missing tag leaves its array as the caller
                    // supplied it, and the remaining tags are still processed.
                    List<TLV> tlvs = TLVUtils.findByTag(TAG_CARD_MAG_READ_TRACK1, outList);

                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null ) {
                        // A null output array just skips that track, so a caller can pass null for
                        // tracks it does not need and still receive the others.
                        if (track1 != null) {
                            if (tlvs.get(0).getValue().length <= track1.length) {
                                // A value shorter than track1 leaves the tail bytes holding
                                // whatever the caller put there. Pre-filling the array, for
                                // example with zeros, is the only way to find the end of a short
                                // track from the buffer. A value longer than track1 is cut to
                                // track1.length.
                                System.arraycopy(tlvs.get(0).getValue(), 0, track1, 0, tlvs.get(0).getValue().length);
                            } else {
                                System.arraycopy(tlvs.get(0).getValue(), 0, track1, 0, track1.length);
                            }
                        }
                    }

                    tlvs = TLVUtils.findByTag(TAG_CARD_MAG_READ_TRACK2, outList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        if (track2 != null) {
                            if (tlvs.get(0).getValue().length <= track2.length) {
                                System.arraycopy(tlvs.get(0).getValue(), 0, track2, 0, tlvs.get(0).getValue().length);
                            } else {
                                System.arraycopy(tlvs.get(0).getValue(), 0, track2, 0, track2.length);
                            }
                        }
                    }

                    tlvs = TLVUtils.findByTag(TAG_CARD_MAG_READ_TRACK3, outList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        if (track3 != null) {
                            if (tlvs.get(0).getValue().length <= track3.length) {
                                System.arraycopy(tlvs.get(0).getValue(), 0, track3, 0, tlvs.get(0).getValue().length);
                            } else {
                                System.arraycopy(tlvs.get(0).getValue(), 0, track3, 0, track3.length);
                            }
                        }
                    }

                    // The flag bytes are copied with the same clamping as the tracks. For example,
                    // a 3-byte flag value into a 1-byte trackFlag keeps only its first byte.
                    tlvs = TLVUtils.findByTag(TAG_CARD_MAG_READ_TRACKFLAG, outList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        if (trackFlag != null) {
                            if (tlvs.get(0).getValue().length <= trackFlag.length) {
                                System.arraycopy(tlvs.get(0).getValue(), 0, trackFlag, 0, tlvs.get(0).getValue().length);
                            } else {
                                System.arraycopy(tlvs.get(0).getValue(), 0, trackFlag, 0, trackFlag.length);
                            }
                        }
                    }
                } else {
                    // Caught a few lines below like the others, so an empty reply reaches the
                    // caller as CoreException "#0002".
                    throw new CardException("#0603");
                }
            } catch (Exception e) {
                throw new CoreException("#0002");
            }
        }

        return iCallFnRes;
    }


    @Override
    public int magReset() throws CoreException {

        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[magReset]");

        List<TLV> inList = new ArrayList<>();
        // magReset sends only its function code and returns the status without reading the reply.
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_MAGRESET)));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("magReset -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("magReset iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }

    @Override
    public int magSwiped() throws CoreException {

        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[magSwiped]");

        List<TLV> inList = new ArrayList<>();
        // Only the status is returned. The caller receives no reply data from magSwiped.
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_MAGSWIPED)));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("magSwiped -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("magSwiped iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }


    @Override
    public int piccClose() throws CoreException {
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[piccClose]");

        List<TLV> inList = new ArrayList<>();
        // piccClose sends only its function code and returns the native status.
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_PICCCLOSE)));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("piccClose -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("piccOpen iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }

    @Override
    public int piccCmdExchange(int inDataLen, byte[] inData, byte[] outData) throws CoreException {

        byte[] bRealParaOutArray = null;
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[piccCmdExchange]");

        // Either array being null returns -1 before any request is built.
        if (inData == null || outData == null) {
            return iCallFnRes;
        }

        // Only the first inDataLen bytes of inData are sent. For example, inDataLen 3 with a
        // 10-byte inData sends 3 bytes and SENDLEN encodes "3". inDataLen must lie between 0 and
        // inData.length: a negative value throws NegativeArraySizeException, and a larger one
        // makes arraycopy throw IndexOutOfBoundsException, both before anything is sent.
        byte[] bSendData = new byte[inDataLen];
        System.arraycopy(inData, 0, bSendData, 0, inDataLen);

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_PICCCMDEXCHANGE)));
        inList.add(new TLV(TAG_CARD_PICC_CMDEXCHANGE_SENDLEN, ConvertUtil.str2Bcd(String.valueOf(inDataLen))));
        inList.add(new TLV(TAG_CARD_PICC_CMDEXCHANGE_DATAIN, bSendData));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("piccCmdExchange -> bParaInArray", bParaInArray);
        //发送PICC卡指令
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);

        //解析输出参数,即TLV打包数据
        if (iCallFnRes >= 0) {
            bRealParaOutArray = new byte[iParaOutLen[0]];
            System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iParaOutLen[0]);
            ConvertUtil.prnHexStr("piccCmdExchange -> bRealParaOutArray", bRealParaOutArray);
            try {

                List<TLV> tlvList = TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                if (tlvList != null && tlvList.size() > 0) {
                    List<TLV> tlvs = TLVUtils.findByTag(TAG_CARD_PICC_CMDEXCHANGE_DATAOUT, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        // outData receives the DATAOUT value, clamped to outData.length.
                        if (tlvs.get(0).getValue().length <= outData.length) {
                            System.arraycopy(tlvs.get(0).getValue(), 0, outData, 0, tlvs.get(0).getValue().length);
                        } else {
                            System.arraycopy(tlvs.get(0).getValue(), 0, outData, 0, outData.length);
                        }
                    }

                    // the received length becomes the return value
                    tlvs = TLVUtils.findByTag(TAG_CARD_PICC_CMDEXCHANGE_RECVLEN, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        // When the tag is absent, the callFunc status stays as the return value.
                        // The returned length is not clamped to the copy above: a RECVLEN decoding
                        // to 12 with an 8-byte outData returns 12 while only 8 bytes were copied.
                        iCallFnRes = Integer.valueOf(ConvertUtil.bcd2Str(tlvs.get(0).getValue()));
                        Log.d("piccCmdExchange iRecvRealLen", String.valueOf(iCallFnRes));
                    }
                } else {
                    throw new CardException("#0603");
                }
            } catch (Exception e) {
                throw new CoreException("#0002");
            }
        }

        return iCallFnRes;
    }

    @Override
    public int piccDetect(byte bMode, byte[] bCardType, byte[] bSerialInfo, byte[] bCid, byte[] bATR) throws CoreException {

        byte[] bRealParaOutArray = null;
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[piccDetect]");

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_PICCDETECT)));
        // The mode is the only argument sent. The four output arrays are used only to receive the
        // reply.
        inList.add(new TLV(TAG_CARD_PICC_DETECT_MODE, bMode));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("piccDetect -> bParaInArray", bParaInArray);
        //监测PICC卡操作流程
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);

        //解析输出参数,即TLV打包数据
        if (iCallFnRes >= 0) {
            bRealParaOutArray = new byte[iParaOutLen[0]];
            System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iParaOutLen[0]);
            ConvertUtil.prnHexStr("piccDetect -> bRealParaOutArray", bRealParaOutArray);
            try {
                List<TLV> tlvList = TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                if (tlvList != null && tlvList.size() > 0) {
                    // Each of the four output arrays is optional. A null array or a missing tag
                    // skips that field, and every copy is clamped to the receiving array's length.
                    List<TLV> tlvs = TLVUtils.findByTag(TAG_CARD_PICC_DETECT_CARDTYPE, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        if (bCardType != null) {
                            if (tlvs.get(0).getValue().length <= bCardType.length) {
                                System.arraycopy(tlvs.get(0).getValue(), 0, bCardType, 0, tlvs.get(0).getValue().length);
                            } else {
                                System.arraycopy(tlvs.get(0).getValue(), 0, bCardType, 0, bCardType.length);
                            }
                        }
                    }

                    tlvs = TLVUtils.findByTag(TAG_CARD_PICC_DETECT_SERIALINFO, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        if (bSerialInfo != null) {
                            if (tlvs.get(0).getValue().length <= bSerialInfo.length) {
                                System.arraycopy(tlvs.get(0).getValue(), 0, bSerialInfo, 0, tlvs.get(0).getValue().length);
                            } else {
                                System.arraycopy(tlvs.get(0).getValue(), 0, bSerialInfo, 0, bSerialInfo.length);
                            }
                        }
                    }

                    tlvs = TLVUtils.findByTag(TAG_CARD_PICC_DETECT_CID, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        if (bCid != null) {
                            if (tlvs.get(0).getValue().length <= bCid.length) {
                                System.arraycopy(tlvs.get(0).getValue(), 0, bCid, 0, tlvs.get(0).getValue().length);
                            } else {
                                System.arraycopy(tlvs.get(0).getValue(), 0, bCid, 0, bCid.length);
                            }
                        }
                    }

                    // bATR is filled from the tag named TAG_CARD_PICC_DETECT_OTHER, not from a tag
                    // named for the ATR.
                    tlvs = TLVUtils.findByTag(TAG_CARD_PICC_DETECT_OTHER, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        if (bATR != null) {
                            if (tlvs.get(0).getValue().length <= bATR.length) {
                                System.arraycopy(tlvs.get(0).getValue(), 0, bATR, 0, tlvs.get(0).getValue().length);
                            } else {
                                System.arraycopy(tlvs.get(0).getValue(), 0, bATR, 0, bATR.length);
                            }
                        }
                    }
                } else {
                    // Becomes CoreException "#0002" through the catch below. Output arrays filled
                    // before an exception keep what was already copied.
                    throw new CardException("#0603");
                }
            } catch (Exception e) {
                throw new CoreException("#0002");
            }
        }

        return iCallFnRes;
    }


    @Override
    public int piccInitFelica(byte bSearchCount, byte bSpeed) throws CoreException {
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        // Unlike the other methods, this starts at 0 instead of -1. The value is overwritten by
        // callFunc before it is used, so the starting value never reaches the caller.
        int iCallFnRes = 0;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[piccInitFelica]");

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_PICCINITFELICA)));
        // bSearchCount is sent under the RATE tag and bSpeed under the POL tag. The tag constants,
        // not the parameter names, decide how the native side reads them.
        inList.add(new TLV(TAG_CARD_PICC_INIT_FELICA_RATE, bSearchCount));
        inList.add(new TLV(TAG_CARD_PICC_INIT_FELICA_POL, bSpeed));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("piccInitFelica -> bParaInArray", bParaInArray);
        //激活FeliCa卡操作流程
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("piccInitFelica iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }

    @Override
    public int piccOpen() throws CoreException {

        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[piccOpen]");

        List<TLV> inList = new ArrayList<>();
        // piccOpen sends only its function code and returns the status without reading the reply.
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_PICCOPEN)));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("piccOpen -> bParaInArray", bParaInArray);
        //激活PICC卡操作流程，即激活射频卡操作流程
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("piccOpen iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }


    @Override
    public int piccRemove(byte bFlag, byte bTimeout) throws CoreException {

        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[piccRemove]");

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_PICCREMOVE)));
        // bFlag is sent under the MODE tag and bTimeout under the CID tag.
        inList.add(new TLV(TAG_CARD_PICC_REMOVE_MODE, bFlag));
        inList.add(new TLV(TAG_CARD_PICC_REMOVE_CID, bTimeout));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("piccRemove -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("piccRemove iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }

    @Override
    public int piccSetup(byte bMode, PiccParaEntity piccParaEntity) throws CoreException {

        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[piccSetup]");

        List<TLV> piccSetupList = new ArrayList<>();
        // The parameter entity is turned into a nested TLV list in a fixed order of paired _W and
        // _VAL tags, ending with the reserved field. A null piccParaEntity throws a
        // NullPointerException on the first getter, before anything is sent.
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_DRV_VER, piccParaEntity.getDrv_ver()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_DRV_DATE, piccParaEntity.getDrv_date()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_A_CONDUCT_W, piccParaEntity.getA_conduct_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_A_CONDUCT_VAL, piccParaEntity.getA_conduct_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_M_CONDUCT_W, piccParaEntity.getM_conduct_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_M_CONDUCT_VAL, piccParaEntity.getM_conduct_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_B_MODULATE_W, piccParaEntity.getB_modulate_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_B_MODULATE_VAL, piccParaEntity.getB_modulate_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_BUFFER_W, piccParaEntity.getCard_buffer_w()));
        // Most getters are packed as returned. Two exceptions exist: card_buffer_val and
        // wait_retry_limit_val are turned into decimal strings and passed through str2Bcd, the
        // same way as the APDU lengths. A value of 255 becomes "255" before encoding.
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_BUFFER_VAL, ConvertUtil.str2Bcd(String.valueOf(piccParaEntity.getCard_buffer_val()))));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_WAIT_RETRY_LIMIT_W, piccParaEntity.getWait_retry_limit_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_WAIT_RETRY_LIMIT_VAL, ConvertUtil.str2Bcd(String.valueOf(piccParaEntity.getWait_retry_limit_val()))));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_TYPE_CHECK_W, piccParaEntity.getCard_type_check_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_TYPE_CHECK_VAL, piccParaEntity.getCard_type_check_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_RXTHRESHOLD_W, piccParaEntity.getCard_RxThreshold_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_RXTHRESHOLD_VAL, piccParaEntity.getCard_RxThreshold_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_F_MODULATE_W, piccParaEntity.getF_modulate_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_F_MODULATE_VAL, piccParaEntity.getF_modulate_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_A_MODULATE_W, piccParaEntity.getA_modulate_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_A_MODULATE_VAL, piccParaEntity.getA_modulate_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_A_RXTHRESHOLD_W, piccParaEntity.getA_card_RxThreshold_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_A_RXTHRESHOLD_VAL, piccParaEntity.getA_card_RxThreshold_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_A_ANTENNA_GAIN_W, piccParaEntity.getA_card_antenna_gain_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_A_ANTENNA_GAIN_VAL, piccParaEntity.getA_card_antenna_gain_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_B_ANTENNA_GAIN_W, piccParaEntity.getB_card_antenna_gain_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_B_ANTENNA_GAIN_VAL, piccParaEntity.getB_card_antenna_gain_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_F_ANTENNA_GAIN_W, piccParaEntity.getF_card_antenna_gain_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_F_ANTENNA_GAIN_VAL, piccParaEntity.getF_card_antenna_gain_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_F_RXTHRESHOLD_W, piccParaEntity.getF_card_RxThreshold_w()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_F_RXTHRESHOLD_VAL, piccParaEntity.getF_card_RxThreshold_val()));
        piccSetupList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA_RESERVED, piccParaEntity.getReserved()));

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_PICCSETUP)));
        inList.add(new TLV(TAG_CARD_PICC_SETUP_MODE, bMode));
        // The whole parameter list is serialized into one value under the PICC_PARA tag, next to
        // the mode byte. The reply is not read, so a non-negative status is the only confirmation
        // of the setup.
        inList.add(new TLV(TAG_CARD_PICC_SETUP_PICC_PARA, TLVUtils.TLVs2Bytes(piccSetupList)));
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("piccSetup -> bParaInArray", bParaInArray);
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        Log.d("piccSetup->iCallFnRes", String.valueOf(iCallFnRes));

        return iCallFnRes;
    }

    @Override
    public int piccisoCommand(byte bCid, ApduSendEntity apduSendEntity, ApduRespEntity apduRespEntity) throws CoreException {

        byte[] bRealParaOutArray = null;
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes = -1;
        byte[] bParaInArray = null;

        Log.d(TAG, "Call Method-[piccisoCommand]");

        // This mirrors iccIsoCommand: the APDU is nested as its own TLV list with Lc and Le as
        // decimal strings passed through str2Bcd. The difference is that a CID byte identifies the
        // target in place of a slot.
        List<TLV> apdu_tlv = new ArrayList<>();
        apdu_tlv.add(new TLV(TAG_CARD_PICC_ISO_COMMAND_APDUSEND_COMMAND, apduSendEntity.getCommand()));
        apdu_tlv.add(new TLV(TAG_CARD_PICC_ISO_COMMAND_APDUSEND_LC, ConvertUtil.str2Bcd(String.valueOf(apduSendEntity.getiDataInLen()))));
        apdu_tlv.add(new TLV(TAG_CARD_PICC_ISO_COMMAND_APDUSEND_DATAIN, apduSendEntity.getDataIn()));
        apdu_tlv.add(new TLV(TAG_CARD_PICC_ISO_COMMAND_APDUSEND_LE, ConvertUtil.str2Bcd(String.valueOf(apduSendEntity.getiDataRespExpectLen()))));

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_PICCISOCOMMAND)));
        inList.add(new TLV(TAG_CARD_PICC_ISO_COMMAND_CID, bCid));
        inList.add(new TLV(TAG_CARD_PICC_ISO_COMMAND_APDUSEND, TLVUtils.TLVs2Bytes(apdu_tlv)));

        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("piccisoCommand -> bParaInArray", bParaInArray);
        //激活PICC卡指令操作流程
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);
        //解析输出参数,即TLV打包数据
        if (iCallFnRes >= 0) {
            bRealParaOutArray = new byte[iParaOutLen[0]];
            System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iParaOutLen[0]);
            ConvertUtil.prnHexStr("piccisoCommand -> bRealParaOutArray", bRealParaOutArray);
            try {
                List<TLV> tlvList = TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                if (tlvList != null && tlvList.size() > 0) {

                    List<TLV> tlvs = TLVUtils.findByTag(TAG_CARD_PICC_ISO_COMMAND_APDURECV_LENOUT, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        // The length is decoded with bcd2Str and Integer.valueOf, as in
                        // iccIsoCommand. A value that does not parse as a decimal int becomes
                        // CoreException "#0002".
                        apduRespEntity.setiDataOutLen(Integer.valueOf(ConvertUtil.bcd2Str(tlvs.get(0).getValue())));
                    }

                    tlvs = TLVUtils.findByTag(TAG_CARD_PICC_ISO_COMMAND_APDURECV_DATAOUT, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        apduRespEntity.setDataOut(tlvs.get(0).getValue());
                    }

                    tlvs = TLVUtils.findByTag(TAG_CARD_PICC_ISO_COMMAND_APDURECV_SWA, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        // Only the first byte of each status-word value is kept, and an empty
                        // value ends in the "#0002" path through the catch.
                        apduRespEntity.setbSWA(tlvs.get(0).getValue()[0]);
                    }

                    tlvs = TLVUtils.findByTag(TAG_CARD_PICC_ISO_COMMAND_APDURECV_SWB, tlvList);
                    if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                        apduRespEntity.setbSWB(tlvs.get(0).getValue()[0]);
                    }
                } else {
                    throw new CardException("#0603");
                }
            } catch (Exception e) {
                throw new CoreException("#0002");
            }
        }

        return iCallFnRes;
    }

    @Override
    public CardInfoEntity readCard(String enterMode, int timeout) throws CoreException, JniException {

        Log.v(TAG, "Call Method-[readCard]");

        byte[] bRealParaOutArray = null;
        byte[] bParaOutArray = new byte[4096];
        int[] iParaOutLen = new int[1];
        int iCallFnRes;
        byte[] bParaInArray;

        //check enterMode format
        if (!CardUtil.isEnterModeValid(enterMode)) {
            throw new CardException("#0101");
        }

        List<TLV> inList = new ArrayList<>();
        inList.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_CARD_READCARD)));
        // The validated string is converted by CardUtil into the value sent under ENTERMODE. The
        // timeout goes through the same decimal-string and str2Bcd path as the lengths elsewhere,
        // so a timeout of 30 becomes "30".
        inList.add(new TLV(TAG_CARD_READCARD_ENTERMODE, CardUtil.getBEnterMode(enterMode)));
        inList.add(new TLV(TAG_CARD_READCARD_CARDINFO_TIMEOUT, ConvertUtil.str2Bcd(String.valueOf(timeout))));

        //打包
        bParaInArray = TLVUtils.TLVs2Bytes(inList);

        if (bParaInArray == null || bParaInArray.length <= 0) {
            throw new CoreException("#0001");
        }

        ConvertUtil.prnHexStr("readCard -> bParaInArray", bParaInArray);
        //激活读卡流程
        iCallFnRes = callFunc(bParaInArray, bParaInArray.length, bParaOutArray, iParaOutLen);

        // Unlike the other methods, a negative status is not returned. It is thrown as a
        // JniException carrying the status code.
        if (iCallFnRes < 0) {
            throw new JniException(iCallFnRes);
        }

        bRealParaOutArray = new byte[iParaOutLen[0]];
        System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iParaOutLen[0]);
        ConvertUtil.prnHexStr("readCard -> bRealParaOutArray", bRealParaOutArray);
        // A new entity is created for each call. Tags missing from the reply leave the matching
        // fields at whatever CardInfoEntity sets by default.
        CardInfoEntity cardInfoEntity = new CardInfoEntity();
        try {

            List<TLV> tlvList = TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
            if (tlvList != null && tlvList.size() > 0) {

                List<TLV> tlvs = TLVUtils.findByTag(TAG_CARD_READCARD_ACTURALENTER, tlvList);
                if (tlvs != null && tlvs.size() > 0) {
                    // The first byte of the ACTURALENTER value is mapped back to a string by
                    // CardUtil. There is no null check on the value here, so a null or empty value
                    // throws inside the try and becomes CoreException "#0002".
                    cardInfoEntity.setsActuralEnter(CardUtil.getStrEnterMode(tlvs.get(0).getValue()[0]));
                }

                tlvs = TLVUtils.findByTag(TAG_CARD_READCARD_CARDINFO_TK1, tlvList);
                if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                    // The track bytes become a String through new String(byte[]), which decodes
                    // with the platform default charset.
                    cardInfoEntity.setsTK1(new String(tlvs.get(0).getValue()));
                }

                tlvs = TLVUtils.findByTag(TAG_CARD_READCARD_CARDINFO_TK2, tlvList);
                if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                    cardInfoEntity.setsTK2(new String(tlvs.get(0).getValue()));
                }
                tlvs = TLVUtils.findByTag(TAG_CARD_READCARD_CARDINFO_TK3, tlvList);
                if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                    cardInfoEntity.setsTK3(new String(tlvs.get(0).getValue()));
                }
                tlvs = TLVUtils.findByTag(TAG_CARD_READCARD_CARDINFO_ICSN, tlvList);
                if (tlvs != null && tlvs.size() > 0) {
                    // The IC serial number is stored as the raw tag value without a null check, so
                    // the entity may receive a null array.
                    cardInfoEntity.setbIcSnArray(tlvs.get(0).getValue());
                }

                tlvs = TLVUtils.findByTag(TAG_CARD_READCARD_CARDINFO_CARDNO, tlvList);
                if (tlvs != null && tlvs.size() > 0 && tlvs.get(0).getValue() != null) {
                    // The card number is decoded the same way as the tracks.
                    cardInfoEntity.setsCardNo(new String(tlvs.get(0).getValue()));
                }
            } else {
                // Like the "#0603" throws elsewhere, this CardException is caught just below, so
                // an empty reply reaches the caller as CoreException "#0002", not "#0102".
                throw new CardException("#0102");
            }
        } catch (Exception e) {
            throw new CoreException("#0002");
        }

        return cardInfoEntity;
    }

    /**
     * @param uiSyncCallBackHandler sync callback
     */
    public void setCallbackHandler(UiSyncCallBackHandler uiSyncCallBackHandler) {
        // Delegates directly to BaseManager. This class stores no handler of its own, and no card
        // method here calls it directly.
        super.setUiSyncCallBackHandler(uiSyncCallBackHandler);
    }

    /**
     * @param signal signal
     */
    @Override
    public void setInterruptSignal(int signal) {
        // The override adds no behaviour and passes the signal straight to BaseManager. Any effect
        // of the signal on a running call depends on the base class.
        super.setInterruptSignal(signal);
    }
}
