package com.mobile.auth.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String lastHeader;
    private String lastBody;
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

    @After
    public void stop() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpServer s) {
        server = s;
        server.createContext("/hello", exchange -> {
            lastHeader = exchange.getRequestHeaders().getFirst("X-Test");
            answer(exchange, 200, "hello " + exchange.getRequestURI().getQuery());
        });
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + port() + "/hello?from=moved");
            answer(exchange, 302, "");
        });
        server.createContext("/echo", exchange -> {
            lastBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            answer(exchange, 200, "{\"got\":" + lastBody + "}");
        });
        server.start();
    }

    private int port() {
        return server.getAddress().getPort();
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** An HTTPS server whose certificate names localhost only, trusted by this JVM for the test. */
    private void serveHttps() throws Exception {
        File dir = Files.createTempDirectory("gw").toFile();
        File store = new File(dir, "gw.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "gw", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=localhost",
                "-ext", "SAN=dns:localhost", "-keystore", store.getPath(), "-storetype", "PKCS12",
                "-storepass", "changeit", "-keypass", "changeit").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        serve(https);
    }

    @Test
    public void requestHttpReturnsTheBodyAndFollowsA302() throws Exception {
        serve(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Test", "yes");
        assertEquals("hello a=1", new HttpClient().requestHttp(context, "http://127.0.0.1:" + port() + "/hello?a=1", headers, null));
        assertEquals("yes", lastHeader);
        assertEquals("hello from=moved", new HttpClient().requestHttp(context, "http://127.0.0.1:" + port() + "/moved", headers, null));
        assertEquals(null, lastHeader);
    }

    @Test
    public void requestHttpAnswersErrorJsonForARefusedConnection() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        JSONObject error = new JSONObject(new HttpClient().requestHttp(context, "http://127.0.0.1:" + closed + "/x", null, null));
        assertEquals(10024, error.getInt("code"));
        assertEquals("127.0.0.1", error.getString("data"));
    }

    @Test
    public void postJsonPostsAndReturnsTheAnswer() throws Exception {
        serveHttps();
        assertEquals("{\"got\":{\"phone\":\"138\"}}", new HttpClient().postJson("https://localhost:" + port() + "/echo", "{\"phone\":\"138\"}"));
        assertEquals("{\"phone\":\"138\"}", lastBody);
    }

    /** The certificate does not name 127.0.0.1, so the client's own verifier decides: not a carrier host. */
    @Test
    public void requestHttpsRefusesAHostItsVerifierDoesNotAccept() throws Exception {
        serveHttps();
        assertTrue(new HttpClient().requestHttps(context, "https://localhost:" + port() + "/hello?a=2", null, null).equals("hello a=2"));
        JSONObject error = new JSONObject(new HttpClient().requestHttps(context, "https://127.0.0.1:" + port() + "/hello", null, null));
        assertEquals(10011, error.getInt("code"));
        assertEquals("127.0.0.1", error.getString("data"));
    }
}
