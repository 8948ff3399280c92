package com.tencent.halley.common;

/**
 * Stands in for com.tencent.halley.common.HalleyInitException of Tencent's Halley downloader SDK
 * (not served by any registry): the downloader is not initialised.
 */
public class HalleyInitException extends Exception {
    public HalleyInitException(String message) {
        super(message);
    }
}
