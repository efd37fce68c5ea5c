/*
 * Sets device values through Robolectric shadows (Wi-Fi info, Build.MODEL, telephony and the
 * Android ID), then reads them back through the yunshan bridge. It covers the MAC address, device
 * name, unique id and local IP, and then the version, update mark and build flags. A fresh
 * MainActivity is built before each test, and its bridge is fetched from the WebView's registered
 * interfaces.
 */
package com.melrotra.yunshanphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.UUID;

/**
 * Device and version info the page asks the bridge for.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeInfoTest {
    MainActivity activity;
    MainActivity.JsInteraction yunshan;

    @Before
    public void start() {
        // The bridge is the object MainActivity registered under the name yunshan, so calls here
        // go through the same instance the page uses.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        yunshan = (MainActivity.JsInteraction) shadowOf(activity.webView).getJavascriptInterface("yunshan");
    }

    @Test
    public void namesAndIdsComeFromTheDevice() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("00:11:22:aa:bb:cc");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ShadowBuild.setModel("A920");
        // The MAC is read from the Wi-Fi connection info. The device name joins Build.MODEL and
        // that MAC with an underscore, so A920 and 00:11:22:aa:bb:cc give A920_00:11:22:aa:bb:cc.
        assertEquals("00:11:22:aa:bb:cc", yunshan.getMac());
        assertEquals("A920_00:11:22:aa:bb:cc", yunshan.getDeviceName());
        assertTrue(yunshan.isA920Pos());

        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // IMEI, SIM serial and Android ID are all set so getPhoneUniqueId has each of its device
        // inputs.
        shadowOf(phone).setDeviceId("861234567890123");
        shadowOf(phone).setSimSerialNumber("89860012345678901234");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = yunshan.getPhoneUniqueId();
        // Parsing through UUID.fromString and printing again gives back the same text only if the
        // id is in canonical UUID form.
        assertEquals(id, UUID.fromString(id).toString());
        // Asking twice gives the same id, so for unchanged inputs the id is stable.
        assertEquals(id, yunshan.getPhoneUniqueId());
        shadowOf(phone).setSimSerialNumber("89860012345678905678");
        // Changing only the SIM serial changes the id, so the serial is one of its inputs and the
        // id is not kept from the earlier call.
        assertNotEquals(id, yunshan.getPhoneUniqueId());

        // This machine's own address, or null where it has none but loopback and link-local ones.
        String ip = yunshan.getIp();
        // found turns true if any interface has an address that is neither loopback nor
        // link-local, so the check holds on hosts with or without a network.
        boolean found = false;
        for (NetworkInterface nif : java.util.Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : java.util.Collections.list(nif.getInetAddresses())) {
                found |= !address.isLoopbackAddress() && !address.isLinkLocalAddress();
            }
        }
        assertEquals(found, ip != null);
        if (ip != null) {
            // The returned string must parse to an address bound to one of this machine's
            // interfaces.
            assertTrue(NetworkInterface.getByInetAddress(InetAddress.getByName(ip)) != null);
        }
    }

    @Test
    public void versionUpdateMarkAndBuildFlags() throws Exception {
        assertEquals("1.0", yunshan.getVersionName());
        // isUpdated is true on a fresh install until updateLastAppCode stores the current version
        // code.
        assertTrue(yunshan.isUpdated());
        yunshan.updateLastAppCode();
        assertFalse(yunshan.isUpdated());

        assertTrue(yunshan.isMobilePhone());
        assertTrue(yunshan.isMobile());
        // ShadowBuild is reset between tests, so the A920 model set in the other test does not
        // carry over and isA920Pos is false here.
        assertFalse(yunshan.isA920Pos());
        assertFalse(yunshan.isD800Device());
        assertFalse(yunshan.isCcbPay());
        assertFalse(yunshan.isHandleLabelInNative());

        MainActivity.WebServerHook webserver =
                (MainActivity.WebServerHook) shadowOf(activity.webView).getJavascriptInterface("webserver");
        // getServerFlavor reads serverFlavor from AppConfig's settings and gives an empty string
        // when it is unset. Loading a value at runtime changes what it returns on the next call.
        assertEquals("", webserver.getServerFlavor());
        PasswordGateTest.setting("serverFlavor", "demo");
        assertEquals("demo", webserver.getServerFlavor());
    }
}
