/*
 * An immutable pair set once in the constructor; nothing here checks the id or the title.
 */
package com.hs.tools.bean;

/**
 * One news channel: the content channel id and its tab title.
 */
public class BaiDuNewsBean {
    private int newsId;
    private String title;

    public BaiDuNewsBean(int newsId, String title) {
        this.newsId = newsId;
        this.title = title;
    }

    public int getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }
}
