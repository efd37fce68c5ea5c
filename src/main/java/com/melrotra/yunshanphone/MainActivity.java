/*
 * Hosts the bundled web page in a WebView and exposes native services to it through four
 * JavaScript bridge objects, registered as yunshan, webserver, socketserver and kafka. onCreate
 * picks an upgrade URL, then, on Jelly Bean or later, builds the WebView and printer bridge in
 * setup and only then chooses a payment handler. The bridge classes read and write the activity's
 * package-private fields directly, such as transactionType, clickCount and the server references.
 * Payment calls record a transactionType that onActivityResult later hands back to the handler.
 * Scanner results come back under request code 5000 and reach the page as a quoted JS string, and
 * onDestroy stops whichever servers were started and clears the shared pay channel.
 */
package com.melrotra.yunshanphone;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrotra.AppConfig;
import com.melrotra.StoragePaths;
import com.melrotra.yunshanphone.bridge.ApiServer;
import com.melrotra.yunshanphone.bridge.KafkaService;
import com.melrotra.yunshanphone.bridge.WebSocketHub;
import com.melrotra.yunshanphone.billtoparty.EmptyPayHandler;
import com.melrotra.yunshanphone.billtoparty.PayChannel;
import com.melrotra.yunshanphone.billtoparty.PayHandler;
import com.melrotra.yunshanphone.billtoparty.PayHandlerProvider;
import com.melrotra.yunshanphone.billtoparty.ReflectPayHandlerProvider;
import com.melrotra.yunshanphone.billtoparty.TransactionType;
import com.melrotra.yunshanphone.billtoparty.a.AllinpayPayHandler;
import com.melrotra.yunshanphone.billtoparty.ccb.CcbPayment;
import com.melrotra.yunshanphone.billtoparty.lkl.LklPayment;
import com.melrotra.yunshanphone.billtoparty.pos.QrPayment;
import com.melrotra.yunshanphone.billtoparty.unionpay.UnionPayBridge;
import com.melrotra.yunshanphone.util.AppUpdater;
import com.melrotra.yunshanphone.util.DataLoader;
import com.melrotra.yunshanphone.util.DeviceInfo;
import com.melrotra.yunshanphone.util.FileUtils;
import com.melrotra.yunshanphone.util.KeyboardUtils;
import com.melrotra.yunshanphone.util.VersionStore;
import com.melrotra.yunshanphone.printer.PrinterBridge;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    WebView webView;
    PayHandler billToPartyHandler;
    PrinterBridge printerBridge;
    /**
     * Kind of request last sent to billToPartyHandler; the bridge sets it before each sale, refund
     * or print, and onActivityResult passes it back to the handler with every result.
     */
    TransactionType transactionType = TransactionType.无操作;
    /**
     * Each server is created on demand by its bridge object, so null here means it was never
     * created or has been stopped and cleared.
     */
    ApiServer webServer = null;
    WebSocketHub webSocketServer = null;
    KafkaService kafkaServer = null;
    private Intent serviceIntent;
    /**
     * Stays empty unless onCreate finds a non-empty upgrade URL under the production server
     * flavor; while empty, doCheckUpdate sends no request.
     */
    String upgradeUrl = "";
    /**
     * Both fields are filled by UpdateCheckCallback from the update check response and read by
     * doUpdate; before a successful check they hold "" and 1.
     */
    String upgradeApkUrl = "";
    int latestVersionCode = 1;
    /**
     * Counts consecutive copyDatabase calls from the page; reset to 0 on the eighth call, by
     * clearClickTimes and in onDestroy.
     */
    int clickCount = 0;

    /**
     * Builds the handler for the given channel through a reflection-based provider bound to this
     * activity and webView, so setup must already have run. The result is also stored on
     * MyApplication, where getPayChannel returns it. A channel with no case here leaves
     * billToPartyHandler unchanged, which is null on the first call.
     */
    private void initPayChannel(PayChannel type) {
        PayHandlerProvider payHandlerProvider = new ReflectPayHandlerProvider(this, this.webView);
        switch (type) {
            case 通联支付:
                billToPartyHandler = payHandlerProvider.createHandler(AllinpayPayHandler.class);
                break;
            case 银联支付:
                billToPartyHandler = payHandlerProvider.createHandler(UnionPayBridge.class);
                break;
            case 随行付:
                billToPartyHandler = payHandlerProvider.createHandler(QrPayment.class);
                break;
            case 浙江建行:
                billToPartyHandler = payHandlerProvider.createHandler(CcbPayment.class);
                break;
            case 拉卡拉:
                billToPartyHandler = payHandlerProvider.createHandler(LklPayment.class);
                break;
            case 手机:
                billToPartyHandler = payHandlerProvider.createHandler(EmptyPayHandler.class);
                break;
        }
        MyApplication.getInstance().setPayChannel(billToPartyHandler);
    }

    // Lets the JS bridge classes open the private error dialog
    static void showErrorDialogOn(MainActivity activity, String message) {
        activity.showErrorDialog(message);
    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way out, and that button
     * finishes the activity and ends the process with System.exit(0).
     */
    private void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.utils_device_unavailable))
                .setCancelable(false).setMessage(message).setPositiveButton(getString(R.string.device_check_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        System.exit(0);
                    }
                }).show();
    }

    private boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Shown instead of setup below Jelly Bean; like showErrorDialog it closes only through its
     * button, which exits the process.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.version_unsupported))
                .setCancelable(false)
                .setMessage(getString(R.string.please_upgrade_to_4))
                .setPositiveButton(getString(R.string.device_check_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        System.exit(0);
                    }
                })
                .show();
    }

    /**
     * Reached through the view binder's click listener on R.id.textview; asks for a password in a
     * non-cancelable dialog and hands the entered text to GotoYlInputCallback.
     */
    @OnClick(R.id.textview)
    void gotoYl() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.utils_device_unavailable))
                .content(getString(R.string.please_input_password))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .positiveText(getString(R.string.device_check_confirm))
                .cancelable(false)
                .input("", "", new GotoYlInputCallback(this))
                .show();
    }

    @Override
    public void setup() {
        this.webView = ((WebView) this.findViewById(R.id.webview));
        this.initWebView();
        this.printerBridge = new PrinterBridge(this, this.webView);
    }

    /**
     * The settings and the page load share one try block, so an exception from any setting skips
     * the remaining settings and the load of index.html, while the clients and the four bridge
     * objects after the catch are attached either way.
     */
    private void initWebView() {
        WebSettings webSettings = this.webView.getSettings();
        try {
            //设置允许使用JavaScript
            webSettings.setJavaScriptEnabled(true);

            //允许文件读取
            webSettings.setAllowFileAccess(true);

            //不支持缩放
            webSettings.setSupportZoom(false);

            //支持通过JS打开新窗口
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            // Kept in StoragePaths because copyDatabaseFile later derives the WebView's own
            // database file from this path.
            StoragePaths.webViewDbDir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();

            webSettings.setDatabasePath(StoragePaths.webViewDbDir);
            //设置允许数据库存储API
            webSettings.setDatabaseEnabled(true);

            //设置允许DOM存储API
            webSettings.setDomStorageEnabled(true);

            //提高网页渲染的优先级
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // From KitKat on, remote WebView debugging follows the app's debuggable flag and the
            // view uses a hardware layer; older releases get a software layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                //硬件加速
                this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSettings.setAllowUniversalAccessFromFileURLs(true);
            this.webView.loadUrl("file:///android_asset/yunshan/index.html");

        } catch (Exception e) {
            e.printStackTrace();
        }
        this.webView.setWebChromeClient(new MainWebChromeClient(this));

        this.webView.setWebViewClient(new MainWebViewClient(this));

        // The second argument is the JavaScript global the page calls through, e.g.
        // yunshan.getMac(); only methods annotated with @JavascriptInterface are reachable.
        this.webView.addJavascriptInterface(new JsInteraction(this), "yunshan");
        this.webView.addJavascriptInterface(new WebServerHook(this), "webserver");
        this.webView.addJavascriptInterface(new WebSocketServer(this), "socketserver");
        this.webView.addJavascriptInterface(new KafkaServer(this), "kafka");
    }

    /**
     * getDir("database") gives a directory ending in app_database; replacing that with app_webview
     * and appending /databases/file__0 turns .../app_database into
     * .../app_webview/databases/file__0, which is then copied to StoragePaths.dbDir.
     */
    void copyDatabaseFile() {
        String dbPath = StoragePaths.webViewDbDir.replaceAll("app_database", "app_webview") + "/databases/file__0";
        FileUtils.copyDirectory(dbPath, StoragePaths.dbDir);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Tobias", "Tobias Test 88888 MainActivity onActivityResult" + " requestCode = " + requestCode + " , resultCode = " + resultCode);

        // Every result goes to the payment handler first, whatever its request code, together with
        // the transactionType set by the last bridge call.
        if (this.billToPartyHandler != null) {
            this.billToPartyHandler.handleActivityResult(requestCode, resultCode, data, this.transactionType);
        }
        // 5000 is the request code gotoScanner uses when it starts ScannerActivity.
        if (requestCode == 5000) {
            // A result without an Intent returns here, before the scan reaches the page and before
            // super.onActivityResult runs.
            if (data == null) {
                return;
            }

            // A missing extra becomes the text "null" through String.valueOf, and JSONObject.quote
            // escapes the value so it stays one JS string literal.
            String value = data.getStringExtra("data");

            // Scanned text is passed as a quoted JS string literal
            webView.loadUrl("javascript:angular.element(document.getElementById('mainCtl'))" +
                    ".scope().testScanner(" + JSONObject.quote(String.valueOf(value)) + ")");
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super is not called, so the back key never finishes the activity by itself; the page can
     * close it through loginoutApp.
     */
    @Override
    public void onBackPressed() {
        // The back key is handled by the web page
        webView.loadUrl("javascript:angular.element('#_rootElement').scope().handleBackKeyPress();");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//屏幕常亮
        //指定, 自己的布局。
        setContentView(R.layout.activity_main);

        // Runs MainActivity$$ViewBinder, which attaches the click listener for gotoYl to the
        // textview.
        ButterKnife.bind(this);

        // Upgrade checks are configured only for the production server flavor; under any other
        // flavor upgradeUrl stays empty.
        if ("production".equals(AppConfig.getServerFlavor())) {
            String url = "";
            // The flavor is fixed here, so mobileRelease matches none of the earlier substrings
            // and the mobile upgrade URL is used.
            String flavor = "mobileRelease";
            if (flavor.contains("unionpayRelease")) {
                url = AppConfig.getAppUpgradeUrlForUnionPay();
            } else if (flavor.contains("allinpayRelease")) {
                url = AppConfig.getAppUpgradeUrlForAllInPay();
            } else if (flavor.contains("lakalaRelease")) {
                url = AppConfig.getAppUpgradeUrlForLakalaPay();
            } else if (flavor.contains("ccbPayRelease")) {
                url = AppConfig.getAppUpgradeUrlForCcbPay();
            } else if (flavor.contains("vbillPayRelease")) {
                url = AppConfig.getAppUpgradeUrlForVbillPay();
            } else {
                url = AppConfig.getAppUpgradeUrlForMobile();
            }

            // An empty URL leaves upgradeUrl as "", which doCheckUpdate treats as having no update
            // source.
            if (!TextUtils.isEmpty(url)) {
                upgradeUrl = url;
            }
        }

        // setup has to come before initPayChannel because the provider captures this.webView;
        // below Jelly Bean neither runs and webView, printerBridge and billToPartyHandler stay
        // null.
        if (isJellyBeanOrLater()) {
            this.setup();
            // With the same fixed flavor, mobileRelease contains none of the payment substrings,
            // so the 手机 channel is selected.
            String flavor = "mobileRelease";
            if (flavor.contains("lakala")) {
                initPayChannel(PayChannel.拉卡拉);
            } else if (flavor.contains("unionpay")) {
                initPayChannel(PayChannel.银联支付);
            } else if (flavor.contains("allinpay")) {
                initPayChannel(PayChannel.通联支付);
            } else if (flavor.contains("ccbPay")) {
                initPayChannel(PayChannel.浙江建行);
            } else if (flavor.contains("vbillPay")) {
                initPayChannel(PayChannel.随行付);
            } else {
                initPayChannel(PayChannel.手机);
            }
        } else {
            this.showUnsupportedDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        this.clickCount = 0;
        // These null checks cover the case where setup never ran because the device is below Jelly
        // Bean.
        if (this.webView != null) {
            this.webView.destroy();
        }

        if (this.printerBridge != null) {
            this.printerBridge.closeAll();
        }

        // Each server is stopped and its field nulled, so no reference to it outlives the
        // activity.
        if (this.webServer != null) {
            this.webServer.stop();
            this.webServer = null;
        }

        if (this.webSocketServer != null) {
            try {
                // stop can be interrupted; the exception is only logged and the reference is
                // dropped regardless.
                this.webSocketServer.stop();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.webSocketServer = null;
        }

        if (this.kafkaServer != null) {
            this.kafkaServer.stop();
            this.kafkaServer = null;
        }

        // The service is stopped only under the demo server flavor and only when an Intent has
        // been recorded.
        if ("demo".equals(AppConfig.getServerFlavor()) && serviceIntent != null) {
            super.stopService(serviceIntent);
        }

        // Clears the handler stored by initPayChannel, so MyApplication.getPayChannel returns null
        // once this activity is destroyed.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().clearPayChannel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking, paired with the onResume call below.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Registered as yunshan; the WebView invokes these methods on its own JavaScript thread rather
     * than the UI thread, and back navigation and the exit dialog go through runOnUiThread. Most
     * methods read or write MainActivity fields directly.
     */
    public static class JsInteraction {
        final MainActivity activity;

        public JsInteraction(MainActivity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public boolean isMobilePhone() {
            // Always true, since the fixed string mobileRelease contains mobile.
            return "mobileRelease".contains("mobile");
        }

        @JavascriptInterface
        public boolean isHandleLabelInNative() {
            // mobileRelease contains neither substring, so this returns false.
            return "mobileRelease".contains("vbill") || "mobileRelease".contains("ccb");
        }

        @JavascriptInterface
        public boolean isCcbPay() {
            String flavor = "mobileRelease";
            return flavor.contains("ccb");
        }

        /**
         * Printer calls are silently skipped when printerBridge is null, i.e. when setup did not
         * run; the page's callbackId is passed to PrinterBridge with each call.
         */
        @JavascriptInterface
        public void connect(String ip, String port, int callbackId) {
            if (this.activity.printerBridge != null) {
                this.activity.printerBridge.connectAsync(ip, port, callbackId);
            }
        }

        @JavascriptInterface
        public void print(String pinfo, int callbackId, String host) {
            if (this.activity.printerBridge != null) {
                this.activity.printerBridge.printAsync(pinfo, callbackId, host);
            }
        }

        @JavascriptInterface
        public void close(int callbackId, String host) {
            if (this.activity.printerBridge != null) {
                this.activity.printerBridge.closePrinter(callbackId, host);
            }
        }

        /**
         * Compares the installed version code with the one last saved by updateLastAppCode; e.g.
         * saved 10 and installed 11 gives true until the page calls updateLastAppCode, after which
         * both are 11 and it gives false.
         */
        @JavascriptInterface
        public boolean isUpdated() {
            int lastVerCode = VersionStore.getAppVersionCode(this.activity);
            int currentVerCode = DeviceInfo.getVersionCode(this.activity);
            return currentVerCode > lastVerCode;
        }

        /**
         * js上调用 获取mac地址
         */
        @JavascriptInterface
        public String getMac() {
            return DeviceInfo.getWifiMacAddress(this.activity);
        }

        @JavascriptInterface
        public String getPhoneUniqueId() {
            return DeviceInfo.getDeviceUuid(this.activity);
        }

        // Copies the WebView database after eight consecutive calls
        @JavascriptInterface
        public void copyDatabase() {
            // Example: calls one to seven only raise the count; the eighth resets it to 0 and
            // copies, and clearClickTimes lets the page restart the count early.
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
            // Exact, case-sensitive match on Build.MODEL.
            return Build.MODEL.equals("A920");
        }

        @JavascriptInterface
        public boolean isD800Device() {
            String flavor = "mobileRelease";
            // mobileRelease does not contain d800, so this returns false.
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
            // Joins the model and MAC address with an underscore, e.g. MODEL_mac.
            String mac = DeviceInfo.getWifiMacAddress(this.activity);
            return Build.MODEL + "_" + mac;
        }

        @JavascriptInterface
        public void updateLastAppCode() {
            int currentVerCode = DeviceInfo.getVersionCode(this.activity);
            VersionStore.saveAppVersionCode(this.activity, currentVerCode);
        }

        @JavascriptInterface
        public String getVersionName() {
            // Reads the version through the application context; the _debug suffix is added only
            // when the flavor names a debug build, so mobileRelease gets the plain name.
            String verName = DeviceInfo.getVersionName(MyApplication.getInstance());

            String flavor = "mobileRelease";
            if (flavor.contains("Debug") || flavor.contains("debug")) {
                return verName + "_debug";
            }
            return verName;
        }

        @JavascriptInterface
        public void posPrint(String data) {
            // transactionType is set before the handler call so the matching onActivityResult
            // passes 打印 back; billToPartyHandler must be non-null, which holds only after
            // initPayChannel ran.
            this.activity.transactionType = TransactionType.打印;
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
            // Each payment entry below records 交易 first, as posPrint does, then calls the handler
            // with the amount from the page.
            this.activity.transactionType = TransactionType.交易;
            this.activity.billToPartyHandler.sale(amount);
        }

        @JavascriptInterface
        public void transBankCard(final float amount) {
            this.activity.transactionType = TransactionType.交易;
            this.activity.billToPartyHandler.saleWithReference(amount, "xxxxx");
        }

        @JavascriptInterface
        public void transBankCard(final float amount, final String transactionId) {
            // Same as the one-argument form but passes the page's transactionId as the reference.
            this.activity.transactionType = TransactionType.交易;
            this.activity.billToPartyHandler.saleWithReference(amount, transactionId);
        }

        @JavascriptInterface
        public void transAliPay(final float amount) {
            this.activity.transactionType = TransactionType.交易;
            this.activity.billToPartyHandler.refund(amount);
        }

        @JavascriptInterface
        public void showDialog(final String message) {
            // Any message ends in the error dialog whose only button exits the process.
            MainActivity.showErrorDialogOn(this.activity, message);
        }

        @JavascriptInterface
        public void browserGoBackToPreviousPage() {
            this.activity.runOnUiThread(new GoBackRunnable(this));
        }

        @JavascriptInterface
        public void gotoSetting() {
            // Opens the system settings screen on top of this activity.
            Intent it = new Intent(Settings.ACTION_SETTINGS);
            this.activity.startActivity(it);
        }

        @JavascriptInterface
        public void gotoScanner() {
            // Without camera permission this only requests it with request code 1 and starts
            // nothing; the scanner opens on a later call once permission is granted, and its
            // result arrives in onActivityResult under 5000.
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
            // No request is made while upgradeUrl is empty; otherwise DataLoader fetches it and
            // UpdateCheckCallback handles the response.
            if (TextUtils.isEmpty(this.activity.upgradeUrl))
                return;

            DataLoader.getInstance().load(this.activity.upgradeUrl, new UpdateCheckCallback(this));
        }

        @JavascriptInterface
        public void loginoutApp() {
            // Finishing here is how the page closes the activity, since onBackPressed never does.
            this.activity.finish();
        }

        @JavascriptInterface
        public void doUpdate() {
            // Uses the latestVersionCode and upgradeApkUrl stored by the last successful check, or
            // 1 and "" if none has succeeded.
            AppUpdater.getInstance().showUpdateDialog(this.activity.upgradeApkUrl,
                    this.activity.latestVersionCode, this.activity, true);
        }

        @JavascriptInterface
        public void showTipDialog(String message) {
            // Message-only dialog whose single negative button dismisses it.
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
            // Same non-cancelable password prompt as gotoYl; the entered text goes to
            // YianLianInputCallback.
            new MaterialDialog.Builder(this.activity)
                    .title(this.activity.getString(R.string.utils_device_unavailable))
                    .content(this.activity.getString(R.string.please_input_password))
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    .positiveText(this.activity.getString(R.string.device_check_confirm)).cancelable(false)
                    .input("", "", new YianLianInputCallback(this)).show();
        }

        @JavascriptInterface
        public void showCancelTransDialog(final String transactionId) {
            // Password prompt whose callback also receives the transactionId from the page.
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

    /**
     * Registered as kafka; startup parses the page's JSON config and creates and starts a
     * KafkaService only while kafkaServer is null. Invalid JSON throws before the assignment, so
     * it is only logged and the field stays null.
     */
    public static class KafkaServer {
        final MainActivity activity;

        public KafkaServer(MainActivity activity) {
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

    /**
     * Registered as webserver; startup creates an ApiServer only while webServer is null, and an
     * IOException from its constructor leaves the field null so a later call tries again. close
     * stops the server and clears the field so startup can create a new one.
     */
    public static class WebServerHook {
        final MainActivity activity;

        public WebServerHook(MainActivity activity) {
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

    /**
     * Registered as socketserver; the first startup creates a WebSocketHub on port 8889 and later
     * calls reuse that instance, while start runs on every call.
     */
    public static class WebSocketServer {
        final MainActivity activity;

        public WebSocketServer(MainActivity activity) {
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
}
