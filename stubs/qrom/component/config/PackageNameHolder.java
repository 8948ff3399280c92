package qrom.component.config;

/**
 * Stands in for Tencent's QRom config component (qrom.component.config.PackageNameHolder): keeps
 * the host app's package name for the QRom components.
 */
public final class PackageNameHolder {
    private static volatile String sPackageName;

    private PackageNameHolder() {
    }

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }

    public static String getPackageName() {
        return sPackageName;
    }
}
