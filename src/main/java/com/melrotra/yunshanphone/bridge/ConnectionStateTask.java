/*
 * Posted to the WebView's thread, where loadUrl must run, this sets the page's global
 * YUN_CONNECT.CONNECT flag to the connection state the poller saw.
 */
package com.melrotra.yunshanphone.bridge;

class ConnectionStateTask implements Runnable {
	final KafkaService service;
	final boolean connected;

	ConnectionStateTask(KafkaService service, boolean connected) {
		this.service = service;
		this.connected = connected;
	}

	@Override
	public void run() {
		if(connected == true){
			service.webView.loadUrl("javascript:YUN_CONNECT.CONNECT=true");
		} else {
			service.webView.loadUrl("javascript:YUN_CONNECT.CONNECT=false");
		}
	}
}
