/*
 * Runs a local HTTP endpoint that lets the app's page run SQL batches against its WebView
 * database. Each POST body is parsed as JSON, and when its key is "$SQL$" the body array goes to
 * SqlExecutor. The outcome is wrapped in an ApiResult whose JSON is returned as plain text. The
 * server starts listening as soon as it is constructed.
 */
package com.melrotra.yunshanphone.bridge;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoHTTPD.Method;
import fi.iki.elonen.NanoHTTPD.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;

import android.content.Context;
import android.webkit.WebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiServer extends NanoHTTPD {
	
	/** Origin of the app's own page, file:///android_asset/yunshan/index.html */
	private static final String PAGE_ORIGIN = "file://";

	private WebView webView;

	private Context context;

	public ApiServer(WebView webView, Context context) throws IOException{
		super("127.0.0.1", 8888);
		this.webView = webView;
		this.context = context;
		start(SOCKET_READ_TIMEOUT, false);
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
	public Response serve(IHTTPSession session) {
		Response response = null;
		Map<String, String> files = new HashMap<String, String>();
		Method method = session.getMethod();
		String origin = session.getHeaders().get("origin");
		if(origin != null && !origin.equals(PAGE_ORIGIN)) {
			response = newFixedLengthResponse(Status.FORBIDDEN, NanoHTTPD.MIME_PLAINTEXT, "FORBIDDEN");
		} else if(Method.POST.equals(method)) {
			try {
				session.parseBody(files);
				// NanoHTTPD stores a raw non-form body under "postData". The expected shape is,
				// e.g., {"key":"$SQL$","body":[{"query":"select * from t where
				// id=?","params":[1]}]}. A missing key or malformed JSON throws into the catch
				// below.
				String postData = files.get("postData");
				JSONObject params = new JSONObject(postData);
				
				ApiResult apiResult = null;
				if(params.get("key").equals("$SQL$")) {
					JSONArray sqlBody = params.getJSONArray("body");
					SqlExecutor.resolveDbPath();
					QueryResult queryResult = SqlExecutor.executeBatch(sqlBody);
					// Both a null result and a batch error map to 201 inside the JSON, while the
					// HTTP status stays 200.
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
				response = newFixedLengthResponse(apiResult.toJson());
				response.addHeader("Content-Type", "text/plain");
				response.addHeader("Access-Control-Allow-Origin", PAGE_ORIGIN);
				response.addHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
				response.addHeader("Access-Control-Allow-Headers", "X-Requested-With, Content-Type");
			} catch (Exception e) {
				e.printStackTrace();
				// Only this path sets an HTTP error status, and its body is the bare exception
				// message, not ApiResult JSON.
				response = newFixedLengthResponse(e.getMessage());
				response.setStatus(Status.INTERNAL_ERROR);
			}
		}else {
			// Every other method, including an OPTIONS preflight, gets this text with status 200
			// plus the same CORS headers.
			response = newFixedLengthResponse("ONLY POST SUPPORTED.");
			response.addHeader("Content-Type", "text/plain");
			response.addHeader("Access-Control-Allow-Origin", PAGE_ORIGIN);
			response.addHeader("Access-Control-Allow-Methods", "GET, POST, OPTIONS");
			response.addHeader("Access-Control-Allow-Headers", "X-Requested-With, Content-Type");
		}
		return response;
	}
	
}
