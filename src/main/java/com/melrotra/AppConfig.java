/*
 * Keeps application settings in static state: load reads a properties file from the assets into
 * one shared Properties and copies terminalId and appKey into public fields, and every getter
 * reads that same Properties through get. Until load has run, every getter returns an empty
 * string.
 */
package com.melrotra;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Settings read from assets/app_config.properties; the last printer address connected to.
 */
public class AppConfig {
    public static String serverIp;
    public static int serverPort;
    public static String terminalId = "";
    public static String appKey = "";
    private static Properties settings = new Properties();

    public static void load(Context context) {
        // A missing or unreadable file is only printed, so settings stays empty and every key
        // reads as empty.
        try {
            InputStream in = context.getAssets().open("app_config.properties");
            settings.load(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These run after the try, so they are set, to empty strings, even when loading failed.
        terminalId = get("terminalId");
        appKey = get("appKey");
    }

    /**
     * An absent key yields an empty string, never null, so callers can test length without a null
     * check.
     */
    public static String get(String key) {
        return settings.getProperty(key, "");
    }

    public static String getServerFlavor() {
        return get("serverFlavor");
    }

    /**
     * True for the function password; an empty setting lets no input pass.
     */
    public static boolean isFunctionPassword(CharSequence input) {
        String password = get("functionPassword");
        return password.length() > 0 && password.equals(String.valueOf(input));
    }

    public static String getAppUpgradeUrlForUnionPay() {
        return get("upgradeUrl.unionPay");
    }

    public static String getAppUpgradeUrlForAllInPay() {
        return get("upgradeUrl.allInPay");
    }

    public static String getAppUpgradeUrlForLakalaPay() {
        return get("upgradeUrl.lakalaPay");
    }

    public static String getAppUpgradeUrlForCcbPay() {
        return get("upgradeUrl.ccbPay");
    }

    public static String getAppUpgradeUrlForVbillPay() {
        return get("upgradeUrl.vbillPay");
    }

    public static String getAppUpgradeUrlForMobile() {
        return get("upgradeUrl.mobile");
    }
}
