package com.tencent.halley.downloader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.halley.downloader.exceptions.DownloaderAddTaskException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stands in for the (obfuscated) download task com.tencent.halley.downloader.c of Tencent's Halley
 * downloader SDK: downloads its URL over HTTP into dir/name on its own thread and tells its
 * listener. a() id, b() url, c() status, d() percent, e() file name, f() save path, g() start,
 * h() running, i() known size.
 */
public class c {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_STARTED = 1;
    public static final int STATUS_RECEIVING = 2;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_COMPLETED = 5;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String id;
    private final String url;
    private final String dir;
    private final String name;
    private final d listener;
    private volatile long knownSize;
    private volatile long received;
    private volatile int status = STATUS_PENDING;
    private volatile boolean running;
    private final b.Downloader owner;

    c(b.Downloader owner, String id, String url, String dir, String name, d listener, long knownSize) {
        this.owner = owner;
        this.id = id;
        this.url = url;
        this.dir = dir;
        this.name = name;
        this.listener = listener;
        this.knownSize = knownSize;
    }

    public String a() {
        return id;
    }

    public String b() {
        return url;
    }

    public int c() {
        return status;
    }

    public int d() {
        return knownSize <= 0 ? 0 : (int) (received * 100 / knownSize);
    }

    public String e() {
        return name;
    }

    public String f() {
        return new File(dir, name).getAbsolutePath();
    }

    public synchronized void g() throws DownloaderAddTaskException {
        if (running) {
            return;
        }
        if (url == null || url.isEmpty()) {
            throw new DownloaderAddTaskException("empty url");
        }
        running = true;
        main(STATUS_PENDING);
        new Thread(this::download, "HalleyDownload-" + id).start();
    }

    public boolean h() {
        return running;
    }

    public long i() {
        return knownSize;
    }

    private void download() {
        set(STATUS_STARTED);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + conn.getResponseCode());
            }
            if (conn.getContentLengthLong() > 0) {
                knownSize = conn.getContentLengthLong();
            }
            listener.onTaskDetectedSubloop(this);
            main(-1);
            new File(dir).mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(f())) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    received += n;
                    status = STATUS_RECEIVING;
                    listener.onTaskReceivedSubloop(this);
                }
            } finally {
                conn.disconnect();
            }
            running = false;
            set(STATUS_COMPLETED);
            owner.finished(this);
        } catch (IOException e) {
            running = false;
            set(STATUS_FAILED);
        }
    }

    private void set(int newStatus) {
        status = newStatus;
        if (newStatus == STATUS_STARTED) {
            listener.onTaskStartedSubloop(this);
        } else if (newStatus == STATUS_FAILED) {
            listener.onTaskFailedSubloop(this);
        } else if (newStatus == STATUS_COMPLETED) {
            listener.onTaskCompletedSubloop(this);
        }
        main(newStatus);
    }

    /** The main-thread callback of a status; -1 is "size detected". */
    private void main(final int what) {
        MAIN.post(() -> {
            switch (what) {
                case STATUS_PENDING:
                    listener.onTaskPendingMainloop(this);
                    break;
                case STATUS_STARTED:
                    listener.onTaskStartedMainloop(this);
                    break;
                case -1:
                    listener.onTaskDetectedMainloop(this);
                    break;
                case STATUS_FAILED:
                    listener.onTaskFailedMainloop(this);
                    break;
                case STATUS_COMPLETED:
                    listener.onTaskCompletedMainloop(this);
                    break;
                default:
                    break;
            }
        });
    }
}
