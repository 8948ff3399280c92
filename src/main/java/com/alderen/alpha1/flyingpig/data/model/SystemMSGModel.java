package com.alderen.alpha1.flyingpig.data.model;

/**
 * 系统消息（由 Gson 从 sysInfo/getSysInfo 的 models 填充）。status "0" 未读、"1" 已读；
 * select 为 1 表示长按选中。
 */
public class SystemMSGModel {
    public long id;
    public String title;
    public String content;
    public String url;
    public String status;
    public String createTime;
    public int select;
}
