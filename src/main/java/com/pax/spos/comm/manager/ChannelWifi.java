/*
 * Joins an Android Wi-Fi network described by a WifiParam and reports the Wi-Fi link state.
 * enable() acts only when no saved network matches the SSID and the link is not busy. It then
 * calls applyWifiParams, which drops any saved entry for the SSID, builds a fresh
 * WifiConfiguration for OPEN, WEP or WPA/WPA2, and passes it to Connect. Connect waits while Wi-Fi
 * is enabling, can write a static address, gateway and DNS into hidden fields by reflection, and
 * then adds and enables the network. The manager, context and parameters are fixed at
 * construction, and state queries read ConnectivityManager.
 */
package com.pax.spos.comm.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.pax.spos.comm.model.wifi.WifiParam;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Created only through getInstance, which builds a new object on each call, so the parameters and
 * manager belong to each instance and are not shared.
 */
public class ChannelWifi extends Channel {

    /**
     * Taken once from the context's Wi-Fi service; every add, remove, update and enable call goes
     * through it.
     */
    private WifiManager wifiManager;
    private Context context;
    /**
     * Supplies the SSID, password, security mode and static addressing values; enable and disable
     * dereference it without a check, so they need it non-null.
     */
    private WifiParam wifiParam;
    private Lock lock;

    /**
     * Reads the state of the Wi-Fi network (ConnectivityManager.TYPE_WIFI). Returns
     * null when the context, the "connectivity" service or a Wi-Fi network is missing.
     */
    private static NetworkInfo.State getNetworkState(Context context) {
        NetworkInfo.State state = null;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (connectivityManager == null) {
                state = null;
            } else {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                state = networkInfo == null ? null : networkInfo.getState();
            }
        }
        return state;
    }

    private ChannelWifi(Context context, WifiParam wifiParam) {
        this.context = context;
        this.wifiParam = wifiParam;
        lock = new ReentrantLock();
        lock.newCondition();
        // The context must provide the Wi-Fi service: the log below calls toString on the result,
        // so a null manager fails here with NullPointerException.
        wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        Log.i("===================", wifiManager.toString());
    }

    /**
     * Returns the first saved network whose SSID matches, or null when the manager is null, its
     * saved list is null or nothing matches.
     */
    private WifiConfiguration findConfiguration(String ssid) {
        if (this.wifiManager == null) {
            return null;
        }
        List configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null)
            for (Iterator iterator = configurations.iterator(); ; ) {

                if (!iterator.hasNext())
                    break;
                WifiConfiguration configuration = (WifiConfiguration) iterator
                        .next();
                // Saved SSIDs are compared in their quoted form, so the name is wrapped first:
                // ssid Shop matches the stored value "Shop" exactly, case included.
                if (configuration.SSID.equals("\"" + ssid + "\""))
                    return configuration;
            }
        return null;
    }

    /**
     * Returns the result of Connect; when the parameters are null or the SSID or security mode is
     * null or empty, Connect receives a null configuration and the result is false.
     */
    private boolean applyWifiParams() {
        WifiConfiguration configuration = null;

        if (this.wifiParam != null) {
            Log.i("setWifiParams param=", wifiParam.toString());
            String ssid = wifiParam.getSsid();
            String password = wifiParam.getPassword();
            String securityMode = wifiParam.getSecurityMode();
            Log.i("setWifiParams sercurityMode=", securityMode);
            if ((ssid != null) && (securityMode != null)
                    && (!ssid.equals("")) && (!securityMode.equals(""))) {
                // The saved entry for the SSID is removed before the mode is checked, so the new
                // configuration replaces it rather than duplicating it, and an unrecognised mode
                // still leaves the SSID unsaved.
                WifiConfiguration savedConfiguration = findConfiguration(ssid);
                if (savedConfiguration != null)
                    wifiManager.removeNetwork(savedConfiguration.networkId);
                WifiConfiguration newConfiguration = new WifiConfiguration();
                // Every bit set starts empty, so only the algorithms and ciphers chosen in the
                // branch below are enabled.
                newConfiguration.allowedAuthAlgorithms.clear();
                newConfiguration.allowedGroupCiphers.clear();
                newConfiguration.allowedKeyManagement.clear();
                newConfiguration.allowedPairwiseCiphers.clear();
                newConfiguration.allowedProtocols.clear();
                newConfiguration.SSID = ("\"" + ssid + "\"");
                // Mode names match case-insensitively, so open, Wep or wpa2 each select their
                // branch.
                if (securityMode.equalsIgnoreCase("OPEN")) {
                    newConfiguration.wepKeys[0] = "";
                    newConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    newConfiguration.wepTxKeyIndex = 0;
                    configuration = newConfiguration;
                } else if (securityMode.equalsIgnoreCase("WEP")) {
                    // The quoted key is taken as text rather than hex digits; hiddenSSID lets the
                    // device join even when the access point does not broadcast its name.
                    newConfiguration.wepKeys[0] = ("\"" + password + "\"");
                    newConfiguration.hiddenSSID = true;
                    newConfiguration.allowedAuthAlgorithms
                            .set(WifiConfiguration.AuthAlgorithm.SHARED);
                    newConfiguration.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.CCMP);
                    newConfiguration.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.TKIP);
                    newConfiguration.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.WEP40);
                    newConfiguration.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.WEP104);
                    newConfiguration.allowedKeyManagement
                            .set(WifiConfiguration.KeyMgmt.NONE);
                    newConfiguration.wepTxKeyIndex = 0;
                    configuration = newConfiguration;
                } else {
                    // unknown security mode: no configuration is connected
                    if ((!securityMode.equalsIgnoreCase("WPA2"))
                            && (!securityMode.equalsIgnoreCase("WPA"))) {
                        return Connect(configuration);
                    }
                    // WPA and WPA2 share one setup: a quoted passphrase with WPA_PSK key
                    // management and both TKIP and CCMP allowed as group and pairwise ciphers, so
                    // either cipher the access point offers can match.
                    newConfiguration.preSharedKey = ("\"" + password + "\"");

                    newConfiguration.hiddenSSID = true;

                    newConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                    newConfiguration.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.TKIP);
                    newConfiguration.allowedKeyManagement
                            .set(WifiConfiguration.KeyMgmt.WPA_PSK);
                    newConfiguration.allowedPairwiseCiphers
                            .set(WifiConfiguration.PairwiseCipher.TKIP);
                    newConfiguration.allowedGroupCiphers
                            .set(WifiConfiguration.GroupCipher.CCMP);
                    newConfiguration.allowedPairwiseCiphers
                            .set(WifiConfiguration.PairwiseCipher.CCMP);
                    newConfiguration.status = WifiConfiguration.Status.ENABLED;
                    configuration = newConfiguration;
                }
            }
        }
        // Reached with a null configuration when the parameters were missing or incomplete, in
        // which case Connect returns false.
        return Connect(configuration);
    }

    public static ChannelWifi getInstance(Context context, WifiParam wifiParam) {
        return new ChannelWifi(context, wifiParam);
    }

    /**
     * Returns false for a null configuration, or when static addressing is requested without a
     * local IP or its settings cannot be written. Otherwise returns the result of enableNetwork.
     * Blocks while Wi-Fi is still enabling.
     */
    public boolean Connect(WifiConfiguration configuration) {
        boolean result = false;
        if (configuration != null) {

            // Polls every 100 ms until Wi-Fi leaves the enabling state; an interrupt is swallowed
            // and the wait goes on, with no time limit.
            while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING)
                try {
                    Thread.currentThread();
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            // Static addressing applies only when parameters exist and DHCP is not requested;
            // otherwise the configuration goes straight to addNetwork.
            if (this.wifiParam != null && !this.wifiParam.isNeedDhcp()) {
                String localIp = wifiParam.getLocalIpAddr();
                String gateway = wifiParam.getGatewayIpAddr();
                String subnetMask = wifiParam.getSubnetMask();
                String mainDns = wifiParam.getMainDnsAddr();
                String subDns = wifiParam.getSubDnsAddr();
                if ((localIp == null) || (localIp.equals("")))
                    return false;
                // static IP settings are written through hidden WifiConfiguration fields
                try {
                    setIpAssignment("STATIC", configuration);
                    // The prefix length is the count of bits set in the mask, 24 for 255.255.255.0
                    // and when no mask is set.
                    int prefix = 24;
                    if ((subnetMask != null) && (!subnetMask.equals("")))
                        prefix = new BigInteger(1, InetAddress.getByName(subnetMask).getAddress()).bitCount();
                    setIpAddress(InetAddress.getByName(localIp), prefix,
                            configuration);
                    if ((gateway != null) && (!gateway.equals("")))
                        setGateway(InetAddress.getByName(gateway), configuration);
                    if ((mainDns != null) && (!mainDns.equals("")))
                        setDNS(InetAddress.getByName(mainDns), configuration);
                    // setDNS replaces the list, so the secondary server is added after the main one.
                    if ((subDns != null) && (!subDns.equals("")))
                        ((ArrayList) getDeclaredField(getField(configuration, "linkProperties"), "mDnses"))
                                .add(InetAddress.getByName(subDns));
                    // The static settings are pushed to the framework and saved before addNetwork
                    // below.
                    wifiManager.updateNetwork(configuration);
                    wifiManager.saveConfiguration();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse, reflection or framework failure stops here before addNetwork, so no
                    // network is added and false is returned.
                    return false;
                }
            }
            // addNetwork returns -1 on failure, which enableNetwork then rejects with false;
            // passing true to enableNetwork disables the other saved networks so that this one is
            // tried.
            int networkId = wifiManager.addNetwork(configuration);
            boolean enabled = wifiManager.enableNetwork(networkId, true);
            Log.i("----------------", "end enable wifi =" + enabled);
            result = enabled;
        }
        return result;
    }

    @Override
    public void disable() {
        // Forgets the saved network for the configured SSID; when none is saved nothing happens,
        // and Wi-Fi itself stays on.
        WifiConfiguration configuration = findConfiguration(this.wifiParam.getSsid());
        if (configuration != null)
            wifiManager.removeNetwork(configuration.networkId);
    }

    @Override
    public void enable() {
        // An already saved SSID is left untouched even if its parameters changed, and an active or
        // pending link also blocks a new attempt; the boolean from applyWifiParams is discarded.
        if (findConfiguration(this.wifiParam.getSsid()) == null) {
            if (!isConnecting())
                applyWifiParams();
        }
    }

    @Override
    public String getChannelType() {
        // Returns the name of the Wi-Fi NetworkInfo.State, such as CONNECTED or DISCONNECTED, or
        // null when there is no context or state.
        String stateName = null;
        if (this.context != null) {
            NetworkInfo.State state = getNetworkState(context);
            if (state != null)
                stateName = state.toString();
        }
        return stateName;
    }

    public Object getDeclaredField(Object object,
                                   String fieldName) throws IllegalAccessException, NoSuchFieldException {

        // Looks only at fields declared on the object's own runtime class, not inherited ones, and
        // opens private ones with setAccessible.
        Field field = object.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);

    }

    public Object getField(Object object, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {

        // Finds public fields only, inherited ones included, so no access override is needed.
        Field field = object.getClass().getField(fieldName);
        return field.get(object);

    }

    @Override
    public boolean isConnected() {
        boolean connected = false;
        if (context != null) {
            NetworkInfo.State state = getNetworkState(context);
            // Only CONNECTED counts; CONNECTING or OBTAINING_IPADDR give false.
            if (state != null)
                connected = state.toString().equals("CONNECTED");
        }
        return connected;
    }

    @Override
    public boolean isConnecting() {
        boolean connecting = false;
        if (context != null) {
            NetworkInfo.State state = getNetworkState(context);
            if (state != null) {
                String stateName = state.toString();
                // Connected and disconnecting states count as well, so enable() will not start a
                // new attempt while the link is in any of these states.
                connecting = (stateName.equals("CONNECTED")) || (stateName.equals("CONNECTING"))
                        || (stateName.equals("AUTHENTICATING"))
                        || (stateName.equals("DISCONNECTING"))
                        || (stateName.equals("OBTAINING_IPADDR"));
            }
        }
        return connecting;
    }

    public void setDNS(InetAddress dns, WifiConfiguration configuration) throws IllegalAccessException,
            NoSuchFieldException {
        // Reads the public linkProperties field of the configuration and then its private mDnses
        // list; when linkProperties is null nothing changes.
        Object linkProperties = getField(configuration, "linkProperties");

        if (linkProperties != null) {
            ArrayList dnses = (ArrayList) getDeclaredField(linkProperties, "mDnses");
            // Clearing first leaves exactly one DNS server, which is why Connect adds the
            // secondary server afterwards.
            dnses.clear();
            dnses.add(dns);
        }
    }

    /**
     * Sets the public enum field fieldName to the constant named constantName. An unknown
     * constant makes Enum.valueOf throw IllegalArgumentException.
     */
    public void setEnumField(Object object, String constantName, String fieldName)
            throws IllegalAccessException, NoSuchFieldException {

        // With constantName STATIC and fieldName ipAssignment, the declared enum type of that
        // field supplies its STATIC constant.
        Field field = object.getClass().getField(fieldName);
        Object value = Enum.valueOf((Class) field.getType(), constantName);
        field.set(object, value);
    }

    public void setGateway(InetAddress gateway, WifiConfiguration configuration)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Object linkProperties = getField(configuration, "linkProperties");

        if (linkProperties != null) {
            // RouteInfo is loaded by name and built with its single InetAddress constructor, so
            // the gateway becomes the only route and earlier routes are dropped.
            Class routeInfoClass = Class.forName("android.net.RouteInfo");

            Constructor constructor = routeInfoClass
                    .getConstructor(new Class[]{InetAddress.class});
            Object route = constructor.newInstance(new Object[]{gateway});
            ArrayList routes = (ArrayList) getDeclaredField(linkProperties, "mRoutes");
            routes.clear();
            routes.add(route);
        }
    }

    /**
     * Replaces all link addresses with one address of the given prefix length.
     */
    public void setIpAddress(InetAddress address, int prefixLength, WifiConfiguration configuration)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Object linkProperties = getField(configuration, "linkProperties");

        if (linkProperties != null) {
            // LinkAddress is built through its (InetAddress, int) constructor, with the prefix
            // length boxed for the reflective call.
            Class linkAddressClass = Class.forName("android.net.LinkAddress");

            Constructor constructor = linkAddressClass.getConstructor(new Class[]{InetAddress.class,
                    Integer.TYPE});
            Object linkAddress = constructor.newInstance(new Object[]{address,
                    Integer.valueOf(prefixLength)});
            ArrayList linkAddresses = (ArrayList) getDeclaredField(linkProperties,
                    "mLinkAddresses");
            linkAddresses.clear();
            linkAddresses.add(linkAddress);
        }

    }

    public void setIpAssignment(String assignment, WifiConfiguration configuration)
            throws IllegalAccessException, NoSuchFieldException {

        // Connect passes STATIC; any name given must be a constant of the ipAssignment field's
        // enum type.
        setEnumField(configuration, assignment, "ipAssignment");

    }

}
