// Stand-in for the Huawei network file download manager (not in Maven Central): it
// downloads over HTTP to the request's file path through a partial file (path + ".tmp" + id),
// resumes from that file with a Range request, tries the backup urls when the main one fails,
// honours the speed limit, and keeps unfinished requests in a file under its root folder so that
// they outlive a restart.
package com.huawei.hms.network.file.download.api;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.network.file.api.GlobalRequestConfig;
import com.huawei.hms.network.file.api.Progress;
import com.huawei.hms.network.file.api.RequestConfig;
import com.huawei.hms.network.file.api.Response;
import com.huawei.hms.network.file.api.Result;
import com.huawei.hms.network.file.api.exception.NetworkException;
import com.huawei.hms.network.file.core.FileManagerException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {
    private static final int NO_LIMIT = 1073741824;
    private final File store;
    private final ExecutorService executor;
    private final Map<Long, GetRequest> requests = new ConcurrentHashMap<>();
    private final Map<Long, Integer> stops = new ConcurrentHashMap<>();

    private DownloadManager(File store, int threads) {
        this.store = store;
        this.executor = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "file-download");
            t.setDaemon(true);
            return t;
        });
        load();
    }

    public static GlobalRequestConfig.Builder newGlobalRequestConfigBuilder() {
        return new GlobalRequestConfig.Builder();
    }

    public static RequestConfig.Builder newRequestConfigBuilder() {
        return new RequestConfig.Builder();
    }

    public static GetRequest.Builder newGetRequestBuilder() {
        return new GetRequest.Builder();
    }

    public List<GetRequest> getAllRequests() {
        return new ArrayList<>(requests.values());
    }

    public void start(GetRequest request, FileRequestCallback callback) {
        requests.put(request.getId(), request);
        save();
        run(request, callback);
    }

    public Result resumeRequest(GetRequest request, FileRequestCallback callback) {
        if (!requests.containsKey(request.getId())) {
            return new Result(Result.FAIL, "no such request: " + request.getId());
        }
        run(requests.get(request.getId()), callback);
        return new Result(Result.SUCCESS, "");
    }

    public void pauseRequest(long id) {
        stops.put(id, FileManagerException.PAUSED);
    }

    public void cancelRequest(long id) {
        GetRequest request = requests.remove(id);
        save();
        stops.put(id, FileManagerException.CANCELLED);
        if (request != null) {
            tmp(request).delete();
        }
    }

    private void run(GetRequest request, FileRequestCallback callback) {
        stops.remove(request.getId());
        executor.execute(() -> {
            GetRequest current = callback.onStart(request);
            requests.put(current.getId(), current);
            save();
            List<String> urls = new ArrayList<>();
            urls.add(current.getUrl());
            urls.addAll(current.getBackupUrls());
            FileManagerException failure = null;
            for (String url : urls) {
                int tries = 1 + (current.getConfig() == null ? 0 : current.getConfig().getRetryTimes());
                for (int i = 0; i < tries; i++) {
                    try {
                        File file = download(current, url, callback);
                        requests.remove(current.getId());
                        save();
                        callback.onSuccess(new Response<>(current, file));
                        return;
                    } catch (FileManagerException e) {
                        failure = e;
                        if (e.getErrorCode() != FileManagerException.NETWORK) {
                            break;
                        }
                    }
                }
                if (failure.getErrorCode() == FileManagerException.PAUSED
                        || failure.getErrorCode() == FileManagerException.CANCELLED) {
                    break;
                }
            }
            callback.onException(current, new NetworkException(failure.getMessage(), failure), null);
        });
    }

    private File download(GetRequest request, String url, FileRequestCallback callback) throws FileManagerException {
        File tmp = tmp(request);
        long done = tmp.length();
        HttpURLConnection connection = null;
        try {
            // Plain HttpURLConnection is used; the real manager can download over QUIC, which its
            // quicHints setting turns on.
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new FileManagerException(FileManagerException.HTTP_ERROR, "HTTP " + code + " for " + url);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long total = connection.getContentLengthLong() + (append ? done : 0);
            if (!append) {
                done = 0;
            }
            File parent = tmp.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(tmp, append)) {
                byte[] buffer = new byte[8192];
                long windowStart = System.nanoTime();
                long windowBytes = 0;
                long speed = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    Integer stop = stops.remove(request.getId());
                    if (stop != null) {
                        throw new FileManagerException(stop, stop == FileManagerException.PAUSED ? "paused" : "cancelled");
                    }
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        throw new FileManagerException(FileManagerException.DISK_FULL, e.getMessage());
                    }
                    done += n;
                    windowBytes += n;
                    GetRequest latest = requests.getOrDefault(request.getId(), request);
                    int limit = latest.getSpeedLimit();
                    if (limit > 0 && limit != NO_LIMIT) {
                        Thread.sleep(n * 1000L / (limit * 1024L));
                    }
                    long elapsed = System.nanoTime() - windowStart;
                    if (elapsed > 0) {
                        speed = windowBytes * 1_000_000_000L / elapsed;
                    }
                    if (elapsed > 1_000_000_000L) {
                        windowStart = System.nanoTime();
                        windowBytes = 0;
                    }
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    callback.onProgress(request, new Progress(percent, done, speed));
                }
            }
            if (total > 0 && done < total) {
                throw new FileManagerException(FileManagerException.NETWORK, "connection closed at " + done + " of " + total);
            }
            File file = new File(request.getFilePath());
            file.delete();
            if (!tmp.renameTo(file)) {
                throw new FileManagerException(FileManagerException.DISK_FULL, "cannot write " + file);
            }
            return file;
        } catch (IOException e) {
            throw new FileManagerException(FileManagerException.NETWORK, e.toString());
        } catch (InterruptedException e) {
            throw new FileManagerException(FileManagerException.PAUSED, "interrupted");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static File tmp(GetRequest request) {
        return new File(request.getFilePath() + ".tmp" + request.getId());
    }

    private synchronized void save() {
        JSONArray list = new JSONArray();
        try {
            for (GetRequest r : requests.values()) {
                list.put(new JSONObject().put("id", r.getId()).put("url", r.getUrl()).put("filePath", r.getFilePath())
                        .put("backupUrls", new JSONArray(r.getBackupUrls())).put("speedLimit", r.getSpeedLimit()));
            }
            Files.write(store.toPath(), list.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("DownloadManager", "cannot keep the requests in " + store, e);
        }
    }

    private void load() {
        try {
            if (!store.exists()) {
                return;
            }
            JSONArray list = new JSONArray(new String(Files.readAllBytes(store.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.getJSONObject(i);
                GetRequest.Builder builder = newGetRequestBuilder();
                builder.id = o.getLong("id");
                builder.url(o.getString("url")).filePath(o.getString("filePath"));
                List<String> backups = new ArrayList<>();
                JSONArray b = o.getJSONArray("backupUrls");
                for (int j = 0; j < b.length(); j++) {
                    backups.add(b.getString(j));
                }
                GetRequest request = builder.backupUrls(backups).speedLimit(o.getInt("speedLimit")).build();
                requests.put(request.getId(), request);
                GetRequest.NEXT_ID.set(Math.max(GetRequest.NEXT_ID.get(), request.getId() + 1));
            }
        } catch (Exception e) {
            Log.e("DownloadManager", "cannot read the requests in " + store, e);
        }
    }

    public static class Builder {
        private final String name;
        private String rootDir;
        private GlobalRequestConfig config = new GlobalRequestConfig.Builder().build();

        public Builder(String name) {
            this.name = name;
        }

        public Builder fileRootDir(String dir) {
            rootDir = dir;
            return this;
        }

        public Builder commonConfig(GlobalRequestConfig config) {
            this.config = config;
            return this;
        }

        public DownloadManager build(Context context) {
            File dir = rootDir == null || rootDir.isEmpty() ? context.getFilesDir() : new File(rootDir);
            dir.mkdirs();
            return new DownloadManager(new File(dir, name + ".requests"), config.getThreadPoolSize());
        }
    }
}
