/*
 * Places a small database file where the WebView keeps its WebSQL data, then drives the yunshan
 * bridge's copyDatabase to show that a copy into StoragePaths.dbDir happens only on the eighth
 * consecutive call. clearClickTimes restarts the count, and the copy is confirmed byte for byte
 * along with the toast that reports the destination.
 */
package com.melrotra.yunshanphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.melrotra.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The page's hidden backup: eight copyDatabase calls in a row copy the WebView's databases out.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void eighthCallInARowCopiesTheDatabases() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.JsInteraction yunshan =
                (MainActivity.JsInteraction) shadowOf(activity.webView).getJavascriptInterface("yunshan");
        // The WebSQL database the page made, where the WebView keeps it.
        File dbs = new File(StoragePaths.webViewDbDir.replace("app_database", "app_webview") + "/databases/file__0");
        dbs.mkdirs();
        // A SQLite header followed by a marker, so the byte comparison at the end shows this exact
        // file was copied.
        byte[] db = "SQLite format 3\0melrotra360".getBytes("UTF-8");
        Files.write(new File(dbs, "0000000000000001.db").toPath(), db);
        File copy = new File(StoragePaths.dbDir, "0000000000000001.db");

        // Seven calls, a clear, then seven more: the count restarts at the clear, so fourteen
        // calls in all still leave no copy.
        for (int i = 0; i < 7; i++) yunshan.copyDatabase();
        yunshan.clearClickTimes();
        for (int i = 0; i < 7; i++) yunshan.copyDatabase();
        assertFalse(copy.exists());

        // This is the eighth call since the clear, the one that copies the file and shows the
        // toast naming StoragePaths.dbDir.
        yunshan.copyDatabase();
        assertArrayEquals(db, Files.readAllBytes(copy.toPath()));
        assertEquals("导出完成，数据库备份至" + StoragePaths.dbDir, ShadowToast.getTextOfLatestToast());
    }
}
