/*
 * Decodes URL-encoded UTF-8 text, such as a saved nickname, back into characters; input with no
 * percent sign is returned as it is.
 */
package com.alderen.alpha1.flyingpig.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 字符串工具。
 */
public class StringUtils {

    /**
     * 昵称等字段可能以 URL 编码的 UTF-8 保存（如 %E9%A3%9E），解码成文字；不是编码串时原样返回。
     */
    public static String utf8ToString(String text) {
        if (text == null) {
            return "";
        }
        if (!text.contains("%")) {
            return text;
        }
        try {
            // URLDecoder would turn a literal "+" into a space, so it is escaped first. For
            // example, "a+b%E9" keeps its plus sign. A malformed escape such as "%zz" throws, and
            // the original text is returned.
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
