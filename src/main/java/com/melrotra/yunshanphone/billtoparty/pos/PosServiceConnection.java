/*
 * Links binding events to PosServiceClient. On connect it turns the binder into the service
 * interface, stores it, and at once sends the pending transData. On disconnect it unbinds and
 * clears the service.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class PosServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(PosServiceClient.TAG, "---服务连接---");
        //根据IBinder对象获取aidl接口
        PosServiceClient.service = com.pax.aidl.e
                .a(service);
        // Must come after the assignment above, because sendTrans drops the data while service is
        // null.
        PosServiceClient.sendTrans(PosServiceClient.transData);

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(PosServiceClient.TAG, "---服务断开---");
        PosServiceClient.unbindPosService();
    }
}
