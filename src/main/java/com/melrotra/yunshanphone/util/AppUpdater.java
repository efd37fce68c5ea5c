/*
 * Prompts the user to install a newer build, downloads the package on a background thread and
 * hands it to the system installer. showUpdateDialog compares the offered version with the
 * installed version code. When the offered version is newer, it shows a dialog whose confirm
 * button calls startDownload, which opens a progress dialog and starts a DownloadTask. That task
 * writes fields shared on this object (progress, fileSize) and posts messages to the UpdateHandler
 * created with this instance, which updates the dialog or calls installApk. The shared instance is
 * created lazily with double-checked locking.
 */
package com.melrotra.yunshanphone.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.Arrays;

public class AppUpdater {
    /**
     * volatile so the double-checked lock in getInstance never hands another thread a partly
     * constructed object.
     */
    private static volatile AppUpdater instance = null;

    /**
     * Read by DownloadTask on its worker thread.
     */
    String downloadUrl = null;
    /**
     * Polled by the download loop after each chunk is written.
     */
    boolean cancelled = false;

    private double latestVersion = 1;
    private double currentVersion = 1;
    private String description = "更新描述";

    private boolean cancelable = true;

    MaterialDialog progressDialog;
    int progress;
    String  fileSize = "";
    Context context;

    private AlertDialog updateDialog;
    AlertDialog downloadDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * the first getInstance call must come from a thread with a Looper (normally the main thread)
     * for progress and install messages to reach the UI.
     */
    Handler handler = new UpdateHandler(this);

    public static AppUpdater getInstance() {
        if (instance == null) {
            synchronized (AppUpdater.class) {
                if (instance == null) {
                    instance = new AppUpdater();
                }
            }
        }

        return instance;
    }

    public void showUpdateDialog(String downloadUrl, int latestVersion, Context context, boolean cancelable) {
        this.downloadUrl = downloadUrl;
        this.latestVersion = latestVersion;
        this.context = context;
        // The int version code is widened to double to compare with latestVersion.
        currentVersion = DeviceInfo.getVersionCode(context);

        // A version no newer than the installed one skips the prompt.
        if(this.latestVersion <= currentVersion){
            return;
        }

        // The dialog message shows the download URL.
        description = this.downloadUrl;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);

        dialogBuilder.setTitle("发现新版本 ：" + this.latestVersion);
        dialogBuilder.setMessage(description);

        dialogBuilder.setPositiveButton("现在更新",new UpdateConfirmListener(this));

        if (cancelable) {
            dialogBuilder.setNegativeButton("待会更新",new UpdateCancelListener(this));

        }

        updateDialog = dialogBuilder.create();
        // Back and outside taps cannot close the prompt, so only the buttons can; when cancelable
        // is false there is no negative button and the only choice is to update.
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    public void startDownload() {
         new MaterialDialog.Builder(context)
                .title("下载中")
                .content("请等待")
                .contentGravity(GravityEnum.CENTER)
                .cancelable(false)
                .progress(false, 100, false)
                .cancelListener(new DialogCancelListener(this))
                .showListener(new DialogShowListener(this))
                .show();

        // The download starts right after show(), without waiting for the show listener to store
        // progressDialog.
        downloadApk();
    }

    public void downloadApk() {
        new Thread(new DownloadTask(this)).start();
    }


    /**
     * Reads the fixed path DownloadTask writes to, and returns silently when the file is absent or
     * fails the signature check.
     */
    public void installApk() {
        File apkFile = new File(Environment.getExternalStorageDirectory(), "updateAPK/apkName.apk");
        if (!apkFile.exists()) {
            return;
        }

        if (!matchesInstalledSignature(apkFile)) {
            return;
        }

        Intent it = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the install screen start from a context that is not an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                "application/vnd.android.package-archive");
        context.startActivity(it);
    }

    /**
     * True only when the archive parses, carries signatures, has this app's package name, and its
     * signature array equals the installed one element by element in the same order; a failed
     * lookup of the installed package returns false.
     */
    private boolean matchesInstalledSignature(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
