/*
 * Copies the top-level files of one directory into another and shows a toast for each file copied.
 * copyDirectory checks that the source exists, creates the target directory if needed and passes
 * each entry to copyFile, which streams it in 1 KB chunks.
 */
package com.melrotra.yunshanphone.util;

import android.widget.Toast;

import com.melrotra.yunshanphone.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * The copy keeps the source's name; an existing file is overwritten because FileOutputStream
     * truncates it.
     */
    private static void copyFile(File sourceFile, String toDir) {
        File dest = new File(toDir, sourceFile.getName());

        // A createNewFile failure is only printed; opening the stream below then fails and is
        // caught.
        if (!dest.exists()) {
            try {
                dest.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = new FileInputStream(sourceFile);
            os = new FileOutputStream(dest);
            //将数据写入到输出流中
            byte[] buffer = new byte[1024];
            int length = 0;
            //循环取出流中的数据
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
            // Toast needs a Looper thread, so copies should run on the main thread or another
            // looper thread.
            Toast.makeText(MyApplication.getInstance().getApplicationContext(),"导出完成，数据库备份至"+toDir, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Output closes before input, and close errors are only printed.
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 复制文件夹到指定目录
     *
     * @param src    源文件
     * @param toDir 目标目录
     * @return boolean
     */
    public static boolean copyDirectory(String src, String toDir) {
        // Returns true whenever the source path exists, even if individual copies failed, since
        // copyFile reports errors only by printing them.
        boolean flag = false;

        File sourceFile = new File(src);

        if (sourceFile.exists()) {
            File destDir = new File(toDir);

            if (!destDir.exists()) {
                // mkdir creates only the last path element, so the parent must already exist.
                destDir.mkdir();
            }

            // Entries are not recursed into; a subdirectory handed to copyFile fails to open and
            // is reported by printing.
            for (File file : sourceFile.listFiles()) {
                copyFile(file, toDir);
            }

            flag = true;
        }
        return flag;
    }

}
