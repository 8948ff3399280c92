/*
 * Holds section tag strings and cache size limits. The memory cache is fixed at class load as a
 * quarter of the heap limit, so a 256 MB limit gives 64 MB; the disk limit is 262,144,000 bytes.
 */
package com.alderen.alpha1.flyingpig.config;

/**
 * 常量类
 *
 */
public class Constants {

    public static final String HOME_TAG = "home";
    public static final String SKILL_TAG = "skill";
    public static final String MUSIC_TAG = "music";
    public static final String QQMUSIC_TAG = "qqmusic";
    public static final String FMMUSIC_TAG = "fmmusic";
    public static final String MINE_TAG = "mine";




    // 值固定为当前进程可用的内存大小
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    // 分配可用内存的四分之一用作缓存
    public static final int MAX_CACHE_MEMORY_SIZE = MAX_HEAP_SIZE / 4;
    // 设置最大文件缓存为250MB
    public static final int MAX_CACHE_DISK_SIZE = 250*1024*1024;
}
