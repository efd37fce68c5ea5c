/*
 * Scans by launching an external capture activity and listening for its broadcasts. scanOpen
 * registers a receiver for BARCODE_RECEIVER. scanStart then launches the laser or CCD activity,
 * chosen by a system property, and passes it the batch size and camera id. The receiver sends
 * results and lifecycle events to the listener given to scanStart. scanStop broadcasts a cancel,
 * and scanClose stops the scan and unregisters the receiver. The opened and started flags gate
 * each step, so calls must go open, start, stop, close.
 */
package com.pax.api.scanner.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemProperties;
import android.util.Log;

import com.pax.api.scanner.BarcodeParam;
import com.pax.api.scanner.ScanResult;
import com.pax.api.scanner.ScannerListener;

import java.util.HashMap;

public class ScannerManagerA920 {

    private final static String TAG = "PAX_ScannerManager";
    private final static String BARCODE_CCD_ACTION = "com.pax.zxing.client.android.CaptureActivity";
    private final static String BARCODE_LASER_ACTION = "com.pax.moto.scanner.CaptureActivity";
    private final static String BARCODE_RECEIVER = "com.pax.barcode.receiver";// 广播接收action
    private static ScannerManagerA920 instance = null;
    private BroadcastReceiver barcodeRec = null;
    private boolean isScanerOpened = false;
    private boolean isScannerStarted = false;
    ScanResult scanResult = null;
    private Context ctx = null;
    /**
     * This is sent as MaxScanBatchItems. scanOpen, scanStop and scanClose reset it to -1, so
     * setBatchScanMode must be called again before each scanStart.
     */
    private int scanBatchItems = -1;
    ScannerListener callback = null;
    /**
     * The receiver sets this on the "resume" event. scanStop reads it to decide whether to wait
     * before cancelling.
     */
    boolean startCompleted = false;
    /**
     * This is sent as cameraId, 1 when true and 0 when false. It is not reset by close, so the
     * choice survives reopening.
     */
    private boolean useFrontCcd = true;

    private String getBarcodeAction() {
        String action = "";
        if (isMotoSensorExist()) {
            action = BARCODE_LASER_ACTION;
        } else {
            action = BARCODE_CCD_ACTION;
        }
        return action;
    }

    /**
     * 获取当前类实例
     */
    public static ScannerManagerA920 getInstance(Context ctx) {
        Log.d(TAG, "getInstance " + ctx);
        if (instance == null) {
            instance = new ScannerManagerA920();
        }
        instance.setCtx(ctx);
        return instance;
    }

    /**
     * 获取扫码结果
     */
    final ScanResult getScanResult(Intent data) {
        ScanResult sr = new ScanResult();
        String format = "";
        String content = "";
        sr.setContent(content);
        sr.setFormat(format);

        // The laser path reads the symbology and rawdata extras, and the CCD path reads format and
        // content. A missing extra gives null, which the setters ignore, leaving the empty string.
        if (isMotoSensorExist()) {
            format = data.getStringExtra("symbology");
            content = data.getStringExtra("rawdata");
        } else {
            format = data.getStringExtra("format");
            content = data.getStringExtra("content");
        }
        sr.setFormat(format);
        sr.setContent(content);
        return sr;
    }

    private boolean isMotoSensorExist() {
        String sensorId = SystemProperties.get("pax.ctrl.subSensorId");
        // Only this exact property value selects the laser action and extra names. Any other value
        // means CCD.
        if (sensorId.equals("0x51")) {
            return true;
        }
        return false;
    }

    /**
     * 扫码广播
     */
    private void registerBarcodeReceiver(BroadcastReceiver barcodeReceiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BARCODE_RECEIVER);
        // The receiver is bound to the Context current at scanOpen, so it must be unregistered
        // through that same Context.
        ctx.registerReceiver(barcodeReceiver, intentFilter);
    }


    /**
     * 获取扫码设置参数
     *
     * @return 扫码设置参数
     */
    public BarcodeParam getBarcodeParam() {
        BarcodeParam param = new BarcodeParam();

        param.paramMap = new HashMap<String, Object>();

        param.paramMap.put("preferences_use_front_ccd", Boolean.valueOf(useFrontCcd));

        return param;
    }

    public void scanClose() {
        Log.d(TAG, "scanClose");
        // An active scan is stopped first, so its cancel broadcast goes out before the receiver is
        // removed.
        if (isScannerStarted)
            scanStop();
        scanBatchItems = -1;
        if (isScanerOpened) {
            isScanerOpened = false;
            if (ctx != null && barcodeRec != null) {
                try {
                    // An unregister failure is only logged. The receiver is dropped either way, so
                    // a later scanOpen creates a fresh one.
                    ctx.unregisterReceiver(barcodeRec);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                barcodeRec = null;
            }

        }
    }

    public boolean scanOpen() {
        boolean flag = true;
        scanResult = null;

        // A second scanOpen without scanClose returns false and keeps the existing receiver.
        if (isScanerOpened) {
            flag = false;
        } else {
            scanBatchItems = -1;
            isScanerOpened = true;
            barcodeRec = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        // A broadcast with an action extra is a lifecycle event. One without an
                        // action extra carries a scan result.
                        String action = intent.getStringExtra("action");

                        if (action != null) {
                            Log.d(TAG, action);
                            if (action.equals("setPrefs")) {
                                // 无需处理
                            } else if (action.equals("destory")) {
                                if (null != callback)
                                    callback.scanOnComplete();
                            } else if (action.equals("resume")) {
                                startCompleted = true;
                            } else if (action.equals("cancel")) {
                                if (null != callback)
                                    callback.scanOnCancel();
                            }
                        } else {
                            scanResult = getScanResult(intent);
                            if (null != callback)
                                callback.scanOnRead(scanResult);
                        }

                    }
                }
            };
            registerBarcodeReceiver(barcodeRec);
        }
        return flag;
    }

    public boolean scanStart(ScannerListener listener) {
        Log.d(TAG, "isScanerOpened = " + isScanerOpened + " isScannerStarted = " + isScannerStarted);
        // This returns false unless the scanner is open and not yet started, and in that case it
        // keeps the previous listener.
        if (!isScanerOpened || (isScanerOpened && isScannerStarted)) {
            return false;
        }
        startCompleted = false;
        isScannerStarted = true;
        // scanStop does not clear this listener, so broadcasts that arrive before scanClose still
        // reach it.
        callback = listener;
        Intent mintent = new Intent();
        String action = getBarcodeAction();
        mintent.putExtra("MaxScanBatchItems", scanBatchItems);
        mintent.putExtra("cameraId", useFrontCcd ? 1 : 0);
        mintent.setAction(action);
        // NEW_TASK is required because ctx may not be an Activity.
        mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ctx.startActivity(mintent);
        return true;
    }

    public void scanStop() {
        scanBatchItems = -1;
        if (isScannerStarted) {
            // 扫码界面尚未就绪时稍作等待，再发送取消广播
            if (!startCompleted) {
                try {
                    // This blocks the caller for one second. The cancel is still sent even if
                    // "resume" never arrived.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // This action differs from BARCODE_RECEIVER, so this backend's own receiver does not
            // get the cancel.
            Intent intent = new Intent("com.pax.barcode.Action");
            intent.putExtra("action", "cancel");
            ctx.sendBroadcast(intent);
            isScannerStarted = false;
        }
    }

    public boolean setBarcodeParam(BarcodeParam param) {
        boolean ret = false;
        // This works only while the scanner is open. A map without the front-camera key returns
        // false and changes nothing, and a non-Boolean value throws ClassCastException.
        if (isScanerOpened && param != null && param.paramMap != null) {
            if (param.paramMap.containsKey("preferences_use_front_ccd")) {
                useFrontCcd = (Boolean) param.paramMap.get("preferences_use_front_ccd");
                ret = true;
            }
        }
        return ret;
    }

    public boolean setBatchScanMode(int maxScanItems) {
        boolean ret = false;
        // Zero is accepted and negative values are rejected, so only open, stop or close restore
        // -1.
        if (isScanerOpened && maxScanItems >= 0) {
            scanBatchItems = maxScanItems;
            ret = true;
        }
        return ret;
    }

    public void setCtx(Context ctx) {
        // The receiver was registered on the old Context, so changing the Context while open
        // closes the scanner. The caller must then call scanOpen again.
        if (this.ctx != null && this.ctx != ctx && isScanerOpened) {
            scanClose();
        }

        this.ctx = ctx;
    }


}
