/*
 * Holds the ws, udp and tcp ip and port pairs read from one remoteList entry by parseRemoteList.
 * Fields never set stay null or 0, which resolveConnType treats as missing: p2p needs both the ws
 * and udp pairs complete, tcpP2P only the tcp pair.
 */
package com.nortetec.base.bean;

public class RemoteInfo {

    private String wsIp;
    private int wsPort;

    private String udpIp;
    private int udpPort;

    private String tcpIp;

    private int tcpPort;

    public String getTcpIp() {
        return tcpIp;
    }

    public void setTcpPort(int tcpPort) {
        this.tcpPort = tcpPort;
    }

    public void setTcpIp(String tcpIp) {
        this.tcpIp = tcpIp;
    }

    public int getTcpPort() {
        return tcpPort;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    public void setUdpIp(String udpIp) {
        this.udpIp = udpIp;
    }

    public String getUdpIp() {
        return udpIp;
    }

    public void setWsPort(int wsPort) {
        this.wsPort = wsPort;
    }

    public void setWsIp(String wsIp) {
        this.wsIp = wsIp;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public String getWsIp() {
        return wsIp;
    }

    public int getWsPort() {
        return wsPort;
    }
}
