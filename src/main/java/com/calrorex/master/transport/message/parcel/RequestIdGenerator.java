/*
 * Produces ids from a random UUID with its four dashes removed, which leaves 32 hex characters.
 */
package com.calrorex.master.transport.message.parcel;

import java.util.UUID;

/**
 * 生成请求与事件的唯一 id。
 */
public final class RequestIdGenerator {

    private RequestIdGenerator() {
    }

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
