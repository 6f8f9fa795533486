package com.galtator.exsocket;

import org.json.JSONObject;

/**
 * One notification of the engine's overlay, read from the broadcast's "json".
 */
public class NotificationInfo {
    private int id;
    private String title;
    private String subtitle;
    private String content;
    private int iconRes;
    private String logoRes;
    private int logoHue = -1;
    private String logoPath;
    private String clickExtra;
    private String extra;

    /**
     * A null or malformed text gives an empty notification rather than failing the broadcast.
     */
    public static NotificationInfo fromJson(String json) {
        NotificationInfo info = new NotificationInfo();
        try {
            JSONObject object = new JSONObject(json);
            info.id = object.optInt("id");
            info.title = object.optString("title");
            info.subtitle = object.optString("subtitle");
            info.content = object.optString("content");
            info.iconRes = object.optInt("iconRes");
            info.logoRes = object.optString("logoRes", null);
            info.logoHue = object.optInt("logoHue", -1);
            info.logoPath = object.optString("logoPath", null);
            info.clickExtra = object.optString("clickExtra", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getContent() {
        return content;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getLogoRes() {
        return logoRes;
    }

    public int getLogoHue() {
        return logoHue;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public String getClickExtra() {
        return clickExtra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
