/*
 * Drives a barcode scan module that runs as a separate app, and talks to it only through intents
 * and broadcasts. getInstance binds a context and loads the module's parameters, either from a
 * cached copy or by starting the module's ParamService and reading that package's shared
 * preferences after a pause. scanOpen registers a receiver that turns the module's replies into
 * ScannerListener callbacks; scanStart launches the capture activity and scanStop broadcasts a
 * cancel. The opened and started flags reject calls made out of the order scanOpen, optional
 * setup, scanStart, scanClose. Which module is addressed, and which extras hold a result, depends
 * on isMotoSensorExist.
 */
package com.pax.api.scanner.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemProperties;
import android.util.Log;

import com.pax.api.scanner.BarcodeParam;
import com.pax.api.scanner.ScanResult;
import com.pax.api.scanner.ScannerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScannerManagerD800 {

    private static final String TAG = "PAX_ScannerManager";
    private static final String BARCODE_RECEIVER = "com.pax.barcode.receiver";
    private static final String BARCODE_LASER_ACTION = "com.pax.moto.scanner.CaptureActivity";
    private static final String BARCODE_CCD_ACTION = "com.google.zxing.client.android.CaptureActivity";
    private static ScannerManagerD800 instance = null;
    private BroadcastReceiver barcodeRec = null;
    /**
     * True between scanOpen and scanClose; setBarcodeParam, setBatchScanMode and scanStart all
     * require it.
     */
    private boolean isScanerOpened = false;
    /**
     * Set by scanStart and cleared by scanStop or by the receiver on finish, cancel, error or a
     * single-mode read; a second scanStart is refused while it is set.
     */
    private boolean isScannerStarted = false;
    /**
     * Holds a read that was not handed to a listener, so a later scanFinished reports it with
     * onRead instead of onCancel.
     */
    ScanResult scanResult = null;
    private Context ctx = null;
    private Context appCtx = null; // application context to receive barcode
    /**
     * Negative means single-scan mode; zero or more is the batch limit sent to the capture
     * activity as MaxScanBatchItems.
     */
    private int scanBatchItems = -1;
    /**
     * Cached parameter set; getBarcodeParam hands out copies of it once it is filled, and
     * checkParam merges changes into it.
     */
    private BarcodeParam bParam = null;
    ScannerListener callback = null;
    /**
     * Set false by scanStart and true when a read arrives; scanStop waits one second before
     * cancelling while it is still false.
     */
    boolean startCompleted = false;

    /**
     * Merges newParam into oldParam's map in place and reports whether the merge was accepted.
     * Example: cached {preferences_decode_QR=true, preferences_decode_PDF417=false} and new
     * {preferences_decode_QR=false, preferences_decode_PDF417=true} passes, leaving the cache with
     * QR off and PDF417 on; new {preferences_decode_QR="on"} fails on the type check and the cache
     * is untouched.
     */
    private boolean checkParam(BarcodeParam oldParam, BarcodeParam newParam) {
        if (oldParam == null || newParam == null)
            return false;

        /**
         * 参数中所有属性项都获取修改后的信息
         */
        Map<String, Object> sourceParamMap = oldParam.paramMap;
        // Changes go into a copy first so a mismatch found midway leaves the cached map unchanged.
        Map<String, Object> desParamMap = new HashMap<String, Object>();
        desParamMap.putAll(sourceParamMap);

        Map<String, Object> setParamMap = newParam.paramMap;

        if (setParamMap != null) {
            // For the other module, at least one decode key must be enabled in the new set.
            if (!isMotoSensorExist()) // 如果是电机的扫码模组，则跳过检验
                if (!checkZxingScannerType(setParamMap))
                    return false;

            Set<String> keySetSp = setParamMap.keySet(); // 原始参数列表
            for (String key : keySetSp) {
                Object desValue = desParamMap.get(key); // 目的参数
                Object sourceValue = setParamMap.get(key); // 原始参数
                // Keys the cached set does not already hold, or null on either side, are skipped
                // rather than added.
                if (desValue == null || sourceValue == null) {
                    continue;
                }
                if (!desValue.getClass().getName()
                        .equals(sourceValue.getClass().getName())) { // 两个判断的属性类型一致
                    // A class mismatch on any key rejects the whole set.
                    return false;
                }

                if (desValue instanceof Boolean
                        && sourceValue instanceof Boolean) {
                    Log.d(TAG, key + " Boolean");
                    desParamMap.put(key, sourceValue);
                    continue;
                }

                if (desValue instanceof String
                        && sourceValue instanceof String) {
                    Log.d(TAG, key + " String");
                    desParamMap.put(key, sourceValue);
                    continue;
                }
                if (desValue instanceof Integer
                        && sourceValue instanceof Integer) {
                    Log.d(TAG, key + " Integer");
                    desParamMap.put(key, sourceValue);
                    continue;
                }
            }
        }

        // Reached only when no key was rejected, so the merge is all or nothing; a null new map
        // returns true with nothing changed.
        sourceParamMap.putAll(desParamMap); // 拷贝回原参数
        return true;
    }

    private static final String[] keys = { "preferences_decode_PDF417",
            "preferences_decode_1D_industrial",
            "preferences_decode_Data_Matrix", "preferences_decode_Aztec",
            "preferences_decode_1D_product", "preferences_decode_QR" };

    /**
     * Succeeds as soon as one of the six decode keys maps to true; keys missing from the map count
     * as off. Example: {preferences_decode_QR=true} passes, while {preferences_decode_QR=false}
     * alone fails.
     */
    private boolean checkZxingScannerType(Map<String, Object> setParamMap) {

        Boolean value = false;
        for (int i = 0; i < keys.length; i++) {
            value = (Boolean) setParamMap.get(keys[i]);
            if (value != null && value.booleanValue()) { // 至少有一项打开则为成功
                return true;
            }
        }

        Log.w(TAG, "checkZxingScannerType error");
        return false;
    }

    /**
     * Builds a context for the scan module's package so getBarcodeParam can read that package's
     * shared preferences; if the package is not found, appCtx keeps its earlier value.
     */
    private void createScanAppCtx() {

        String curPackageName = getPackageName();
        try {
            appCtx = ctx.createPackageContext(curPackageName,
                    Context.CONTEXT_IGNORE_SECURITY);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only the first time it runs against this context's SCANNER preferences, writing
     * the flag back with a synchronous commit so every later call returns false.
     */
    private boolean firstRun() {

        SharedPreferences prefs = ctx.getSharedPreferences("SCANNER", 0);
        boolean firstrun = prefs.getBoolean("FirstRun", true);

        if (firstrun) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("FirstRun", false);
            editor.commit();
        }

        return firstrun;
    }

    /**
     * Selects the capture activity action for the module in use; getPackageName and scanStart both
     * derive from it.
     */
    private String getBarcodeAction() {
        return isMotoSensorExist() ? BARCODE_LASER_ACTION
                : BARCODE_CCD_ACTION;
    }

    /**
     * Get ScannerManager instance
     *
     * @param ctx context
     * @return ScannerManager instance<br>
     */

    public static ScannerManagerD800 getInstance(Context ctx) {

        Log.d(TAG, "getInstance " + ctx);

        if (instance == null) { // First time get instance create a new one
            instance = new ScannerManagerD800();
        }

        // Each call rebinds the context, which closes a scanner left open under a different
        // context, then refreshes bParam; once the cache holds values this is only a copy of it.
        instance.setCtx(ctx);
        instance.bParam = instance.getBarcodeParam();
        return instance;
    }

    private String getPackageName() {

        String curAction = getBarcodeAction();

        // Drops the last dot-separated segment, e.g. com.pax.moto.scanner.CaptureActivity gives
        // com.pax.moto.scanner, the package addressed for ParamService and its preferences.
        return curAction.substring(0, curAction.lastIndexOf("."));
    }

    /**
     * The two modules report in different extras; the empty defaults are overwritten by whatever
     * the extras hold, null included when one is absent.
     */
    final ScanResult getScanResult(Intent intent) {

        ScanResult scanResult = new ScanResult();

        scanResult.setContent("");
        scanResult.setFormat("");

        if (isMotoSensorExist()) {
            scanResult.setFormat(intent.getStringExtra("symbology"));
            scanResult.setContent(intent.getStringExtra("rawdata"));
        } else {
            scanResult.setFormat(intent.getStringExtra("format"));
            scanResult.setContent(intent.getStringExtra("content"));
        }

        return scanResult;
    }

    private boolean isMotoSensorExist() {

        String subsensorid = android.os.SystemProperties
                .get("pax.ctrl.subSensorId"); // CCD监控口
        // Compares the property with the literal "0x51"; every module-specific choice in this
        // class follows this result.
        return subsensorid.equals("0x51");
    }

    /**
     * Registered on ctx, so it must be unregistered from the same context; setCtx keeps that true
     * by closing before a switch.
     */
    private void registerBarcodeReceiver(BroadcastReceiver brd) {

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(BARCODE_RECEIVER);

        ctx.registerReceiver(brd, iFilter);
    }

    /**
     * Applies one key pushed by the module, read as a boolean that defaults to false when missing;
     * ignored until bParam has been loaded.
     */
    final void setReceivedParam(Intent intent) {
        if (bParam != null) {
            Log.d(TAG, "setReceivedParam:" + intent.getStringExtra("key") +
                    "value = " + intent.getBooleanExtra("value", false));
            bParam.paramMap.put(intent.getStringExtra("key"),
                    intent.getBooleanExtra("value", false));
        }
    }

    /**
     * Gets configuration parameters for the scan module. The default is to
     * read the parameters from the file.
     *
     * <pre>
     * Comm channel : getScanParam * ----------------------------  appCtx ---------------------------- > Moto    \
     *                                                                     Sp(Key,Value)  <= Moto ----- | other
     * </pre>
     *
     * @return configuration parameters for the scan module
     */

    public BarcodeParam getBarcodeParam() {

        // A non-empty cache yields a new map copy, so edits to the returned object take effect
        // only through setBarcodeParam.
        BarcodeParam barcodeParam = new BarcodeParam();

        int waitTime = 300;
        if (bParam != null && bParam.paramMap != null
                && bParam.paramMap.size() > 0) {

            barcodeParam.paramMap = new HashMap<String, Object>();
            barcodeParam.paramMap.putAll(bParam.paramMap);

        } else {

            // Otherwise ask ParamService to refresh its preferences, wait, and then read them from
            // the module's package.
            instance.createScanAppCtx();

            Intent intent = new Intent(getPackageName()
                    + ".ParamService.ACTION");
            intent.putExtra("action", "getParam");
            intent.setPackage(getPackageName()); // a service intent must be explicit
            ctx.startService(intent);

            // The wait is 300 ms normally and 1000 ms on the first run recorded in SCANNER
            // preferences.
            if (firstRun()) { // 第一次安装则延时长一些
                waitTime = 1000;
            }

            Log.d(TAG, "waitTime = " + waitTime);

            try {
                Thread.sleep(waitTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // If the package context or preferences are unavailable, the result keeps
            // BarcodeParam's own map, and an empty cache makes the next call query the service
            // again.
            if (appCtx != null) {

                SharedPreferences prefs = appCtx.getSharedPreferences("PREFS",
                        Context.MODE_WORLD_READABLE
                                | Context.MODE_WORLD_WRITEABLE);

                Log.d(TAG, "prefs = " + prefs);

                if (prefs != null) {

                    Map<String, ?> prefsMap = prefs.getAll();
                    Log.d(TAG, "map = " + prefsMap.size());
                    for (Map.Entry<String, ?> v : prefsMap
                            .entrySet()) {
                        Object value = v.getValue();
                        if (value instanceof Boolean) {
                            Log.d(TAG,
                                    "Boolean: " + v.getKey()
                                            + " value:" + value);

                        } else if (value instanceof String) {
                            Log.d(TAG,
                                    "String: " + v.getKey()
                                            + " value:" + value);

                        } else if (value instanceof Integer) {
                            Log.d(TAG,
                                    "Integer: " + v.getKey()
                                            + " value:" + value);
                        }
                    }

                    // The preference map itself is kept, and since bParam becomes this same
                    // object, the caller receives the cache rather than a copy on this path.
                    barcodeParam.paramMap = (Map<String, Object>) prefsMap;
                }
            }
            bParam = barcodeParam;
        }

        return barcodeParam;
    }

    /**
     * Close the scan module. The main work is to stop scanning, unregister broadcast
     * receivers, etc.
     *
     */
    public void scanClose() {

        Log.d(TAG, "scanClose");

        // Stopping first sends the cancel while the receiver is still registered.
        if (isScannerStarted) {
            scanStop();
        }

        // Batch mode never survives a close.
        scanBatchItems = -1;

        if (isScanerOpened) {
            isScanerOpened = false;
            if (ctx != null) {
                if (barcodeRec != null) {
                    try {
                        // Unregister failures are swallowed so the scanner is still marked closed
                        // and the receiver dropped.
                        ctx.unregisterReceiver(barcodeRec);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    barcodeRec = null;
                }

            }
        }

    }

    /**
     * Turn on the scan module and initialize it at the same time. Main work
     * includes registering the barcode broadcast receiver.
     *
     * @return success or failure<br>
     * true: open successfully<br>
     * false: the scanner is already open, do not need to reopen.
     */
    public boolean scanOpen() {

        boolean result = true;
        // Clears any stored read; an already open scanner returns false without registering a
        // second receiver.
        scanResult = null;
        if (isScanerOpened) {
            result = false;
            return result;
        }

        // A fresh open always starts in single-scan mode.
        scanBatchItems = -1;
        isScanerOpened = true;
        barcodeRec = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // The action extra selects the report: setParam, scanFinished, scanCancel,
                // barcodeError, or anything else treated as a barcode read.
                if (BARCODE_RECEIVER.equals(action)) {
                    if (intent.getStringExtra("action").equals("setParam")) {
                        setReceivedParam(intent);
                    } else if (intent.getStringExtra("action").equals(
                            "scanFinished")) {
                        // On finish, a stored read is delivered with onRead; with none stored the
                        // listener gets onCancel.
                        if (callback != null && isScannerStarted) {
                            if (scanResult == null) {
                                scanResult = new ScanResult();

                                scanResult.setContent("");
                                scanResult.setFormat("");
                                callback.onCancel();
                                scanResult = null;
                            } else {
                                callback.onRead(scanResult);
                                scanResult = null;
                            }
                        }
                        // The started flag is cleared even when no callback fired.
                        isScannerStarted = false;
                        Log.d(TAG, "scanFinished");
                    } else if (intent.getStringExtra("action").equals(
                            "scanCancel")) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        Log.d(TAG, "barcode cancel");
                        scanResult = null;
                        isScannerStarted = false;
                    } else if (intent.getStringExtra("action").equals(
                            "barcodeError")) {
                        if (callback != null) {
                            callback.onError();
                        }
                        Log.d(TAG, "barcode decode error");
                        scanResult = null;
                        isScannerStarted = false;
                    } else {
                        // A read arriving while not started is only stored here, to be reported by
                        // a later scanFinished.
                        scanResult = getScanResult(intent); // 这个有可能是激活前就收到扫码失败的返回值
                        Log.d(TAG, "barcode readed " + scanResult);
                        startCompleted = true;
                        if (callback != null && isScannerStarted) {
                            // In single-scan mode the first read ends the scan with a cancel
                            // broadcast before onRead; in batch mode scanning continues until the
                            // app calls scanStop.
                            if (scanBatchItems < 0) { // 批量模式下由应用调用scanStop结束
                                scanStop();
                                isScannerStarted = false;
                            }
                            callback.onRead(scanResult);
                            scanResult = null;
                        }
                    }
                }
            }
        };
        registerBarcodeReceiver(barcodeRec);
        return result;

    }

    /**
     * Enable the scan function of the scan module.
     *
     * @param listener callback for listening the scan result and lifecycle of scanning.
     * @return success or failure<br/>
     * true: success<br/>
     * false : fail<br/>
     */

    public boolean scanStart(final ScannerListener listener) {
        boolean result = true;

        Log.d(TAG, "isScanerOpened = " + isScanerOpened +
                " isScannerStarted = " + isScannerStarted);

        // Refused when not open or already started.
        if (!isScanerOpened || isScannerStarted) {
            result = false;
            return result;
        }

        // The start stays pending until the first read sets startCompleted.
        startCompleted = false; // 启动指令开始
        isScannerStarted = true;

        this.callback = listener;

        Intent intent = new Intent();
        String barcodeAction = getBarcodeAction();

        // Sends -1 unless setBatchScanMode ran after the latest open or stop.
        intent.putExtra("MaxScanBatchItems", scanBatchItems);
        intent.setAction(barcodeAction);
        // NEW_TASK lets the activity start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        ctx.startActivity(intent);

        return result;
    }

    /**
     * Disable scan function of the scan module, at the same time stop scanning
     * in the process of operation, do not interrupt the timeout.
     */
    public void scanStop() {

        // Resets batch mode, so it must be set again before the next scanStart.
        scanBatchItems = -1;

        if (isScannerStarted) {
            // When no read has arrived since scanStart, waits one second before broadcasting the
            // cancel.
            if (!startCompleted) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent("com.pax.barcode.Action");
            intent.putExtra("action", "cancel");
            ctx.sendBroadcast(intent);
            isScannerStarted = false;
        }

    }

    /**
     * Set the configuration parameters for the scan module. The parameters are
     * sent to the scan module's parameter service.
     *
     * @param barcodeParam configuration parameters for the scan module
     * @return success or failure of the paramter setting.
     * true: success<br/>
     * false: fail<br/>
     */
    public boolean setBarcodeParam(BarcodeParam barcodeParam) {

        if (isScanerOpened) {

            // Merges the new values into bParam first; on rejection nothing is sent.
            if (!checkParam(bParam, barcodeParam)) {
                Log.d(TAG, "checkParam Error");
                return false;
            }

            Intent intent = new Intent(getPackageName()
                    + ".ParamService.ACTION");
            intent.putExtra("action", "setParam");
            // The full merged set, not only the changed keys, is sent to ParamService.
            Map<String, Object> sourceParamMap = bParam.paramMap; // 从新拷贝一份参数，为了安全起见不直接使用barcodeParam

            if (sourceParamMap != null) {
                Set<String> keySetSp = sourceParamMap.keySet();

                for (String key : keySetSp) {

                    Object value = sourceParamMap.get(key);
                    // Values other than Boolean, String or Integer are left out of the intent.
                    if (value instanceof Boolean) {
                        intent.putExtra(key, (Boolean) value);

                    } else if (value instanceof String) {
                        intent.putExtra(key, (String) value);

                    } else if (value instanceof Integer) {
                        intent.putExtra(key, (Integer) value);

                    }
                }

            } else {
                // No cached map means nothing to send, so the call fails.
                return false;
            }

            intent.setPackage(getPackageName()); // a service intent must be explicit
            ctx.startService(intent);
            return true;

        }

        return false;
    }

    /**
     * Set barcode batch scan mode. Barcode of the maximum number of
     * scan-ongoing.<br/>
     * Set set to this mode before the scanning is completed. Call scanStart
     * activation. The application needs to delay the processing after
     * receiving the barcode, and then call scanStop after logging in to read
     *
     * @param maxScanBatchItems the maximum number of scan-ongoing barcode. Must not be negative.
     * @return true: success<br/>
     * false: fail<br/>
     */
    public boolean setBatchScanMode(final int maxScanBatchItems) {
        boolean result = false;
        // Zero is accepted and still counts as batch mode, since only a negative value means
        // single scan; open, stop and close reset it to -1.
        if (isScanerOpened && maxScanBatchItems >= 0) { // 开启后才能设置
            result = true;
            this.scanBatchItems = maxScanBatchItems;
        }

        return result;
    }

    /**
     * Change the context of the scan module. You need to close the scan module
     * first.
     *
     * @param ctx context
     */
    public void setCtx(final Context ctx) {

        // The receiver belongs to the old context, so switching while open closes the scanner and
        // the caller must reopen it.
        if (this.ctx != null && this.ctx != ctx && isScanerOpened) {
            scanClose(); // 如果有其他应用在使用扫码模组，就需要关闭
        }

        this.ctx = ctx;
    }

}
