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
 * Wi-Fi channel backed by WifiManager. It builds a WifiConfiguration from a WifiParam, can write
 * static IP data through reflection, and then adds and enables that configuration.
 */
public class ChannelWifi extends Channel {

    private WifiManager wifiManager;
    private Context context;
    private WifiParam wifiParam;
    private Lock lock;

    /**
     * Reads the state of the Wi-Fi network, since type 1 is ConnectivityManager.TYPE_WIFI. Returns
     * null when the context, the "connectivity" service or a Wi-Fi network is missing.
     */
    private static NetworkInfo.State getNetworkState(Context paramContext) {
        NetworkInfo.State localState = null;
        if (paramContext != null) {
            ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext
                    .getSystemService("connectivity");

            if (localConnectivityManager == null) {
                localState = null;
            } else {
                NetworkInfo localNetworkInfo = localConnectivityManager.getNetworkInfo(1);
                localState = localNetworkInfo == null ? null : localNetworkInfo.getState();
            }
        }
        return localState;
    }

    /**
     * Instances come only from getInstance(), and each call builds a new one with its own
     * WifiManager reference.
     */
    private ChannelWifi(Context paramContext, WifiParam paramWifiParam) {
        this.context = paramContext;
        this.wifiParam = paramWifiParam;
        lock = new ReentrantLock();
        lock.newCondition();
        wifiManager = ((WifiManager) paramContext.getSystemService("wifi"));
        Log.i("===================", wifiManager.toString());
    }

    /**
     * Saved configurations keep the SSID wrapped in double quotes, so the plain name is quoted
     * before comparing. Returns the first match, or null when there is no list or no match.
     */
    private WifiConfiguration findConfiguration(String paramString) {
        if (this.wifiManager == null) {
            return null;
        }
        List localList = wifiManager.getConfiguredNetworks();
        if (localList != null)
            for (Iterator localIterator = localList.iterator(); ; ) {

                if (!localIterator.hasNext())
                    break;
                WifiConfiguration localWifiConfiguration = (WifiConfiguration) localIterator
                        .next();
                if (localWifiConfiguration.SSID.equals("\"" + paramString + "\""))
                    return localWifiConfiguration;
            }
        return null;
    }

    /**
     * Builds a fresh configuration from wifiParam and hands it to Connect(). A null or empty SSID
     * or security mode leaves the configuration null, so Connect() returns false.
     */
    private boolean applyWifiParams() {
        WifiConfiguration localWifiConfiguration1 = null;

        if (this.wifiParam != null) {
            Log.i("setWifiParams param=", wifiParam.toString());
            String str1 = wifiParam.getSsid();
            String str2 = wifiParam.getPassword();
            String str3 = wifiParam.getSecurityMode();
            Log.i("setWifiParams sercurityMode=", str3);
            if ((str1 != null) && (str3 != null)
                    && (!str1.equals("")) && (!str3.equals(""))) {
                // A saved network with the same SSID is removed first, so the new one does not sit
                // beside an older copy.
                WifiConfiguration localWifiConfiguration2 = findConfiguration(str1);
                if (localWifiConfiguration2 != null)
                    wifiManager.removeNetwork(localWifiConfiguration2.networkId);
                WifiConfiguration localWifiConfiguration3 = new WifiConfiguration();
                // Start from empty bit sets so that only the bits set below take effect.
                localWifiConfiguration3.allowedAuthAlgorithms.clear();
                localWifiConfiguration3.allowedGroupCiphers.clear();
                localWifiConfiguration3.allowedKeyManagement.clear();
                localWifiConfiguration3.allowedPairwiseCiphers.clear();
                localWifiConfiguration3.allowedProtocols.clear();
                localWifiConfiguration3.SSID = ("\"" + str1 + "\"");
                if (str3.equalsIgnoreCase("OPEN")) {
                    localWifiConfiguration3.wepKeys[0] = "";
                    // Key management bit 0 is KeyMgmt.NONE, meaning no key exchange.
                    localWifiConfiguration3.allowedKeyManagement.set(0);
                    localWifiConfiguration3.wepTxKeyIndex = 0;
                    localWifiConfiguration1 = localWifiConfiguration3;
                } else if (str3.equalsIgnoreCase("WEP")) {
                    localWifiConfiguration3.wepKeys[0] = ("\"" + str2 + "\"");
                    localWifiConfiguration3.hiddenSSID = true;
                    // AuthAlgorithm bit 1 is SHARED. Group cipher bits 0 to 3 are WEP40, WEP104,
                    // TKIP and CCMP.
                    localWifiConfiguration3.allowedAuthAlgorithms
                            .set(1);
                    localWifiConfiguration3.allowedGroupCiphers
                            .set(3);
                    localWifiConfiguration3.allowedGroupCiphers
                            .set(2);
                    localWifiConfiguration3.allowedGroupCiphers
                            .set(0);
                    localWifiConfiguration3.allowedGroupCiphers
                            .set(1);
                    localWifiConfiguration3.allowedKeyManagement
                            .set(0);
                    localWifiConfiguration3.wepTxKeyIndex = 0;
                    localWifiConfiguration1 = localWifiConfiguration3;
                } else {
                    // unknown security mode: no configuration is connected
                    if ((!str3.equalsIgnoreCase("WPA2"))
                            && (!str3.equalsIgnoreCase("WPA"))) {
                        return Connect(localWifiConfiguration1);
                    }
                    localWifiConfiguration3.preSharedKey = ("\"" + str2 + "\"");

                    localWifiConfiguration3.hiddenSSID = true;

                    // WPA and WPA2 share this setup: auth OPEN (0), key management WPA_PSK (1),
                    // group ciphers TKIP (2) and CCMP (3), and pairwise ciphers TKIP (1) and CCMP
                    // (2).
                    localWifiConfiguration3.allowedAuthAlgorithms.set(0);
                    localWifiConfiguration3.allowedGroupCiphers
                            .set(2);
                    localWifiConfiguration3.allowedKeyManagement
                            .set(1);
                    localWifiConfiguration3.allowedPairwiseCiphers
                            .set(1);
                    localWifiConfiguration3.allowedGroupCiphers
                            .set(3);
                    localWifiConfiguration3.allowedPairwiseCiphers
                            .set(2);
                    // Status 2 is WifiConfiguration.Status.ENABLED.
                    localWifiConfiguration3.status = 2;
                    localWifiConfiguration1 = localWifiConfiguration3;
                }
            }
        }
        return Connect(localWifiConfiguration1);
    }

    public static ChannelWifi getInstance(Context paramContext, WifiParam paramWifiParam) {
        return new ChannelWifi(paramContext, paramWifiParam);
    }

    /**
     * Returns false for a null configuration, or when static addressing is requested without a
     * local IP or its settings cannot be written. Otherwise returns the result of enableNetwork.
     * Blocks while Wi-Fi is still enabling.
     */
    public boolean Connect(WifiConfiguration paramWifiConfiguration) {
        boolean bool = false;
        if (paramWifiConfiguration != null) {

            // Polls every 100 ms while the state is ENABLING. An interrupt is swallowed and
            // polling goes on.
            while (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING)
                try {
                    Thread.currentThread();
                    Thread.sleep(100L);
                } catch (InterruptedException localInterruptedException1) {
                }
            // Static settings are applied only when wifiParam says DHCP is not needed.
            if (this.wifiParam != null && !this.wifiParam.isNeedDhcp()) {
                String str1 = wifiParam.getLocalIpAddr();
                String str2 = wifiParam.getGatewayIpAddr();
                String str3 = wifiParam.getSubnetMask();
                String str4 = wifiParam.getMainDnsAddr();
                String str5 = wifiParam.getSubDnsAddr();
                if ((str1 == null) || (str1.equals("")))
                    return false;
                // static IP settings are written through hidden WifiConfiguration fields
                try {
                    setIpAssignment("STATIC", paramWifiConfiguration);
                    // The prefix length is the count of bits set in the mask, 24 for 255.255.255.0
                    // and when no mask is set.
                    int prefix = 24;
                    if ((str3 != null) && (!str3.equals("")))
                        prefix = new BigInteger(1, InetAddress.getByName(str3).getAddress()).bitCount();
                    setIpAddress(InetAddress.getByName(str1), prefix,
                            paramWifiConfiguration);
                    if ((str2 != null) && (!str2.equals("")))
                        setGateway(InetAddress.getByName(str2), paramWifiConfiguration);
                    if ((str4 != null) && (!str4.equals("")))
                        setDNS(InetAddress.getByName(str4), paramWifiConfiguration);
                    // setDNS replaces the list, so the secondary server is added after the main one.
                    if ((str5 != null) && (!str5.equals("")))
                        ((ArrayList) getDeclaredField(getField(paramWifiConfiguration, "linkProperties"), "mDnses"))
                                .add(InetAddress.getByName(str5));
                    wifiManager.updateNetwork(paramWifiConfiguration);
                    wifiManager.saveConfiguration();
                } catch (Exception localException) {
                    localException.printStackTrace();
                    return false;
                }
            }
            // Static data is written before addNetwork so the added network carries it.
            // enableNetwork with true disables the other networks while connecting.
            int i = wifiManager.addNetwork(paramWifiConfiguration);
            boolean bool1 = wifiManager.enableNetwork(i, true);
            Log.i("----------------", "end enable wifi =" + bool1);
            bool = bool1;
        }
        return bool;
    }

    @Override
    public void disable() {
        WifiConfiguration configuration = findConfiguration(this.wifiParam.getSsid());
        if (configuration != null)
            wifiManager.removeNetwork(configuration.networkId);
    }

    /**
     * Applies parameters only when no saved network matches the SSID and Wi-Fi is not connected or
     * connecting. wifiParam must be non-null here.
     */
    @Override
    public void enable() {
        if (findConfiguration(this.wifiParam.getSsid()) == null) {
            if (!isConnecting())
                applyWifiParams();
        }
    }

    /**
     * Returns the Wi-Fi state name, such as "CONNECTED", or null when it cannot be read.
     */
    @Override
    public String getChannelType() {
        String str = null;
        if (this.context != null) {
            NetworkInfo.State localState = getNetworkState(context);
            if (localState != null)
                str = localState.toString();
        }
        return str;
    }

    /**
     * Reads a field declared on the object's own class, private fields included. Inherited fields
     * are not found and raise NoSuchFieldException.
     */
    public Object getDeclaredField(Object paramObject,
                                   String paramString) throws IllegalAccessException, NoSuchFieldException {

        Field localField = paramObject.getClass().getDeclaredField(paramString);
        localField.setAccessible(true);
        return localField.get(paramObject);

    }

    /**
     * Reads a public field, inherited fields included.
     */
    public Object getField(Object paramObject, String paramString)
            throws IllegalAccessException, NoSuchFieldException {

        Field localField = paramObject.getClass().getField(paramString);
        return localField.get(paramObject);

    }

    @Override
    public boolean isConnected() {
        boolean bool = false;
        if (context != null) {
            NetworkInfo.State localState = getNetworkState(context);
            if (localState != null)
                bool = localState.toString().equals("CONNECTED");
        }
        return bool;
    }

    /**
     * CONNECTED also counts here, so enable() does nothing while the network is connected.
     */
    @Override
    public boolean isConnecting() {
        boolean bool = false;
        if (context != null) {
            NetworkInfo.State localState = getNetworkState(context);
            if (localState != null) {
                String str = localState.toString();
                bool = (str.equals("CONNECTED")) || (str.equals("CONNECTING"))
                        || (str.equals("AUTHENTICATING"))
                        || (str.equals("DISCONNECTING"))
                        || (str.equals("OBTAINING_IPADDR"));
            }
        }
        return bool;
    }

    /**
     * Replaces the whole DNS list in linkProperties with this one address. Nothing changes when
     * linkProperties is null.
     */
    public void setDNS(InetAddress paramInetAddress, WifiConfiguration paramWifiConfiguration) throws IllegalAccessException,
            NoSuchFieldException {
        Object localObject1 = getField(paramWifiConfiguration, "linkProperties");

        if (localObject1 != null) {
            ArrayList localArrayList = (ArrayList) getDeclaredField(localObject1, "mDnses");
            localArrayList.clear();
            localArrayList.add(paramInetAddress);
        }
    }

    /**
     * paramString1 is the enum constant name and paramString2 is the field name. An unknown
     * constant makes Enum.valueOf throw IllegalArgumentException.
     */
    public void setEnumField(Object paramObject, String paramString1, String paramString2)
            throws IllegalAccessException, NoSuchFieldException {

        Field localField = paramObject.getClass().getField(paramString2);
        Object localObject = Enum.valueOf((Class) localField.getType(), paramString1);
        localField.set(paramObject, localObject);
    }

    /**
     * Replaces all routes with a single default route through the given gateway. Nothing changes
     * when linkProperties is null.
     */
    public void setGateway(InetAddress paramInetAddress, WifiConfiguration paramWifiConfiguration)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Object localObject1 = getField(paramWifiConfiguration, "linkProperties");

        if (localObject1 != null) {
            Class localClass = Class.forName("android.net.RouteInfo");

            Constructor localConstructor = localClass
                    .getConstructor(new Class[]{InetAddress.class});
            Object localObject2 = localConstructor.newInstance(new Object[]{paramInetAddress});
            ArrayList localArrayList = (ArrayList) getDeclaredField(localObject1, "mRoutes");
            localArrayList.clear();
            localArrayList.add(localObject2);
        }
    }

    /**
     * Replaces all link addresses with one address of prefix length paramInt.
     */
    public void setIpAddress(InetAddress paramInetAddress, int paramInt, WifiConfiguration paramWifiConfiguration)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException,
            NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        Object localObject1 = getField(paramWifiConfiguration, "linkProperties");

        if (localObject1 != null) {
            Class localClass = Class.forName("android.net.LinkAddress");

            Constructor localConstructor = localClass.getConstructor(new Class[]{InetAddress.class,
                    Integer.TYPE});
            Object localObject2 = localConstructor.newInstance(new Object[]{paramInetAddress,
                    Integer.valueOf(paramInt)});
            ArrayList localArrayList = (ArrayList) getDeclaredField(localObject1,
                    "mLinkAddresses");
            localArrayList.clear();
            localArrayList.add(localObject2);
        }

    }

    /**
     * Sets the hidden ipAssignment enum by constant name, for example "STATIC".
     */
    public void setIpAssignment(String paramString, WifiConfiguration paramWifiConfiguration)
            throws IllegalAccessException, NoSuchFieldException {

        setEnumField(paramWifiConfiguration, paramString, "ipAssignment");

    }

}
