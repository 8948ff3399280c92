/*
 * Assembles a terminal identification string of ampersand-joined key=value pairs from the app's
 * package name, its version name and the device build fields.
 */
package qrom.component.wup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * 生成QUA（终端标识串）
 */
public class QRomQuaFactory {
    public static String buildQua(Context context) {
        String pkg = context == null ? "" : context.getPackageName();
        String version = "";
        try {
            // A null context or an unknown package throws here and is caught, so version stays
            // empty.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // 取不到版本号时留空
        }
        return "QV=3&PL=ADR&PR=" + pkg + "&PP=" + pkg + "&PPVN=" + version
                + "&MO=" + Build.MODEL + "&RL=" + Build.VERSION.RELEASE + "&API=" + Build.VERSION.SDK_INT;
    }
}
