/*
 * Holds fixed endpoint data for the four run environments Gamma, IDC, EX and INNERDEV: host and
 * port lookups, the reverse host-to-env lookup, built-in IP entries, an env flag and a URL scheme.
 * getHost and getPort throw for any other env. parseEnv and getEnvFlag instead fall back to null
 * and 0 for an unknown host, so callers must handle both styles.
 */
package qrom.component.wup.iplist;

import com.tencent.tvs.common.iplist.data.IpListEntry;

import java.util.ArrayList;
import java.util.List;

import qrom.component.wup.base.RunEnvType;

public class IpListConfig {

    public static class EnvConfig {

        /**
         * Any env outside the four, null included, throws IllegalArgumentException. The host
         * strings are the same ones parseEnv and getEnvFlag compare against, so getHost followed
         * by parseEnv returns the original env.
         */
        public static String getHost(RunEnvType env) {
            String host = "";
            if (env == RunEnvType.Gamma) {
                host = "gamma.service.example";
            } else if (env == RunEnvType.IDC) {
                host = "idc.service.example";
            } else if (env == RunEnvType.EX) {
                host = "exp.service.example";
            } else if (env == RunEnvType.INNERDEV) {
                host = "dev.service.example";
            } else {
                throw new IllegalArgumentException("env invalid: " + env);
            }
            return host;
        }

        /**
         * Gamma and IDC use 8080, while EX and INNERDEV use 80. The initial -1 is never returned,
         * because an unknown env throws just as in getHost.
         */
        public static int getPort(RunEnvType env) {
            int port = -1;
            if (env == RunEnvType.Gamma) {
                port = 8080;
            } else if (env == RunEnvType.IDC) {
                port = 8080;
            } else if (env == RunEnvType.EX) {
                port = 80;
            } else if (env == RunEnvType.INNERDEV) {
                port = 80;
            } else {
                throw new IllegalArgumentException("env invalid: " + env);
            }
            return port;
        }

        /**
         * This is the inverse of getHost, matched with exact String.equals. A null or unrecognised
         * host returns null rather than throwing.
         */
        public static RunEnvType parseEnv(String host) {
            if ("gamma.service.example".equals(host)) {
                return RunEnvType.Gamma;
            } else if ("idc.service.example".equals(host)) {
                return RunEnvType.IDC;
            } else if ("exp.service.example".equals(host)) {
                return RunEnvType.EX;
            } else if ("dev.service.example".equals(host)) {
                return RunEnvType.INNERDEV;
            } else {
                return null;
            }
        }

        /**
         * Each call builds a new list. IDC gets 14 entries and Gamma gets 4, all on port 8080;
         * Gamma's entries have empty labels. EX, INNERDEV and null get an empty list, not null.
         */
        public static List<IpListEntry> getIpListEntries(RunEnvType env) {
            List<IpListEntry> list = new ArrayList<>();
            if (env == RunEnvType.IDC) {
                list.add(new IpListEntry("203.0.113.1", 8080, "联通"));
                list.add(new IpListEntry("203.0.113.2", 8080, "自建CAP"));
                list.add(new IpListEntry("203.0.113.3", 8080, "电信"));
                list.add(new IpListEntry("203.0.113.4", 8080, "自建CAP"));
                list.add(new IpListEntry("203.0.113.5", 8080, "电信"));
                list.add(new IpListEntry("203.0.113.6", 8080, "联通"));
                list.add(new IpListEntry("203.0.113.7", 8080, "自建CAP"));
                list.add(new IpListEntry("203.0.113.8", 8080, "移动"));
                list.add(new IpListEntry("203.0.113.9", 8080, "电信"));
                list.add(new IpListEntry("203.0.113.10", 8080, "联通"));
                list.add(new IpListEntry("203.0.113.11", 8080, "自建CAP"));
                list.add(new IpListEntry("203.0.113.12", 8080, "电信"));
                list.add(new IpListEntry("203.0.113.13", 8080, "移动"));
                list.add(new IpListEntry("203.0.113.14", 8080, "联通"));
            }
            if (env == RunEnvType.Gamma) {
                list.add(new IpListEntry("203.0.113.15", 8080, ""));
                list.add(new IpListEntry("203.0.113.16", 8080, ""));
                list.add(new IpListEntry("203.0.113.17", 8080, ""));
                list.add(new IpListEntry("203.0.113.18", 8080, ""));
            }
            return list;
        }

        /**
         * Each constant is shifted right by 4. Gamma gives 0x20>>4 = 2, IDC gives 0x10>>4 = 1, EX
         * gives 0x100>>4 = 16, and INNERDEV gives 0x1000>>4 = 256. An unknown or null host leaves
         * 0.
         */
        public static int getEnvFlag(String host) {
            int envFlag = 0;
            if ("gamma.service.example".equals(host)) {
                envFlag = 0x20 >> 4; //内网
            } else if ("idc.service.example".equals(host)) {
                envFlag = 0x10 >> 4; //IDC外网
            } else if ("exp.service.example".equals(host)) {
                envFlag = 0x100 >> 4; //体验环境
            } else if ("dev.service.example".equals(host)) {
                envFlag = 0x1000 >> 4;//内测环境
            }
            return envFlag;
        }

        /**
         * Both arguments are ignored, so every host and URI gets plain http.
         */
        public static String getScheme(String host, String uri) {
            return "http://";
        }

    }
}
