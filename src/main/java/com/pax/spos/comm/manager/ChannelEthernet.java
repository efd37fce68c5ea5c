/*
 * Controls the ethernet link through the PAX EthernetManager behind the Channel interface, using
 * one shared instance built from the LanParam given on first use. enable configures the interface
 * either for DHCP or with static addresses from LanParam and then opens it, while disable closes
 * it; manager failures become CommException codes. The connection checks read the ethernet state
 * from ConnectivityManager, and in DHCP mode isConnecting also asks the manager whether the link
 * is up.
 */
package com.pax.spos.comm.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.pax.api.EthernetManager;
import com.pax.api.model.ETHERNET_PARA;
import com.pax.spos.comm.enumerate.ChannelType;
import com.pax.spos.comm.model.lan.LanParam;

/**
 * Ethernet channel, driven by the PAX EthernetManager.
 */
public class ChannelEthernet extends Channel {

    /**
     * Static singleton instance.
     */
    private static ChannelEthernet instance;

    /**
     * The context for some operation.
     */
    private Context context;

    /**
     * Communication parameters for the ethernet channel.
     */
    private LanParam lanParam = null;
    
    private ChannelEthernet(Context context, LanParam param) {
        this.context = context;
        this.lanParam = param;
    }
    
    /**
     * obtain the state of network
     * @param context
     * @return the state of ethernet
     */
    private static State getNetworkState(Context context) {
        // Returns null when the context, the ConnectivityManager or an ethernet network is missing.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null){
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                return networkInfo == null ? null : networkInfo.getState();
            }
        }
        
        return null;
    }
    
    /**
     * Get the static singleton instance of the ethernet channel.
     *
     * @return static singleton instance of the ethernet channel
     */
    public static ChannelEthernet getInstance(Context context, LanParam param) {
        // Only the first call builds the instance; later calls return it unchanged and ignore
        // their context and param.
        if (instance == null) {
            instance = new ChannelEthernet(context, param);
        }
        return instance;
    }
    
    public void disable() throws CommException {
        try {
            EthernetManager.getInstance(context).ethClose();
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(CommException.COMM_ERR_DISABLE_CHANNEL);
        }
    }

    public void enable() throws CommException {
        try {
            // DHCP mode just turns DHCP on; static mode writes IP, mask, gateway and only the main
            // DNS.
            if (lanParam.isNeedDhcp()) {
                EthernetManager.getInstance(context).openDhcp();
                
            } else {
                ETHERNET_PARA ethernetPara = new ETHERNET_PARA();
                ethernetPara.host_ip = lanParam.getLocalIpAddr();
                ethernetPara.host_mask = lanParam.getSubnetMask();
                ethernetPara.gw_ip = lanParam.getGatewayIpAddr();
                ethernetPara.dns_ip1 = lanParam.getMainDnsAddr();
                EthernetManager.getInstance(context).ethSet(ethernetPara);
            }
            // The interface is opened only after DHCP or the static settings have been set, in
            // both modes.
            EthernetManager.getInstance(context).ethOpen();
        } catch (Exception e) {
            e.printStackTrace();
            throw new CommException(CommException.COMM_ERR_ENABLE_CHANNEL);
        }
    }

    public boolean isConnected() {

        if (context != null) {
            State state = getNetworkState(context);
            // Only the CONNECTED state counts; a missing ethernet network gives a null state and
            // so false.
            if (state != null && state.toString().equals("CONNECTED")) {
                return true;
            }              
        }
        return false;
    }

    public boolean isConnecting() {

        if (context != null) {          
            State state = getNetworkState(context);
            if (state != null) {
                if (state.toString().equals("CONNECTED")) {
                    return true;
                }else if (lanParam.isNeedDhcp()) {
                    if (EthernetManager.getInstance(context).ethCheck() == 0) {
                        return true;
                    }                   
                }
            }           
        }
        return false;
    }

    public String getChannelType() {

        // Returns the LAN code "L" while connected or connecting, and null otherwise.
        return isConnecting() ? ChannelType.LAN.getChannelType() : null;

    }

}
