/*
 * Resolves Wup directories: the app's internal files dir, and a per-package tree under external
 * storage that holds a cache folder.
 */
package qrom.component.wup.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import qrom.component.wup.base.ContextHolder;

/**
 * Wup标志性目录
 */
public class WupFileDirs {
    public static File getFilesDirectory() {
        return ContextHolder.getApplicationContextForSure().getFilesDir();
    }

    public static File getExternalWupDir() {
        return new File(Environment.getExternalStorageDirectory(),
                WUP_DIR_PATH);
    }

    public static File getAppWupDir() {
        Context context = ContextHolder.getApplicationContextForSure();
        // Dots become underscores, so package a.b.c maps to folder a_b_c under the external Wup
        // dir.
        return new File(getExternalWupDir(), context.getPackageName().replace(".", "_"));
    }

    public static File getCacheDir() {
        return new File(getAppWupDir(), "/cache");
    }

    private static final String WUP_DIR_PATH = "/examplevendor/qrom/wup/";

}
