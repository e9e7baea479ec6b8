package com.cyravan.artapp.Model;

/**
 * One partner (artist) row: Artist1screen puts the address in rating, the postal code in year and
 * the partner id in pid.
 */
public class Movie {
    private String title, thumbnailUrl, rating, year, pid, desc;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getRating() { return rating; }
    public void setRating(String rating) { this.rating = rating; }
    public void setYear(String year) { this.year = year; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
