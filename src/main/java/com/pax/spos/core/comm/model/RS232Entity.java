package com.pax.spos.core.comm.model;

/**
 * Serial port settings. Baud rate and format are stored as the strings given, without parsing.
 */
public class RS232Entity {
	private String fmtPara;
	private String baudRate;
	private byte commNum;

	/**
	 * 波特率.
	 * 
	 * @return baudRate 波特率.
	 */
	public String getBaudRate() {
		return baudRate;
	}

	/**
	 * 串口通道号.
	 * 
	 * @return commNum 串口通道号.
	 */
	public byte getCommNum() {
		return commNum;
	}

	/**
	 * 通道参数:1位起始位+8位数据位+2位结束位+无校验.
	 * 
	 * @return fmtPara 通道参数:1位起始位+8位数据位+2位结束位+无校验.
	 */
	public String getFmtPara() {
		return fmtPara;
	}

	/**
	 * RS232实体是否有效
	 * @return 通道参数与波特率均非空时为true
	 */
	public boolean isValid() {
		// Only the two strings are tested, and only for length, so whitespace counts as present.
		// commNum is not checked; if it is never set it stays at the byte default 0.
		boolean isValid = false;
		if (fmtPara!=null&&fmtPara.length()>0&&baudRate!=null&&baudRate.length()>0) 
			isValid = true;
		else
			isValid = false;
		
		return isValid;
	}

	/**
	 * 波特率.
	 * 
	 * @param baudRate
	 *            波特率.
	 */
	public void setBaudRate(String baudRate) {
		this.baudRate = baudRate;
	}

	/**
	 * 串口通道号.
	 * 
	 * @param commNum
	 *            串口通道号.
	 */
	public void setCommNum(byte commNum) {
		this.commNum = commNum;
	}

	/**
	 * 通道参数:1位起始位+8位数据位+2位结束位+无校验.
	 * 
	 * @param fmtPara
	 *            通道参数:1位起始位+8位数据位+2位结束位+无校验.
	 */
	public void setFmtPara(String fmtPara) {
		this.fmtPara = fmtPara;
	}

	public RS232Entity() {
		super();
		getClass().getSimpleName();
	}
	
}
