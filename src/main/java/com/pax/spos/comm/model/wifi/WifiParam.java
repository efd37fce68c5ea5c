/*
 * Adds the wireless network name, password and security mode as strings to the inherited LanParam
 * fields. One object therefore carries both the Wi-Fi join settings and the IP and host settings.
 */
package com.pax.spos.comm.model.wifi;

import com.pax.spos.comm.model.lan.LanParam;

/**
 * wifi 参数
 */
public class WifiParam extends LanParam {
    private String ssid;
    private String password;
    private String securityMode;

    public String getPassword() {
        return password;
    }

    public String getSecurityMode() {
        return securityMode;
    }

    public String getSsid() {
        return ssid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSecurityMode(String securityMode) {
        this.securityMode = securityMode;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public String toString() {
        // Prints only the three Wi-Fi fields; none of the inherited LanParam values appear.
        return "WifiParam [ssid=" + ssid + ", password=" + password + ", securityMode=" + securityMode + "]";
    }

}
