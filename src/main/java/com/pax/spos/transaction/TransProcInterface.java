package com.pax.spos.transaction;

/**
 * Every step reports an int error code. Only doBeforeProcess takes no bean.
 */
public interface TransProcInterface<T> {

	/**
	 * 交易通讯之前处理
	 * 
	 * @return 错误码
	 */
	public int doBeforeProcess();

	/**
	 * 交易打包
	 * 
	 * @return 错误码
	 */
	public int doPackData(T bean);

	/**
	 * 交易通讯
	 */
	public int doCommunication(T bean);

	/**
	 * 交易解包
	 * 
	 * @return 错误码
	 */
	public int doUnPackData(T bean);

	/**
	 * 通讯解包之后交易处理
	 * 
	 * @return 错误码
	 */
	public int doAfterProcess(T bean);
}
