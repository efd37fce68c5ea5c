package com.melrotra.yunshanphone;

import android.webkit.JavascriptInterface;

import com.melrotra.yunshanphone.bridge.KafkaService;

import org.json.JSONObject;

public class MainActivity$KafkaServer {
    final MainActivity activity;

    public MainActivity$KafkaServer(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void startup(String config) {
        if (this.activity.kafkaServer == null) {
            try {
                JSONObject json = new JSONObject(config);
                this.activity.kafkaServer = new KafkaService(this.activity.webView,
                        this.activity.getApplicationContext(), json);
                this.activity.kafkaServer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
