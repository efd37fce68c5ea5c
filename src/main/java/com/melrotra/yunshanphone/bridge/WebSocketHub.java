package com.melrotra.yunshanphone.bridge;

import android.util.Log;

import java.net.InetSocketAddress;
import java.util.Collection;

public class WebSocketHub extends b.a.e.b_2 {

    private String lastMessage;

    public WebSocketHub(int port) {
        super(new InetSocketAddress(port));
    }

    public void broadcastLastMessage() {
        Collection<b.a.b_2> con = d();
        synchronized (con) {
            for (b.a.b_2 c : con) {
                c.a(lastMessage);
            }
        }
    }

    @Override
    public void a(b.a.b_2 conn, int code, String reason, boolean remote) {
    }

    @Override
    public void a(b.a.b_2 conn, b.a.d.a_2 handshake) {
        try {
            Log.i("hfy", "client url: " + conn.a().getAddress().getHostAddress() + ":" + conn.a().getPort());
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void a(b.a.b_2 conn, Exception ex) {
    }

    @Override
    public void a(b.a.b_2 conn, String message) {
        this.lastMessage = message;
        broadcastLastMessage();
    }

}
