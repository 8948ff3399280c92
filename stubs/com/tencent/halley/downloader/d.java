package com.tencent.halley.downloader;

/**
 * Stands in for the (obfuscated) task listener com.tencent.halley.downloader.d of Tencent's Halley
 * downloader SDK. "Mainloop" calls come on the main thread, "Subloop" calls on the download thread.
 */
public interface d {
    void onTaskPendingMainloop(c task);

    void onTaskStartedMainloop(c task);

    void onTaskDetectedMainloop(c task);

    void onTaskReceivedMainloop(c task);

    void onTaskPausedMainloop(c task);

    void onTaskFailedMainloop(c task);

    void onTaskCompletedMainloop(c task);

    void onTaskStartedSubloop(c task);

    void onTaskDetectedSubloop(c task);

    void onTaskReceivedSubloop(c task);

    void onTaskPausedSubloop(c task);

    void onTaskFailedSubloop(c task);

    void onTaskCompletedSubloop(c task);
}
