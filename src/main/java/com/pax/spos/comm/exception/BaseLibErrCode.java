/*
 * Loads a table of numeric error codes and messages from the baselib_err.xml asset once, into
 * static state shared by a lazily created singleton, and answers message lookups from it.
 * getInstance must run before messageForCode, since it creates the map and starts the parse, and
 * only the context from the first call is used.
 */
package com.pax.spos.comm.exception;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class BaseLibErrCode {
    private static BaseLibErrCode instance;
    private static final String xmlFileName = "baselib_err.xml";
    private static HashMap<Integer, String> errCodes;
    private static Context context = null;
    
    
    private BaseLibErrCode(Context context){
        BaseLibErrCode.context = context;
    }
	
	public static synchronized BaseLibErrCode getInstance(Context context){
		if( instance == null){
			instance = new BaseLibErrCode(context);
			errCodes = new HashMap<Integer, String>();
			// Runs only on the first call; if parsing fails partway, the entries read so far stay
			// and parsing is not retried.
			parse();
		}
		return instance;
	}
	
	private static boolean parse() {
		boolean result = false;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		InputStream in = null;
		try {
			in = context.getAssets().open(xmlFileName);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(in);
			Element root = document.getDocumentElement();
			NodeList errs = root.getElementsByTagName("err");
			int num = errs.getLength();
			for (int i = 0; i < num; i++) {
				Element err = (Element) errs.item(i);
				String errCode = err.getAttribute("code");
				String errMessage = err.getAttribute("message");
				// Codes are hex text, so a code attribute of "1F" is stored under 31; a malformed
				// code ends the loop and makes parse return false.
				Integer errInt = Integer.parseInt(errCode, 16);
				errCodes.put(errInt, errMessage);
			}
			result = true;
		} catch (Exception e) {
		    e.printStackTrace();
	        result = false;
        } finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
		
		return result;
	}

	public String messageForCode(int exceptionCode) {
		String message = errCodes.get(exceptionCode);
		if (message == null) {
			message = "未知错误";
		}
		return message;
	}
}
