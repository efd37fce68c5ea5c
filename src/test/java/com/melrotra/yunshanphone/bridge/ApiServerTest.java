package com.melrotra.yunshanphone.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.melrotra.yunshanphone.MainActivity;
import com.melrotra.yunshanphone.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import webview.WebSqlStorage;

/** The page's SQL API on port 8888: webserver.startup(), POSTs of statements, webserver.close(). */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {
    private MainActivity.WebServerHook webserver;

    @Before
    public void startServer() {
        // dbPath is static and outlives a single test, so it is reset to null to make each test
        // start with the path unset.
        ReflectionHelpers.setStaticField(SqlExecutor.class, "dbPath", null); // as in a new app process
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With settings created first, the index lists two databases, and the checks below pass
        // only if melrotra360 is the one that gets used.
        WebSqlStorage.create(activity, "settings"); // another database of the page, created first
        WebSqlStorage.create(activity, "melrotra360");
        webserver = (MainActivity.WebServerHook) shadowOf((WebView) activity.findViewById(R.id.webview))
                .getJavascriptInterface("webserver");
        webserver.startup();
    }

    @After
    public void closeServer() {
        webserver.close();
    }

    @Test
    public void runsAPostsStatementsOnThePageDatabaseUntilClosed() throws Exception {
        JSONObject answer = sql("[{'query':'CREATE TABLE goods (name TEXT, price INTEGER, sold INTEGER, total REAL)'},"
                + "{'query':'INSERT INTO goods VALUES (?, ?, ?, ?)','params':['tea',12,1734432000123,1234567.89]},"
                + "{'query':'SELECT * FROM goods WHERE price > ?','params':[10]}]");

        assertEquals(200, answer.getInt("result"));
        assertEquals("success", answer.getString("desc"));
        // rowsAffected has one entry per statement: 0 for the CREATE and the SELECT, 1 for the
        // INSERT.
        assertEquals("[0,1,0]", answer.getJSONArray("rowsAffected").toString());
        assertEquals(1, answer.getJSONArray("detail").length());
        JSONObject row = answer.getJSONArray("detail").getJSONObject(0);
        assertEquals("tea", row.getString("name"));
        assertEquals(12, row.getInt("price"));
        // Values must keep full precision: 1734432000123 is beyond int range, and 1234567.89 has
        // more digits than a float holds.
        assertEquals(1734432000123L, row.getLong("sold"));
        assertEquals(1234567.89, row.getDouble("total"), 0);

        webserver.close();
        // After close, a new connection to the port must be refused.
        try {
            send("GET", null);
            fail("port 8888 still open");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void failingStatementAnswers201AndRollsBackItsBatch() throws Exception {
        sql("[{'query':'CREATE TABLE goods (name TEXT)'}]");

        JSONObject answer = sql("[{'query':'INSERT INTO goods VALUES (?)','params':['tea']},"
                + "{'query':'INSERT INTO stock VALUES (1)'}]");

        // The second statement fails, so the answer has result 201 and the SQLite message, and the
        // SELECT below finds the first INSERT undone as well.
        assertEquals(201, answer.getInt("result"));
        String message = answer.getJSONObject("detail").getString("message");
        assertTrue(message, message.contains("no such table: stock"));
        assertEquals(0, sql("[{'query':'SELECT * FROM goods'}]").getJSONArray("detail").length());
    }

    @Test
    public void findsThePageDatabaseOnceThePageHasOpenedIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The WebView lists its WebSQL databases in Databases.db under the app's webview
        // directory, and the server finds melrotra360 through this index.
        SQLiteDatabase index = SQLiteDatabase.openDatabase(app.getDir("webview", Context.MODE_PRIVATE)
                + "/databases/Databases.db", null, SQLiteDatabase.OPEN_READWRITE);
        index.delete("Databases", "name = ?", new String[]{"melrotra360"}); // not opened by the page yet
        index.close();
        assertTrue(send("POST", "{'key':'$SQL$','body':[{'query':'SELECT 1'}]}").startsWith("500 "));

        WebSqlStorage.create(app, "melrotra360");
        // Once the page creates the database again, the next request succeeds, so the earlier
        // failed lookup did not stick.
        assertEquals(200, sql("[{'query':'SELECT 1'}]").getInt("result"));
    }

    @Test
    public void answersOtherKeysMethodsAndBodiesWithoutSql() throws Exception {
        // substring(4) skips the three-digit status and its space. A key other than $SQL$ gets
        // result 404 inside a 200 answer.
        JSONObject answer = new JSONObject(send("POST", "{'key':'$KV$','body':[]}").substring(4));
        assertEquals(404, answer.getInt("result"));
        // A GET is answered 200 with a plain text notice, not JSON.
        assertEquals("200 ONLY POST SUPPORTED.", send("GET", null));
        // A body that is not JSON gives status 500.
        assertTrue(send("POST", "not json").startsWith("500 "));
    }

    private static JSONObject sql(String body) throws Exception {
        String answer = send("POST", "{'key':'$SQL$','body':" + body + "}");
        assertTrue(answer, answer.startsWith("200 "));
        return new JSONObject(answer.substring(4));
    }

    /** The page's request, JSON with ' for "; answers "status body". */
    private static String send(String method, String body) throws IOException {
        // The timeouts keep a stopped or stuck server from hanging the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8888/").openConnection();
        c.setConnectTimeout(2000);
        c.setReadTimeout(5000);
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            c.getOutputStream().write(body.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        // HttpURLConnection's getInputStream throws for error statuses, so bodies for status 400
        // and above are read from getErrorStream.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
