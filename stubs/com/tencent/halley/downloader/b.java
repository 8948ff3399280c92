package com.tencent.halley.downloader;

import com.tencent.halley.common.HalleyInitException;
import com.tencent.halley.downloader.exceptions.DownloaderAddTaskException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the (obfuscated) downloader entry com.tencent.halley.downloader.b of Tencent's
 * Halley downloader SDK. b.a() gives the process-wide downloader: a() the current tasks, b() the
 * finished ones (history), a(category, id, url, dir, name, listener, ...) makes a task, a(task)
 * starts it, a(task, deleteFile) removes it.
 */
public final class b {
    private static final Downloader sDownloader = new Downloader();

    private b() {
    }

    public static Downloader a() throws HalleyInitException {
        return sDownloader;
    }

    public static final class Downloader {
        private final List<c> tasks = new ArrayList<>();
        private final List<Object> history = new ArrayList<>();

        public synchronized List<c> a() {
            return new ArrayList<>(tasks);
        }

        public synchronized List<Object> b() {
            return new ArrayList<>(history);
        }

        public synchronized void a(c task, boolean deleteFile) throws HalleyInitException {
            tasks.remove(task);
            history.remove(task);
            if (deleteFile) {
                new File(task.f()).delete();
            }
        }

        public synchronized c a(int category, String id, String url, String dir, String name, d listener,
                                boolean wifiOnly, long knownSize) throws DownloaderAddTaskException, HalleyInitException {
            if (url == null || url.isEmpty() || dir == null || name == null || listener == null) {
                throw new DownloaderAddTaskException("bad task: " + url);
            }
            return new c(this, id, url, dir, name, listener, knownSize);
        }

        public void a(c task) throws DownloaderAddTaskException, HalleyInitException {
            synchronized (this) {
                if (!tasks.contains(task)) {
                    tasks.add(task);
                }
            }
            task.g();
        }

        synchronized void finished(c task) {
            tasks.remove(task);
            history.add(task);
        }
    }
}
