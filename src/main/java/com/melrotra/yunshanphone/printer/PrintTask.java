package com.melrotra.yunshanphone.printer;

import com.melrotra.AppConfig;

class PrintTask implements  Runnable {
    final PrinterBridge bridge;
    final String key;
    final String data;
    final int callbackId;

    PrintTask(PrinterBridge bridge, String key, String data, int callbackId) {
        this.bridge = bridge;
        this.key = key;
        this.data = data;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        synchronized (bridge.locks.get(key)) {
            PrinterSocket printer = bridge.sockets.get(key);
            if (printer == null) {
                PrinterSocket socket = new PrinterSocket();
                bridge.sockets.put(key, socket);
                printer = socket;
            }
            if (printer.connected) {
                printer.send(data);
            } else {
                // Reconnects to the host and port saved by the last ConnectTask, which may belong
                // to another key; send runs either way.
                printer.connect(AppConfig.serverIp, AppConfig.serverPort);
                printer.send(data);
            }
            // The page gets the same 'print' callback whether or not the data went out.
            bridge.webView.post(new PrintResult(this)); //回调打印结果
        }
    }
}
