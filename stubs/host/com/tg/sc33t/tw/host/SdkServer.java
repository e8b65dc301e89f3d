/*
 * Stand-in for the SDK platform server (test/console only): HTTPS on 127.0.0.1:18443, reached as
 * https://sdk-api.backend.test:18443 through the hosts file stubs/host/hosts (-Djdk.net.hosts.file).
 *
 * Every answer is the envelope {"errcode":0,"errmsg":"ok","data":{...}} with the request's Req-Id
 * echoed and header Sign = MD5(body + Req-Id + "YOUR_APP_KEY"), as VerifyRequestInterceptor checks.
 * A request that carries a Sign header (SignInterceptor V1: MD5(body + Req-Id + appKey)) must match,
 * else it is answered with errcode 401.
 *
 * TLS: start() makes a self-signed certificate with `keytool -genkeypair` (SAN: the stand-in host
 * names, localhost, 127.0.0.1) into a temp keystore, serves with it, and points this JVM's
 * javax.net.ssl.trustStore at a trust store holding only that certificate. So the SDK's own client
 * (SqHttpUtil and PreInitHttpHelper, okhttp with the platform's default trust) trusts the stand-in
 * without any change to product code: on a device the system trust store is used as before. For
 * this, Robolectric runs with the JDK's TLS (conscryptMode=OFF in
 * src/test/resources/robolectric.properties; Conscrypt would ignore javax.net.ssl.trustStore), and
 * the server starts before the SDK's first request: ServerStartPlugin starts it before Robolectric
 * creates the Application, so the requests of the process start reach it too. start() is idempotent.
 *
 * Handlers: SdkServer.get().on("/sdk/v1/...", (params, headers) -> data), throw Fail(code, msg) for
 * an errcode answer; each area registers its own in <Area>Api.register(SdkServer), called from
 * registerAll(). fail(path, code, msg) makes one path answer a server error (console:
 * `server fail <path> <code> <msg>`), fail(path, 0, null) undoes it; set(path, json) merges the
 * keys of json into that path's answers (console: `server set <path> <json>`).
 */
package com.tg.sc33t.tw.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SdkServer {
    public static final int PORT = 18443;
    public static final String APP_KEY = "YOUR_APP_KEY";
    private static final char[] STORE_PASS = "changeit".toCharArray();
    private static final String SAN = "dns:sdk-api.backend.test,dns:files.backend.test,dns:www.backend.test,"
            + "dns:*.backend.test,dns:localhost,ip:127.0.0.1";

    /** Answers a request: params = JSON body (or form/query fields), headers = request headers (any case). */
    public interface Handler {
        JSONObject handle(JSONObject params, Map<String, String> headers) throws Exception;
    }

    /** Thrown by a handler: answered as errcode/errmsg. */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static class Received {
        public final String path;
        public final JSONObject params;
        public final Map<String, String> headers;

        Received(String path, JSONObject params, Map<String, String> headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return path + " " + params;
        }
    }

    private static SdkServer sInstance;
    private static File sKeyStore;

    /** Every request received, oldest first. */
    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<>();
    private final Map<String, Fail> mFails = new ConcurrentHashMap<>();
    private final Map<String, String> mSets = new ConcurrentHashMap<>();
    private HttpsServer mServer;

    public static synchronized SdkServer get() {
        if (sInstance == null) {
            sInstance = new SdkServer();
            sInstance.registerAll();
        }
        return sInstance;
    }

    public void registerAll() {
        InitApi.register(this);
        LoginApi.register(this);
        PayApi.register(this);
        WebApi.register(this);
        AgeApi.register(this);
        ShareApi.register(this);
    }

    public SdkServer on(String path, Handler handler) {
        mHandlers.put(path, handler);
        return this;
    }

    /** Makes path answer errcode code with msg until called again with code 0. */
    public void fail(String path, int code, String msg) {
        path = path.startsWith("/") ? path : "/" + path;
        if (code == 0) {
            mFails.remove(path);
        } else {
            mFails.put(path, new Fail(code, msg));
        }
    }

    /** Merges the keys of json into each answer of path (console: `server set <path> <json>`). */
    public void set(String path, String json) {
        mSets.put(path.startsWith("/") ? path : "/" + path, json);
    }

    /** Forgets received requests, path failures and set keys (handlers and their Api state stay). */
    public void reset() {
        received.clear();
        mFails.clear();
        mSets.clear();
    }

    public void print(String line) {
        System.out.println("server> " + line);
        System.out.flush();
    }

    public synchronized SdkServer start() {
        if (mServer != null) {
            return this;
        }
        try {
            startHttps();
        } catch (Exception e) {
            throw new IllegalStateException("SdkServer start failed", e);
        }
        return this;
    }

    private void startHttps() throws Exception {
        File keyStore = keyStore();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, STORE_PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // Another run on this machine may hold the port: wait for it (up to 20 minutes).
        for (int i = 0; ; i++) {
            try {
                mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                break;
            } catch (BindException e) {
                if (i == 1200) {
                    throw e;
                }
                if (i == 0) {
                    print("port " + PORT + " busy, waiting");
                }
                Thread.sleep(1000);
            }
        }
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "sdk-server");
            t.setDaemon(true);
            return t;
        }));
        mServer.createContext("/", this::serve);
        mServer.start();
    }

    /**
     * Forgets received requests and path failures. The port stays held until this JVM exits (the
     * console and surefire end with System.exit): several runs on one machine then take turns whole,
     * and a run's SDK never reaches another run's server.
     */
    public synchronized void stop() {
        reset();
    }

    /** Self-signed key pair (made once per JVM), and this JVM's trust store set to its certificate. */
    private static synchronized File keyStore() throws Exception {
        if (sKeyStore != null) {
            return sKeyStore;
        }
        File dir = Files.createTempDirectory("sdkserver").toFile();
        File ks = new File(dir, "server.p12");
        File trust = new File(dir, "trust.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "sdk", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=sdk-api.backend.test", "-ext", "SAN=" + SAN,
                "-storetype", "PKCS12", "-keystore", ks.getPath(),
                "-storepass", new String(STORE_PASS), "-keypass", new String(STORE_PASS))
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IllegalStateException("keytool failed: " + out);
        }
        KeyStore server = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            server.load(in, STORE_PASS);
        }
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("sdk-server", server.getCertificate("sdk"));
        try (OutputStream o = new FileOutputStream(trust)) {
            trustStore.store(o, STORE_PASS);
        }
        System.setProperty("javax.net.ssl.trustStore", trust.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASS));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        ks.deleteOnExit();
        trust.deleteOnExit();
        dir.deleteOnExit();
        sKeyStore = ks;
        return ks;
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] bodyBytes = ex.getRequestBody().readAllBytes();
            String body = new String(bodyBytes, StandardCharsets.UTF_8);
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
            JSONObject params = parseParams(body, headers.get("Content-Type"), ex.getRequestURI().getRawQuery());
            received.add(new Received(path, params, Collections.unmodifiableMap(headers)));
            print(path + " " + params);

            String reqId = headers.getOrDefault("Req-Id", "");
            JSONObject envelope = new JSONObject();
            try {
                String sign = headers.get("Sign");
                if (sign != null && !sign.equals(md5(body + reqId + APP_KEY))) {
                    throw new Fail(401, "sign error");
                }
                Fail fail = mFails.get(path);
                if (fail != null) {
                    throw fail;
                }
                Handler handler = mHandlers.get(path);
                if (handler == null) {
                    throw new Fail(404, "no handler for " + path);
                }
                JSONObject data = handler.handle(params, headers);
                data = data == null ? new JSONObject() : data;
                if (mSets.containsKey(path)) {
                    InitApi.merge(data, new JSONObject(mSets.get(path)));
                }
                envelope.put("errcode", 0).put("errmsg", "ok").put("data", data);
            } catch (Fail f) {
                envelope.put("errcode", f.code).put("errmsg", f.getMessage());
                print(path + " -> errcode " + f.code + " " + f.getMessage());
            }
            byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.getResponseHeaders().set("Req-Id", reqId);
            ex.getResponseHeaders().set("Sign", md5(envelope.toString() + reqId + APP_KEY));
            ex.sendResponseHeaders(HttpURLConnection.HTTP_OK, out.length);
            ex.getResponseBody().write(out);
        } catch (Throwable e) {
            print(ex.getRequestURI().getPath() + " -> error " + e);
            try {
                ex.sendResponseHeaders(HttpURLConnection.HTTP_INTERNAL_ERROR, -1);
            } catch (Exception ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private static JSONObject parseParams(String body, String contentType, String query) throws Exception {
        JSONObject params = new JSONObject();
        if (contentType != null && contentType.contains("json") && !body.isEmpty()) {
            params = new JSONObject(body);
        } else if (!body.isEmpty()) {
            putForm(params, body);
        }
        if (query != null) {
            putForm(params, query);
        }
        return params;
    }

    private static void putForm(JSONObject params, String form) throws Exception {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
