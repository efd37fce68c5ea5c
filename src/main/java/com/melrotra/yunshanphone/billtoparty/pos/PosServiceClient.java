/*
 * Sends one transaction string to a device service and routes the reply to a listener, all through
 * static state. startTrans stores the data and the listener, then asks for a binding.
 * PosServiceConnection stores the service interface and calls sendTrans once connected.
 * PosServiceCallback and PosMessageHandler carry the reply back to callback. Because the state is
 * static, a later startTrans replaces the data and listener of an earlier one.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;

import com.melrotra.yunshanphone.MyApplication;
import com.pax.aidl.PosEntity;

import java.util.UUID;

public class PosServiceClient {
    public static final String TAG = PosServiceClient.class
            .getName();

    /**
     * Set in onServiceConnected and cleared by unbindPosService; sendTrans does nothing while it
     * is null.
     */
    static com.pax.aidl.d service = null;
    /**
     * Held until the connection completes, when PosServiceConnection passes it to sendTrans.
     */
    static String transData;
    static TransResultListener callback;
    private static PosEntity request;

    /**
     * service 消息处理器，一般在这里接收service返回的消息
     */
    public static Handler handler = new Handler(new PosMessageHandler());

    /**
     * Service 连接对象，一般在这里获取Service stub
     */
    public static ServiceConnection connection = new PosServiceConnection();

    /**
     * Service 回调对象，Service 返回的消息可能需要在这里监听
     */
    private static com.pax.aidl.a_2 callbackStub = new PosServiceCallback();

    /**
     * 调用pos通用服务
     */
    public static void sendTrans(String transData) {
        // When no service is connected the call is silently dropped; any exception during the send
        // is logged as a warning.
        if (service != null) {
            try {
                request = new PosEntity();
                // Each request gets a fresh random identifier prefixed with "Client-".
                request.a("Client-"
                        + UUID.randomUUID().toString());
                request.a().putString("TRANS_DATA", transData);
                // 调用Service发送消息
                service.a(callbackStub, request);
            } catch (Exception e) {
                Log.w(TAG, e.toString());
            }
        }
    }

    /**
     * 绑定服务
     */
    public static boolean bindPosService() {
        Context context = MyApplication.getApp().getApplicationContext();
        if (context != null) {
            // The intent action is the service interface's class name, and it is limited to the
            // "com.pax.usdk" package.
            Intent intent = new Intent(com.pax.aidl.d.class.getName());
            intent.setPackage("com.pax.usdk");
            boolean flag = context.bindService(intent, connection,
                    Context.BIND_AUTO_CREATE);
            // Returns false when the context is null or when bindService refuses the binding.
            if (flag) {
                return true;
            }
        }
        Log.i(TAG, "===绑定服务绑定失败===");
        return false;

    }

    /**
     * 解绑服務
     */
    public static void unbindPosService() {
        Context context = MyApplication.getApp().getApplicationContext();
        if (context != null) {
            // Unbinds only when service is already set; before a connection arrives this call has
            // no effect.
            if (service != null) {
                context.unbindService(connection);
                service = null;
                Log.i(TAG, "===停止服务（解绑）成功===");
            }
        }
    }

    public void startTrans(String data, TransResultListener listener) {
        // An instance method writes the static listener, so it is shared across all clients.
        this.callback = listener;
        try {
            transData = data;
            boolean res = bindPosService();
            Log.i(TAG, "服务启动：" + res);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not binding succeeded; the service check in unbindPosService decides
            // whether anything is released.
            unbindPosService();

        }

    }
}
