/*
 * Wraps HttpURLConnection for one fixed URL and offers GET, POST and DELETE, each returning the
 * response body as text. For status 400 and above it reads the error stream, so error bodies are
 * returned rather than thrown. GET and POST go through retrying helpers that reopen the connection
 * after an EOFException, while DELETE makes a single attempt. Every call opens and disconnects its
 * own connection, so an instance holds nothing but the URL.
 */
package com.melrotra.yunshanphone.bridge;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HttpClient工具类
 */
@SuppressWarnings("deprecation")
public class HttpRequest {
    
    private String url;
    
    static{
        // This is a process-wide system property, set once when the class loads, so the cap of 5
        // applies to every HttpURLConnection in the app.
        System.setProperty("http.maxConnections", String.valueOf(5));
    }
    
    public HttpRequest(String url) {
    	this.url = url;
    }
    
    /**
     * retryLoop counts attempts starting at 1. Each EOFException retries with retryLoop+1 until
     * the attempt with retryLoop 6 fails and rethrows, so there are at most six attempts. Attempts
     * 1 to 5 send Connection: close and the sixth does not. Other IOExceptions propagate at once.
     */
    private String getWithRetry(Map<String, String> headers, Map<String, String> params, int retryLoop) throws IOException {
        HttpURLConnection conn = null;
        String url = this.url;
        if (params != null) {
        	// Appends the encoded query string, e.g. {q="a b"} adds ?q=a+b.
        	url += "?" + encodeParams(params);
        }
        try{
        	URL requestUrl = new URL(url);
            conn = (HttpURLConnection) requestUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            // headers must be non-null. The no-argument get() supplies Content-Type text/html.
            for (String key : headers.keySet()) {
            	conn.setRequestProperty(key, headers.get(key));
            }
            if(retryLoop > 0 && retryLoop <= 5){
            	disableKeepAlive(conn);
        	}
            conn.connect();
            int statusCode = conn.getResponseCode();
            // getErrorStream can return null, and readStream turns that into an empty body.
            InputStream stream = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = readStream(stream);
            // The bytes are decoded with the platform default charset.
            return new String(data);
        } catch(EOFException e){
        	if(retryLoop > 5){
        		throw e;
        	}
        	if(conn != null){
        		closeConnection(conn);
        	}
        	// Nulling conn after closing it stops this frame's finally block from disconnecting it
        	// again once the recursive call returns.
        	conn = null;
        	retryLoop = retryLoop + 1;
        	return getWithRetry(headers, params, retryLoop);
        } finally {
            if(conn != null){
            	closeConnection(conn);
            }
        }
    }

    private String postWithRetry(Map<String, String> headers, Map<String, String> params, String body, int retryLoop) throws IOException {
        HttpURLConnection conn = null;
        try {
            URL requestUrl = new URL(this.url);
            conn = (HttpURLConnection) requestUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(5000);
            for (String key : headers.keySet()) {
            	conn.setRequestProperty(key, headers.get(key));
            }
            if(retryLoop > 0 && retryLoop <= 5){
            	disableKeepAlive(conn);
        	}
            conn.connect();
            // Without an explicit body the params are form-encoded. post(headers, body) passes
            // null params, so it needs a non-null body.
            if(body == null){
            	body = encodeParams(params);
            }
            DataOutputStream output = new DataOutputStream(conn.getOutputStream());
            // getBytes encodes with the platform default charset.
            output.write(body.getBytes());
            output.flush();
            output.close();
            int statusCode = conn.getResponseCode();
            InputStream stream = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] data = readStream(stream);
            return new String(data);
        } catch(EOFException e){
        	if(retryLoop > 5){
        		throw e;
        	}
        	if(conn != null){
        		closeConnection(conn);
        	}
        	conn = null;
        	retryLoop = retryLoop + 1;
        	return postWithRetry(headers, params, body, retryLoop);
        } finally {
            closeConnection(conn);
        }
    }
    
    private String post(Map<String, String> headers, Map<String, String> params, String body) throws IOException{
    	return postWithRetry(headers, params, body, 1);
    }
    
    /**
     * Sends "Connection: close" on API levels above 13.
     * @param conn
     */
    private void disableKeepAlive(HttpURLConnection conn){
    	if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
			conn.setRequestProperty("Connection", "close");
		}
    }
    
    private static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        if (inStream == null) {
            return bout.toByteArray();
        }
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            bout.write(buffer, 0, len);
        }
        inStream.close();
        return bout.toByteArray();
    }
    
    /**
     * Joins URL-encoded key=value pairs with & in the map's iteration order. A null value throws
     * from URLEncoder.
     */
    private static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
    	StringBuilder sb = new StringBuilder();
    	boolean first = true;
    	for(String key : params.keySet()){
    		if(first){
    			first = false;
    		} else {
    			sb.append("&");
    		}
    		sb.append(URLEncoder.encode(key, "UTF-8"));
    		sb.append("=");
    		sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
    	}
    	return sb.toString();
    }

    
    private void closeConnection(HttpURLConnection conn){
    	if(conn != null){
        	conn.disconnect();
    	}
    }

	public String get() throws IOException {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "text/html");
		return this.get(headers);
	}

    public String get(Map<String, String> headers) throws IOException {
        return this.get(headers, null);
    }
    
    public String post(Map<String, String> headers, String body) throws IOException {
        return post(headers, null, body);
    }

	public String get(Map<String, String> headers, Map<String, String> params) throws IOException {
		return getWithRetry(headers, params, 1);
	}
	
	/**
	 * Makes one attempt, with no headers and no retry.
	 */
	public String delete() throws IOException {
        URL requestUrl = new URL(this.url);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("DELETE");
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.connect();
        int statusCode = conn.getResponseCode();
        InputStream stream = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
        byte[] data = readStream(stream);
        closeConnection(conn);
        return new String(data);
    }
    
}
