/*
 * Exception for failed report requests, and its private constructor means instances come only from
 * ReportExceptionFactory. Each of that factory's four methods pairs one fixed label with the
 * URestException that caused the failure.
 */
package com.calrorex.analytics;

import com.calrorex.http.rest.URestException;

/**
 * 上报请求失败。原因总是请求得到的 URestException，可从 getCause() 取出错误码。
 */
public class ReportException extends Exception {

    private ReportException(String message, URestException cause) {
        // The message joins the label with the cause's code and message, so code 404 and message
        // "Not Found" give "Request failed. code=404, message=Not Found". The cause must not be
        // null, because getCode is called on it.
        super(message + " code=" + cause.getCode() + ", message=" + cause.getMessage(), cause);
    }

    public static class ReportExceptionFactory {

        private ReportExceptionFactory() {
        }

        /**
         * 网络上通用的错误，如超时。
         */
        public static ReportException publicError(URestException e) {
            return new ReportException("Network error.", e);
        }

        /**
         * 有网络，但连不上服务器。
         */
        public static ReportException serverUnreachable(URestException e) {
            return new ReportException("Server unreachable.", e);
        }

        public static ReportException requestFailed(URestException e) {
            return new ReportException("Request failed.", e);
        }

        /**
         * 服务端不认可客户端（签名或应用信息不对）。
         */
        public static ReportException clientError(URestException e) {
            return new ReportException("Client error.", e);
        }
    }
}
