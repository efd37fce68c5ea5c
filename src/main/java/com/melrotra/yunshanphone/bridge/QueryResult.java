package com.melrotra.yunshanphone.bridge;

import java.util.List;
import java.util.Map;

public class QueryResult {

	private List<Integer> rowsAffected;
	private List<Map<String, Object>> rows;
	private Exception error;

	/**
	 * @return the rowsAffected
	 */
	public List<Integer> getRowsAffected() {
		return rowsAffected;
	}
	
	public void setError(Exception error){
		this.error = error;
	}

	/**
	 * @param rowsAffected the rowsAffected to set
	 */
	public void setRowsAffected(List<Integer> rowsAffected) {
		this.rowsAffected = rowsAffected;
	}

	/**
	 * @return the rows
	 */
	public List<Map<String, Object>> getRows() {
		return rows;
	}

	/**
	 * @param rows the rows to set
	 */
	public void setRows(List<Map<String, Object>> rows) {
		this.rows = rows;
	}
	
	public Exception getError(){
		return error;
	}

}
