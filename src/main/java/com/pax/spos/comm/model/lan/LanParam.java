/*
 * Holds network settings for a wired link: a local address, mask, gateway and two DNS servers for
 * static setup, a DHCP flag, and a primary and backup host address and port. Every value, ports
 * included, is a string stored exactly as set, with no parsing or format checks. WifiParam extends
 * this class to reuse these fields.
 */
package com.pax.spos.comm.model.lan;

/**
 * LAN 参数
 */
public class LanParam {
    private String localIpAddr;
    /**
     * Defaults to a /24 mask; the other address fields start null.
     */
    private String subnetMask = "255.255.255.0";
    private String gatewayIpAddr;
    private String mainDnsAddr;
    private String subDnsAddr;
    /**
     * Starts true. The static address fields are kept either way, and nothing here clears or
     * checks them when the flag changes.
     */
    private boolean needDhcp = true;
    /**
     * Primary host endpoint, mirrored by the backup pair below. The port is a string, so "8080"
     * and "abc" are both accepted.
     */
    private String hostIpAddr;
    private String hostPort;
    private String hostBakIpAddr;
    private String hostBakPort;

    public LanParam() {
    }

    public String getGatewayIpAddr() {
        return gatewayIpAddr;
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

    public String getLocalIpAddr() {
        return localIpAddr;
    }

    public String getMainDnsAddr() {
        return mainDnsAddr;
    }

    public String getSubDnsAddr() {
        return subDnsAddr;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public boolean isNeedDhcp() {
        return needDhcp;
    }

    public void setGatewayIpAddr(String gatewayIpAddr) {
        this.gatewayIpAddr = gatewayIpAddr;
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

    public void setLocalIpAddr(String localIpAddr) {
        this.localIpAddr = localIpAddr;
    }

    public void setMainDnsAddr(String mainDnsAddr) {
        this.mainDnsAddr = mainDnsAddr;
    }

    public void setNeedDhcp(boolean needDhcp) {
        this.needDhcp = needDhcp;
    }

    public void setSubDnsAddr(String subDnsAddr) {
        this.subDnsAddr = subDnsAddr;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset field prints as 'null' and an
        // empty one as ''.
        return "LanParam{" +
                "localIpAddr='" + localIpAddr + '\'' +
                ", subnetMask='" + subnetMask + '\'' +
                ", gatewayIpAddr='" + gatewayIpAddr + '\'' +
                ", mainDnsAddr='" + mainDnsAddr + '\'' +
                ", subDnsAddr='" + subDnsAddr + '\'' +
                ", isNeedDhcp=" + needDhcp +
                ", hostIpAddr='" + hostIpAddr + '\'' +
                ", hostPort='" + hostPort + '\'' +
                ", hostBakIpAddr='" + hostBakIpAddr + '\'' +
                ", hostBakPort='" + hostBakPort + '\'' +
                '}';
    }
}
