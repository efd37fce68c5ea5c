/*
 * Runs on a worker thread. Under the bridge's lock object for the key, it closes and removes the
 * cached socket if one exists. It then always posts a CloseResult, so the page's callback fires
 * even when nothing was open.
 */
package com.melrotra.yunshanphone.printer;

class CloseTask implements  Runnable {
    final PrinterBridge bridge;
    final String key;
    final int callbackId;

    CloseTask(PrinterBridge bridge,String key,int callbackId) {
        this.bridge = bridge;
        this.key = key;
        this.callbackId = callbackId;
    }

    @Override
    public void run() {
        // putIfAbsent keeps one lock object per key even when two tasks reach this line together.
        bridge.locks.putIfAbsent(key, new Object());
        synchronized (bridge.locks.get(key)) {
            PrinterSocket printer = bridge.sockets.get(key);
            if (printer != null) {
                printer.close();
                bridge.sockets.remove(key);
            }
            bridge.webView.post(new CloseResult(this)); // 回调关闭打印机结果
        }
    }
}
