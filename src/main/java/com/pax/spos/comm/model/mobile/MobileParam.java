/*
 * Holds settings for a mobile data link: access point name, optional user name and password, a
 * short-link flag, a PPP authentication mode number, and a primary and backup host address and
 * port. All fields start at null, false or 0, and the setters store values without checks.
 * toString renders each field and quotes the string ones.
 */
package com.pax.spos.comm.model.mobile;

/**
 * 无线参数
 */
public class MobileParam {
    private String apn;
    /**
     * The user name and password are stored apart from needUserName; nothing here clears them when
     * that flag is false.
     */
    private String uname;
    private String password;
    private boolean needUserName;
    private boolean shortLink;
    /**
     * Stored as a raw int with default 0; this class gives the values no names and accepts any
     * number.
     */
    private int pppLinkAuthMode;
    /**
     * Ports are strings as in LanParam, so no range check happens here.
     */
    private String hostIpAddr;
    private String hostPort;
    private String hostBakIpAddr;
    private String hostBakPort;

    public MobileParam() {
    }

    public String getApn() {
        return apn;
    }

    public String getHostBakIpAddr() {
        return hostBakIpAddr;
    }

    public String getHostBakPort() {
        return hostBakPort;
    }

    public String getHostIpAddr() {
        return hostIpAddr;
    }

    public String getHostPort() {
        return hostPort;
    }

    public String getPassword() {
        return password;
    }

    public int getPppLinkAuthMode() {
        return pppLinkAuthMode;
    }

    public String getUname() {
        return uname;
    }

    public boolean isNeedUserName() {
        return needUserName;
    }

    public boolean isShortLink() {
        return shortLink;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setHostBakIpAddr(String hostBakIpAddr) {
        this.hostBakIpAddr = hostBakIpAddr;
    }

    public void setHostBakPort(String hostBakPort) {
        this.hostBakPort = hostBakPort;
    }

    public void setHostIpAddr(String hostIpAddr) {
        this.hostIpAddr = hostIpAddr;
    }

    public void setHostPort(String hostPort) {
        this.hostPort = hostPort;
    }

    public void setNeedUserName(boolean needUserName) {
        this.needUserName = needUserName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPppLinkAuthMode(int pppLinkAuthMode) {
        this.pppLinkAuthMode = pppLinkAuthMode;
    }

    public void setShortLink(boolean shortLink) {
        this.shortLink = shortLink;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public String toString() {
        // Flags are printed under the getter-style names isNeedUserName and isShortLink.
        return "MobileParam{" +
                "apn='" + apn + '\'' +
                ", uname='" + uname + '\'' +
                ", password='" + password + '\'' +
                ", isNeedUserName=" + needUserName +
                ", isShortLink=" + shortLink +
                ", pppLinkAuthMode=" + pppLinkAuthMode +
                ", hostIpAddr='" + hostIpAddr + '\'' +
                ", hostPort='" + hostPort + '\'' +
                ", hostBakIpAddr='" + hostBakIpAddr + '\'' +
                ", hostBakPort='" + hostBakPort + '\'' +
                '}';
    }
}
