package com.melrotra;

/**
 * Folders the app works in: extraInfo is the WebView's database folder, dbDir where its backup goes.
 */
public class StoragePaths {
    public static String extraInfo;
    public static String dbDir;
}
