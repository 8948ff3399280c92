/*
 * Value holder for one share: title, description, link and image address. They are set once in the
 * constructor and only read afterwards through getters.
 */
package com.alderen.alpha1.flyingpig.utils.share;

/**
 * 一次分享的内容（标题、描述、链接、图片地址），交给各分享渠道的回调使用。
 */
public class ShareUtility {
    private String title;
    private String description;
    private String url;
    private String imageUrl;

    /**
     * Arguments are stored as given, null included; the getters return them unchanged.
     */
    public ShareUtility(String title, String description, String url, String imageUrl) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
