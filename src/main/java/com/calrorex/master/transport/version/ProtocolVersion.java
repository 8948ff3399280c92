/*
 * Lists the supported protocol versions, with the first entry as the latest, and checks a version
 * string against them.
 */
package com.calrorex.master.transport.version;

/**
 * 协议版本
 */
public class ProtocolVersion {

    public static final String[] VERSIONS = new String[]{"v1"};
    public static final String LATEST = VERSIONS[0];

    private ProtocolVersion() {
    }

    /**
     * The match is exact and case-sensitive; null returns false, because equals on a non-null
     * entry returns false for it.
     */
    public static boolean isLegal(String version) {
        for (String v : VERSIONS) {
            if (v.equals(version)) {
                return true;
            }
        }

        return false;
    }
}
