/*
 * Produces a two-filter array for an EditText. The first filter strips characters outside the
 * chosen TYPE_* class and reports each edit to a callback; the second caps the length. accept
 * decides for each character, and any unknown type accepts everything.
 */
package com.alderen.alpha1.flyingpig.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤：限制字符类型和长度，并把每次输入回调出去。
 */
public class EditTextUtil {
    /** 只允许数字 */
    public static final int TYPE_NUMBER = 1;
    /** 只允许字母 */
    public static final int TYPE_LETTER = 2;
    /** 字母和数字 */
    public static final int TYPE_LETTER_NUMBER = 3;

    public interface FilterCallback {
        /**
         * @param source 本次输入
         * @param old    输入前的内容
         * @param start  输入位置（dstart）
         * @param end    被替换区间的结束位置（dend）
         */
        void filter(CharSequence source, Spanned old, int start, int end);
    }

    /**
     * type 见 TYPE_*（其他值不限制字符），maxLen 为最大长度。不合类型的字符被去掉，
     * 回调收到去掉后的输入。
     */
    public static InputFilter[] getOnlyInputType(final int type, int maxLen, final FilterCallback callback) {
        InputFilter typeFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (accept(type, c)) {
                        kept.append(c);
                    } else {
                        changed = true;
                    }
                }
                // When nothing was removed, the callback gets the unchanged slice of source;
                // otherwise it gets only the kept characters.
                CharSequence input = changed ? kept : source.subSequence(start, end);
                if (callback != null) {
                    callback.filter(input, dest, dstart, dend);
                }
                // Returning null tells Android to keep the input as typed, while a returned string
                // replaces it. For example, typing "a1b" into a TYPE_NUMBER field inserts only
                // "1".
                return changed ? kept.toString() : null;
            }
        };
        // Filters run in array order, so the callback sees the input before LengthFilter trims it
        // to maxLen.
        return new InputFilter[]{typeFilter, new InputFilter.LengthFilter(maxLen)};
    }

    private static boolean accept(int type, char c) {
        switch (type) {
            case TYPE_NUMBER:
                return c >= '0' && c <= '9';
            case TYPE_LETTER:
                return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
            case TYPE_LETTER_NUMBER:
                return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
            default:
                return true;
        }
    }
}
