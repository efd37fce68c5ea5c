/*
 * Lists the communication channels, each constant overriding getChannelType to return its own
 * one-letter code: M for modem, L for LAN, W for WIFI, G for GPRS and C for CDMA. ChannelEthernet
 * reports the LAN code while the ethernet link is connected or connecting.
 */
package com.pax.spos.comm.enumerate;

public enum ChannelType {
    
    /**
     * MODEM
     */
    MODEM {
        @Override
        public final String getChannelType() {
            return "M";
        }
    },
    /**
     * LAN
     */
    LAN {
        @Override
        public final String getChannelType() {
            return "L";
        }
    },
    /**
     * WIFI
     */
    WIFI {
        @Override
        public final String getChannelType() {
            return "W";
        }
    },
    /**
     * GPRS
     */
    GPRS {
        @Override
        public final String getChannelType() {
            return "G";
        }
    },
    /**
     * CDMA
     */
    CDMA {
        @Override
        public final String getChannelType() {
            return "C";
        }
    };
    
    /**
     * Get channel type.
     * @return channel type
     */
    public abstract String getChannelType();
}
