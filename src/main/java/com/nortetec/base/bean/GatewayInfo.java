/*
 * Ip and port of a group's gateway; resolveConnType picks gw only when both are set, with the port
 * above 0.
 */
package com.nortetec.base.bean;

/**
 * WebRTC协议网关信息
 */
public class GatewayInfo {

    private String ip;

    private int port;

    public String getIp() {
        return ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }
}
