/*
 * Controls mobile data behind the Channel interface, turning it on or off through
 * ConnectivityManager and selecting the APN from MobileParam. enable switches data on first and
 * then asks ChangeApn to make the configured APN preferred, while the status checks read the
 * mobile network state. Each getInstance call builds a new object, and the APN name is read from
 * the param once, at construction.
 */
package com.pax.spos.comm.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.pax.spos.comm.model.mobile.MobileParam;

public class ChannelMobile extends Channel {

    private String apnName;
    private Context context;

    
    private ChannelMobile(Context context, MobileParam param) {
        this.context = context;
        this.apnName = param.getApn();
    }
    
    private static State getNetworkState(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            
            if (connectivityManager != null){
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                return networkInfo == null ? null : networkInfo.getState();

            }
        }
        
        return null;
    }
    
    // setMobileDataEnabled is hidden API, so it is called through reflection
    private static void setMobileData(final ConnectivityManager cm, final boolean enabled) {
        try {
            // Failures such as a missing method are only printed, so enable and disable go on as
            // if the call worked.
            ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enabled);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Create a new mobile channel.
     *
     * @return new mobile channel
     */
    public static ChannelMobile getInstance(Context context, MobileParam param) {
        return new ChannelMobile(context, param);
    }
    
    public void disable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        setMobileData(connectivityManager, false);
    }

    public void enable() throws CommException {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ChangeApn changeApn = new ChangeApn(context);
        setMobileData(connectivityManager, true);
        // Any negative result from ChangeApn, such as -1 when no mobile network info exists or -2
        // when adding the APN fails, throws; 0 and 1 are accepted.
        if(changeApn.changeApn(apnName) < 0){
        	throw new CommException(CommException.COMM_ERR_ENABLE_CHANNEL);
        }
        
    }

    public String getChannelType() {

        if (isConnecting()) {
        }
        return null;

    }

    public boolean isConnected() {
        if (context != null) {
            State state = getNetworkState(context);
            if (state != null ) {
                // Only CONNECTED counts as connected; a null state means there is no mobile
                // network info.
                if (state.toString().equals("CONNECTED")  ) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isConnecting() {
        if (context != null) {
            State state = getNetworkState(context);
            if (state != null ) {
                String stateStr = state.toString();
                // Besides CONNECTED, these transitional state names also count, so isConnecting is
                // true for a link that is still coming up or going down.
                if (stateStr.equals("CONNECTED") || stateStr.equals("CONNECTING") || stateStr.equals("AUTHENTICATING") || 
                    stateStr.equals("DISCONNECTING") || stateStr.equals("OBTAINING_IPADDR")) {
                    return true;
                }
            }
        }
        return false;
    }

}
