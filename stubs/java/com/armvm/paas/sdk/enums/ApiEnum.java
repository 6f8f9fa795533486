// Stand-in for the cloud-phone provider's client (com.armvm.paas.sdk), which can't be had: the calls it offers.
package com.armvm.paas.sdk.enums;

public enum ApiEnum {
    /** uuid, padCode, onlineTime (s): the device's connection info (deviceInfo). */
    DEVICE_CONNECT("/openapi/device/connect"),
    /** uuid, padCode: releases the device. */
    DEVICE_DISCONNECT("/openapi/device/disconnect");

    public final String path;

    ApiEnum(String path) {
        this.path = path;
    }
}
