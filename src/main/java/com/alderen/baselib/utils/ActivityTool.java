/*
 * A static, synchronized list of weak references to activities. The finish helpers work on a
 * snapshot of live, non-finishing activities rather than on the list itself.
 */
package com.alderen.baselib.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 打开的 Activity 登记表（弱引用，不阻止回收）
 */
public class ActivityTool {
    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    public static synchronized void addActivity(WeakReference<Activity> activity) {
        sActivities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        Iterator<WeakReference<Activity>> it = sActivities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            // Entries whose activity has been collected are pruned in the same pass, and every
            // duplicate entry for this activity is removed.
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    /**
     * 关闭该类的所有 Activity
     */
    public static synchronized void finishActivity(Class<?> cls) {
        for (Activity a : aliveActivities()) {
            // Matches the exact class only; subclasses of cls are not finished.
            if (a.getClass().equals(cls)) {
                a.finish();
            }
        }
    }

    /**
     * 关闭除该类以外的所有 Activity
     */
    public static synchronized void finishExcActivity(Class<?> cls) {
        for (Activity a : aliveActivities()) {
            if (!a.getClass().equals(cls)) {
                a.finish();
            }
        }
    }

    private static List<Activity> aliveActivities() {
        List<Activity> list = new ArrayList<>();
        for (WeakReference<Activity> ref : sActivities) {
            Activity a = ref.get();
            // Activities that are already finishing are skipped, so finish is not called on them
            // again.
            if (a != null && !a.isFinishing()) {
                list.add(a);
            }
        }
        return list;
    }
}
