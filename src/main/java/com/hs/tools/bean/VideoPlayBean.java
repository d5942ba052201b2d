/*
 * Holds one video list item: an int id, a title, a thumbnail, the string fields num and share_num,
 * a source name, an image URL and an int is_hot. The fields are public and also have getters and
 * setters, so callers may read or change them either way with the same effect. The only
 * constructor takes all eight values, and none is checked or defaulted.
 */
package com.hs.tools.bean;

public class VideoPlayBean {

    public int id;
    public String title;
    public String thumb;
    public String num;
    public String source_name;
    public String url_img;
    public String share_num;
    public int is_hot;

    /**
     * Six of the eight parameters are Strings in a row, so swapping two of them, such as thumb and
     * url_img, still compiles; match this exact order.
     */
    public VideoPlayBean(int id, String title, String thumb, String num, String source_name, String url_img, String share_num, int is_hot) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.num = num;
        this.source_name = source_name;
        this.url_img = url_img;
        this.share_num = share_num;
        this.is_hot = is_hot;
    }

    /**
     * Returns the public field as is; writing the field directly bypasses nothing, since the
     * accessors add no logic.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * num is kept as a String, so any arithmetic needs parsing by the caller.
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public String getUrl_img() {
        return url_img;
    }

    public void setUrl_img(String url_img) {
        this.url_img = url_img;
    }

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    /**
     * String fields print in single quotes and int fields without them, and null strings print as
     * 'null'.
     */
    @Override
    public String toString() {
        return "VideoPlayBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", thumb='" + thumb + '\'' +
                ", num='" + num + '\'' +
                ", source_name='" + source_name + '\'' +
                ", url_img='" + url_img + '\'' +
                ", share_num='" + share_num + '\'' +
                ", is_hot=" + is_hot +
                '}';
    }
}
