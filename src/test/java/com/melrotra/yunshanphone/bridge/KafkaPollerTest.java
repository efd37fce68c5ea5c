/*
 * Checks the page's Kafka feed against KafkaRestProxy run in the test. kafka.startup with server,
 * groupId and mdid makes the app register a consumer instance and poll the topic named by mdid.
 * The page then gets YUN_CONNECT.CONNECT=true and one consumeKafkaMessage URL per record, or
 * CONNECT=false when the proxy is unreachable. The feed posts to the main looper from elsewhere,
 * so the tests wait on the proxy's committed offset, then drain the looper one task at a time.
 */
package com.melrotra.yunshanphone.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.melrotra.yunshanphone.MainActivity;
import com.melrotra.yunshanphone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kafka.KafkaRestProxy;

/** The page's Kafka feed: kafka.startup(config) polls the REST proxy and hands each message to the page. */
@RunWith(RobolectricTestRunner.class)
public class KafkaPollerTest {
    /**
     * mdid names both the consumer instance and the topic, as the proxy calls below use md7 for
     * each.
     */
    private static final String CONFIG = "{'server':'%s','groupId':'shop','mdid':'md7'}";
    private KafkaRestProxy proxy;
    private ActivityController<MainActivity> page;

    @Before
    public void start() throws IOException {
        proxy = new KafkaRestProxy();
        // setup() creates, starts and resumes MainActivity, so its WebView and JavaScript
        // interfaces exist before startFeed runs.
        page = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stop() {
        page.pause().stop().destroy();
        proxy.stop();
    }

    @Test
    public void handsTheTopicsNewMessagesToThePage() throws Exception {
        // the page's consumer group read the topic up to its end in an earlier run
        http("POST", "/consumers/shop", "{'name':'md7','format':'binary','auto.commit.enable':'true'}");
        // Reads the topic to its current end; with auto commit this moves the group's offset
        // there, so only records posted afterwards count as new.
        http("GET", "/consumers/shop/instances/md7/topics/md7", null);
        // Deletes the instance, so the feed can register md7 afresh.
        http("DELETE", "/consumers/shop/instances/md7", null);
        http("POST", "/topics/md7", "{'records':[{'value':'b3JkZXIgMQ=='},{'value':'b3JkZXIgMg=='}]}");

        // The records arrive with offsets 0 and 1 and their values as posted, each JSON object
        // quoted again as a JavaScript string argument.
        assertEquals(Arrays.asList("javascript:YUN_CONNECT.CONNECT=true",
                "javascript:consumeKafkaMessage(\"{\\\"topic\\\":\\\"md7\\\",\\\"key\\\":null,\\\"value\\\":\\\"b3JkZXIgMQ==\\\",\\\"partition\\\":0,\\\"offset\\\":0}\");",
                "javascript:consumeKafkaMessage(\"{\\\"topic\\\":\\\"md7\\\",\\\"key\\\":null,\\\"value\\\":\\\"b3JkZXIgMg==\\\",\\\"partition\\\":0,\\\"offset\\\":1}\");"),
                pollOnce(2));
    }

    @Test
    public void takesOverTheConsumerInstanceAnEarlierRunLeft() throws Exception {
        // an earlier run registered md7 and read the topic, then died without deleting it: 40902 on register
        http("POST", "/consumers/shop", "{'name':'md7','format':'binary','auto.commit.enable':'true'}");
        // Unlike the test above, the instance stays registered, so the feed's own registration has
        // to recover from the proxy's conflict.
        http("GET", "/consumers/shop/instances/md7/topics/md7", null);
        http("POST", "/topics/md7", "{'records':[{'value':'b3JkZXIgMw=='}]}");

        assertEquals(Arrays.asList("javascript:YUN_CONNECT.CONNECT=true",
                "javascript:consumeKafkaMessage(\"{\\\"topic\\\":\\\"md7\\\",\\\"key\\\":null,\\\"value\\\":\\\"b3JkZXIgMw==\\\",\\\"partition\\\":0,\\\"offset\\\":0}\");"),
                pollOnce(1));
    }

    @Test
    public void tellsThePageItIsNotConnectedWhileTheProxyIsDown() throws Exception {
        proxy.stop();
        WebView webView = startFeed();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Waits up to 100 × 50 ms, about 5 s, for the feed to post something to the main looper.
        for (int i = 0; i < 100 && looper.isIdle(); i++) {
            Thread.sleep(50);
        }
        // Runs the posted tasks; the last URL loaded must be the not-connected flag.
        looper.idle();
        assertEquals("javascript:YUN_CONNECT.CONNECT=false", shadowOf(webView).getLastLoadedUrl());
    }

    private WebView startFeed() {
        // The config is written with ' quotes and its %s filled with the proxy's base URL before
        // the quotes are swapped for ".
        WebView webView = page.get().findViewById(R.id.webview);
        ((MainActivity.KafkaServer) shadowOf(webView).getJavascriptInterface("kafka"))
                .startup(String.format(CONFIG, proxy.url).replace('\'', '"'));
        return webView;
    }

    /** Starts the feed, waits until its consumer committed up to end and returns the URLs the page got, in order. */
    private List<String> pollOnce(int end) throws Exception {
        WebView webView = startFeed();
        // Waits up to about 5 s for the group's committed offset on md7 to reach end, the offset
        // just past the last expected record, so that the feed has read them all before the looper
        // is drained.
        for (int i = 0; i < 100 && proxy.committed("shop", "md7") != end; i++) {
            Thread.sleep(50);
        }
        ShadowWebView shadow = shadowOf(webView);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> urls = new ArrayList<>();
        // Runs the looper one task at a time, because only the last loaded URL can be seen, and
        // idling all at once would leave just the final URL.
        while (!looper.isIdle()) {
            looper.runOneTask();
            // Records a URL only when it differs from the previous one and starts with
            // javascript:, which skips the start page and repeats.
            if (!shadow.getLastLoadedUrl().equals(urls.isEmpty() ? null : urls.get(urls.size() - 1))
                    && shadow.getLastLoadedUrl().startsWith("javascript:")) {
                urls.add(shadow.getLastLoadedUrl());
            }
        }
        return urls;
    }

    /** A call to the proxy, JSON with ' for ". */
    private void http(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(proxy.url + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/vnd.kafka.binary.v1+json");
            c.getOutputStream().write(body.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        // Any 2xx status passes, since integer division by 100 maps both 200 and 204 to 2.
        assertEquals(method + " " + path, 2, c.getResponseCode() / 100);
        c.getInputStream().close();
    }
}
