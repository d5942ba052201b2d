/*
 * Holds three search strings: mohuSerch, a hot-search URL and a search URL. The plain setters and
 * getters store and return each value unchanged, null included.
 */
package com.hs.tools.bean;

public class SearchBean {
    private String mohuSerch;
    private String searchHotUrl;
    private String searchUrl;

    public String getMohuSerch() {
        return mohuSerch;
    }

    public void setMohuSerch(String mohuSerch) {
        this.mohuSerch = mohuSerch;
    }

    public String getSearchHotUrl() {
        return searchHotUrl;
    }

    public void setSearchHotUrl(String searchHotUrl) {
        this.searchHotUrl = searchHotUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }
}
