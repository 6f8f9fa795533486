/*
 * Plain ip and port pair for one control endpoint; a null or empty ip, or a port left at 0, makes
 * resolveConnType pass it over.
 */
package com.nortetec.base.bean;

public class ControlInfo {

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

    public void setTraceServer(String traceServer) {

    }
}
