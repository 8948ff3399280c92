/*
 * Mutable description of one available template update: id and channel, title, version name and
 * numeric code, file name and size, expected MD5, download URL and description. All fields are
 * public and also have setters, but only md5 has a getter.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

/**
 * 离线网页模板的更新信息
 */
public class OfflineWebUpdateInfo {
    public int id;
    public String channel;
    public String title;
    public String versionName;
    /**
     * A long, while OfflineWebManager keeps the installed version as a decimal string. Comparing
     * the two needs a conversion.
     */
    public long versionCode;
    public String fileName;
    public long size;
    public String md5;
    public String downloadUrl;
    public String description;

    public void setId(int id) {
        this.id = id;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getMd5() {
        return md5;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Shows only the version code, download URL and MD5, the fields needed to match a download
     * against its checksum.
     */
    @Override
    public String toString() {
        return "OfflineWebUpdateInfo versionCode = " + versionCode + ", downloadUrl = " + downloadUrl + ", md5 = " + md5;
    }
}
