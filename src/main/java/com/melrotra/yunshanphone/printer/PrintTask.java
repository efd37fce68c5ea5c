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
        bridge.locks.putIfAbsent(key, new Object());
        synchronized (bridge.locks.get(key)) {
            PrinterSocket printer = bridge.sockets.get(key);
            if (printer == null) {
                PrinterSocket socket = new PrinterSocket();
                bridge.sockets.put(key, socket);
                printer = socket;
            }
            boolean sent;
            if (printer.connected) {
                sent = printer.send(data);
            } else {
                // Reconnects to this key's host on the port saved by the last ConnectTask; send
                // runs either way.
                printer.connect(key, AppConfig.serverPort);
                sent = printer.send(data);
            }
            // The 'print' callback carries a message when the data did not go out.
            bridge.webView.post(new PrintResult(this, sent)); //回调打印结果
        }
    }
}
