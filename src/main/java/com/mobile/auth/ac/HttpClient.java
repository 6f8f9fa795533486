/*
 * Performs the SDK's HTTP and HTTPS requests and returns either the response body or a JSON error
 * string. requestHttp and requestHttps both send GET requests and can be bound to a given Android
 * Network. A 200 body is read through readStream. A 302 is followed by calling whichever of the
 * two methods matches the scheme in the Location header. HTTPS connections, including postJson's
 * JSON POST, check the peer with HostnameVerifierImpl. Failures become JSON objects with code, msg
 * and data (the host), or null when an unexpected Throwable reaches ExceptionProcessor.
 */
package com.mobile.auth.ac;

import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import com.mobile.auth.ad.f;
import com.mobile.auth.ad.g;
import com.mobile.auth.ad.h;
import com.mobile.auth.gatewayauth.ExceptionProcessor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class HttpClient {


    /**
     * 只接受已知的网关主机，并校验 opencloud.wostore.cn 证书的主题
     */
    class HostnameVerifierImpl implements HostnameVerifier {

        /**
         * The checks run in order. An empty hostname or a null session is rejected. For the fixed
         * gateway host, the leaf certificate's subject DN must contain a fixed organization name.
         * Any host that is neither that exact host nor contains the fixed domain substring is
         * rejected. Finally the platform's default verifier decides, so both the allow-list and
         * standard hostname matching must pass.
         */
        @Override
        public boolean verify(String hostname, SSLSession session) {
            try {
                if (TextUtils.isEmpty(hostname) || session == null) {
                    return false;
                }
                if (TextUtils.equals("opencloud.wostore.cn", hostname)) {
                    String dnName;
                    try {
                        // Element 0 of getPeerCertificates is the peer's own leaf certificate. An
                        // unverified peer throws SSLPeerUnverifiedException, which is caught below
                        // and rejects the host.
                        dnName = ((X509Certificate) session.getPeerCertificates()[0])
                                .getSubjectDN().getName();
                        if (!dnName.contains("小沃科技有限公司")) {
                            return false;
                        }
                    } catch (SSLPeerUnverifiedException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                }
                if (!TextUtils.equals(hostname, "opencloud.wostore.cn") && !hostname.contains("10010.com")) {
                    return false;
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            } catch (Throwable e) {
                try {
                    ExceptionProcessor.processException(e);
                    return false;
                } catch (Throwable e1) {
                    ExceptionProcessor.processException(e1);
                    return false;
                }
            }
        }
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks and decodes the bytes with the platform
     * default charset. The input stream is closed in the finally block, so callers must not reuse
     * it. Returns null if reading fails; an empty stream yields "".
     */
    private String readStream(InputStream content) {
        try {
            ByteArrayOutputStream bop = null;
            try {
                bop = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                while ((length = content.read(buffer)) != -1) {
                    bop.write(buffer, 0, length);
                }

                byte[] bytes = bop.toByteArray();
                String resultStr = new String(bytes);
                return resultStr;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bop != null) {
                        bop.close();
                    }
                    if (null != content) {
                        content.close();
                    }
                } catch (Exception e1) {
                }
            }
            return null;
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    /**
     * Returns the body on a 200 response; headerMap may be null. mNetwork is cast to
     * android.net.Network only on Lollipop and later, so a non-null value of another type is
     * reported as code 10024. A 404, for example, gives {"code":10010,"msg":"http
     * 404","data":host}.
     */
    public String requestHttp(Context context, String urlStr, HashMap<String, String> headerMap, Object mNetwork) {

        try {
            HttpURLConnection httpUrlConnect = null;
            long begin = System.currentTimeMillis();
            // If the URL cannot be parsed, host falls back to the whole string. The later new URL
            // call then throws, which yields code 10024.
            String host = urlStr;
            try {
                URL mURL = new URL(urlStr);
                host = mURL.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // For hosts containing the fixed domain substring, the text from h.c(context) is
            // appended before the URL is opened.
            if (host.contains("10010.com")) {
                urlStr += h.c(context);
            }
            // When g.a() equals the fixed constant (ignoring case), the full URL is passed to f.a;
            // otherwise only the host is.
            if (g.a().equalsIgnoreCase("APP_ID_PLACEHOLDER")) {
                f.a(urlStr);
            } else {
                f.a(host);
            }

            // Before Lollipop, when h.a(context) returns 1, com.mobile.auth.ad.c.a runs for the
            // host before the connection opens.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                int netWorkType = h.a(context);
                if (netWorkType == 1) {
                    com.mobile.auth.ad.c cuc = new com.mobile.auth.ad.c();
                    cuc.a(context, host);
                }
            }


            try {
                URL url = new URL(urlStr);

                // Network.openConnection exists only from API 21, so older devices, or a null
                // mNetwork, use the default route.
                if (mNetwork == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    httpUrlConnect = (HttpURLConnection) url.openConnection();
                } else {
                    httpUrlConnect = (HttpURLConnection) ((Network) mNetwork).openConnection(url);
                }
                httpUrlConnect.setDoInput(true);
                httpUrlConnect.setDoOutput(false);
                httpUrlConnect.setUseCaches(false);
                // Redirects are not followed automatically, so that a 302 can be dispatched below
                // by its Location scheme. Both timeouts are 10 seconds.
                httpUrlConnect.setInstanceFollowRedirects(false);
                httpUrlConnect.setReadTimeout(10000);
                httpUrlConnect.setConnectTimeout(10000);
                httpUrlConnect.setRequestMethod("GET");
                if (headerMap != null) {
                    Set<String> headerSet = headerMap.keySet();
                    for (String headerKey : headerSet) {
                        String headerValue = headerMap.get(headerKey);
                        httpUrlConnect.setRequestProperty(headerKey, headerValue);
                    }
                }
                // addRequestProperty runs after the caller's headers, so a caller-supplied
                // Connection header gains a second value instead of being replaced.
                httpUrlConnect.addRequestProperty("Connection", "close");

                httpUrlConnect.connect();

                // This time is measured from method entry, so it includes URL preparation.
                // Response time is measured separately, starting just before getResponseCode.
                f.a("connect cost:" + (System.currentTimeMillis() - begin));

                long begin2 = System.currentTimeMillis();
                int tmp = httpUrlConnect.getResponseCode();

                f.a("response cost:" + (System.currentTimeMillis() - begin2));

                if (tmp == 200) {
                    InputStream content = httpUrlConnect.getInputStream();
                    String result = readStream(content);
                    // An empty or unreadable 200 body is reported as code 10012 rather than
                    // returned.
                    if (TextUtils.isEmpty(result)) {
                        JSONObject object = new JSONObject();
                        object.put("code", 10012);
                        object.put("msg", "10012");
                        object.put("data", host);
                        return object.toString();
                    }
                    return result;
                } else if (tmp == 302) {
                    String redirectUrl = httpUrlConnect.getHeaderField("Location");
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        if (redirectUrl.startsWith("https")) {
                            return requestHttps(context, redirectUrl, null, mNetwork);
                        } else {
                            return requestHttp(context, redirectUrl, null, mNetwork);
                        }
                    } else {
                        JSONObject object = new JSONObject();
                        object.put("code", 10013);
                        object.put("msg", "无跳转地址");
                        object.put("data", host);
                        return object.toString();
                    }
                } else {
                    // Every other status lands here, including 301 and 307. A 500, for example,
                    // gives msg "http 500".
                    JSONObject object = new JSONObject();
                    object.put("code", 10010);
                    object.put("msg", "http " + tmp);
                    object.put("data", host);
                    return object.toString();
                }
            } catch (Exception e) {
                // URL, connection, I/O and JSON failures all become code 10024 carrying the
                // exception message. The result is null only if building that JSON fails.
                e.printStackTrace();

                try {
                    JSONObject object = new JSONObject();
                    object.put("code", 10024);
                    object.put("msg", "http异常" + e.getMessage());
                    object.put("data", host);
                    return object.toString();
                } catch (Exception e1) {
                    return null;
                }
            } finally {
                if (httpUrlConnect != null) {
                    httpUrlConnect.disconnect();
                }
            }
        } catch (Throwable e) {
            // Throwables that escape the inner handlers, such as Errors, go to ExceptionProcessor
            // and produce null. If the processor throws, the second Throwable is passed to it as
            // well.
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }

    /**
     * The HTTPS counterpart of requestHttp, with the same inputs, result shapes and redirect rule.
     * It differs in three ways: it installs HostnameVerifierImpl, builds its own TLS socket
     * factory before Lollipop, and reports exceptions as code 10011.
     */
    public String requestHttps(Context context, String urlStr, HashMap<String, String> headerMap, Object mNetwork) {

        HttpsURLConnection httpsConnection = null;
        long begin;
        String host;
        try {
            begin = System.currentTimeMillis();
            // Unlike requestHttp, an unparsable URL leaves host empty. The domain check then does
            // not match, and the later error JSON carries an empty data field.
            host = "";
            try {
                URL mURL = new URL(urlStr);
                host = mURL.getHost();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            if (host.contains("10010.com")) {
                urlStr += h.c(context);
            }
            if (g.a().equalsIgnoreCase("APP_ID_PLACEHOLDER")) {
                f.a(urlStr);
            } else {
                f.a(host);
            }
        } catch (Throwable e) {
            // This Throwable handler covers only the preparation steps. The request itself runs in
            // the next try, which catches only Exception.
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }

        try {
            c ssf = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                int netWorkType = h.a(context);
                if (netWorkType == 1) {
                    com.mobile.auth.ad.c cuc = new com.mobile.auth.ad.c();
                    cuc.a(context, host);
                }
                // Before Lollipop, a TLS context with the default key and trust managers (the null
                // arguments) is created, and its socket factory is wrapped in c and installed
                // below. From Lollipop on, the connection keeps its default factory.
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, null, new SecureRandom());
                ssf = new c(sslContext.getSocketFactory());
            }

            URL url = new URL(urlStr);
            if (mNetwork == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                httpsConnection = (HttpsURLConnection) url.openConnection();
            } else {
                httpsConnection = (HttpsURLConnection) ((Network) mNetwork).openConnection(url);
            }
            httpsConnection.setDoInput(true);
            httpsConnection.setDoOutput(false);
            httpsConnection.setUseCaches(false);
            httpsConnection.setInstanceFollowRedirects(false);
            httpsConnection.setReadTimeout(10000);
            httpsConnection.setConnectTimeout(10000);
            httpsConnection.setRequestMethod("GET");
            httpsConnection.setHostnameVerifier(new HostnameVerifierImpl());
            if (ssf != null) {
                httpsConnection.setSSLSocketFactory(ssf);
            }
            if (headerMap != null) {
                Set<String> headerSet = headerMap.keySet();
                for (String headerKey : headerSet) {
                    String headerValue = headerMap.get(headerKey);
                    httpsConnection.setRequestProperty(headerKey, headerValue);
                }
            }

            httpsConnection.addRequestProperty("Connection", "close");

            httpsConnection.connect();

            f.a("connect cost:" + (System.currentTimeMillis() - begin));

            long begin2 = System.currentTimeMillis();
            int tmp = httpsConnection.getResponseCode();

            f.a("response cost:" + (System.currentTimeMillis() - begin2));

            // Response handling matches requestHttp, except that the status message is "https "
            // followed by the code, e.g. "https 403".
            if (tmp == 200) {
                InputStream content = httpsConnection.getInputStream();
                String result = readStream(content);
                if (TextUtils.isEmpty(result)) {
                    JSONObject object = new JSONObject();
                    object.put("code", 10012);
                    object.put("msg", "10012");
                    object.put("data", host);
                    return object.toString();
                }
                return result;
            } else if (tmp == 302) {
                String redirectUrl = httpsConnection.getHeaderField("Location");
                if (!TextUtils.isEmpty(redirectUrl)) {
                    if (redirectUrl.startsWith("https")) {
                        return requestHttps(context, redirectUrl, null, mNetwork);
                    } else {
                        return requestHttp(context, redirectUrl, null, mNetwork);
                    }
                } else {
                    JSONObject object = new JSONObject();
                    object.put("code", 10013);
                    object.put("msg", "无跳转地址");
                    object.put("data", host);
                    return object.toString();
                }
            } else {
                JSONObject object = new JSONObject();
                object.put("code", 10010);
                object.put("msg", "https " + tmp);
                object.put("data", host);
                return object.toString();
            }
        } catch (Exception e) {
            // Exceptions here, such as a failed handshake or a rejected hostname during connect,
            // become code 10011 with the exception message appended.
            e.printStackTrace();

            try {
                JSONObject object = new JSONObject();
                object.put("code", 10011);
                object.put("msg", "https异常" + e.getMessage());
                object.put("data", host);
                return object.toString();
            } catch (Exception e1) {
                return null;
            }
        }
    }

    /**
     * Posts data as a UTF-8 JSON body. Unlike the GET methods, it takes no Context or Network,
     * follows redirects automatically, uses 30-second timeouts and keeps the default socket
     * factory. Both a non-200 status and an Exception return "".
     */
    public String postJson(String urlStr, String data) {
        try {
            HttpsURLConnection httpsConnection = null;
            DataOutputStream write = null;
            try {
                URL url = new URL(urlStr);
                httpsConnection = (HttpsURLConnection) url.openConnection();
                httpsConnection.setDoInput(true);
                httpsConnection.setDoOutput(true);
                httpsConnection.setUseCaches(false);
                httpsConnection.setInstanceFollowRedirects(true);
                httpsConnection.setReadTimeout(30000);
                httpsConnection.setConnectTimeout(30000);
                httpsConnection.setRequestMethod("POST");
                httpsConnection.setHostnameVerifier(new HostnameVerifierImpl());
                httpsConnection.addRequestProperty("Connection", "close");
                httpsConnection.addRequestProperty("Content-Type", "application/json;charset=UTF-8");

                httpsConnection.connect();

                // The body is written after connect; null data sends an empty body. The stream is
                // flushed and closed before getResponseCode reads the reply.
                write = new DataOutputStream(httpsConnection.getOutputStream());
                if (data != null) {
                    write.write(data.getBytes("UTF-8"));
                }
                write.flush();
                write.close();
                String result = "";
                int tmp = httpsConnection.getResponseCode();
                if (tmp == 200) {
                    result = readStream(httpsConnection.getInputStream());
                }
                // The result, which is "" for any non-200 status, is passed to f.a before it is
                // returned.
                f.a(result);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } finally {
                if (httpsConnection != null) {
                    httpsConnection.disconnect();
                }
            }
        } catch (Throwable e) {
            try {
                ExceptionProcessor.processException(e);
                return null;
            } catch (Throwable e1) {
                ExceptionProcessor.processException(e1);
                return null;
            }
        }
    }
}
