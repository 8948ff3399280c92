package com.tencent.halley.downloader.exceptions;

/**
 * Stands in for com.tencent.halley.downloader.exceptions.DownloaderAddTaskException of Tencent's
 * Halley downloader SDK: a task could not be added or started.
 */
public class DownloaderAddTaskException extends Exception {
    public DownloaderAddTaskException(String message) {
        super(message);
    }
}
