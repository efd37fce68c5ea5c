/*
 * Runs the background loop that pulls this device's messages from a REST consumer endpoint and
 * hands them to the page. Every 30 seconds it registers a consumer instance under the configured
 * group and reports whether that worked. It then reads the mdid topic, posts each message to the
 * WebView thread, and deletes the instance. It reads server, groupId and mdid from the service's
 * shared config and runs until the service's running flag turns false.
 */
package com.melrotra.yunshanphone.bridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KafkaPoller implements Runnable {

	final KafkaService service;

	public KafkaPoller(KafkaService service) {
		this.service = service;
	}

	private String registerConsumer() {
		try {
			String mdid = service.config.getString("mdid");
			String url = service.config.getString("server") + "/consumers/" + service.config.getString("groupId");
			HttpRequest httpRequest = new HttpRequest(url);
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/vnd.kafka.binary.v1+json");
			JSONObject body = new JSONObject();
			body.put("name", mdid);
			body.put("format", "binary");
			body.put("auto.offset.reset", "largest");
			body.put("auto.commit.enable", "true");
			String data = httpRequest.post(headers, body.toString());
			if (data != null) {
				JSONObject jsonData = new JSONObject(data);
				int errorCode = -1;
				try {
					errorCode = jsonData.getInt("error_code");
				} catch (JSONException e) {
				}
				// With error_code 40902 the instance URI is built from server, group and mdid
				// instead of read from base_uri. A response without error_code leaves -1, so
				// base_uri is read.
				if (errorCode == 40902) {
					return service.config.getString("server") + "/consumers/" + service.config.getString("groupId")
							+ "/instances/" + mdid;
				} else {
					return jsonData.getString("base_uri");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private JSONArray fetchTopics(String baseUri) {
		try {
			HttpRequest httpRequest = new HttpRequest(baseUri + "/topics/" + service.config.getString("mdid"));
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/vnd.kafka.binary.v1+json");
			String response = httpRequest.get(headers);
			if (response != null) {
				return new JSONArray(response);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private void dispatchMessages(JSONArray messages) throws JSONException {
		if (messages != null) {
			int size = messages.length();
			String message;
			MessageDeliveryTask task;
			// Each message becomes its own MessageDeliveryTask, posted in array order.
			for (int index = 0; index < size; index++) {
				message = messages.getString(index);
				task = new MessageDeliveryTask(this, message);
				service.webView.post(task);
			}
		}
	}

	private void deleteConsumer(String consumerUri) {
		try {
			HttpRequest httpRequest = new HttpRequest(consumerUri);
			httpRequest.delete();
		} catch (Exception e) {

		}
	}

	@Override
	public void run() {
		String consumerUri;
		JSONArray messages = null;
		try {
			while (service.running) {
				consumerUri = registerConsumer();
				// A null URI makes fetchTopics and deleteConsumer fail inside their own catch
				// blocks, so that cycle only reports the lost connection.
				service.notifyConnectionState(consumerUri != null);
				messages = fetchTopics(consumerUri);
				dispatchMessages(messages);
				deleteConsumer(consumerUri);
				// running is checked only at the top of the loop, so stop takes effect after this
				// sleep. An escaping exception, such as an interruption, ends the thread.
				Thread.sleep(30000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
