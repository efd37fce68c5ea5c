/*
 * Decodes a TLV-encoded callback request from the EMV kernel and reads its function-code tag to
 * decide which EmvCallBackInterface method to invoke. For application selection, online PIN and
 * online authorisation, it packs the subclass's answer back into TLV bytes in bReqData and puts
 * the length in piReqDataLen[0]. Subclasses supply the five callbacks, while procEmvCallBack is
 * final, so the dispatch and the reply format stay fixed.
 */
package com.pax.spos.core.emv.callback;

import static com.pax.spos.core.base.constrants.SPosFuncConstrants.*;

import com.pax.spos.core.emv.enumerate.EmvCVMTypeEnum;
import com.pax.spos.utils.math.ConvertUtil;
import com.pax.spos.utils.tlv.TLVUtils;
import com.pax.spos.utils.tlv.model.TLV;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Title: EMV回调处理类
 * Description: EMV回调处理类
 *
 */
public abstract class EmvCallBackHandler implements EmvCallBackInterface {

	/**
	 * Entry point for one callback round trip. data is the request, bReqData is the caller-owned
	 * reply buffer written from index 0, and piReqDataLen is a one-element out-parameter that
	 * carries the reply length, set to 0 on the paths that produce no reply.
	 */
	public final int procEmvCallBack(byte[] data, byte[] bReqData, int[] piReqDataLen) {
		// Default result. It stays -1 when the request is empty, no function code is found, the
		// code matches no branch, or a required parameter tag is missing.
		int emvResult = -1;

		ConvertUtil.prnHexStr("回调接收数据:", data);
		if (data.length > 0) {
			// Parses the request into one list so that every lookup below searches that single
			// list by tag.
			ArrayList<TLV> arrayList = (ArrayList<TLV>) TLVUtils.bytes2NestedFlatTLVs(data);
			if (arrayList != null && arrayList.size() > 0) {
				ArrayList<TLV> tagList = (ArrayList<TLV>) TLVUtils.findByTag(TAG_FNCODE, arrayList);
				if (tagList != null && tagList.size() > 0 && tagList.get(0).getValue() != null) {
					// The function code value is BCD, so it is converted to its digit string
					// before being matched against the VALUE_FNCODE_* constants. Only the first
					// occurrence of any tag is used here and below.
					String invokeTag = ConvertUtil.bcd2Str(tagList.get(0).getValue());
					if (invokeTag.equals(VALUE_FNCODE_EMV_CSELAPP)) {
						ArrayList<TLV> paramTlvs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_EMV_cSELAPP_APPLISTINFO, arrayList);
						if (paramTlvs != null && paramTlvs.size() > 0 && paramTlvs.get(0).getValue() != null) {
							String cszEmvAidList = new String(paramTlvs.get(0).getValue());
							// The AID list arrives as text such as aid1|aid2|aid3. The pipe is
							// escaped because split takes a regex, which gives {aid1, aid2, aid3}
							// to the subclass.
							int iAppSelFlag = cEmvAppSel(cszEmvAidList.split("\\|"));
							// A negative index means selection failed, so no reply is written and
							// the result stays -1.
							if (iAppSelFlag < 0) {
								piReqDataLen[0] = 0;
							} else {
								// 回调应用选择
								ArrayList<TLV> returnTlvs = new ArrayList<TLV>();
								returnTlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_EMV_CSELAPP)));
								// The chosen index goes back as a single byte, so index 2 is sent
								// as 0x02. Values above 127 wrap when cast.
								returnTlvs.add(new TLV(TAG_EMV_cSELAPP_SELAID, (byte) iAppSelFlag));
								byte[] returnData = TLVUtils.TLVs2Bytes(returnTlvs);
								// The reply is copied into the caller's buffer. The buffer must
								// hold at least returnData.length bytes, or System.arraycopy
								// throws IndexOutOfBoundsException.
								System.arraycopy(returnData, 0, bReqData, 0, returnData.length);

								ConvertUtil.prnHexStr("回调应用选择", returnData);
								piReqDataLen[0] = returnData.length;
								emvResult = 0;
							}
						} else {
							piReqDataLen[0] = 0;
						}
					} else if (invokeTag.equals(VALUE_FNCODE_EMV_CCARDHOLDERVERIFY)) {
						ArrayList<TLV> paramTlvs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_EMV_cCHVERIFY_CVMPARA_CVMTYPE, arrayList);
						if (paramTlvs != null && paramTlvs.size() > 0 && paramTlvs.get(0).getValue() != null) {
							byte[] cvmData = paramTlvs.get(0).getValue();
							// Only the first byte of the CVM type value is examined. 0x01 selects
							// certificate verification and 0x04 selects online PIN, as reported by
							// EmvCVMTypeEnum.
							if (cvmData[0] == EmvCVMTypeEnum.CERTIFICATECVM.getEmvCVMType()) {
								// Slot 0 receives the certificate info and slot 1 the certificate
								// number. The callback is reached only when both tags are present.
								String[] cacertList = new String[2];
								ArrayList<TLV> innerParamTlvs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_EMV_cCHVERIFY_CVMPARA_CERINFO, arrayList);
								if (innerParamTlvs != null && innerParamTlvs.size() > 0 && innerParamTlvs.get(0).getValue() != null) {
									cacertList[0] = new String(innerParamTlvs.get(0).getValue());

									innerParamTlvs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_EMV_cCHVERIFY_CVMPARA_CERNO, arrayList);
									if (innerParamTlvs != null && innerParamTlvs.size() > 0 && innerParamTlvs.get(0).getValue() != null) {
										cacertList[1] = new String(innerParamTlvs.get(0).getValue());
										// Certificate verification sends back no reply data, only
										// the callback's return code.
										emvResult = cEmvCerVerify(cacertList);
										piReqDataLen[0] = 0;
									} else {
										piReqDataLen[0] = 0;
									}
								} else {
									piReqDataLen[0] = 0;
								}
							} else if (cvmData[0] == EmvCVMTypeEnum.ONLINECVM.getEmvCVMType()) {
								// The callback writes its one-byte PIN result here, and that byte
								// is sent back nested inside the CVM response tag.
								byte[] pinData = new byte[1];
								emvResult = cEmvGetCardHolderOnlinePwd(pinData);
								ArrayList<TLV> returnTlvs = new ArrayList<TLV>();
								returnTlvs.add(new TLV(TAG_EMV_cCHVERIFY_CVMRESP_RESULT, pinData[0]));

								ArrayList<TLV> returnParamTlvs = new ArrayList<TLV>();
								returnParamTlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_EMV_CCARDHOLDERVERIFY)));
								// The inner result TLV is serialised first and used as the value
								// of the response template, which gives a two-level structure.
								returnParamTlvs.add(new TLV(TAG_EMV_cCHVERIFY_CVMRESP, TLVUtils.TLVs2Bytes(returnTlvs)));
								byte[] returnData = TLVUtils.TLVs2Bytes(returnParamTlvs);
								System.arraycopy(returnData, 0, bReqData, 0, returnData.length);

								ConvertUtil.prnHexStr("回调联机PIN返回", returnData);
								piReqDataLen[0] = returnData.length;
							} else {
								emvResult = -1;
							}
						} else {
							piReqDataLen[0] = 0;
						}
					} else if (invokeTag.equals(VALUE_FNCODE_EMV_CONLINEREQ)) {
						ArrayList<TLV> paramTlvs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_EMV_cONLINEREQ_REQTLV, arrayList);
						if (paramTlvs != null && paramTlvs.size() > 0 && paramTlvs.get(0).getValue() != null) {
							byte[] reqDataTmp = paramTlvs.get(0).getValue();
							ConvertUtil.prnHexStr("回调联机请求", reqDataTmp);
							// The output buffers are sized to the interface contract (1, 2 and 6
							// bytes) and start zeroed, so any byte the callback leaves unset is
							// sent as zero.
							byte[] responseCode = new byte[1];
							byte[] authRspCode = new byte[2];
							byte[] authCode = new byte[6];
							Arrays.fill(responseCode, (byte) 0);
							Arrays.fill(authRspCode, (byte) 0);
							Arrays.fill(authCode, (byte) 0);
							emvResult = cEmvOnlineProc(reqDataTmp, responseCode, authRspCode, authCode);
							// A host-response reply is built only when the online processing
							// callback returns 0.
							if (emvResult == 0) {
								ArrayList<TLV> returnTlvs = new ArrayList<TLV>();
								// The three outputs, nested in E5080210.
								returnTlvs.add(new TLV(TAG_EMV_cONLINEREQ_HOSTRESP_RESULT, responseCode));
								returnTlvs.add(new TLV(TAG_EMV_cONLINEREQ_HOSTRESP_RSPCODE, authRspCode));
								returnTlvs.add(new TLV(TAG_EMV_cONLINEREQ_HOSTRESP_AUTHCODE, authCode));
								ArrayList<TLV> returnParamTlvs = new ArrayList<TLV>();
								returnParamTlvs.add(new TLV(TAG_FNCODE, ConvertUtil.str2Bcd(VALUE_FNCODE_EMV_CONLINEREQ)));
								returnParamTlvs.add(new TLV(TAG_EMV_cONLINEREQ_HOSTRESP, TLVUtils.TLVs2Bytes(returnTlvs)));
								byte[] returnData = TLVUtils.TLVs2Bytes(returnParamTlvs);
								System.arraycopy(returnData, 0, bReqData, 0, returnData.length);
								ConvertUtil.prnHexStr("回调联机返回", returnData);
								piReqDataLen[0] = returnData.length;
							}
						} else {
							piReqDataLen[0] = 0;
						}
					} else if (invokeTag.equals(VALUE_FNCODE_EMV_CDISPCARDNO)) {
						ArrayList<TLV> paramTlvs = (ArrayList<TLV>) TLVUtils.findByTag(TAG_EMV_cDISPCARDNO_CARDNO, arrayList);
						if (paramTlvs != null && paramTlvs.size() > 0 && paramTlvs.get(0).getValue() != null) {
							// The card number bytes become a String in the platform default
							// charset. No reply data follows.
							emvResult = cEmvDispCardNo(new String(paramTlvs.get(0).getValue()));
							piReqDataLen[0] = 0;
						} else {
							piReqDataLen[0] = 0;
						}
					} else {
						piReqDataLen[0] = 0;
					}
				} else {
					piReqDataLen[0] = 0;
				}
			}
		}
		// Returns the callback's code where one was invoked, 0 after a written
		// application-selection reply, and otherwise -1.
		return emvResult;
	}

}
