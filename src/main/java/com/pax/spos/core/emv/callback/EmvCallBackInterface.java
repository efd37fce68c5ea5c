package com.pax.spos.core.emv.callback;

/**
 * Title: EMV回调接口
 * Description: EMV回调接口
 *
 */
public interface EmvCallBackInterface {

	/**
	 * Tag标签: A482<br>
	 * Description: 回调卡应用选择<br>
	 * 本回调函数相应完成卡应用选择功能<br>
	 *
	 * @param inParam 输入数据包括: 一个字符串数组: cszEMVAidList：从IC/NFC卡读取的Aid列表      aid1|aid2|aid3
	 *                      aid列表用"|"分割
	 *                构建成一个String 数组
	 * @return 输出: 非负数: 选中的应用 负数: 失败
	 */
	public int cEmvAppSel(String[] inParam);

	/**
	 * Tag标签: A483 iCVMType: 0x01<br>
	 * Description: 回调证书验证函数<br>
	 * 本回调函数相应完成证书验证<br>
	 *
	 * @param incAcCertList 输入数据包括: String[2]
	 * @return 输出: 证书验证结果
	 */
	public int cEmvCerVerify(String[] incAcCertList);

	/**
	 * Tag标签: A483 iCVMType: 0x04<br>
	 * Description: 回调得到ONLINE CVM时,持卡人密码输入<br>
	 *
	 * @param cPIN 输出: 一个字节, 返回联机PIN结果
	 * @return 输出: 回调结果
	 */
	public int cEmvGetCardHolderOnlinePwd(byte[] cPIN);

	/**
	 * Tag标签: A484<br>
	 * Description: 回调TLV格式, ONLINE交易
	 *
	 * @param bReqDataTmp        输入一个字节数组: bReqDataTmp
	 * @param bResponseCode      输出: 1byte
	 * @param bAuthRspCode       输出: 2byte
	 * @param bAuthCode          输出: 6byte
	 * @return 输出: 0: 成功 其它: 失败
	 */
	public int cEmvOnlineProc(byte[] bReqDataTmp, byte[] bResponseCode, byte[] bAuthRspCode, byte[] bAuthCode);

	/**
	 * Tag标签: A485, 回调设置当前卡号<br>
	 * Description: 回调设置当前卡号<br>
	 *
	 * @param crd 输入当前卡号 String格式
	 * @return 输出: 回调结果
	 */
	public int cEmvDispCardNo(String crd);
}
