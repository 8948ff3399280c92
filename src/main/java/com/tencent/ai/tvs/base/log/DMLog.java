/*
 * Static logging front end over QRomLog. The p-prefixed methods write only to QRomLog, while d and
 * i also forward to an optional shared debug handler. LogLineBuilder formats error fields into one
 * line and logs it through d or i.
 */
package com.tencent.ai.tvs.base.log;

import android.util.Log;

import qrom.component.log.QRomLog;

public final class DMLog {
    /**
     * Shared by all callers; when it is null, d and i skip the extra forwarding.
     */
    private static DebugHandler debugHandler;

    private DMLog() {
    }

    public static void setDebugHandler(DebugHandler handler) {
        debugHandler = handler;
    }

    public static void pi(String tag, String msg) {
        QRomLog.i(tag, msg);
    }

    public static void pw(String tag, String msg) {
        QRomLog.w(tag, msg);
    }

    public static void pd(String tag, String msg) {
        QRomLog.d(tag, msg);
    }

    public static void pv(String tag, String msg) {
        QRomLog.v(tag, msg);
    }

    /**
     * Writes through pd first, then passes the same tag and message to the debug handler if one is
     * set.
     */
    public static void d(String tag, String msg) {
        pd(tag, msg);
        if (debugHandler != null) {
            debugHandler.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        pi(tag, msg);
        if (debugHandler != null) {
            debugHandler.i(tag, msg);
        }
    }

    /**
     * Uses the fixed tag DMSDK.
     */
    public static LogLineBuilder i() {
        return i("DMSDK");
    }

    public static LogLineBuilder i(String tag) {
        return new LogLineBuilder(Log.INFO, tag);
    }

    /**
     * Unset fields keep their defaults in the output: -1 for each code and an empty message. The
     * category stays Common error until business or transport replaces it.
     */
    public static class LogLineBuilder {
        private final int level;
        private final String tag;
        private String category = "Common error";

        private LogLineBuilder(int level, String tag) {
            this.level = level;
            this.tag = tag;
        }

        private int errCode = -1;
        private String errMsg = "";

        private int iCode = -1;
        private int iTokenOk = -1;
        private int iBindOk = -1;

        public LogLineBuilder business() {
            category = "Business error";
            return this;
        }

        public LogLineBuilder transport() {
            category = "Transport error";
            return this;
        }

        public LogLineBuilder err(int errCode, String errMsg) {
            this.errCode = errCode;
            this.errMsg = errMsg;
            return this;
        }

        public LogLineBuilder iCode(int iCode) {
            this.iCode = iCode;
            return this;
        }

        public LogLineBuilder iTokenOk(int iTokenOk) {
            this.iTokenOk = iTokenOk;
            return this;
        }

        public LogLineBuilder iBindOk(int iBindOk) {
            this.iBindOk = iBindOk;
            return this;
        }

        /**
         * Example: i().transport().err(5, "x").log() writes "Transport error: ErrCode = 5, ErrMsg
         * = x, iCode = -1, iTokenOk = -1, iBindOk = -1" under tag DMSDK. Levels other than DEBUG
         * and INFO are dropped silently.
         */
        public void log() {
            String msg = category + ": ErrCode = " + errCode + ", ErrMsg = " + errMsg + ", iCode = " + iCode
                    + ", iTokenOk = " + iTokenOk + ", iBindOk = " + iBindOk;
            switch (level) {
                case Log.DEBUG:
                    d(tag, msg);
                    break;
                case Log.INFO:
                    i(tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

}
