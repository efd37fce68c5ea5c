package com.melrotra.yunshanphone;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.melrotra.yunshanphone.bridge.WebSocketHub;

public class MainActivity$WebSocketServer {
    final MainActivity activity;

    public MainActivity$WebSocketServer(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void startup() {
        if (this.activity.webSocketServer == null) {
            this.activity.webSocketServer = new WebSocketHub(8889);
        }

        this.activity.webSocketServer.start();

        Log.i("hfy", "WebSocketServer started");
    }
}
