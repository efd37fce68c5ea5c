/*
 * Drives the "yunshan" JavaScript interface against ServerSockets on loopback addresses. Each
 * connect, print or close call carries a request id, and the answer comes later as a
 * javascript:_ANDROID_PRINTER_(...) URL loaded into the WebView. awaitPage polls for that URL
 * while idling the main looper so that posted callbacks run. Successful print and close answers
 * carry no message, connect answers 'true', and failures carry a text. The received bytes are
 * decoded as GB2312 to check the encoding, and the last test checks that print sends to the socket
 * named by its address argument.
 */
package com.melrotra.yunshanphone.printer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.melrotra.yunshanphone.MainActivity;
import com.melrotra.yunshanphone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * yunshan.connect / print / close to a network receipt printer: a TCP listener on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkPrinterTest {
    WebView webView;
    MainActivity.JsInteraction yunshan;

    @Before
    public void setUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
        yunshan = (MainActivity.JsInteraction) shadowOf(webView).getJavascriptInterface("yunshan");
    }

    /** Runs the main looper until the page is called with the URL, for at most 10 s. */
    private void awaitPage(String url) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The loop runs until the last loaded URL matches or 10 s pass, and each idle runs
        // callbacks posted from worker threads. On a timeout the assert below reports the URL that
        // was actually loaded.
        while (!url.equals(shadowOf(webView).getLastLoadedUrl()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void connectsPrintsGb2312AndCloses() throws Exception {
        try (ServerSocket printer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            printer.setSoTimeout(10000);
            yunshan.connect("127.0.0.1", String.valueOf(printer.getLocalPort()), 1);
            // The connect answer arrives before accept(), which then takes the connection already
            // queued in the backlog.
            awaitPage("javascript:_ANDROID_PRINTER_('connect',1,'true')");
            try (Socket line = printer.accept()) {
                line.setSoTimeout(10000);
                yunshan.print("收款 ￥12.50\n", 2, "127.0.0.1");
                awaitPage("javascript:_ANDROID_PRINTER_('print',2)");
                yunshan.close(3, "127.0.0.1");
                awaitPage("javascript:_ANDROID_PRINTER_('close',3)");

                ByteArrayOutputStream received = new ByteArrayOutputStream();
                InputStream in = line.getInputStream();
                // Reading until -1 ends only because close(3, ...) shut the app's socket and gave
                // end of stream, otherwise read would block until the 10 s timeout.
                for (int b; (b = in.read()) != -1; ) {
                    received.write(b);
                }
                // Decoding as GB2312 checks that the Chinese characters and the full-width
                // currency sign were sent in that encoding.
                assertEquals("收款 ￥12.50\n", received.toString("GB2312"));
            }
        }
    }

    @Test
    public void connectReportsAnEmptyAddressAndANetworkFailure() throws Exception {
        // An empty address is answered with the app's msg_error_printer string, not with the
        // network failure text used below.
        yunshan.connect("", "9100", 4);
        awaitPage("javascript:_ANDROID_PRINTER_('connect',4,'" + webView.getContext().getString(R.string.msg_error_printer) + "')");

        int port;
        // The listener is opened only to get a port number and is closed at once, so the connect
        // below is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        yunshan.connect("127.0.0.1", String.valueOf(port), 5);
        awaitPage("javascript:_ANDROID_PRINTER_('connect',5,'连接网络打印机失败，请检查')");
        // A print to an address with no live connection is answered with its own failure text.
        yunshan.print("收款\n", 6, "127.0.0.1");
        awaitPage("javascript:_ANDROID_PRINTER_('print',6,'打印失败')");
    }

    @Test
    public void closeAnswersForAPrinterNeverConnected() throws Exception {
        // Close answers with no message even though nothing was ever connected to this address.
        yunshan.close(7, "127.0.0.1");
        awaitPage("javascript:_ANDROID_PRINTER_('close',7)");
    }

    @Test
    public void printReconnectsToItsOwnPrinter() throws Exception {
        try (ServerSocket other = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            String port = String.valueOf(other.getLocalPort());
            yunshan.connect("127.0.0.2", port, 8);
            awaitPage("javascript:_ANDROID_PRINTER_('connect',8,'连接网络打印机失败，请检查')");
            yunshan.connect("127.0.0.1", port, 9);
            awaitPage("javascript:_ANDROID_PRINTER_('connect',9,'true')");
            try (ServerSocket printer = new ServerSocket(other.getLocalPort(), 1, InetAddress.getByName("127.0.0.2"))) {
                printer.setSoTimeout(10000);
                yunshan.print("收款\n", 10, "127.0.0.2");
                awaitPage("javascript:_ANDROID_PRINTER_('print',10)");
                try (Socket line = printer.accept()) {
                    // Reading one character through a GB2312 reader checks that the print's text
                    // arrived on this listener's socket.
                    assertEquals('收', new InputStreamReader(line.getInputStream(), "GB2312").read());
                }
            }
        }
    }
}
