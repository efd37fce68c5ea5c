/*
 * Collects the outcome of one bridge request through setters (a status code, a description, result
 * rows, per-statement affected counts and an error) and renders it as JSON text with toJson.
 * ApiServer fills one per POST and sends that JSON back as the response body. Only toJson reads
 * the fields, so the setters may be called in any order.
 */
package com.melrotra.yunshanphone.bridge;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {
	
	final ApiServer server;
	
	private int statusCode;
	
	private String description;
	
	private List<Map<String, Object>> rows;
	
	private List<Integer> rowsAffected;
	
	private Exception error;
	
	public ApiResult(ApiServer server) {
		this.server = server;
	}
	
	/**
	 * Builds an object with result and desc. rowsAffected is added only when set. detail holds the
	 * rows when rows is non-null, otherwise an object with the error message when an error is set,
	 * and never both. Example: status 200, "success", rowsAffected [0] and rows [{id=1,
	 * name=null}] give result 200, desc "success", rowsAffected [0] and detail
	 * [{"id":1,"name":null}]. A JSONException yields the empty string.
	 */
	public String toJson() {
		JSONObject result = new JSONObject();
		String json = "";
		try {
			
			// result code
			result.put("result", this.statusCode);
			
			// description
			result.put("desc", this.description);
			
			// rowsAffected
			if(this.rowsAffected != null) {
				JSONArray rowsAffected = new JSONArray();
				for(Integer item : this.rowsAffected) {
					rowsAffected.put(item);
				}
				result.put("rowsAffected", rowsAffected);
			}
			
			// rows
			if(this.rows != null) {
				JSONArray rowsTmp = new JSONArray();
				for(Map<String, Object> item : this.rows) {
					JSONObject itemObject = new JSONObject();
					Iterator<String> iter = item.keySet().iterator();
		            while (iter.hasNext()) {
		                String key = iter.next();
		                // A null value becomes JSONObject.NULL because org.json drops a key put
		                // with plain null, which would hide SQL NULL columns from the page.
		                itemObject.put(key, item.get(key) == null ? JSONObject.NULL : item.get(key));
		            }
		            rowsTmp.put(itemObject);
				}
				result.put("detail", rowsTmp);
			} else if(this.error != null) {
				// error
				JSONObject errorObject = new JSONObject();
				errorObject.put("message", this.error.getMessage());
				result.put("detail", errorObject);
			}
			
			json = result.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}

	/**
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	/**
	 * @param error the error to set
	 */
	public void setError(Exception error) {
		this.error = error;
	}
	
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param rows the rows to set
	 */
	public void setRows(List<Map<String, Object>> rows) {
		this.rows = rows;
	}

	/**
	 * @param rowsAffected the rowsAffected to set
	 */
	public void setRowsAffected(List<Integer> rowsAffected) {
		this.rowsAffected = rowsAffected;
	}
}
