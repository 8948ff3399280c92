/*
 * Resolves a process name from a pid by trying three sources in order and returning the first
 * non-empty answer. It asks ActivityManager's running processes first, then
 * Application.getProcessName for the calling process on API 28 and above, then reads the kernel's
 * /proc/<pid>/cmdline.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * 系统相关工具。
 */
public class OSUtils {

    /**
     * 取进程名：先问 ActivityManager（按 pid 匹配），再问 Application.getProcessName（API 28+），
     * 最后读 /proc/pid/cmdline。都取不到时返回 null。
     */
    public static String getProcessName(Context context, int pid) {
        // A null context skips both framework lookups and goes straight to the file.
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        if (info.pid == pid && !TextUtils.isEmpty(info.processName)) {
                            return info.processName;
                        }
                    }
                }
            }
            // Application.getProcessName describes only the current process, hence the myPid
            // check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && pid == android.os.Process.myPid()) {
                String name = Application.getProcessName();
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String name = reader.readLine();
            if (name != null) {
                name = name.trim();
                // trim removes trailing NULs and spaces, and cutting at any remaining NUL keeps
                // only the first NUL-separated argument.
                int end = name.indexOf('\0');
                return end >= 0 ? name.substring(0, end) : name;
            }
        } catch (Exception e) {
            // 读不到时返回 null
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Reached when cmdline is empty, cannot be read, or the pid has no entry.
        return null;
    }
}
