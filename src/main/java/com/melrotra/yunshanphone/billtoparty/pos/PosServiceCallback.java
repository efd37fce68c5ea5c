/*
 * Pulls the "TRANS_DATA" value from the reply entity and hands it to PosServiceClient.handler as
 * message what 1, then returns 0.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

import android.os.Message;

import com.pax.aidl.PosEntity;

final class PosServiceCallback extends com.pax.aidl.b_2 {
    @Override
    public int a(PosEntity entity) {
        Message message = new Message();
        message.what = 1;
        message.obj = entity.a().get("TRANS_DATA");
        PosServiceClient.handler.sendMessage(message);

        return 0;
    }
}
