package com.melrotra.yunshanphone;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrotra.yunshanphone.billtoparty.TransactionType;
import com.melrotra.yunshanphone.util.AppUpdater;
import com.melrotra.yunshanphone.util.DataLoader;
import com.melrotra.yunshanphone.util.DeviceInfo;
import com.melrotra.yunshanphone.util.KeyboardUtils;
import com.melrotra.yunshanphone.util.VersionStore;

public class MainActivity$JsInteraction {
    final MainActivity activity;

    public MainActivity$JsInteraction(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public boolean isMobilePhone() {
        return "mobileRelease".contains("mobile");
    }

    @JavascriptInterface
    public boolean isHandleLabelInNative() {
        return "mobileRelease".contains("vbill") || "mobileRelease".contains("ccb");
    }

    @JavascriptInterface
    public boolean isCcbPay() {
        String flavor = "mobileRelease";
        return flavor.contains("ccb");
    }

    @JavascriptInterface
    public void connect(String ip, String port, int timeout) {
        if (this.activity.payChannelHandler != null) {
            this.activity.payChannelHandler.connectAsync(ip, port, timeout);
        }
    }

    @JavascriptInterface
    public void print(String pinfo, int copires, String type) {
        if (this.activity.payChannelHandler != null) {
            this.activity.payChannelHandler.printAsync(pinfo, copires, type);
        }
    }

    @JavascriptInterface
    public void close(int prefeed, String cut) {
        if (this.activity.payChannelHandler != null) {
            this.activity.payChannelHandler.closePrinter(prefeed, cut);
        }
    }

    @JavascriptInterface
    public boolean isUpdated() {
        int lastVerCode = VersionStore.getAppVersionCode(this.activity);
        int cursorVerCode = DeviceInfo.getVersionCode(this.activity);
        return cursorVerCode > lastVerCode;
    }

    /**
     * js上调用 获取mac地址
     */
    @JavascriptInterface
    public String getMac() {
        String mac = DeviceInfo.getWifiMacAddress(this.activity);
        return mac;
    }

    @JavascriptInterface
    public String getPhoneUniqueId() {
        String UUID = DeviceInfo.getDeviceUuid(this.activity);
        return UUID;
    }

    // Copies the WebView database after eight consecutive calls
    @JavascriptInterface
    public void copyDatabase() {
        this.activity.clickCount++;
        if (this.activity.clickCount == 8) {
            this.activity.clickCount = 0;
            this.activity.copyDatabaseFile();
        }
    }

    @JavascriptInterface
    public void clearClickTimes() {
        this.activity.clickCount = 0;
    }

    @JavascriptInterface
    public boolean isA920Pos() {
        return Build.MODEL.equals("A920");
    }

    @JavascriptInterface
    public boolean isD800Device() {
        String flavor = "mobileRelease";
        return flavor.contains("d800");
    }

    /**
     * js上调用 获取ip地址
     */
    @JavascriptInterface
    public String getIp() {
        return DeviceInfo.getLocalIpAddress();
    }

    /**
     * js上调用 获取设备名字
     */
    @JavascriptInterface
    public String getDeviceName() {
        String mac = DeviceInfo.getWifiMacAddress(this.activity);
        return Build.MODEL + "_" + mac;
    }

    @JavascriptInterface
    public void updateLastAppCode() {
        int cursorVerCode = DeviceInfo.getVersionCode(this.activity);
        VersionStore.saveAppVersionCode(this.activity, cursorVerCode);
    }

    @JavascriptInterface
    public String getVersionName() {
        String verName = DeviceInfo.getVersionName(MyApplication.getInstance());

        String flavor = "mobileRelease";
        if (flavor.contains("Debug") || flavor.contains("debug")) {
            return verName + "_debug";
        }
        return verName;
    }

    @JavascriptInterface
    public void posPrint(String data) {
        this.activity.payStatus = TransactionType.打印;
        this.activity.billToPartyHandler.printReceipt(data);
    }

    @JavascriptInterface
    public void checkPosEvn() {
        String flavor = "mobileRelease";
        if (flavor.contains("unionpay") || !(flavor
                .contains("allinpay"))) {

        }
    }

    @JavascriptInterface
    public void transWeiXin(final float amount) {
        this.activity.payStatus = TransactionType.交易;
        this.activity.billToPartyHandler.sale(amount);
    }

    @JavascriptInterface
    public void transBankCard(final float amount) {
        this.activity.payStatus = TransactionType.交易;
        this.activity.billToPartyHandler.saleWithReference(amount, "xxxxx");
    }

    @JavascriptInterface
    public void transBankCard(final float amount, final String transactionId) {
        this.activity.payStatus = TransactionType.交易;
        this.activity.billToPartyHandler.saleWithReference(amount, transactionId);
    }

    @JavascriptInterface
    public void transAliPay(final float amount) {
        this.activity.payStatus = TransactionType.交易;
        this.activity.billToPartyHandler.refund(amount);
    }

    @JavascriptInterface
    public void showDialog(final String message) {
        MainActivity.showErrorDialogOn(this.activity, message);
    }

    @JavascriptInterface
    public void browserGoBackToPreviousPage() {
        this.activity.runOnUiThread(new GoBackRunnable(this));
    }

    @JavascriptInterface
    public void gotoSetting() {
        Intent it = new Intent(Settings.ACTION_SETTINGS);
        this.activity.startActivity(it);
    }

    @JavascriptInterface
    public void gotoScanner() {
        int permissionCheck = ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.activity, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            Intent it = new Intent(this.activity, ScannerActivity.class);
            this.activity.startActivityForResult(it, 5000);
        }
    }

    @JavascriptInterface
    public void doCheckUpdate() {
        if (TextUtils.isEmpty(this.activity.upgradeUrl))
            return;

        DataLoader.getInstance().load(this.activity.upgradeUrl, new UpdateCheckCallback(this));
    }

    @JavascriptInterface
    public void loginoutApp() {
        this.activity.finish();
    }

    @JavascriptInterface
    public void doUpdate() {
        AppUpdater.getInstance().showUpdateDialog(this.activity.upgradeApkUrl,
                this.activity.latestVersionCode, this.activity, true);
    }

    @JavascriptInterface
    public void showTipDialog(String message) {
        new MaterialDialog.Builder(this.activity).content(message)
                .negativeText(this.activity.getString(R.string.device_check_cancel)).show();
    }

    @JavascriptInterface
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this.activity.webView);
    }

    @JavascriptInterface
    public void showExitAppDialogInNative() {
        this.activity.runOnUiThread(new ExitAppDialogRunnable(this));
    }

    @JavascriptInterface
    public String readM1Card() {
        return this.activity.billToPartyHandler.getChannelCode();
    }

    @JavascriptInterface
    public void startYianLianFunction() {
        new MaterialDialog.Builder(this.activity)
                .title(this.activity.getString(R.string.utils_device_unavailable))
                .content(this.activity.getString(R.string.please_input_password))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .positiveText(this.activity.getString(R.string.device_check_confirm)).cancelable(false)
                .input("", "", new YianLianInputCallback(this)).show();
    }

    @JavascriptInterface
    public void showCancelTransDialog(final String transactionId) {
        new MaterialDialog.Builder(this.activity)
                .title(this.activity.getString(R.string.utils_device_unavailable))
                .content(this.activity.getString(R.string.please_input_password))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .positiveText(this.activity.getString(R.string.device_check_confirm)).cancelable(false)
                .input("", "", new CancelTransInputCallback(this, transactionId)).show();
    }

    @JavascriptInterface
    public boolean isMobile() {
        String flavor = "mobileRelease";
        return flavor.contains("mobile");
    }
}
