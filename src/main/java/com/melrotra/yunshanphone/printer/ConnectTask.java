/*
 * Connects to the network printer at a host on a worker thread and reports the outcome to the
 * page. Under the bridge's per-host lock it checks host and port, records them in AppConfig, and
 * reuses or creates the cached PrinterSocket for that host. It connects only when that socket is
 * not already connected. A failed attempt closes the socket and drops it from the cache, so the
 * next request starts with a fresh one. Each path ends by posting a ConnectResult carrying "true"
 * or an error message.
 */
package com.melrotra.yunshanphone.printer;

import android.text.TextUtils;

import com.melrotra.AppConfig;
import com.melrotra.yunshanphone.R;

class ConnectTask implements  Runnable{
    final PrinterBridge bridge;
    final String host;
    final String port;
    final int callbackId;

    ConnectTask(PrinterBridge bridge,  String host,String port, int callbackId) {
        this.bridge = bridge;
        this.host = host;
        this.port = port;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        String status;
        // The lock is created lazily; putIfAbsent still leaves a single object per host if two
        // tasks race past the null check.
        if (bridge.locks.get(host) == null){
            bridge.locks.putIfAbsent(host, new Object());
        }
        synchronized (bridge.locks.get(host)) {
            if (!TextUtils.isEmpty(port)
                    && !TextUtils.isEmpty(host)) {
                // 连接打印机
                AppConfig.serverIp = host;
                // A non-numeric port falls back to 9100. Host and port are stored globally, and
                // PrintTask reconnects to its own host on the last port connected.
                try {
                    AppConfig.serverPort = Integer.parseInt(port);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppConfig.serverPort = 9100;
                }
                PrinterSocket printer = bridge.sockets.get(host);
                if (printer == null) {
                    PrinterSocket socket = new PrinterSocket();
                    bridge.sockets.put(host, socket);
                    printer = socket;
                }
                if (!printer.connected) {
                    boolean ok = printer.connect(host, AppConfig.serverPort);
                    if (!ok) {
                        printer.close();
                        bridge.sockets.remove(host);
                        status = "连接网络打印机失败，请检查";
                    } else {
                        status = "true";
                    }
                }else{
                    status = "true";
                }
            } else {
                // An empty host or port skips connecting entirely and reports the app's printer
                // error string instead.
                status = bridge.activity.getResources().getString(R.string.msg_error_printer);
            }
            bridge.webView.post(new ConnectResult(this,status));// 回调连接打印机结果
        }
    }
}
