/*
 * Keeps one set of communication parameters and the matching network channel in static fields
 * shared by every caller of the singleton. setChannelParam picks the Ethernet, mobile or Wi-Fi
 * channel from the comm type and must run before activeChannel, disactiveChannel or getTcpService.
 * activeChannel switches the other channel kinds off, enables the chosen one and polls until it
 * connects; getTcpService builds a TcpService from the same parameters' host, port and timeout.
 */
package com.pax.spos.comm;

import android.content.Context;
import android.os.SystemClock;

import com.pax.spos.comm.enumerate.ChannelType;
import com.pax.spos.comm.manager.Channel;
import com.pax.spos.comm.manager.ChannelEthernet;
import com.pax.spos.comm.manager.ChannelMobile;
import com.pax.spos.comm.manager.ChannelWifi;
import com.pax.spos.comm.manager.CommException;
import com.pax.spos.comm.model.ChannelParam;
import com.pax.spos.comm.service.TcpService;

public class TcpChannelManager {

    /**
     * Set only by the first getInstance call; contexts passed later are ignored.
     */
    static private Context context;
    static private TcpChannelManager instance = null;

    static private ChannelParam channelParam;
    static private Channel channel;

    private TcpChannelManager(Context context) {
        TcpChannelManager.context = context;
    }


    public static TcpChannelManager getInstance(Context context) {
        if (instance == null) {
            instance = new TcpChannelManager(context);
        }
        return instance;
    }


    //启用通道
    public boolean activeChannel() {
        // Null when setChannelParam was never called or named an unknown type.
        if (channel == null) {
            return false;
        }
        try {
            if (channel != null) {
                try {
                    // prepareDisableChannel
                    if (channel instanceof ChannelEthernet) {
                        ChannelMobile.getInstance(context, channelParam.getGprsParam()).disable();  //Gprs
                        ChannelMobile.getInstance(context, channelParam.getCdmaParam()).disable();  //Cdma
                        ChannelWifi.getInstance(context, channelParam.getWifiParam()).disable(); //wifi

                    } else if (channel instanceof ChannelMobile) {
                        ChannelEthernet.getInstance(context, channelParam.getLanParam()).disable();  //lan
                        ChannelWifi.getInstance(context, channelParam.getWifiParam()).disable();   //wifi
                    } else if (channel instanceof ChannelWifi) {
                        ChannelEthernet.getInstance(context, channelParam.getLanParam()).disable();  //lan
                        ChannelMobile.getInstance(context, channelParam.getGprsParam()).disable();  //Gprs
                        ChannelMobile.getInstance(context, channelParam.getCdmaParam()).disable();  //Cdma
                    }
                } catch (CommException e) {
                    // Any disable failure is rethrown as a disable-channel error, which the outer
                    // catch turns into false.
                    throw new CommException(CommException.COMM_ERR_DISABLE_CHANNEL);
                }
            }

            channel.enable();
            // connTimeout is in seconds; e.g. 30 gives a 30000 ms deadline, checked every 500 ms,
            // about 60 polls, before giving up with false.
            int timeout = channelParam.getConnTimeout();
            timeout = timeout * 1000;
            if (channel != null) {
                if (channel == null || !channel.isConnected()) {
                    long deadline = timeout + System.currentTimeMillis();
                    while (System.currentTimeMillis() < deadline) {
                        if (channel.isConnected()) {
                            return true;
                        }
                        SystemClock.sleep(500);
                    }
                    return false;
                }
                // A channel already connected right after enable returns true at once.
                return true;
            }

        } catch (CommException e) {
            return false;
        }
        return false;
    }


    //禁用
    public void disactiveChannel() throws CommException {
        // A missing channel is reported as an exception rather than ignored.
        if (channel == null) {
            throw new CommException(CommException.COMM_ERR_DISABLE_CHANNEL);
        }
        channel.disable();
    }

    public TcpService getTcpService() {
        String hostIp;
        int hostPort;

        channelParam.getCommType();
        // Host and port come from the parameter block matching the comm type; the port string goes
        // through Integer.valueOf, so a non-numeric port throws NumberFormatException.
        if (channelParam.getCommType().equals(ChannelType.LAN.getChannelType())) {
            hostIp = channelParam.getLanParam().getHostIpAddr();
            hostPort = Integer.valueOf(channelParam.getLanParam().getHostPort());
        } else if (channelParam.getCommType().equals(ChannelType.GPRS.getChannelType())) {
            hostIp = channelParam.getGprsParam().getHostIpAddr();
            hostPort = Integer.valueOf(channelParam.getGprsParam().getHostPort());
        } else if (channelParam.getCommType().equals(ChannelType.CDMA.getChannelType())) {
            hostIp = channelParam.getCdmaParam().getHostIpAddr();
            hostPort = Integer.valueOf(channelParam.getCdmaParam().getHostPort());
        } else if (channelParam.getCommType().equals(ChannelType.WIFI.getChannelType())) {
            hostIp = channelParam.getWifiParam().getHostIpAddr();
            hostPort = Integer.valueOf(channelParam.getWifiParam().getHostPort());
        } else {
            // An unknown comm type gives null.
            return null;
        }
        int connTimeout = channelParam.getConnTimeout();
        // The same millisecond value is passed for all three TcpService timeouts.
        connTimeout = connTimeout * 1000;

        return new TcpService(context, hostIp, hostPort, connTimeout, connTimeout, connTimeout);
    }


    //设置通道参数
    public void setChannelParam(ChannelParam channelParam) {
        // The parameters are stored even when no channel results, so getTcpService can still read
        // them.
        TcpChannelManager.channelParam = channelParam;
        Channel tmpChannel = null;
        // With no context, null parameters or an unknown comm type, the channel becomes null.
        if (context != null && TcpChannelManager.channelParam != null) {
            String commType = TcpChannelManager.channelParam.getCommType();
            if (commType.equals(ChannelType.LAN.getChannelType())) {
                tmpChannel = ChannelEthernet.getInstance(context, TcpChannelManager.channelParam.getLanParam());
            } else if (commType.equals(ChannelType.GPRS.getChannelType())) {
                tmpChannel = ChannelMobile.getInstance(context, TcpChannelManager.channelParam.getGprsParam());
            } else if (commType.equals(ChannelType.CDMA.getChannelType())) {
                tmpChannel = ChannelMobile.getInstance(context, TcpChannelManager.channelParam.getCdmaParam());
            } else if (commType.equals(ChannelType.WIFI.getChannelType())) {
                tmpChannel = ChannelWifi.getInstance(context, TcpChannelManager.channelParam.getWifiParam());
            }
        }
        TcpChannelManager.channel = tmpChannel;
    }
}
