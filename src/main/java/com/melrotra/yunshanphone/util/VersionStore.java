/*
 * Reads and writes one version code in the app's preferences file; the getter returns 0 until a
 * code is saved.
 */
package com.melrotra.yunshanphone.util;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionStore {
    public static int getAppVersionCode(Context context){
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences settings = context.getSharedPreferences("YunShan-POS-SP", 0);
        return settings.getInt("APP_VERSION_CODE",0);
    }

    public static void saveAppVersionCode(Context context, int versionCode){
        SharedPreferences settings = context.getSharedPreferences("YunShan-POS-SP", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("APP_VERSION_CODE",versionCode);
        // apply updates the in-memory value at once and writes to disk asynchronously.
        editor.apply();
    }
}
