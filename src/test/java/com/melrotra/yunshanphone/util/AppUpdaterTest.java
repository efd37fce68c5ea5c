/*
 * Runs the production flavor's update path against an UpdateServer that serves a version file and
 * an APK of 5000 'a' bytes. startPage writes serverFlavor and upgradeUrl.mobile into AppConfig's
 * static settings before building the activity, then gives the installed package a signature;
 * stop() removes both keys and stops the server so tests do not affect each other. A check that
 * finds a newer version loads docheckDarkLaunch() into the page, and a failed check shows a toast.
 * doUpdate asks for confirmation, shows a progress dialog while downloading to external storage,
 * and starts the installer only for an APK whose package name and signature match. await idles the
 * main looper between polls.
 */
package com.melrotra.yunshanphone.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melrotra.AppConfig;
import com.melrotra.yunshanphone.MainActivity;
import com.melrotra.yunshanphone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import update.UpdateServer;

/** The update check (yunshan.doCheckUpdate) and the update (yunshan.doUpdate) of the production flavor. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    /**
     * This signature goes to the installed app, and archive() also gives it to the downloaded APK
     * when the two should match.
     */
    private static final Signature APP_KEY = new Signature("30820101");
    private static final String DARK_LAUNCH = "javascript:docheckDarkLaunch();";
    private final byte[] apk = new byte[5000];
    private UpdateServer server;
    private MainActivity activity;
    private WebView webView;
    private MainActivity.JsInteraction yunshan;

    /** Starts the page of the production flavor whose upgrade URL names the server's version file. */
    private void startPage(int versionCode) throws Exception {
        // The fill gives the download a known content to compare byte for byte.
        Arrays.fill(apk, (byte) 'a');
        server = new UpdateServer(versionCode, apk);
        // These are set before buildActivity, and the two-page test depends on each activity
        // keeping the URL it started with even after startPage runs again.
        settings().setProperty("serverFlavor", "production");
        settings().setProperty("upgradeUrl.mobile", server.url + "/version.json");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.findViewById(R.id.webview);
        yunshan = (MainActivity.JsInteraction) shadowOf(webView).getJavascriptInterface("yunshan");
        // The signature is set on the package manager's mutable info after setup, and the update
        // compares the downloaded APK against it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[]{APP_KEY};
    }

    @After
    public void stop() {
        settings().remove("serverFlavor");
        settings().remove("upgradeUrl.mobile");
        // This stops only the server from the last startPage call, so the two-page test stops its
        // first server itself.
        server.stop();
    }

    @Test
    public void checkTellsThePageOfANewerVersion() throws Exception {
        startPage(2);
        yunshan.doCheckUpdate();
        // Version 2 on the server is newer than the installed one (the same-version test uses 1),
        // so the page is told through docheckDarkLaunch().
        await(() -> DARK_LAUNCH.equals(shadowOf(webView).getLastLoadedUrl()));
    }

    @Test
    public void checkIsQuietForTheSameVersionAndToastsWhenItFails() throws Exception {
        startPage(1);
        yunshan.doCheckUpdate();
        // A quiet answer cannot be awaited, so the test waits 500 ms, idles the looper and checks
        // that the page still shows index.html, its starting URL.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/yunshan/index.html", shadowOf(webView).getLastLoadedUrl());

        // With the server stopped the check fails, and the toast text is what the test waits for.
        server.stop();
        yunshan.doCheckUpdate();
        await(() -> "检查更新失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void checksOfTwoPagesEachGetTheirOwnAnswer() throws Exception {
        startPage(2);
        UpdateServer first = server;
        WebView firstPage = webView;
        MainActivity.JsInteraction firstYunshan = yunshan;
        // The second startPage overwrites the server, webView and yunshan fields, so the first
        // page's objects are kept in locals.
        startPage(1);
        try {
            firstYunshan.doCheckUpdate();
            yunshan.doCheckUpdate();
            // Only the first page, whose server offers version 2, should get docheckDarkLaunch,
            // which shows that each answer goes back to the page that asked.
            await(() -> DARK_LAUNCH.equals(shadowOf(firstPage).getLastLoadedUrl()));
        } finally {
            first.stop();
        }
    }

    @Test
    public void updateIsNotOfferedForTheInstalledVersion() throws Exception {
        startPage(2);
        // The installed versionCode now equals the server's 2.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionCode = 2;
        yunshan.doCheckUpdate();
        // latestVersionCode is read by reflection to know the check has finished, because an equal
        // version produces no page call to wait for.
        await(() -> ReflectionHelpers.<Integer>getField(activity, "latestVersionCode") == 2);
        yunshan.doUpdate();
        // When the latest version is not above the installed one, doUpdate shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateDownloadsTheApkAndStartsTheInstaller() throws Exception {
        startPage(2);
        // The package name and key match the app, so the installer should start.
        archive(activity.getPackageName(), APP_KEY);

        MaterialDialog progress = checkAndUpdate();

        // The progress dialog's maximum is 100, and by the time the dialog closed the current
        // progress had reached at least 99.
        assertEquals(100, progress.getMaxProgress());
        assertTrue(progress.getCurrentProgress() >= 99);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("file://" + apkFile(), installer.getDataString());
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
    }

    @Test
    public void updateInstallsNoApkOfAnotherKeyOrPackageNorAFailedDownload() throws Exception {
        startPage(2);
        // Same package but a different key: the download completes, but no installer starts.
        archive(activity.getPackageName(), new Signature("30820202"));
        checkAndUpdate();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Right key but another package name is also refused, and update() runs again on the
        // result of the earlier check.
        archive("com.other.app", APP_KEY);
        update();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the server stopped the download fails, the failure toast shows, and no installer
        // starts.
        server.stop();
        update();
        assertEquals("更新失败，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private MaterialDialog checkAndUpdate() throws Exception {
        yunshan.doCheckUpdate();
        await(() -> DARK_LAUNCH.equals(shadowOf(webView).getLastLoadedUrl()));
        return update();
    }

    /** doUpdate; the prompt also offers 待会更新 and the user confirms it; returns the progress dialog once the download closed it. */
    private MaterialDialog update() throws Exception {
        yunshan.doUpdate();
        // The negative button of the prompt reads "待会更新", and the positive button is clicked to
        // confirm.
        assertEquals("待会更新", ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work that shows the progress dialog, which then becomes the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The failed-download case also returns from here, so the dialog closes whether the
        // download succeeds or fails.
        await(() -> !progress.isShowing());
        return progress;
    }

    /** What the package manager reads from the downloaded APK. */
    private void archive(String packageName, Signature key) {
        // setPackageArchiveInfo makes the shadow package manager return this info for the APK
        // path, as if it had been read from the file.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signatures = new Signature[]{key};
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apkFile().getAbsolutePath(), info);
    }

    private static File apkFile() {
        // This is the fixed path under external storage where the download is written and the
        // installer URI points.
        return new File(Environment.getExternalStorageDirectory(), "updateAPK/apkName.apk");
    }

    private static Properties settings() {
        // AppConfig's private static Properties is read by reflection, so changes to it apply to
        // the whole app within this JVM.
        return ReflectionHelpers.getStaticField(AppConfig.class, "settings");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // There are 200 tries 25 ms apart, about 5 s plus the idle time, before the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
