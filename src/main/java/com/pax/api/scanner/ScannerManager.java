/*
 * Picks a scanner backend, ScannerManagerA920 or ScannerManagerD800, by probing the keyboard, and
 * forwards each scan call to it. The first getInstance creates only one of the two backends plus
 * this singleton. Later calls only pass the new Context to the backend that exists. Each
 * forwarding method runs the keyboard probe again to choose the backend, so every call relies on
 * the probe giving the same answer it gave when the backend was created.
 */
package com.pax.api.scanner;

import android.content.Context;

import com.pax.api.KeyboardException;
import com.pax.api.KeyboardManager;
import com.pax.api.scanner.impl.ScannerManagerA920;
import com.pax.api.scanner.impl.ScannerManagerD800;

public class ScannerManager {

    static ScannerManagerA920 instanceA920 = null;
    static ScannerManagerD800 instanceD800 = null;
    static ScannerManager instance = null;

    private ScannerManager() {
    }


    public static ScannerManager getInstance(Context ctx) {

        if (instance == null) {
            if (isA920()) {
                instanceA920 = ScannerManagerA920.getInstance(ctx);
            } else {
                instanceD800 = ScannerManagerD800.getInstance(ctx);
            }
            instance = new ScannerManager();
        }

        // This runs on every call, not just the first, so the backend always holds the latest
        // Context. On the A920 backend, a different Context closes a scanner that is open.
        if (instanceA920 != null)
            instanceA920.setCtx(ctx);
        else if (instanceD800 != null)
            instanceD800.setCtx(ctx);

        return instance;
    }


    /**
     * 通过键盘探测判断设备类型：键盘不可用（错误码100）时视为A920
     */
    private static boolean isA920() {
        // Only a KeyboardException with NO_SUPPORT_ERROR selects A920. A successful kbhit or any
        // other error code selects D800.
        boolean ret = false;
        try {
            KeyboardManager.getInstance().kbhit();
        } catch (KeyboardException e) {
            e.printStackTrace();
            if (e.exceptionCode == KeyboardException.NO_SUPPORT_ERROR) {
                ret = true;
            }
        }
        return ret;
    }


    /**
     * 获取扫码设置参数
     *
     * @return 扫码设置参数
     */
    public BarcodeParam getBarcodeParam() {
        return isA920() ? instanceA920.getBarcodeParam() : instanceD800.getBarcodeParam();
    }

    /**
     * 关闭扫码
     */
    public void scanClose() {
        if (isA920()) instanceA920.scanClose();
        else instanceD800.scanClose();
    }

    /**
     * 打开设备扫码引擎
     *
     * @return true：正常 false：异常
     */
    public boolean scanOpen() {
        return isA920() ? instanceA920.scanOpen() : instanceD800.scanOpen();
    }

    /**
     * 启动扫码读取事件
     *
     * @param listener 扫码监听器，用于等待数据扫码完毕通知
     * @return true：正常 false：异常
     */
    public boolean scanStart(ScannerListener listener) {
        return isA920() ? instanceA920.scanStart(listener) : instanceD800.scanStart(listener);
    }

    /**
     * 停止扫码
     */
    public void scanStop() {
        if (isA920()) instanceA920.scanStop();
        else instanceD800.scanStop();
    }

    /**
     * 扫码参数设置
     *
     * @return true：正常 false：异常
     */
    public boolean setBarcodeParam(BarcodeParam param) {
        return isA920() ? instanceA920.setBarcodeParam(param) : instanceD800.setBarcodeParam(param);
    }

    /**
     * 设置批量条码扫描模式
     *
     * @param maxScanItems 设置扫描最大次数(默认值为-1)，负数无效
     * @return true：正常 false：异常
     */
    public boolean setBatchScanMode(int maxScanItems) {
        return isA920() ? instanceA920.setBatchScanMode(maxScanItems) : instanceD800.setBatchScanMode(maxScanItems);
    }
}
