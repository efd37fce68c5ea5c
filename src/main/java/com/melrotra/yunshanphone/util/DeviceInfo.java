/*
 * Static helpers that read device and app facts: a network address, an identifier built from
 * telephony and settings values, the Wi-Fi MAC, whether a package is installed, line counts, a
 * timestamp, the version name and code, and a text cleanup routine. The methods are independent of
 * one another except the two version getters, which share getPackageInfo.
 */
package com.melrotra.yunshanphone.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.melrotra.yunshanphone.MyApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceInfo {

    // 获取本机ip地址
    public static String getLocalIpAddress() {
        // Returns the first address that is neither loopback nor link-local, in interface
        // enumeration order, which may be IPv4 or IPv6; returns null when there is none or
        // enumeration throws.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("Error", ex.toString());
        }
        return null;
    }

    /**
     * 获取安卓设备唯一标志值
     */
    public static String getDeviceUuid(Activity activity) {
        String uuid = "";
        // The telephony identifiers below need the phone-state permission.
        final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        //硬件信息
        String imei = "" + tm.getDeviceId();
        //物理SIM卡唯一标识
        String sim = "" + tm.getSimSerialNumber();
        //系统ANDROID_ID
        String uid = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        //生成设备唯一值
        long uuid1 = uid.hashCode(),
                uuid2 = ((long) imei.hashCode() << 32) | sim.hashCode();
        uuid = new UUID(uuid1, uuid2).toString();

        Log.d("debug", "uuid=" + uuid);
        return uuid;
    }

    //获取设备MAC地址
    public static String getWifiMacAddress(Context ctx) {
        // 获取wifi管理器
        WifiManager wifiMng = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMng.getConnectionInfo();
        // Returns whatever address WifiInfo reports for the current connection.
        return wifiInfo.getMacAddress();
    }

    //检查是否已安装指定apk
    public static boolean isPackageInstalled(String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (packageName == null || "".equals(packageName))
            return false;

        try {
            // Uses the application singleton's package manager; NameNotFoundException is the
            // not-installed answer.
            MyApplication.getInstance().getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //获取字符串行数
    public static int countLines(String strings) {
        // split drops trailing empty strings, so "a\nb\n" counts 2 and "" counts 1.
        String lines[] = strings.split("\n");
        return lines.length;
    }

    /*
    获取当前时间戳
     */

    public static String getCurrentTimestamp() {
        Date date = new Date();
        // A new formatter each call, because SimpleDateFormat is not thread-safe; the result is
        // fourteen digits from year to seconds in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }

    //获取apk版本名称
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    //获取apk版本号
    public static int getVersionCode(Context context) {
        // getPackageInfo returns null when the lookup fails, which surfaces here as
        // NullPointerException.
        return getPackageInfo(context).versionCode;
    }

    /**
     * Removes every 'a' and '!' character, then on the last line removes 'd' and 'm' when that
     * line contains a 'd'.
     */
    public static String stripMarkup(String originStr) {
        String cleanStr = originStr.replaceAll("a", "").replaceAll("!", "");
        String[] lines = cleanStr.split("\n");

        String result = "";
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].trim().startsWith("a")) {
                lines[i] = lines[i].substring(1, lines[i].length());
            }

            if (i == lines.length - 1) {
                if (lines[i].contains("d")) {

                    if ("mobileRelease".contains("ccb")) {
                        lines[i] = "";
                    } else {
                        lines[i] = lines[i].replace("d", "").replace("m", "");
                    }

                }
            }
            // Every line, including the last, is followed by "\n".
            result += lines[i] + "\n";
        }


        return result;
    }


    /**
     * Catches any exception and returns null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

}
