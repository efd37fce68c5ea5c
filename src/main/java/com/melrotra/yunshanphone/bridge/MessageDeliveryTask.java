package com.melrotra.yunshanphone.bridge;

import org.json.JSONObject;

class MessageDeliveryTask implements Runnable {

	final KafkaPoller poller;

	final String message;

	MessageDeliveryTask(KafkaPoller poller, String message) {
		this.poller = poller;
		this.message = message;
	}

	@Override
	public void run() {
		String escapedMessage = message.replaceAll("'", "@SQ@");
		// A quoted JS string literal, its % escaped as the javascript: URL is percent-decoded
		String script = "javascript:consumeKafkaMessage(" + JSONObject.quote(escapedMessage).replace("%", "%25") + ");";
		poller.service.webView.loadUrl(script);
	}
}
