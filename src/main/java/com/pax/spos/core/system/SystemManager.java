/*
 * Carries out the terminal system calls: serial number, key input, RPC open and close, terminal
 * info and beep. Each method adds a function-code TLV plus its parameters and serializes them with
 * TLVUtils.TLVs2Bytes. It then calls the inherited callFunc with a 4 KB reply buffer and a
 * one-element length array, and throws JniException on a negative result. The methods that return
 * data then copy out only the reported reply length, parse it into TLVs and read the first value
 * under the expected tag. The manager is a lazily created singleton.
 */
package com.pax.spos.core.system;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import android.util.Log;

import com.pax.spos.core.base.BaseManager;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.system.enumerate.SystemModuleEnum;
import com.pax.spos.core.system.exception.APSystemException;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import java.util.ArrayList;

/**
 * System控制中心
 *
 */
public class SystemManager extends BaseManager implements SystemInterface {

    private static SystemManager instance = null;
    private final String TAG = getClass().getSimpleName();

    // 私有的构造函数
    private SystemManager() {
        Log.v(TAG, "Construct a SystemManager");
    }

    public static SystemManager getInstance() {
        // Created on the first call and reused for every later one.
        if (instance == null) {
            instance = new SystemManager();
        }
        return instance;
    }

    @Override
    public void Beep(byte hasBeep,int iFreq) throws CoreException {
        Log.v(TAG, "Call Method-[SetFont]");
        int iCallFnRes = -1;
        // 接收finish的返回数据,只做finish结果的容器
        byte[] bfinishOutput = new byte[4 * 1024];
        int[] iRealfinLen = new int[1];

        ArrayList<TLV> builderFinishing = new ArrayList<TLV>();
        // 模块标识字段
        builderFinishing.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_SYSTEM_BEEP)));
        // The on/off byte is sent as a single-byte value. iFreq becomes its decimal string first
        // and is then converted with str2Bcd, so 2000 is passed in as "2000".
        builderFinishing.add(new TLV (TAG_SYSTEM_BEEP_FREQ, hasBeep));
        builderFinishing.add(new TLV(TAG_SYSTEM_BEEP_DURA, ConvertUtil.str2Bcd(String.valueOf(iFreq))));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(builderFinishing);
        // 参数排包结束
        if (bParaInArray == null || bParaInArray.length <= 0) {
            // 参数编码失败
            throw new CoreException("#0001");
        } else {
            // 字符串编码完毕
            ConvertUtil.prnHexStr("SetFont -> bParaInArray", bParaInArray);
        }

        // Only the return value is checked: zero and positive mean success, and negative values
        // become a JniException carrying that code.
        iCallFnRes = super.callFunc(bParaInArray, bParaInArray.length, bfinishOutput, iRealfinLen);

        // Jni异常
        if (iCallFnRes < 0) {
            throw new JniException(iCallFnRes);
        }
    }

    @Override
    public int CloseRpc() throws CoreException,JniException{
        Log.v(TAG, "Call Method-[CloseRpc]");
        int iCallFnRes = -1;
        // 接收finish的返回数据,只做finish结果的容器
        byte[] bfinishOutput = new byte[4 * 1024];
        int[] resiFinLent = new int[1];

        ArrayList<TLV> builderFinishing = new ArrayList<TLV>();
        // 模块标识字段
        builderFinishing.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_SYSTEM_CLOSERPC)));

        // 串行化字符串处理
        byte[] bParaInArray = TLVUtils.TLVs2Bytes(builderFinishing);
        // 参数排包结束
        if (bParaInArray == null || bParaInArray.length <= 0) {
            // 参数编码失败
            throw new CoreException("#0001");
        } else {
            // 字符串编码完毕
            ConvertUtil.prnHexStr("CloseRpc -> bParaInArray", bParaInArray);
        }

        // 调用软接口函数
        iCallFnRes = super.callFunc(bParaInArray, bParaInArray.length, bfinishOutput, resiFinLent);

        // Jni异常
        if (iCallFnRes < 0) {
            throw new JniException(iCallFnRes);
        }
        // Returns the native result unchanged; it cannot be negative here, because negative
        // results were thrown above.
        return  iCallFnRes;
    }

    @Override
    public String GetTermInfo(SystemModuleEnum module) throws CoreException,JniException{
        Log.v(TAG, "Call Method-[GetTermInfo]");
        int iCallFnRes = -1;
        // 接收finish的返回数据,只做finish结果的容器
        byte[] bfinishOutput = new byte[4 * 1024];
        int[] iRealfinLen = new int[1];

        ArrayList<TLV> builderFinishing = new ArrayList<TLV>();
        // 模块标识字段
        builderFinishing.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_SYSTEM_GETTERMINFO)));
        // The module name is sent as the bytes of its string in the platform's default charset.
        builderFinishing.add(new TLV(TAG_SYSTEM_GETTERMINFO_MODNAME, module.getStrModuleName().getBytes()));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(builderFinishing);
        // 参数排包结束
        if (bParaInArray == null || bParaInArray.length <= 0) {
            // 参数编码失败
            throw new CoreException("#0001");
        } else {
            // 字符串编码完毕
            ConvertUtil.prnHexStr("GetTermInfo -> bParaInArray", bParaInArray);
        }

        iCallFnRes = super.callFunc(bParaInArray, bParaInArray.length, bfinishOutput, iRealfinLen);

        // Jni异常
        if (iCallFnRes < 0) {
            throw new JniException(iCallFnRes);
        }

        // 由于返回的数组中返回的数据有很多空的字节，即并不是所有的数都是有用的，因此需要取出有用的那一部分
        byte[] bRealOutput = new byte[iRealfinLen[0]];
        System.arraycopy(bfinishOutput, 0, bRealOutput, 0, iRealfinLen[0]);
        ConvertUtil.prnHexStr("GetTermInfo -> bRealParaOutArray", bRealOutput);

        try {
            // Every failure in this block, the APSystemException for an empty reply or a missing
            // tag as well as cast or parse errors, is caught below and rethrown as CoreException
            // #0002, so callers never see #0401 itself.
            ArrayList<TLV> tlvs = (ArrayList<TLV>) TLVUtils.bytes2NestedFlatTLVs(bRealOutput);
            if (tlvs == null || tlvs.size() <= 0) {
                throw new APSystemException("#0401");
            }
            ArrayList<TLV> tlv = (ArrayList<TLV>) TLVUtils.findByTag(TAG_SYSTEM_GETTERMINFO_MODVALUE, tlvs);
            if (tlv == null|| tlv.size() <= 0) {
                throw new APSystemException("#0401");
            }

            // Only the first TLV found with the value tag is used, decoded with the platform's
            // default charset.
            String strKeyValue = new String(tlv.get(0).getValue());

            return strKeyValue;
        } catch (Exception e) {
            // 参数解析失败
            throw new CoreException("#0002");
        }

    }

    @Override
    public int OpenRpc() throws CoreException,JniException{
        Log.v(TAG, "Call Method-[OpenRpc]");
        int iCallFnRes = -1;
        // 接收finish的返回数据,只做finish结果的容器
        byte[] bfinishOutput = new byte[4 * 1024];
        int[] iRealfinLen = new int[1];

        ArrayList<TLV> builderFinishing = new ArrayList<TLV>();
        //模块标识字段
        builderFinishing.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_SYSTEM_OPENRPC)));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(builderFinishing);
        // 参数排包结束
        if (bParaInArray == null || bParaInArray.length <= 0) {
            // 参数编码失败
            throw new CoreException("#0001");
        } else {
            // 字符串编码完毕
            ConvertUtil.prnHexStr("OpenRpc -> bParaInArray", bParaInArray);
        }

        iCallFnRes = super.callFunc(bParaInArray, bParaInArray.length, bfinishOutput, iRealfinLen);

        // Jni异常
        if (iCallFnRes < 0) {
            throw new JniException(iCallFnRes);
        }
        // The non-negative native result is returned as the RPC handle.
        return iCallFnRes;

    }

    @Override
    public String ReadSN() throws CoreException,JniException{
        Log.v(TAG, "Call Method-[ReadSN]");
        int iCallFnRes = -1;
        // 接收finish的返回数据,只做finish结果的容器
        byte[] bfinishOutput = new byte[4 * 1024];
        int[] iRealfinLen = new int[1];

        ArrayList<TLV> builderFinishing = new ArrayList<TLV>();
        // 模块标识字段
        builderFinishing.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_SYSTEM_READSN)));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(builderFinishing);
        // 参数排包结束
        if (bParaInArray == null || bParaInArray.length <= 0) {
            // 参数编码失败
            throw new CoreException("#0001");
        } else {
            // 字符串编码完毕
            ConvertUtil.prnHexStr("ReadSN -> bParaInArray", bParaInArray);
        }

        iCallFnRes = super.callFunc(bParaInArray, bParaInArray.length, bfinishOutput, iRealfinLen);

        // Jni异常
        if (iCallFnRes < 0) {
            throw new JniException(iCallFnRes);
        }

        // 由于返回的数组中返回的数据有很多空的字节，即并不是所有的数都是有用的，因此需要取出有用的那一部分
        byte[] bRealOutput = new byte[iRealfinLen[0]];
        System.arraycopy(bfinishOutput, 0, bRealOutput, 0, iRealfinLen[0]);
        ConvertUtil.prnHexStr("ReadSN -> bRealParaOutArray", bRealOutput);

        try {
            // The #0301 thrown here for an empty reply or a missing serial-number tag is replaced
            // by CoreException #0002 in the catch below, like any other error in this block.
            ArrayList<TLV> tlvs = (ArrayList<TLV>) TLVUtils.bytes2NestedFlatTLVs(bRealOutput);
            if (tlvs == null || tlvs.size() <= 0) {
                throw new APSystemException("#0301");
            }

            ArrayList<TLV> tlv = (ArrayList<TLV>) TLVUtils.findByTag(TAG_SYSTEM_READSN_SN, tlvs);
            if (tlv == null|| tlv.size() <= 0) {
                throw new APSystemException("#0301");
            }

            // The serial number is the first matching TLV's bytes, decoded with the platform's
            // default charset.
            String strKeyValue = new String(tlv.get(0).getValue());

            return strKeyValue;
        } catch (Exception e) {
            // 参数解析失败
            throw new CoreException("#0002");
        }
    }

    @Override
    public byte getKey(int iTimeout) throws CoreException,JniException{
        Log.v(TAG, "Call Method-[getKey]");
        int iCallFnRes = -1;
        // 接收finish的返回数据,只做finish结果的容器
        byte[] bfinishOutput = new byte[4 * 1024];
        int[] iRealfinLen = new int[1];

        ArrayList<TLV> builderFinishing = new ArrayList<TLV>();
        // 模块标识字段
        builderFinishing.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_SYSTEM_GETKEY)));
        // The timeout is sent as its decimal digits converted by str2Bcd, so 30 goes in as the
        // string "30".
        builderFinishing.add(new TLV(TAG_SYSTEM_GETKEY_TIMEOUT, ConvertUtil.str2Bcd(String.valueOf(iTimeout))));

        byte[] bParaInArray = TLVUtils.TLVs2Bytes(builderFinishing);
        // 参数排包结束
        if (bParaInArray == null || bParaInArray.length <= 0) {
            // 参数编码失败
            throw new CoreException("#0001");
        } else {
            // 字符串编码完毕
            ConvertUtil.prnHexStr("getKey -> bParaInArray", bParaInArray);
        }

        iCallFnRes = super.callFunc(bParaInArray, bParaInArray.length, bfinishOutput, iRealfinLen);

        Log.d(TAG,"iCallFnRes="+iCallFnRes);

        // Jni异常
        if (iCallFnRes < 0) {
            throw new JniException(iCallFnRes);
        }

        // 由于返回的数组中返回的数据有很多空的字节，即并不是所有的数都是有用的，因此需要取出有用的那一部分
        byte[] bRealOutput = new byte[iRealfinLen[0]];
        System.arraycopy(bfinishOutput, 0, bRealOutput, 0, iRealfinLen[0]);
        ConvertUtil.prnHexStr("GetKey -> bRealParaOutArray", bRealOutput);

        try {
            ArrayList<TLV> tlvs = (ArrayList<TLV>) TLVUtils.bytes2NestedFlatTLVs(bRealOutput);
            if (tlvs == null || tlvs.size() <= 0) {
                throw new APSystemException("#0401");
            }

            ArrayList<TLV> tlv = (ArrayList<TLV>) TLVUtils.findByTag(TAG_SYSTEM_GETKEY_KEYVALUE, tlvs);
            if (tlv == null|| tlv.size() <= 0) {
                throw new APSystemException("#0401");
            }

            // Only the first byte of the key-value TLV is returned. An empty value makes this
            // index throw, which the catch turns into CoreException #0002.
            byte strKeyValue = tlv.get(0).getValue()[0];

            Log.d(TAG,"strKeyValue="+strKeyValue);
            return strKeyValue;
        } catch (Exception e) {
            // 参数解析失败
            throw new CoreException("#0002");
        }

    }


    /**
     * 重写父类方法，设置中断信息
     *
     * @param interruptSignal 当前的中断信号量
     */
    @Override
    public void setInterruptSignal(int interruptSignal) {
        // Only forwards to BaseManager, so interrupt handling stays entirely in the base class.
        super.setInterruptSignal(interruptSignal);
    }
}
