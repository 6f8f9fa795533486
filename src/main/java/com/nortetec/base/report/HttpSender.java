package com.nortetec.base.report;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/**
 * Posts a report as multipart form data; the value under fileKey is a local file sent as that part.
 */
public class HttpSender {
    private static final String BOUNDARY = "----nortetec" + Long.toHexString(System.nanoTime());

    public static int uploadFile(String url, Map<String, String> params, String fileKey) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try (DataOutputStream out = new DataOutputStream(conn.getOutputStream())) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                boolean isFile = e.getKey().equals(fileKey);
                if (e.getValue() == null || isFile && !new File(e.getValue()).isFile()) {
                    continue;
                }
                out.writeBytes("--" + BOUNDARY + "\r\n");
                if (isFile) {
                    File file = new File(e.getValue());
                    out.writeBytes("Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n");
                    out.write(Files.readAllBytes(file.toPath()));
                } else {
                    out.writeBytes("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
                    out.write(e.getValue().getBytes("UTF-8"));
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + BOUNDARY + "--\r\n");
        }
        int code = conn.getResponseCode();
        conn.disconnect();
        return code;
    }
}
