/*
 * Runs on the worker thread started by AppUpdater.downloadApk and streams the file at the
 * updater's downloadUrl to a fixed path on external storage. It publishes the size and percentage
 * through the updater's fields and signals the updater's handler with 1 for progress, 2 when the
 * stream ends and 3 on any exception.
 */
package com.melrotra.yunshanphone.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

class DownloadTask implements Runnable {
    final AppUpdater owner;

    DownloadTask(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(owner.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.connect();
            int length = conn.getContentLength();
            DecimalFormat df = new DecimalFormat("#.00");
            // Bytes over 1048576, shown with two decimals: 5242880 becomes "5.00MB"; with the
            // "#.00" pattern, 524288 becomes ".50MB".
            owner.fileSize = df.format((double) length / (1024 * 1024)) + "MB";

            InputStream is = conn.getInputStream();

            // mkdir creates only this directory, so the external storage directory must exist.
            File file = new File(Environment.getExternalStorageDirectory(), "updateAPK/");
            if (!file.exists()) {
                file.mkdir();
            }
            File apkFile = new File(Environment.getExternalStorageDirectory(), "updateAPK/apkName.apk");
            FileOutputStream fos = new FileOutputStream(apkFile);
            int count = 0;
            byte buf[] = new byte[1024];
            do {
                int numread = is.read(buf);
                count += numread;
                // 更新进度条
                owner.progress = (int) (((float) count / length) * 100);
                // Posted after every read, including the final one.
                owner.handler.sendEmptyMessage(1);

                // read returns -1 at end of stream; message 2 then makes the handler close the
                // dialogs and install.
                if (numread <= 0) {
                    // 下载完成通知安装
                    owner.handler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buf, 0, numread);
                // Breaking here closes the streams without sending message 2, so no install
                // follows.
                if (owner.cancelled) {
                    break;
                }
            } while (true);

            fos.close();
            is.close();

        } catch (Exception e) {
            // Any failure, such as a bad URL, network error or unwritable storage, is reported as
            // message 3.
            owner.handler.sendEmptyMessage(3);
            e.printStackTrace();
        }
    }
}
