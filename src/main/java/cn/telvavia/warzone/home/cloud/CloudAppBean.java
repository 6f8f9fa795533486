package cn.telvavia.warzone.home.cloud;

import java.io.Serializable;

/**
 * A cloud app of the backend's list: its name, the cloud device it runs on (padCode) and the
 * provider account that reaches that device.
 */
public class CloudAppBean implements Serializable {
    private String name;
    private String padCode;
    private String appKey;
    private String appSecret;
    private String desKey;

    public String getName() {
        return name;
    }

    public String getPadCode() {
        return padCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDesKey() {
        return desKey;
    }
}
