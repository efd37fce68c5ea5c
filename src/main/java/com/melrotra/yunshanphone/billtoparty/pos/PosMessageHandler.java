/*
 * On message what 1, reads the reply string placed in obj by PosServiceCallback and passes it to
 * PosServiceClient's static listener, if one is set. It returns false, so the Handler's own
 * handleMessage still runs afterward.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PosMessageHandler implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 1:
                    String resString = (String) msg.obj;
                    Log.e("Tobias", "Tobias Test yyyyyyyyy PosUtil resString = " + resString);
                    if (PosServiceClient.callback != null) {
                        PosServiceClient.callback.onResult(resString);
                    }
                    break;

                default:
                    break;
            }
        }
        return false;
    }
}
