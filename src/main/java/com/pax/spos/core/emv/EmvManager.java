/*
 * Passes card-payment requests to a lower layer through callFunc, which is inherited from
 * BaseManager. Each public method builds a TLV list headed by TAG_FNCODE and serialises it with
 * TLVUtils. It sends the bytes together with a 4096-byte output buffer and reads the reply length
 * back from a one-element int array. The three transaction methods nest their fields inside one
 * parameter TLV and parse the reply into an EmvTransRespEntity, which is set on the caller's
 * EmvEntity. The two load methods send a flat list and only check the return code. The package
 * name found by the constructor goes into every request.
 */
package com.pax.spos.core.emv;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pax.spos.core.base.BaseManager;
import com.pax.spos.core.base.exception.CoreException;
import com.pax.spos.core.base.exception.JniException;
import com.pax.spos.core.emv.callback.EmvCallBackHandler;
import com.pax.spos.core.emv.exception.EmvException;
import com.pax.spos.core.emv.model.EmvEntity;
import com.pax.spos.core.emv.model.EmvTransParaEntity;
import com.pax.spos.core.emv.model.EmvTransRespEntity;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import java.util.ArrayList;

public class EmvManager extends BaseManager implements EmvInterface{

	
	/**
	 * Log tag taken from the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * Assigned inside the constructor's try block, so it stays null if the package lookup fails.
	 */
	private EmvCallBackHandler emvCallBackHandler;
	private PackageManager packageManager;
	/**
	 * Starts empty and is replaced only by a successful package lookup. After a failure, every
	 * request carries the empty name.
	 */
	private String pkgName = "";
	/**
	 * 构造EmvManager实例对象
	 * @param ctx
	 * @param emvCallBackHandler EMV流程回调参数实体
	 */
	public EmvManager(Context ctx,EmvCallBackHandler emvCallBackHandler) {
		// The handler is recorded and registered only after getPackageInfo succeeds. A
		// NameNotFoundException therefore skips both steps, and the manager has no callback
		// handler.
		super();
				packageManager = ctx.getPackageManager();
				try {
					// Looks up this application's own package; flags 0 asks for no extra
					// information, and only packageName is read from the result.
					PackageInfo packageInfo=packageManager.getPackageInfo(ctx.getPackageName(), 0);
					pkgName = packageInfo.packageName;
					Log.d(TAG, "sttPkgName:"+pkgName);

					this.emvCallBackHandler = emvCallBackHandler;//记录emv回调参数实体
					//并将其设置到底层交易系统
					this.setEmvCallBackHandler(this.emvCallBackHandler);
				} catch (PackageManager.NameNotFoundException e) {
					// The failure is only printed. Construction still completes, with an empty
					// pkgName and no handler set.
					e.printStackTrace();
				}
		
		Log.v(TAG, "Construct a EmvManager");
	}
	

	/**
	 * Contactless flow: it validates the request and sends it under
	 * VALUE_FNCODE_EMV_CLSSPBOCPROCESS. It then copies the reply's result byte, print data and
	 * script result into a new EmvTransRespEntity. The return value is callFunc's code as it
	 * stands; a negative code is not turned into an exception here.
	 */
	@Override
	public int ClssPbocProcess(EmvEntity emvTransParam) throws CoreException {
		Log.v(TAG, "Call Method-[ClssPbocProcess]");
		byte[] bParaInArray = null,
				bRealParaOutArray = null,
				bParaOutArray = new byte[4096];
		int iRet = -1,
			iRealParaOutLen = 0,
			iParaOutLen[] = new int[1];
		
		ArrayList<TLV> alTLVs_P = null,
						alTLVs_F = null,
						alTLVs_R = null,
						alTLVs_T = null;
		
		// A null emvTransParam fails here with a NullPointerException before any TLV is built. A
		// request that is not valid raises EmvException #0201.
		if (!emvTransParam.isValid())
            throw new EmvException("#0201");
		
		alTLVs_P = new ArrayList<TLV>();
		
		//填充TLV参数
		EmvTransParaEntity tmp = emvTransParam.getEmvTxReq();
		
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_PROCTYPE,
													tmp.getProcType().getBTransFlowType()));//DE_SET 交易类型
		
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_POSSER,
				ConvertUtil.str2Bcd(tmp.getPosSer()))) ;//DE_SET 终端流水号
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_AMT,
				ConvertUtil.str2Bcd(tmp.getAmt())));
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_CASHBACKAMT,
						ConvertUtil.str2Bcd(tmp.getCashBackAmt())));
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_TXDATE,
						ConvertUtil.str2Bcd(tmp.getStrDate())));
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_TXTIME,
						ConvertUtil.str2Bcd(tmp.getStrTime()))) ;
		// getBytes() encodes with the platform default charset. A null merchant name, merchant ID
		// or terminal ID throws a NullPointerException at one of these three calls.
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_MERNAME,
						tmp.getStrMerName().getBytes()));
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_MERID,
						tmp.getStrMerId().getBytes()));
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_TERMID,
						tmp.getStrTermId().getBytes())) ;
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_9C,
						tmp.getB9C()));
		// The (byte) cast keeps only the low eight bits of the flag.
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA_LITFLAG,
				(byte)tmp.getEcSupport().getEcSupportFlag()));
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_RECLSSPBOCONLTAGLIST,
				tmp.getbReqOnlTagListArray()));
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_PRNNEEDTAGLIST,
				tmp.getbPrtTagListArray()));
		alTLVs_P.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_PKGNAME, this.pkgName.getBytes()));
		// Outer list: the function code selects the operation. The whole inner list is serialised
		// into the value of a single TXPARA TLV, which gives a two-level payload.
		alTLVs_F = new ArrayList<TLV>();
		// 非接触式ppDoTrans指令集
		alTLVs_F.add(new TLV(TAG_FNCODE,ConvertUtil.str2Bcd(VALUE_FNCODE_EMV_CLSSPBOCPROCESS)));
		alTLVs_F.add(new TLV(TAG_EMV_CLSSPBOCPROCESS_TXPARA,TLVUtils.TLVs2Bytes(alTLVs_P)));
		
		bParaInArray = TLVUtils.TLVs2Bytes(alTLVs_F);
		
		// A null or empty serialisation raises CoreException #0001 without calling the lower
		// layer.
		if(bParaInArray != null && bParaInArray.length > 0){
			ConvertUtil.prnHexStr("CLSSPBOCPbocProcess -> bParaInArray", bParaInArray);
			iRet = this.callFunc(bParaInArray, bParaInArray.length, 
								bParaOutArray, iParaOutLen);
		}else{
			throw new CoreException("#0001");
		}
		
		// A negative reported length fails at this allocation. A length above 4096 makes the
		// arraycopy below throw IndexOutOfBoundsException. Both happen outside the try block, so
		// they reach the caller unwrapped.
		bRealParaOutArray = new byte[iParaOutLen[0]];
		iRealParaOutLen = iParaOutLen[0];
		
		System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iRealParaOutLen);
		ConvertUtil.prnHexStr("CLSSPBOCPbocProcess -> bRealParaOutArray", bRealParaOutArray);
		
		EmvTransRespEntity tmpResp = new EmvTransRespEntity();
		
		try{
			// The reply is parsed into one list and searched with findByTag. Only the first match
			// of each tag is used, and a missing tag leaves that response field unset.
			alTLVs_R = (ArrayList<TLV>)TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
			
			if(alTLVs_R != null && alTLVs_R.size() > 0){
				alTLVs_T = (ArrayList<TLV>)TLVUtils.findByTag(TAG_EMV_CLSSPBOCPROCESS_TXRESP_TXRESULT, alTLVs_R);
				if(alTLVs_T != null && alTLVs_T.size() > 0 && alTLVs_T.get(0).getValue() != null){
					// Only the first byte of the result value is kept. An empty value makes [0]
					// throw, and the catch below turns that into CoreException #0002.
					tmpResp.setbTxResult(alTLVs_T.get(0).getValue()[0]);
				}
				alTLVs_T = (ArrayList<TLV>)TLVUtils.findByTag(TAG_EMV_CLSSPBOCPROCESS_TXRESP_PRNTAGLISTVALUE, alTLVs_R);
				if(alTLVs_T != null && alTLVs_T.size() > 0 && alTLVs_T.get(0).getValue() != null){
					tmpResp.setbPrnDataArray(alTLVs_T.get(0).getValue());
				}
				alTLVs_T = (ArrayList<TLV>)TLVUtils.findByTag(TAG_EMV_CLSSPBOCPROCESS_TXRESP_SCRIPTRESULT, alTLVs_R);
				if(alTLVs_T != null && alTLVs_T.size() > 0 && alTLVs_T.get(0).getValue() != null){
					tmpResp.setbScriptResultArray(alTLVs_T.get(0).getValue());
				}
				
				//填充EMV交易请求实体，Java层API或APP层可以通过此实体获取EMV交易应答
				emvTransParam.setEmvTxResp(tmpResp);
			}else{
				// This is thrown inside the try, so the catch replaces it and the caller receives
				// CoreException #0002 rather than #0202.
				throw new EmvException("#0202");
			}
		}catch(Exception e){
			// Any parsing failure is reported as CoreException #0002, including a
			// ClassCastException from the list casts, and the original exception is dropped. In
			// that case emvTransParam gets no new response, because setEmvTxResp runs only after
			// all three lookups.
			throw new CoreException("#0002");
		}
		return iRet;
	}

	/**
	 * Contact-card flow, built the same way as ClssPbocProcess but with the TAG_EMV_PROCESS tags
	 * and VALUE_FNCODE_EMV_PROCESS. An invalid request raises #0101, and an empty reply is
	 * signalled by #0102, which the catch also turns into #0002.
	 */
	@Override
	public int EmvProcess(EmvEntity emvTransParam) throws CoreException {
		Log.v(TAG, "Call Method-[EmvProcess]");
		byte[] bParaInArray = null,
				bRealParaOutArray = null,
				bParaOutArray = new byte[4096];
		int iRet = -1,
			iRealParaOutLen = 0,
			iParaOutLen[] = new int[1];
		
		ArrayList<TLV> alTLVs_P = null,
						alTLVs_F = null,
						alTLVs_R = null,
						alTLVs_T = null;
		
		if (!emvTransParam.isValid())
            throw new EmvException("#0101");
		
		alTLVs_P = new ArrayList<TLV>();
		
		//填充TLV参数
		EmvTransParaEntity tmp = emvTransParam.getEmvTxReq();
		
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_PROCTYPE,
													tmp.getProcType().getBTransFlowType()));//DE_SET 交易类型
		
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_POSSER,
				ConvertUtil.str2Bcd(tmp.getPosSer()))) ;//DE_SET 终端流水号
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_AMT,
				ConvertUtil.str2Bcd(tmp.getAmt())));
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_CASHBACKAMT,
						ConvertUtil.str2Bcd(tmp.getCashBackAmt())));
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_TXDATE,
						ConvertUtil.str2Bcd(tmp.getStrDate())));
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_TXTIME,
						ConvertUtil.str2Bcd(tmp.getStrTime()))) ;
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_MERNAME,
						tmp.getStrMerName().getBytes()));
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_MERID,
						tmp.getStrMerId().getBytes()));
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_TERMID,
						tmp.getStrTermId().getBytes())) ;
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_9C,
						tmp.getB9C()));
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_TXPARA_LITFLAG,
				(byte)tmp.getEcSupport().getEcSupportFlag()));
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_REQONLTAGLIST,
				tmp.getbReqOnlTagListArray()));
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_PRNNEEDTAGLIST,
				tmp.getbPrtTagListArray()));
		alTLVs_P.add(new TLV(TAG_EMV_PROCESS_PKGNAME, this.pkgName.getBytes()));
		alTLVs_F = new ArrayList<TLV>();
		// 接触式ppDoTrans指令集
		alTLVs_F.add(new TLV(TAG_FNCODE,ConvertUtil.str2Bcd(VALUE_FNCODE_EMV_PROCESS)));
		alTLVs_F.add(new TLV(TAG_EMV_PROCESS_TXPARA,TLVUtils.TLVs2Bytes(alTLVs_P)));
		
		bParaInArray = TLVUtils.TLVs2Bytes(alTLVs_F);
		
		if(bParaInArray != null && bParaInArray.length > 0){
			ConvertUtil.prnHexStr("EmvProcess -> bParaInArray", bParaInArray);
			iRet = this.callFunc(bParaInArray, bParaInArray.length, 
								bParaOutArray, iParaOutLen);
		}else{
			throw new CoreException("#0001");
		}
		
		bRealParaOutArray = new byte[iParaOutLen[0]];
		iRealParaOutLen = iParaOutLen[0];
		
		System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iRealParaOutLen);
		ConvertUtil.prnHexStr("EmvProcess -> bRealParaOutArray", bRealParaOutArray);
		
		EmvTransRespEntity tmpResp = new EmvTransRespEntity();
		
		try{
			alTLVs_R = (ArrayList<TLV>)TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
			
			if(alTLVs_R != null && alTLVs_R.size() > 0){
				alTLVs_T = (ArrayList<TLV>)TLVUtils.findByTag(TAG_EMV_PROCESS_TXRESP_TXRESULT, alTLVs_R);
				if(alTLVs_T != null && alTLVs_T.size() > 0 && alTLVs_T.get(0).getValue() != null){
					tmpResp.setbTxResult(alTLVs_T.get(0).getValue()[0]);
				}
				alTLVs_T = (ArrayList<TLV>)TLVUtils.findByTag(TAG_EMV_PROCESS_TXRESP_PRNTAGLISTVALUE, alTLVs_R);
				if(alTLVs_T != null && alTLVs_T.size() > 0 && alTLVs_T.get(0).getValue() != null){
					tmpResp.setbPrnDataArray(alTLVs_T.get(0).getValue());
				}
				alTLVs_T = (ArrayList<TLV>)TLVUtils.findByTag(TAG_EMV_PROCESS_TXRESP_SCRIPTRESULT, alTLVs_R);
				if(alTLVs_T != null && alTLVs_T.size() > 0 && alTLVs_T.get(0).getValue() != null){
					tmpResp.setbScriptResultArray(alTLVs_T.get(0).getValue());
				}
				
				//填充EMV交易请求实体，Java层API或APP层可以通过此实体获取EMV交易应答
				emvTransParam.setEmvTxResp(tmpResp);
			}else{
				throw new EmvException("#0102");
			}
		}catch(Exception e){
			throw new CoreException("#0002");
		}

		return iRet;
	}

	/**
	 * Sends CA public key data as a flat TLV list: function code, end index, the caller's key
	 * bytes and the package name. The reply buffer is filled but never read. A negative callFunc
	 * result is raised as a JniException built from that code, so a normal return is always zero
	 * or positive.
	 */
	@Override
	public int LoadCAPK(int iAIEndIndex, byte[] bExponentArray)
			throws CoreException, JniException {
		Log.v(TAG, "Call Method-[LoadCAPK]");
		byte[] bParaInArray = null,
				bParaOutArray = new byte[4096];
		
		int iRet = -1,
			iParaOutLen[] = new int[1];
        
        ArrayList<TLV> alTLVs = null;
		
		// Index 0 is accepted; only negative values raise #0401. A null or empty key array raises
		// #0402.
		if(iAIEndIndex < 0){
			throw new EmvException("#0401");
		}
	
		if(bExponentArray == null || bExponentArray.length <= 0){
			throw new EmvException("#0402");
		}
		
		
		alTLVs = new ArrayList<TLV>();
		
		
		alTLVs.add(new TLV(TAG_FNCODE,ConvertUtil.str2Bcd(VALUE_FNCODE_EMV_LOADCAPK)));// 公钥加载指令集
		// The index is sent as its decimal text passed through str2Bcd; for example, 12 becomes
		// the string "12" before conversion.
		alTLVs.add(new TLV(TAG_EMV_LOADCAPK_PACKID,ConvertUtil.str2Bcd(String.valueOf(iAIEndIndex))));//公钥结束索引
		alTLVs.add(new TLV(TAG_EMV_LOADCAPK_CAPKINFO,bExponentArray));//公钥指数
		alTLVs.add(new TLV(TAG_EMV_LOADCAPK_PKGNAME,this.pkgName.getBytes()));//包名
		
		bParaInArray = TLVUtils.TLVs2Bytes(alTLVs);//指令集-参数集组装
		
		if(bParaInArray != null && bParaInArray.length > 0){
			ConvertUtil.prnHexStr("LoadCAPK -> bParaInArray", bParaInArray);
			
			iRet = this.callFunc(bParaInArray, bParaInArray.length, 
								 bParaOutArray, iParaOutLen);
		}else{
			throw new CoreException("#0001");
		}
		
		if(iRet < 0){
			throw new JniException(iRet);
		}
		
		return iRet;
	}

	/**
	 * Loads application parameters in the same flat layout as LoadCAPK: function code, application
	 * count as decimal text through str2Bcd, the caller's TLV-formatted list, and the package
	 * name. A negative count raises #0301 and a null or empty list raises #0302. A negative
	 * callFunc result raises a JniException.
	 */
	@Override
	public int LoadPara(int iAppListNum, byte[] bAppListArray)
			throws CoreException, JniException {
		Log.v(TAG, "Call Method-[LoadPara]");
		byte[] bParaInArray = null,
				bParaOutArray = new byte[4096];

		int iRet = -1,
			iParaOutLen[] = new int[1];
		ArrayList<TLV> alTLVs = null;
		
		if(iAppListNum < 0){
			throw new EmvException("#0301");
		}
	
		if(bAppListArray == null || bAppListArray.length <= 0){
			throw new EmvException("#0302");
		}
		
		
		alTLVs = new ArrayList<TLV>();
		
		
		alTLVs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_EMV_LOADPARA)));// 加载EMV参数
		// A count of 0 passes the check above and is sent as "0". The count is never compared with
		// the number of entries in bAppListArray.
		alTLVs.add(new TLV(TAG_EMV_LOADAID_PACKID, ConvertUtil.str2Bcd(String.valueOf(iAppListNum))));//加载应用个数
		alTLVs.add(new TLV(TAG_EMV_LOADAID_AIDINFO, bAppListArray));
		alTLVs.add(new TLV(TAG_EMV_LOADAID_PKGNAME, this.pkgName.getBytes()));//包名
		
		bParaInArray = TLVUtils.TLVs2Bytes(alTLVs);
		
		if(bParaInArray != null && bParaInArray.length > 0){
			ConvertUtil.prnHexStr("LoadPara -> bParaInArray", bParaInArray);
			
			iRet = this.callFunc(bParaInArray, bParaInArray.length, 
								 bParaOutArray, iParaOutLen);
		}else{
			throw new CoreException("#0001");
		}
		
		if(iRet < 0){
			throw new JniException(iRet);
		}
		
		return iRet;
	}

	/**
	 * Contactless flow using the TAG_EMV_QPROCESS tags and VALUE_FNCODE_EMV_QPROCESS. Otherwise it
	 * matches ClssPbocProcess, including the error codes #0201 and #0202 and the wrapping of
	 * reply-parsing failures into #0002.
	 */
	@Override
	public int QPbocProcess(EmvEntity emvTransParam) throws CoreException {
		Log.v(TAG, "Call Method-[QPbocProcess]");
		byte[] bParaInArray = null,
				bRealParaOutArray = null,
				bParaOutArray = new byte[4096];
		int iRet = -1,
			iRealParaOutLen = 0,
			iParaOutLen[] = new int[1];
		
		ArrayList<TLV> alTLVs_P = null,
						alTLVs_F = null,
						alTLVs_R = null,
						alTLVs_T = null;
		
		if (!emvTransParam.isValid())
            throw new EmvException("#0201");
		
		alTLVs_P = new ArrayList<TLV>();
		
		//填充TLV参数
		EmvTransParaEntity tmp = emvTransParam.getEmvTxReq();
		
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_PROCTYPE,
													tmp.getProcType().getBTransFlowType()));//DE_SET 交易类型
		
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_POSSER,
				ConvertUtil.str2Bcd(tmp.getPosSer()))) ;//DE_SET 终端流水号
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_AMT,
				ConvertUtil.str2Bcd(tmp.getAmt())));
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_CASHBACKAMT,
						ConvertUtil.str2Bcd(tmp.getCashBackAmt())));
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_TXDATE,
						ConvertUtil.str2Bcd(tmp.getStrDate())));
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_TXTIME,
						ConvertUtil.str2Bcd(tmp.getStrTime()))) ;
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_MERNAME,
						tmp.getStrMerName().getBytes()));
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_MERID,
						tmp.getStrMerId().getBytes()));
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_TERMID,
						tmp.getStrTermId().getBytes())) ;
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_9C,
						tmp.getB9C()));
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_TXPARA_LITFLAG,
				(byte)tmp.getEcSupport().getEcSupportFlag()));
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_REQONLTAGLIST,
				tmp.getbReqOnlTagListArray()));
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_PRNNEEDTAGLIST,
				tmp.getbPrtTagListArray()));
		alTLVs_P.add(new TLV(TAG_EMV_QPROCESS_PKGNAME, this.pkgName.getBytes()));
		
		alTLVs_F = new ArrayList<TLV>();
		// 非接触式ppDoTrans指令集
		alTLVs_F.add(new TLV(TAG_FNCODE,ConvertUtil.str2Bcd(VALUE_FNCODE_EMV_QPROCESS)));
		alTLVs_F.add(new TLV(TAG_EMV_QPROCESS_TXPARA,TLVUtils.TLVs2Bytes(alTLVs_P)));
		
		bParaInArray = TLVUtils.TLVs2Bytes(alTLVs_F);
		
		if(bParaInArray != null && bParaInArray.length > 0){
			ConvertUtil.prnHexStr("QPbocProcess -> bParaInArray", bParaInArray);
			iRet = this.callFunc(bParaInArray, bParaInArray.length, 
								bParaOutArray, iParaOutLen);
		}else{
			throw new CoreException("#0001");
		}
		
		bRealParaOutArray = new byte[iParaOutLen[0]];
		iRealParaOutLen = iParaOutLen[0];
		
		System.arraycopy(bParaOutArray, 0, bRealParaOutArray, 0, iRealParaOutLen);
		ConvertUtil.prnHexStr("QPbocProcess -> bRealParaOutArray", bRealParaOutArray);
		
		EmvTransRespEntity tmpResp = new EmvTransRespEntity();
		
		try{
			alTLVs_R = (ArrayList<TLV>)TLVUtils.bytes2NestedFlatTLVs(bRealParaOutArray);
			
			if(alTLVs_R != null && alTLVs_R.size() > 0){
				alTLVs_T = (ArrayList<TLV>)TLVUtils.findByTag(TAG_EMV_QPROCESS_TXRESP_TXRESULT, alTLVs_R);
				if(alTLVs_T != null && alTLVs_T.size() > 0 && alTLVs_T.get(0).getValue() != null){
					tmpResp.setbTxResult(alTLVs_T.get(0).getValue()[0]);
				}
				alTLVs_T = (ArrayList<TLV>)TLVUtils.findByTag(TAG_EMV_QPROCESS_TXRESP_PRNTAGLISTVALUE, alTLVs_R);
				if(alTLVs_T != null && alTLVs_T.size() > 0 && alTLVs_T.get(0).getValue() != null){
					tmpResp.setbPrnDataArray(alTLVs_T.get(0).getValue());
				}
				alTLVs_T = (ArrayList<TLV>)TLVUtils.findByTag(TAG_EMV_QPROCESS_TXRESP_SCRIPTRESULT, alTLVs_R);
				if(alTLVs_T != null && alTLVs_T.size() > 0 && alTLVs_T.get(0).getValue() != null){
					tmpResp.setbScriptResultArray(alTLVs_T.get(0).getValue());
				}
				
				//填充EMV交易请求实体，Java层API或APP层可以通过此实体获取EMV交易应答
				emvTransParam.setEmvTxResp(tmpResp);
			}else{
				throw new EmvException("#0202");
			}
		}catch(Exception e){
			throw new CoreException("#0002");
		}

		
		return iRet;
	}

	/**
	 * Returns the handler passed to the constructor, or null if the package lookup there failed.
	 */
	public EmvCallBackHandler getEmvCallBackHandler() {
		return emvCallBackHandler;
	}

}
