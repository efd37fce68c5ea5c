package com.melrotra;

/**
 * Folders the app works in: webViewDbDir is the WebView's database folder, dbDir where its backup goes.
 */
public class StoragePaths {
    public static String webViewDbDir;
    public static String dbDir;
}
