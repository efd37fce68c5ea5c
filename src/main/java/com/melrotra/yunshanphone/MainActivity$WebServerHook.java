package com.melrotra.yunshanphone;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.melrotra.AppConfig;
import com.melrotra.yunshanphone.bridge.ApiServer;

import java.io.IOException;

public class MainActivity$WebServerHook {
    final MainActivity activity;

    public MainActivity$WebServerHook(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getServerFlavor() {
        return AppConfig.getServerFlavor();
    }

    @JavascriptInterface
    public void startup() {
        if (this.activity.webServer == null) {
            try {
                this.activity.webServer = new ApiServer(this.activity.webView, this.activity);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void close() {
        if (this.activity.webServer != null) {
            this.activity.webServer.stop();
            this.activity.webServer = null;
        }
    }

    // 仅供测试调用
    @JavascriptInterface
    public void showToastTest(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
