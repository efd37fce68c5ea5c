/*
 * Implements the PED operations by encoding each request as a TLV list that starts with a BCD
 * function code. The list is serialized with TLVUtils and passed to the inherited callFunc, along
 * with a 4096-byte output buffer and a one-element length array. For calls that return data, the
 * reported number of bytes is copied out and parsed into flat TLVs, and the first value under the
 * expected tag is stored back into the caller's entity. CalMac, GetPin and the two DES helpers can
 * load a key first through WriteWkey or WritePlainDesKey, and they stop there if that call returns
 * a negative code.
 */
package com.pax.spos.core.ped;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import android.util.Log;

import com.pax.spos.core.base.BaseManager;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.ped.enumerate.EncryptModeEnum;
import com.pax.spos.core.ped.enumerate.PedTypeEnum;
import com.pax.spos.core.ped.enumerate.WorkKeyTypeEnum;
import com.pax.spos.core.ped.exception.PedException;
import com.pax.spos.core.ped.model.DesEntity;
import com.pax.spos.core.ped.model.DesKeyEntity;
import com.pax.spos.core.ped.model.MacEntity;
import com.pax.spos.core.ped.model.MainKeyEntity;
import com.pax.spos.core.ped.model.PinEntity;
import com.pax.spos.core.ped.model.WorkKeyEntity;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import java.util.ArrayList;

/**
 * ped接口实现类
 */
public class PedManager extends BaseManager implements PedInterface{
    /**
     * The tag comes from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    public PedManager(){
        Log.v(TAG, "Construct a PedManager");
    }

    /**
     * Computes a MAC over macEntity's original data and stores the result in macEntity. If workKey
     * is null, no key is written and the PED uses whatever key sits at macEntity's work-key index.
     * A non-null workKey must be a MACKEY, and it is loaded through WriteWkey before the MAC
     * request is sent.
     */
    @Override
    public int CalMac(WorkKeyEntity workKey, MacEntity macEntity) throws CoreException {
        int iCallFucRes;
        // Every call shares this pattern: callFunc fills bParaOutArray, and the code treats
        // iRealParaOutLen_DX[0] as the number of bytes written. That length must stay within 4096,
        // or the later System.arraycopy throws.
        byte[] bParaOutArray = new byte[4096];
        int[] iRealParaOutLen_DX = new int[1];
        // Validation runs before any key is written, so invalid MAC input throws PedException
        // #0601 without touching the PED.
        if(!macEntity.isValid()){
            throw new PedException("#0601");
        }
        if(workKey != null){
            if(workKey.getWKeyType() != WorkKeyTypeEnum.MACKEY){
                throw new PedException("#0602");
            }
            // The result is assigned inside the condition. A negative WriteWkey code is returned
            // immediately, so no MAC is requested after a failed key load.
            if((iCallFucRes = WriteWkey(workKey)) < 0){
                return iCallFucRes;
            }
        }
        Log.d(TAG, "Call Method-[CalMac]");
        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        // The function code goes first as BCD, and the remaining entries carry the MAC mode, data,
        // length, key index, DES type and initial vector under their own tags.
        tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PED_CALMAC)));
        tlvs.add(new TLV(TAG_PED_GETMAC_CALMODE, macEntity.getMacMode().getMacMode()));
        tlvs.add(new TLV(TAG_PED_GETMAC_MACORGDATA, macEntity.getbOrgDataArray()));
        // The length travels as str2Bcd of its decimal text; for example, an iOrgDataLen of 16 is
        // passed to str2Bcd as the string "16".
        tlvs.add(new TLV(TAG_PED_GETMAC_MACORGDATALEN,ConvertUtil.str2Bcd(String.valueOf(macEntity.getiOrgDataLen()))));
        tlvs.add(new TLV(TAG_PED_GETMAC_MACKEYIDX,macEntity.getbWKeyIdx()));
        tlvs.add(new TLV(TAG_PED_GETMAC_DESTYPE,macEntity.getDesType().getEncType()));
        tlvs.add(new TLV(TAG_PED_GETMAC_MACINIT,macEntity.getbInitVctArray()));
        byte[] bParaInBuff = TLVUtils.TLVs2Bytes(tlvs);
        // Serialization that yields null or no bytes counts as an encoding failure and raises
        // CoreException #0001.
        if(bParaInBuff != null && bParaInBuff.length > 0){
            ConvertUtil.prnHexStr("CalMac -> bParaInArray",bParaInBuff);
            iCallFucRes = this.callFunc(bParaInBuff, bParaInBuff.length, bParaOutArray, iRealParaOutLen_DX);
            // A negative callFunc code skips parsing and becomes the return value, leaving
            // macEntity's MAC data as it was.
            if(iCallFucRes >= 0){
                // Only the reported length is copied, so the TLV parser never sees the unused tail
                // of the 4096-byte buffer.
                byte[] bRealParaOutArray = new byte[iRealParaOutLen_DX[0]];
                System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iRealParaOutLen_DX[0]);
                ConvertUtil.prnHexStr("CalMac -> bRealParaOutArray",bRealParaOutArray);
                try {
                    ArrayList<TLV> parseTLvs = (ArrayList<TLV>) TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                    if(parseTLvs != null && parseTLvs.size() > 0){
                        // Only the first TLV carrying the MAC tag is used; any further matches are
                        // ignored.
                        ArrayList<TLV> ttpTLVs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_PED_GETMAC_MACDATA, parseTLvs);
                        if(ttpTLVs != null && ttpTLVs.size() > 0){
                            macEntity.setbMacDataArray(ttpTLVs.get(0).getValue());
                        }else{
                            throw new PedException("#0603");
                        }
                    }else{
                        throw new PedException("#0603");
                    }
                }catch(Exception e){
                    throw new CoreException("#0002");
                }
            }
        }else{
            throw new CoreException("#0001");
        }
        // On success this is the non-negative callFunc code.
        return iCallFucRes;
    }

    // 使用工作密钥进行des加解密(A007)，mode指定加密或解密
    private int desByWorkKey(WorkKeyEntity workKey, DesEntity data, byte mode, boolean isWriteWK) throws CoreException{
        // Shared by DesEncrypt and DesDecrypt, which differ only in the mode byte. Because
        // workKey's type is read unconditionally, workKey must be non-null even when isWriteWK is
        // false. In that case it is only type-checked and never sent.
        int iCallFucRes;
        byte[] bParaOutArray = new byte[4096];
        int[] iRealParaOutLen_DX = new int[1];
        if(!data.isValid()){
            throw new PedException("#0701");
        }
        // Data is checked first (#0701) and the key type second (#0702); both checks run before
        // any key is written.
        if(workKey.getWKeyType() != WorkKeyTypeEnum.DESKEY){
            throw new PedException("#0702");
        }
        if(isWriteWK){
            //加载工作密钥
            if((iCallFucRes = WriteWkey(workKey)) < 0){
                return iCallFucRes;
            }
        }

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PED_CALDES)));
        tlvs.add(new TLV(TAG_PED_DES_DESORGDATA,data.getbDataInArray()));
        // The key index sent comes from data, not from workKey. Loading a key does not by itself
        // change which key index this request names.
        tlvs.add(new TLV(TAG_PED_DES_DESKEYIDX,data.getbKeyIdx()));
        tlvs.add(new TLV(TAG_PED_DES_DESTYPE,data.getDesType().getEncType()));
        // One function code serves both directions; this byte from EncryptModeEnum selects
        // encryption or decryption.
        tlvs.add(new TLV(TAG_PED_DES_DESMODE,mode));
        byte[] bParaInBuff = TLVUtils.TLVs2Bytes(tlvs);
        if(bParaInBuff != null && bParaInBuff.length > 0){
            ConvertUtil.prnHexStr("CalMac -> bParaInArray",bParaInBuff);
            iCallFucRes = this.callFunc(bParaInBuff, bParaInBuff.length, bParaOutArray, iRealParaOutLen_DX);
            if(iCallFucRes >= 0){
                byte[] bRealParaOutArray = new byte[iRealParaOutLen_DX[0]];
                System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iRealParaOutLen_DX[0]);
                ConvertUtil.prnHexStr("CalMac -> bRealParaOutArray",bRealParaOutArray);
                try {
                    ArrayList<TLV> parseTLvs = (ArrayList<TLV>) TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                    if(parseTLvs != null && parseTLvs.size() > 0){
                        ArrayList<TLV> ttpTLVs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_PED_DES_DESDATA, parseTLvs);
                        if(ttpTLVs != null && ttpTLVs.size() > 0){
                            // The result goes into data's output array, while the input array is
                            // left as it was sent.
                            data.setbDataOutArray(ttpTLVs.get(0).getValue());
                        }else{
                            throw new PedException("#0703");
                        }
                    }else{
                        throw new PedException("#0703");
                    }
                }catch(Exception e){
                    throw new CoreException("#0002");
                }
            }
        }else{
            throw new CoreException("#0001");
        }
        return iCallFucRes;
    }

    // 使用明文密钥进行des加解密(A009)，mode指定加密或解密
    private int desByPlainKey(DesKeyEntity desKey, DesEntity data, byte mode, boolean isWriteWK) throws CoreException{
        // Shared by DesEncryptByPlainKey and DesDecryptByPlainKey. The plain key is written before
        // data is validated, so with isWriteWK true a key can be loaded even when data then fails
        // with #0801. desKey is only read when isWriteWK is true.
        int iCallFucRes;
        byte[] bParaOutArray = new byte[4096];
        int[] iRealParaOutLen_DX = new int[1];
        if(isWriteWK){
            //先加载明文密钥
            if((iCallFucRes = WritePlainDesKey(desKey)) < 0){
                return iCallFucRes;
            }
        }
        if(!data.isValid()){
            throw new PedException("#0801");
        }
        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PED_CALDESBYPLAINDESKEY)));
        tlvs.add(new TLV(TAG_PED_DESBYPLAINKEY_DESORGDATA,data.getbDataInArray()));
        // As in desByWorkKey, the key index comes from data rather than from desKey.
        tlvs.add(new TLV(TAG_PED_DESBYPLAINKEY_DESKEYIDX,data.getbKeyIdx()));
        tlvs.add(new TLV(TAG_PED_DESBYPLAINKEY_DESTYPE,data.getDesType().getEncType()));
        tlvs.add(new TLV(TAG_PED_DESBYPLAINKEY_DESMODE,mode));
        byte[] bParaInBuff = TLVUtils.TLVs2Bytes(tlvs);
        if(bParaInBuff != null && bParaInBuff.length > 0){
            ConvertUtil.prnHexStr("CalMac -> bParaInArray",bParaInBuff);
            iCallFucRes = this.callFunc(bParaInBuff, bParaInBuff.length, bParaOutArray, iRealParaOutLen_DX);
            if(iCallFucRes >= 0){
                byte[] bRealParaOutArray = new byte[iRealParaOutLen_DX[0]];
                System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iRealParaOutLen_DX[0]);
                ConvertUtil.prnHexStr("CalMac -> bRealParaOutArray",bRealParaOutArray);
                try {
                    ArrayList<TLV> parseTLvs = (ArrayList<TLV>) TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                    if(parseTLvs != null && parseTLvs.size() > 0){
                        ArrayList<TLV> ttpTLVs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_PED_DESBYPLAINKEY_DESDATA, parseTLvs);
                        if(ttpTLVs != null && ttpTLVs.size() > 0){
                            data.setbDataOutArray(ttpTLVs.get(0).getValue());
                        }else{
                            throw new PedException("#0802");
                        }
                    }else{
                        throw new PedException("#0802");
                    }
                }catch(Exception e){
                    throw new CoreException("#0002");
                }
            }
        }else{
            throw new CoreException("#0001");
        }
        return iCallFucRes;
    }

    /**
     * Decrypts data's input array into its output array with the DECRYPT mode byte; key loading
     * and return codes follow desByWorkKey.
     */
    @Override
    public int DesDecrypt(WorkKeyEntity workKey, DesEntity data, boolean isWriteWK)
            throws CoreException{
        Log.d(TAG, "Call Method-[DesDecrypt]");
        return desByWorkKey(workKey, data, EncryptModeEnum.DECRYPT.getEncryptMode(), isWriteWK);
    }

    /**
     * Same flow with DECRYPT through desByPlainKey, optionally loading desKey first.
     */
    @Override
    public int DesDecryptByPlainKey(DesKeyEntity desKey, DesEntity data, boolean isWriteWK)
            throws CoreException{
        Log.d(TAG, "Call Method-[DesDecryptByPlainKey]");
        return desByPlainKey(desKey, data, EncryptModeEnum.DECRYPT.getEncryptMode(), isWriteWK);
    }

    /**
     * Encrypts through desByWorkKey with the ENCRYPT mode byte.
     */
    @Override
    public int DesEncrypt(WorkKeyEntity workKey, DesEntity data, boolean isWriteWK)
            throws CoreException{
        Log.d(TAG, "Call Method-[DesEncrypt]");
        return desByWorkKey(workKey, data, EncryptModeEnum.ENCRYPT.getEncryptMode(), isWriteWK);
    }

    /**
     * Encrypts through desByPlainKey with the ENCRYPT mode byte.
     */
    @Override
    public int DesEncryptByPlainKey(DesKeyEntity desKey, DesEntity data, boolean isWriteWK)
            throws CoreException{
        Log.d(TAG, "Call Method-[DesEncryptByPlainKey]");
        return desByPlainKey(desKey, data, EncryptModeEnum.ENCRYPT.getEncryptMode(), isWriteWK);
    }

    /**
     * Sends only the function code. Unlike the key and crypto methods, a negative callFunc code
     * here is thrown as JniException carrying that code. The version bytes become a String using
     * the platform default charset. Null is returned when the response has no TLVs, no version
     * tag, or a null value.
     */
    @Override
    public String GetPedModuleVer() throws CoreException,JniException{
        Log.d(TAG, "Call Method-[GetPedModuleVer]");
        int iCallFucRes;
        byte[] bParaOutArray = new byte[4096];
        int[] iRealParaOutLen_DX = new int[1];
        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PED_GETPEDMODULEVER)));
        byte[] bParaInBuff = TLVUtils.TLVs2Bytes(tlvs);
        if(bParaInBuff != null && bParaInBuff.length > 0){
            ConvertUtil.prnHexStr("GetPedModuleVer -> bParaInArray",bParaInBuff);
            iCallFucRes = this.callFunc(bParaInBuff, bParaInBuff.length, bParaOutArray, iRealParaOutLen_DX);
            Log.d(TAG, "GetPedModuleVer -> iCallFucRes:"+iCallFucRes);
            if(iCallFucRes < 0){
                throw new JniException(iCallFucRes);
            }else{
                byte[] bRealParaOutArray = new byte[iRealParaOutLen_DX[0]];
                System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iRealParaOutLen_DX[0]);
                ConvertUtil.prnHexStr("GetPedModuleVer -> bRealParaOutArray",bRealParaOutArray);
                try {
                    ArrayList<TLV> parseTLvs = (ArrayList<TLV>) TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                    if(parseTLvs != null && parseTLvs.size() > 0){
                        ArrayList<TLV> ttpTLVs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_PED_MODULEVER, parseTLvs);
                        if(ttpTLVs != null && ttpTLVs.size() > 0){
                            if(ttpTLVs.get(0).getValue() != null){
                                // new String(byte[]) decodes with the default charset, so
                                // non-ASCII bytes may vary by platform.
                                return new String(ttpTLVs.get(0).getValue());
                            }
                        }
                    }
                }catch(Exception e){
                    throw new CoreException("#0002");
                }
            }
        }else{
            throw new CoreException("#0001");
        }
        return null;
    }
    /**
     * workKey must be non-null and a PINKEY. It is always loaded through WriteWkey before the PIN
     * request, and a negative load code is returned without requesting a PIN. The first PIN block
     * TLV in the response is stored in pinEntity.
     */
    @Override
    public int GetPin(WorkKeyEntity workKey, PinEntity pinEntity) throws CoreException{
        int iCallFucRes;
        byte[] bParaOutArray = new byte[4096];
        int[] iRealParaOutLen_DX = new int[1];
        if(!pinEntity.isValid()){
            throw new PedException("#0501");
        }
        if(workKey.getWKeyType() != WorkKeyTypeEnum.PINKEY){
            throw new PedException("#0502");
        }
        if((iCallFucRes = WriteWkey(workKey)) < 0){
            return iCallFucRes;
        }
        Log.d(TAG, "Call Method-[GetPin]");

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PED_GETPIN)));
        tlvs.add(new TLV(TAG_PED_GETPIN_PAN,pinEntity.getbPanArray()));
        // The minimum and maximum lengths are each narrowed to one byte, so only 0 to 255 pass
        // unchanged; for example, 12 stays 12 but 300 becomes 44.
        tlvs.add(new TLV(TAG_PED_GETPIN_MINPINLEN,(byte)pinEntity.getiMinPinLen()));
        tlvs.add(new TLV(TAG_PED_GETPIN_MAXPINLEN,(byte)pinEntity.getiMaxPinLen()));
        // The timeout in milliseconds is converted from its decimal text, so 60000 is passed to
        // str2Bcd as "60000".
        tlvs.add(new TLV(TAG_PED_GETPIN_TIMEOUT,ConvertUtil.str2Bcd(String.valueOf(pinEntity.getlTimeOutMs()))));
        // The PIN key index comes from pinEntity, not from workKey.
        tlvs.add(new TLV(TAG_PED_GETPIN_PINKEYIDX,pinEntity.getbWKeyIdx()));
        tlvs.add(new TLV(TAG_PED_GETPIN_DESTYPE,pinEntity.getDesType().getEncType()));
        byte[] bParaInBuff = TLVUtils.TLVs2Bytes(tlvs);
        if(bParaInBuff != null && bParaInBuff.length > 0){
            ConvertUtil.prnHexStr("GetPin -> bParaInArray",bParaInBuff);
            iCallFucRes = this.callFunc(bParaInBuff, bParaInBuff.length, bParaOutArray, iRealParaOutLen_DX);
            if(iCallFucRes >= 0){
                byte[] bRealParaOutArray = new byte[iRealParaOutLen_DX[0]];
                System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iRealParaOutLen_DX[0]);
                ConvertUtil.prnHexStr("GetPin -> bRealParaOutArray",bRealParaOutArray);
                try {
                    ArrayList<TLV> parseTLvs = (ArrayList<TLV>) TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
                    if(parseTLvs != null && parseTLvs.size() > 0){
                        ArrayList<TLV> ttpTLVs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_PED_GETPIN_PINBLOCK, parseTLvs);
                        if(ttpTLVs != null && ttpTLVs.size() > 0){
                            pinEntity.setbPinDataArray(ttpTLVs.get(0).getValue());
                        }else{
                            throw new PedException("#0503");
                        }
                    }else{
                        throw new PedException("#0503");
                    }
                }catch(Exception e){
                    throw new CoreException("#0002");
                }
            }
        }else{
            throw new CoreException("#0001");
        }
        return iCallFucRes;
    }

    /**
     * Sends the PED type byte. A negative code throws JniException; otherwise the response is
     * copied only to be hex-logged, and the non-negative code is returned.
     */
    @Override
    public int InitPedModule(PedTypeEnum pedType) throws CoreException, JniException{
        Log.v(TAG, "Call Method-[InitPedModule]");
        int iCallFucRes;
        byte[] bParaOutArray = new byte[4096];
        int[] iRealParaOutLen_DX = new int[1];

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PED_INITPEDMODULE)));
        tlvs.add(new TLV(TAG_PED_PEDTYPE,pedType.getPedType()));
        byte[] bParaInBuff = TLVUtils.TLVs2Bytes(tlvs);
        if(bParaInBuff != null && bParaInBuff.length > 0){
            ConvertUtil.prnHexStr("InitPedModule -> bParaInArray",bParaInBuff);
            iCallFucRes = this.callFunc(bParaInBuff, bParaInBuff.length, bParaOutArray, iRealParaOutLen_DX);
            if(iCallFucRes < 0){
                throw new JniException(iCallFucRes);
            }else{
                byte[] bRealParaOutArray = new byte[iRealParaOutLen_DX[0]];
                System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iRealParaOutLen_DX[0]);
                ConvertUtil.prnHexStr("InitPedModule -> bRealParaOutArray",bRealParaOutArray);
            }
        }else{
            throw new CoreException("#0001");
        }
        return iCallFucRes;
    }
    /**
     * Writes a main key without an isValid check, so a null mainKey fails with
     * NullPointerException on the first getter. The response buffer is filled but never read, and
     * callFunc's code is returned unchanged, including negative values.
     */
    @Override
    public int WriteMKey(MainKeyEntity mainKey) throws CoreException{
        int iCallFucRes;
        Log.d(TAG, "Call Method-[WriteMKey]");
        byte[] bParaOutArray = new byte[4096];
        int[] iRealParaOutLen_DX = new int[1];

        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PED_WRITEMKEY)));
        tlvs.add(new TLV(TAG_PED_WRITEMKEY_KEYIDX,mainKey.getbMKeyIndex()));
        tlvs.add(new TLV(TAG_PED_WRITEMKEY_KEYDATA,mainKey.getbKeyDataArray()));
        // The key length is sent as str2Bcd of its decimal text, in the same way as the other
        // length fields.
        tlvs.add(new TLV(TAG_PED_WRITEMKEY_KEYDATALEN,ConvertUtil.str2Bcd(String.valueOf(mainKey.getiKeyDataLen()))));
        byte[] bParaInBuff = TLVUtils.TLVs2Bytes(tlvs);
        if(bParaInBuff != null && bParaInBuff.length > 0){
            // 参数中含有密钥数据，只记录长度
            Log.d(TAG, "WriteMKey -> bParaInArray length:" + bParaInBuff.length);
            iCallFucRes = this.callFunc(bParaInBuff, bParaInBuff.length, bParaOutArray, iRealParaOutLen_DX);
        }else{
            throw new CoreException("#0001");
        }
        return iCallFucRes;
    }

    /**
     * desKey must pass isValid, or PedException #0601 is thrown before anything is sent. The
     * index, key bytes and decimal length are then written, and the response is ignored.
     */
    @Override
    public int WritePlainDesKey(DesKeyEntity desKey) throws CoreException{
        Log.d(TAG, "Call Method-[WritePlainDesKey]");
        int iCallFucRes;
        byte[] bParaOutArray = new byte[4096];
        int[] iRealParaOutLen_DX = new int[1];
        if(!desKey.isValid()){
            throw new PedException("#0601");
        }
        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PED_WRITEPLAINDESKEY)));
        tlvs.add(new TLV(TAG_PED_WRITEPLAINDESKEY_DESKEYIDX,desKey.getbMKeyIndex()));
        tlvs.add(new TLV(TAG_PED_WRITEPLAINDESKEY_DESKEYDATA,desKey.getbKeyDataArray()));
        tlvs.add(new TLV(TAG_PED_WRITEPLAINDESKEY_DESKEYDATALEN,ConvertUtil.str2Bcd(String.valueOf(desKey.getiKeyDataLen()))));
        byte[] bParaInBuff = TLVUtils.TLVs2Bytes(tlvs);
        if(bParaInBuff != null && bParaInBuff.length > 0){
            // 参数中含有明文密钥，只记录长度
            Log.d(TAG, "WritePlainDesKey -> bParaInArray length:" + bParaInBuff.length);
            iCallFucRes = this.callFunc(bParaInBuff, bParaInBuff.length, bParaOutArray, iRealParaOutLen_DX);
        }else{
            throw new CoreException("#0001");
        }

        return iCallFucRes;
    }

    /**
     * Loads an encrypted work key under a main-key index. It is also the loader used by CalMac,
     * GetPin and desByWorkKey, which check the key type before calling it. The response is
     * ignored, and callFunc's code is returned unchanged.
     */
    @Override
    public int WriteWkey(WorkKeyEntity workKey) throws CoreException{
        int iCallFucRes;
        Log.d(TAG, "Call Method-[WriteWkey]");
        byte[] bParaOutArray = new byte[4096];
        int[] iRealParaOutLen_DX = new int[1];
        if(!workKey.isValid()){
            throw new PedException("#0401");
        }
        ArrayList<TLV> tlvs = new ArrayList<TLV>();
        tlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_PED_WRITEWKEY)));
        tlvs.add(new TLV(TAG_PED_WRITEWKEY_MKEYIDX,workKey.getbMKeyIndex()));
        tlvs.add(new TLV(TAG_PED_WRITEWKEY_WKEYIDX,workKey.getbWKeyIndex()));
        tlvs.add(new TLV(TAG_PED_WRITEWKEY_WKEYDATA,workKey.getbKeyDataArray()));
        tlvs.add(new TLV(TAG_PED_WRITEWKEY_WKEYDATALEN,ConvertUtil.str2Bcd(String.valueOf(workKey.getiKeyDataLen()))));
        tlvs.add(new TLV(TAG_PED_WRITEWKEY_DESTYPE,workKey.getDesType().getEncType()));
        // This is the key-type byte that the callers above compare against MACKEY, PINKEY or
        // DESKEY.
        tlvs.add(new TLV(TAG_PED_WRITEWKEY_WKEYTYPE,workKey.getWKeyType().getKeyType()));
        byte[] bParaInBuff = TLVUtils.TLVs2Bytes(tlvs);
        if(bParaInBuff != null && bParaInBuff.length > 0){
            ConvertUtil.prnHexStr("WriteWkey -> bParaInArray",bParaInBuff);
            iCallFucRes = this.callFunc(bParaInBuff, bParaInBuff.length, bParaOutArray, iRealParaOutLen_DX);
        }else{
            throw new CoreException("#0001");
        }
        return iCallFucRes;
    }

}
