package com.nortetec.base.bean;

import org.json.JSONObject;

/**
 * The device's camera / microphone request: the size or sample count it wants.
 */
public class AVResponseBean {
    private int width;
    private int height;
    private int samples;

    /** null when the text is not a JSON object. */
    public static AVResponseBean parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            AVResponseBean bean = new AVResponseBean();
            bean.width = obj.optInt("width");
            bean.height = obj.optInt("height");
            bean.samples = obj.optInt("samples");
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /** The request as JSON, the form parse reads. */
    public String toJsonString() {
        try {
            return new JSONObject().put("width", width).put("height", height).put("samples", samples).toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSamples() {
        return samples;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }
}
