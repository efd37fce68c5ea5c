package com.melrotra.yunshanphone.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.melrotra.yunshanphone.MainActivity;
import com.melrotra.yunshanphone.R;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The page's WebSocket relay on port 8889, started by socketserver.startup(). */
@RunWith(RobolectricTestRunner.class)
public class WebSocketHubTest {

    @Test
    public void relaysAMessageToEveryClientUntilThePageCloses() throws Exception {
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup();
        ((MainActivity.WebSocketServer) shadowOf((WebView) page.get().findViewById(R.id.webview))
                .getJavascriptInterface("socketserver")).startup();
        // Both clients must be connected before the send, or the second one could miss the
        // message.
        Client till = Client.open();
        Client screen = Client.open();

        till.send("order 7 paid");

        assertEquals("order 7 paid", screen.received.poll(5, TimeUnit.SECONDS));
        // The sender also gets its own message back, so the relay sends to every connected client,
        // not to all but the source.
        assertEquals("order 7 paid", till.received.poll(5, TimeUnit.SECONDS));

        page.pause().stop().destroy();
        // Destroying the activity must free the port, so a new Client that cannot connect within 2
        // s shows the listener is gone.
        assertFalse("port 8889 still open", new Client().connectBlocking(2, TimeUnit.SECONDS));
    }

    static class Client extends WebSocketClient {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();

        Client() throws Exception {
            super(new URI("ws://127.0.0.1:8889"));
        }

        /** Connects once the relay listens (it binds on its own thread). */
        static Client open() throws Exception {
            // There are 50 attempts, each waiting up to 2 s plus a 100 ms pause, so the worst case
            // is about 105 s before the AssertionError.
            for (int i = 0; i < 50; i++) {
                Client client = new Client();
                if (client.connectBlocking(2, TimeUnit.SECONDS)) {
                    return client;
                }
                Thread.sleep(100);
            }
            throw new AssertionError("relay not listening on 8889");
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            // This runs on the client's read thread, and the LinkedBlockingQueue hands each
            // message to the test thread waiting in poll.
            received.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
