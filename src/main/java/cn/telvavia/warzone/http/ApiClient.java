package cn.telvavia.warzone.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.telvavia.warzone.DemoApplication;
import cn.telvavia.warzone.base.BaseResponseBean;
import cn.telvavia.warzone.data.UserBean;
import cn.telvavia.warzone.utils.DataUtils;
import cn.telvavia.warzone.utils.MetadataAgent;

/**
 * The app's client of its backend: JSON over HTTP at the manifest's API_HOST, the signed-in user's
 * token in the "token" header. Blocking: callers run it off the main thread.
 */
public class ApiClient {
    private static final Gson GSON = new Gson();

    public static <T> BaseResponseBean<T> get(String path, Type dataType) throws IOException {
        return request("GET", path, null, dataType);
    }

    public static <T> BaseResponseBean<T> post(String path, Object body, Type dataType) throws IOException {
        return request("POST", path, GSON.toJson(body), dataType);
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static <T> BaseResponseBean<T> request(String method, String path, String json, Type dataType) throws IOException {
        URL url = new URL(MetadataAgent.INSTANCE.getApiHost(DemoApplication.getContext()) + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            UserBean user = DataUtils.getCurrentUserBean();
            if (user != null && user.getToken() != null) {
                connection.setRequestProperty("token", user.getToken());
            }
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + path);
            }
            try (InputStream in = connection.getInputStream()) {
                Type type = TypeToken.getParameterized(BaseResponseBean.class, dataType).getType();
                return GSON.fromJson(new String(readAll(in), StandardCharsets.UTF_8), type);
            }
        } finally {
            connection.disconnect();
        }
    }
}
