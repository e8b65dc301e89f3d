// Part of the script console (the host): a plain HTTP file server on loopback
// (files.backend.test:18080 through the hosts file) for the background downloads. It serves the
// files a script makes with `file <name> <kb>`, honours Range requests and answers 404 for others.
package com.tg.sc33t.tw.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class FileServer {
    public static final int PORT = 18080;
    private static final FileServer INSTANCE = new FileServer();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private HttpServer server;

    public static FileServer get() {
        return INSTANCE;
    }

    /** Makes /name hold size bytes of a repeating pattern. */
    public void put(String name, int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i % 251);
        }
        files.put("/" + name, data);
    }

    public byte[] file(String name) {
        return files.get("/" + name);
    }

    public synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "file-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", exchange -> {
            byte[] data = files.get(exchange.getRequestURI().getPath());
            if (data == null) {
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_NOT_FOUND, -1);
                exchange.close();
                return;
            }
            int from = 0;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null && range.startsWith("bytes=")) {
                from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            }
            exchange.sendResponseHeaders(range != null ? HttpURLConnection.HTTP_PARTIAL : HttpURLConnection.HTTP_OK, data.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // about 800 KB/s, so that a download can be watched, paused and resumed
                for (int i = from; i < data.length; i += 8192) {
                    out.write(data, i, Math.min(8192, data.length - i));
                    out.flush();
                    Thread.sleep(10);
                }
            } catch (IOException | InterruptedException ignored) {
                // the client went away (pause or cancel)
            }
            exchange.close();
        });
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
