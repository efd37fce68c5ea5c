/*
 * Runs a WebSocket server that relays each received text message to every connected client, the
 * sender included, and keeps the latest one in lastMessage. Opens are logged with the client's
 * address, and closes, errors and start have no handling.
 */
package com.melrotra.yunshanphone.bridge;

import android.util.Log;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Collection;

public class WebSocketHub extends WebSocketServer {

    private String lastMessage;

    public WebSocketHub(int port) {
        // Binds every local interface on the given port, and setReuseAddr lets a restart rebind a
        // port still in TIME_WAIT.
        super(new InetSocketAddress(port));
        setReuseAddr(true);
    }

    public void broadcastLastMessage() {
        Collection<WebSocket> con = getConnections();
        synchronized (con) {
            for (WebSocket c : con) {
                c.send(lastMessage);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        try {
            Log.i("hfy", "client url: " + conn.getRemoteSocketAddress().getAddress().getHostAddress() + ":" + conn.getRemoteSocketAddress().getPort());
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        this.lastMessage = message;
        broadcastLastMessage();
    }

    @Override
    public void onStart() {
    }

}
