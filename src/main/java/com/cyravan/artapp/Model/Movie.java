/*
 * Data holder for one row of the partner list: title, thumbnail, address, id and description, each
 * with a getter and setter. postalCode can be set but has no getter, so it is never read back
 * through this class.
 */
package com.cyravan.artapp.Model;

/**
 * One partner (artist) row: Artist1screen puts the partner id in pid.
 */
public class Movie {
    private String title, thumbnailUrl, address, postalCode, pid, desc;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public void setPostalCode(String postalCode) { this.postalCode = postalCode; }
    public String getPid() { return pid; }
    public void setPid(String pid) { this.pid = pid; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
}
