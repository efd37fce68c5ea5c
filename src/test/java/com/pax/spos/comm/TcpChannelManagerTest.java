/*
 * Checks that TcpChannelManager brings up the link a ChannelParam chooses and then carries TCP
 * over it. The test uses Robolectric's connectivity and Wi-Fi shadows together with the Ethernet
 * and CarriersProvider test doubles. network publishes the NetworkInfo the channels read, so a
 * test sets it before activeChannel, or from a second thread when the link should come up only
 * after the channel acts. Activating one channel switches the others off, which the tests check
 * through Ethernet.open and the list of configured Wi-Fi networks.
 */
package com.pax.spos.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.pax.spos.comm.manager.ChannelEthernet;
import com.pax.spos.comm.manager.ChannelMobile;
import com.pax.spos.comm.manager.ChannelWifi;
import com.pax.spos.comm.manager.CommException;
import com.pax.spos.comm.model.ChannelParam;
import com.pax.spos.comm.model.lan.LanParam;
import com.pax.spos.comm.model.wifi.WifiParam;
import com.pax.spos.comm.service.ICommService.ConnectStatus;
import com.pax.spos.comm.service.TcpService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import device.Ethernet;
import telephony.CarriersProvider;

/**
 * Network links through TcpChannelManager: LAN on the device's ethernet port, Wi-Fi and mobile on
 * Android's connectivity; TCP to a host on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpChannelManagerTest {
    private Application app;
    private ShadowConnectivityManager connectivity;
    private WifiManager wifi;
    private TcpChannelManager manager;

    @Before
    public void setUp() throws Exception {
        // Resets the ethernet and APN test doubles, whose state is static.
        Ethernet.reset();
        CarriersProvider.reset();
        // The managers keep the first context for the process; each test is a process of its own.
        for (Class<?> singleton : new Class<?>[]{TcpChannelManager.class, ChannelEthernet.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // The shadow lets the tests publish a NetworkInfo for each network type.
        connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        manager = TcpChannelManager.getInstance(app);
    }

    private NetworkInfo network(int type, NetworkInfo.State state) {
        // DetailedState has constants with the same names as State for CONNECTED, CONNECTING and
        // DISCONNECTED, so valueOf(state.name()) finds the matching detailed state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(DetailedState.valueOf(state.name()), type, 0, true, state);
        // Replaces any earlier info for that type; the returned info can still be changed
        // afterwards, as the mobile test does with setExtraInfo.
        connectivity.setNetworkInfo(type, info);
        return info;
    }

    /**
     * The comm type letter picks the channel and the timeout is in seconds; every param gets the
     * same Wi-Fi settings, so any test can use them.
     */
    private static ChannelParam channel(String type, int timeoutSeconds) {
        ChannelParam param = new ChannelParam();
        param.setCommType(type);
        param.setConnTimeout(timeoutSeconds);
        WifiParam wifiParam = param.getWifiParam();
        wifiParam.setSsid("shop");
        wifiParam.setSecurityMode("WPA2");
        wifiParam.setPassword("secret12");
        return param;
    }

    @Test
    public void lanChannelCarriesATcpExchange() throws Exception {
        ExecutorService pool = Executors.newSingleThreadExecutor();
        // Port 0 asks for any free port, with a backlog of 1, on loopback; the 5 s accept timeout
        // keeps the host thread from hanging.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            ChannelParam param = channel("L", 2);
            LanParam lan = param.getLanParam();
            lan.setNeedDhcp(false);
            // Static addressing, since DHCP is off.
            lan.setLocalIpAddr("127.0.0.2");
            lan.setGatewayIpAddr("127.0.0.1");
            lan.setHostIpAddr("127.0.0.1");
            lan.setHostPort(String.valueOf(server.getLocalPort()));
            // The ethernet network must show as connected for activeChannel to succeed; the last
            // test shows it failing without one.
            network(ConnectivityManager.TYPE_ETHERNET, NetworkInfo.State.CONNECTED);

            manager.setChannelParam(param);
            assertTrue(manager.activeChannel());
            assertTrue(Ethernet.open);
            assertEquals("127.0.0.2", Ethernet.addresses.host_ip);
            assertEquals("255.255.255.0", Ethernet.addresses.host_mask);
            assertEquals("127.0.0.1", Ethernet.addresses.gw_ip);
            // the Wi-Fi channel was switched off, not joined
            assertTrue(wifi.getConfiguredNetworks().isEmpty());

            // The host reads two 4-byte requests; after the first it replies with 8 bytes,
            // "0210late", of which the client reads only 4.
            Future<String> host = pool.submit(() -> {
                try (Socket socket = server.accept()) {
                    socket.setSoTimeout(5000);
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    byte[] requests = new byte[8];
                    in.readFully(requests, 0, 4);
                    socket.getOutputStream().write("0210late".getBytes());
                    in.readFully(requests, 4, 4);
                    socket.getOutputStream().write("0810".getBytes());
                    return new String(requests);
                }
            });
            TcpService tcp = manager.getTcpService();
            tcp.connect();
            assertEquals(ConnectStatus.CONNECTED, tcp.getConnectStatus());
            tcp.send("0200".getBytes());
            assertEquals("0210", new String(tcp.recv(4)));
            // Gives the 4 unread bytes "late" time to arrive, so reset must discard them; without
            // it the next recv(4) would return "late" instead of "0810".
            Thread.sleep(200);
            tcp.reset();
            tcp.send("0800".getBytes());
            assertEquals("0810", new String(tcp.recv(4)));
            // Both requests reached the host, in order.
            assertEquals("02000800", host.get(5, TimeUnit.SECONDS));
            tcp.disconnect();
            assertEquals(ConnectStatus.DISCONNECTED, tcp.getConnectStatus());

            // Deactivating LAN closes the ethernet port.
            manager.disactiveChannel();
            assertFalse(Ethernet.open);
        } finally {
            pool.shutdownNow();
        }
    }

    @Test
    public void wifiChannelJoinsItsNetwork() throws Exception {
        // Ethernet starts open so the test can check that activating Wi-Fi closes it.
        Ethernet.open = true;
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        // the access point lets the terminal in once it has enabled the network
        Thread accessPoint = new Thread(() -> {
            // Polls every 10 ms, up to 500 times (about 5 s), until the channel has enabled a
            // network, then reports Wi-Fi connected.
            for (int i = 0; i < 500 && shadowOf(wifi).getLastEnabledNetwork() == null; i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
            network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        });
        accessPoint.start();

        manager.setChannelParam(channel("W", 5));
        // activeChannel waits, within its 5 s connect timeout, for the access point thread to
        // report the connection.
        assertTrue(manager.activeChannel());
        // Joined so that its NetworkInfo change is complete before the checks run.
        accessPoint.join(5000);
        WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
        // SSID and pre-shared key are stored in double quotes, as WifiConfiguration needs for text
        // values.
        assertEquals("\"shop\"", joined.SSID);
        assertEquals("\"secret12\"", joined.preSharedKey);
        // WPA2 maps to WPA_PSK key management.
        assertTrue(joined.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals(joined.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
        assertFalse(Ethernet.open);

        manager.disactiveChannel();
        // Deactivating removes the configured network again.
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        // WEP carries its password as key 0; static addresses that cannot be written join nothing
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        WifiParam wep = channel("W", 1).getWifiParam();
        wep.setSecurityMode("WEP");
        // enable configures a network from the WEP param and disable removes it.
        ChannelWifi.getInstance(app, wep).enable();
        assertEquals("\"secret12\"", wifi.getConfiguredNetworks().get(0).wepKeys[0]);
        ChannelWifi.getInstance(app, wep).disable();
        wep.setNeedDhcp(false);
        wep.setLocalIpAddr("192.168.1.20");
        // DHCP off with only a local address given is expected to configure no network at all.
        ChannelWifi.getInstance(app, wep).enable();
        assertTrue(wifi.getConfiguredNetworks().isEmpty());
    }

    @Test
    public void mobileChannelSwitchesToItsApn() {
        // Rows of the fake carrier table: id, name, APN, and a fourth column as the provider
        // defines it.
        CarriersProvider.apns.add(new String[]{"1", "China Mobile", "cmnet", "0"});
        CarriersProvider.apns.add(new String[]{"2", "China Unicom", "3gnet", "1"});
        // Registers the fake provider under the telephony authority so that the mobile channel's
        // queries reach it.
        Robolectric.setupContentProvider(CarriersProvider.class, "telephony");
        // The current mobile connection is on 3gnet, not the wanted cmnet, so the channel must
        // switch.
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED).setExtraInfo("3gnet");
        ChannelParam param = channel("G", 2);
        param.getGprsParam().setApn("cmnet");

        manager.setChannelParam(param);
        assertTrue(manager.activeChannel());
        // The switch is made by setting the row with id 1 as the preferred APN.
        assertEquals("1", CarriersProvider.preferredApnId);
        assertTrue(wifi.getConfiguredNetworks().isEmpty());

        // an APN not yet on the list is added to it
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        // A SIM operator has been set before an APN that is not yet in the table is requested.
        param.getGprsParam().setApn("uninet");
        manager.setChannelParam(param);
        assertTrue(manager.activeChannel());
        // The added row is the third one, named USERAPN with uninet as its APN, and its id 3
        // becomes preferred.
        assertEquals("USERAPN uninet", CarriersProvider.apns.get(2)[1] + " " + CarriersProvider.apns.get(2)[2]);
        assertEquals("3", CarriersProvider.preferredApnId);
    }

    @Test
    public void linkThatDoesNotComeUpIsNotActive() throws Exception {
        // With no param there is no channel to switch off, so disactiveChannel throws
        // COMM_ERR_DISABLE_CHANNEL.
        manager.setChannelParam(null);
        try {
            manager.disactiveChannel();
            fail("no channel set");
        } catch (CommException e) {
            assertEquals(CommException.COMM_ERR_DISABLE_CHANNEL, e.getErrCode());
        }
        // Android shows no ethernet network at all
        manager.setChannelParam(channel("L", 1));
        // No ethernet NetworkInfo is published, so activation returns false.
        assertFalse(manager.activeChannel());
        // nor a mobile or Wi-Fi network
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // With no NetworkInfo for its type, isConnecting reports false.
        assertFalse(ChannelMobile.getInstance(app, channel("G", 1).getGprsParam()).isConnecting());
        assertFalse(ChannelWifi.getInstance(app, channel("W", 1).getWifiParam()).isConnecting());
        // Wi-Fi that stays connecting, as with a wrong password
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTING);
        manager.setChannelParam(channel("W", 1));
        // A Wi-Fi network that never leaves CONNECTING makes activation return false within the 1
        // s connect timeout.
        assertFalse(manager.activeChannel());
    }
}
