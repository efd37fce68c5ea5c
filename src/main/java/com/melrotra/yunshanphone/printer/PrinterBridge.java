/*
 * Gives the WebView page its printer operations. Each connect, print or close call starts a new
 * thread that runs a task. That task posts a result Runnable back through the WebView, and the
 * Runnable calls the page's _ANDROID_PRINTER_ callback. All tasks share the socket cache and the
 * per-host lock objects held here, and both maps are synchronized wrappers. closeAll works
 * directly on the caller's thread.
 */
package com.melrotra.yunshanphone.printer;

import android.app.Activity;
import android.webkit.WebView;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PrinterBridge {
    Activity activity;
    // 按主机缓存的网络打印机连接
    Map<String,PrinterSocket> sockets = Collections.synchronizedMap(new HashMap<>());
    public Map<String,Object> locks = Collections.synchronizedMap(new HashMap<>());
    WebView webView;

    public PrinterBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
    public void closeAll(){
        if (sockets.size() > 0){
            // Keys are copied first, under the map's lock, because entries are removed while
            // iterating; a task may remove one meanwhile.
            Set<String> set;
            synchronized (sockets) {
                set = new HashSet<>(sockets.keySet());
            }
            for (String host : set){
                PrinterSocket printer = sockets.remove(host);
                if (printer != null) {
                    printer.close();
                }
            }
        }
    }

    /**
     * The parameter order differs between closePrinter, printAsync and connectAsync, so callers
     * must match each one exactly.
     */
    public void  closePrinter(int callbackId, String host){
        new Thread(new CloseTask(this, host, callbackId)).start();
    }

    public void printAsync(String data, int callbackId, String host){
        new Thread(new PrintTask(this,host,data, callbackId)).start();

    }

    public  void connectAsync(String host, String port, int callbackId){
        new Thread(new ConnectTask(this,host,port,callbackId)).start();
    }

}
