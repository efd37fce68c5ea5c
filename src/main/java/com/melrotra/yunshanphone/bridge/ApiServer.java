package com.melrotra.yunshanphone.bridge;

import a.a.a.a_2;
import a.a.a.m;
import a.a.a.n;
import a.a.a.o;
import a.a.a.r;

import android.content.Context;
import android.webkit.WebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiServer extends a_2 {
	
	private WebView webView;

	private Context context;

	public ApiServer(WebView webView, Context context) throws IOException{
		super(8888);
		this.webView = webView;
		this.context = context;
		a(5000, false);
	}
	
	private ApiResult errorResult(int status, String desc) {
		ApiResult apiResult = new ApiResult(this);
		apiResult.setDescription(desc);
		apiResult.setStatusCode(status);
		return apiResult;
	}
	
	private ApiResult successResult(List<Map<String, Object>> rows, List<Integer> rowsAffected, String desc) {
		return createResult(rows, rowsAffected, desc, 200, null);
	}
	
	private ApiResult createResult(List<Map<String, Object>> rows, List<Integer> rowsAffected, String desc, int status, Exception error) {
		ApiResult apiResult = new ApiResult(this);
		apiResult.setStatusCode(status);
		apiResult.setDescription(desc);
		apiResult.setRows(rows);
		apiResult.setRowsAffected(rowsAffected);
		apiResult.setError(error);
		return apiResult;
	}

	@Override
	public o a(m session) {
		o response = null;
		Map<String, String> files = new HashMap<String, String>();
		n method = session.c();
		if(n.POST.equals(method)) {
			try {
				session.a(files);
				String postData = files.get("postData");
				JSONObject params = new JSONObject(postData);
				
				ApiResult apiResult = null;
				if(params.get("key").equals("$SQL$")) {
					JSONArray sqlBody = params.getJSONArray("body");
					SqlExecutor.resolveDbPath();
					QueryResult queryResult = SqlExecutor.executeBatch(sqlBody);
					if(queryResult == null) {
						apiResult = createResult(null, null, "failed", 201, new Exception("获取不到查询语句"));
					} else if(queryResult.getError() != null) {
						apiResult = createResult(null, null, "failed", 201, queryResult.getError());
					} else {
						apiResult = successResult(queryResult.getRows(), queryResult.getRowsAffected(), "success");
					}
				} else {
					apiResult = errorResult(404, "找不到处理器");
				}
				response = b(apiResult.toJson());
				response.a("Content-Type", "text/plain");
				response.a("Access-Control-Allow-Origin", "*");
				response.a("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
				response.a("Access-Control-Allow-Headers", "X-Requested-With, Content-Type");
			} catch (Exception e) {
				e.printStackTrace();
				response = b(e.getMessage());
				response.a(r.INTERNAL_ERROR);
			}
		}else {
			response = b("ONLY POST SUPPORTED.");
			response.a("Content-Type", "text/plain");
			response.a("Access-Control-Allow-Origin", "*");
			response.a("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
			response.a("Access-Control-Allow-Headers", "X-Requested-With, Content-Type");
		}
		return response;
	}
	
}
