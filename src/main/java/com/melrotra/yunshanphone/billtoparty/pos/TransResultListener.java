/*
 * Receives the raw reply string from the device service, delivered by PosMessageHandler.
 */
package com.melrotra.yunshanphone.billtoparty.pos;

public interface TransResultListener {
    void onResult(String result);
}
