package com.nortetec.commonplaysdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The open API's connect request: a JSON POST on its own thread.
 */
public class SWHttp {

    public interface OnResponseListener {
        /** code 0 with the body on HTTP 200; else the HTTP status (or -1) with the body or error. */
        void onResponse(int code, String response);
    }

    public static void saasConnectRequest(final String url, final String json, final int timeoutMs, final OnResponseListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeoutMs);
                    conn.setReadTimeout(timeoutMs);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(json.getBytes("UTF-8"));
                    }
                    int status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            bytes.write(buf, 0, n);
                        }
                        in.close();
                    }
                    code = status == HttpURLConnection.HTTP_OK ? 0 : status;
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    code = -1;
                    body = String.valueOf(e.getMessage());
                }
                if (listener != null) {
                    listener.onResponse(code, body);
                }
            }
        }, "SWHttp").start();
    }
}
