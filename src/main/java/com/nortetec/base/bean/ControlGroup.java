/*
 * Holds one parsed control entry: a list of ControlInfo endpoints and an optional GatewayInfo.
 * InstanceInfo fills the list through getControls and reads only its first endpoint.
 */
package com.nortetec.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制服务
 */
public class ControlGroup {

    private GatewayInfo gateway;

    private List<ControlInfo> controls = new ArrayList();

    public List<ControlInfo> getControls() {
        return controls;
    }

    public void setGateway(GatewayInfo gateway) {
        this.gateway = gateway;
    }

    public void setControlCode(String controlCode) {

    }

    public GatewayInfo getGateway() {
        return gateway;
    }
}
