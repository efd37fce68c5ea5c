/*
 * Abstract base for receipt data that is handed to the printer templates. It holds string fields
 * shared by every ticket and offers a deep copy made through Java serialization. The yes/no
 * settings, the signature field and the reprint line, are kept as the strings "true" and "false"
 * rather than booleans. Their defaults are "true" and "false" respectively.
 */
package com.pax.spos.core.printer.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 打印业务参数对象的基类.
 */
public abstract class PrintEntity implements Cloneable, Serializable{
	
	/**
	 * 版本号
	 */
	private String appVer = "";

	/**
	 *当前用户号
	 */
	private String operNo;

	/**
	 *是否打印签名域
	 */
	private String prnSigField = "true";

	/**rePrint=true(false时不用打印此行)*/
	private String rePrint = "false";

	/**凭证名称*/
	private String tickName;

	/**
	 * 通过序列化做深拷贝
	 */
	@Override
	protected Object clone() {
		// Stays null if reading back throws ClassNotFoundException, and is set back to null on any
		// IOException. Callers therefore get null instead of an exception, for example when a
		// subclass holds a field whose type is not Serializable.
		Object o = null;		        
		 ByteArrayOutputStream b = new ByteArrayOutputStream();
		 try {  
			 ObjectOutputStream out = new ObjectOutputStream(b);
			// Writing the object graph out and reading it back gives new copies of this object and
			// of the serializable objects its fields reach, unlike the shallow copy that
			// Object.clone makes.
			out.writeObject(this);
			ByteArrayInputStream bi = new ByteArrayInputStream(b.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bi);
			o=oi.readObject();
			// The streams are closed only on the success path, and a failure to close is just
			// logged; the copy already read is still returned.
			try {
				out.close();
				oi.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			o=null;
		}catch (ClassNotFoundException e) {
			e.printStackTrace();  
		}
		return o;		       	  
	}


	/**
	 * 获取版本号,只获取版本号，不包括应用名
	 *
	 * @return appVer
	 */
	public String getAppVer() {
		return appVer;
	}

	/**
	 * 获得当前用户号
	 *
	 * @return operNo String
	 */
	public String getOperNo() {
		return operNo;
	}

	/**
	 *
	 *是否打印签名域
	 *
	 * @return the prnSigField
	 */
	public String getPrnSigField() {
		return prnSigField;
	}

	/**
	 *
	 *是否为重打印(false时不用打印此行)
	 *
	 * @return rePrint
	 */
	public String getRePrint() {
		return rePrint;
	}

	/**
	 * 取得票据抬头
	 *
	 * @return tickName
	 */
	public String getTickName() {
		return tickName;
	}


	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}


	public void setOperNo(String operNo) {
		this.operNo = operNo;
	}

	/**
	 *
	 *是否打印签名域
	 *
	 * @param prnSigField the prnSigField to set
	 */
	public void setPrnSigField(String prnSigField) {
		this.prnSigField = prnSigField;
	}

	/**
	 *是否为重打印(false时不用打印此行)
	 *
	 *
	 * @param rePrint
	 *            要设置的 rePrint
	 */
	public void setRePrint(String rePrint) {
		this.rePrint = rePrint;
	}



	/**
	 *  设置票据抬头
	 *
	 * @param tickName
	 *            要设置的 tickName
	 */
	public void setTickName(String tickName) {
		this.tickName = tickName;
	}

}
