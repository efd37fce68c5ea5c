package com.melrotra.yunshanphone.bridge;

class MessageDeliveryTask implements Runnable {

	final KafkaPoller poller;

	final String message;

	MessageDeliveryTask(KafkaPoller poller, String message) {
		this.poller = poller;
		this.message = message;
	}

	@Override
	public void run() {
		String _mssagetemp = message.replaceAll("'", "@SQ@");
		String _message = "javascript:consumeKafkaMessage('" + _mssagetemp + "');";
		poller.service.webView.loadUrl(_message);
	}
}
