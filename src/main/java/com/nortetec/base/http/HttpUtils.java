package com.nortetec.base.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download of a screenshot: the bytes go to the callback and, when path is a file path, to that file.
 */
public class HttpUtils {

    public static void download(String url, String path, int index, IHttp callback) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onGameScreenshotsFail(String.valueOf(code));
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            byte[] data = bytes.toByteArray();
            if (path != null && path.startsWith("/")) {
                new File(path).getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(path)) {
                    out.write(data);
                }
            }
            callback.onGameScreenshots(path, data);
        } catch (Exception e) {
            callback.onGameScreenshotsFail(String.valueOf(e.getMessage()));
        }
    }
}
