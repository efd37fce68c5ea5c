/*
 * Holds the WebView, config and running flag that the poller thread reads. start launches a new
 * daemon thread named kafka-thread on every call, and stop only clears the flag.
 */
package com.melrotra.yunshanphone.bridge;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public class KafkaService {

	WebView webView;

	boolean running = false;

	JSONObject config;

	private Context context;

	public KafkaService(WebView webView, Context context, JSONObject config) {
		this.webView = webView;
		this.context = context;
		this.config = config;
	}

	final void notifyConnectionState(boolean state){
		webView.post(new ConnectionStateTask(this, state));
	}

	public void start() {
		running = true;
		KafkaPoller poller = new KafkaPoller(this);
		Thread thread = new Thread(poller);
		thread.setDaemon(true);
		thread.setName("kafka-thread");
		thread.start();
	}

	public void stop() {
		running = false;
	}

}
