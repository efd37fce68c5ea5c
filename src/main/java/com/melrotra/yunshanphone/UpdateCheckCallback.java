/*
 * Handles the response loaded by doCheckUpdate: parses JSON whose versionCode is a numeric string
 * and whose Url is the APK link, stores both on MainActivity for doUpdate, and posts
 * DarkLaunchRunnable to the WebView when the installed version is lower. Example: installed 12
 * with versionCode "13" posts it; "12" does not. Parse errors are only logged, while onError shows
 * a toast on the UI thread.
 */
package com.melrotra.yunshanphone;

import org.json.JSONObject;

import com.melrotra.yunshanphone.util.DeviceInfo;
import com.melrotra.yunshanphone.util.LoadCallback;

class UpdateCheckCallback implements LoadCallback {
    final MainActivity.JsInteraction interaction;

    UpdateCheckCallback(MainActivity.JsInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public void onResult(Object result) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            int latestCode = Integer.parseInt(jsonObject.getString("versionCode"));

            this.interaction.activity.latestVersionCode = latestCode;
            this.interaction.activity.upgradeApkUrl = jsonObject.getString("Url");
            int current = DeviceInfo.getVersionCode(this.interaction.activity.getApplicationContext());
            if (current < latestCode && this.interaction.activity.webView != null) {
                this.interaction.activity.webView.post(new DarkLaunchRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        this.interaction.activity.runOnUiThread(new UpdateFailedToast(this));
    }
}
