/*
 * Serializable holder for one quick-entry item: image size as ints, an image address, two type
 * strings, a share address and a data string, each set and read as given.
 */
package com.obtevo.homeui.model;

import java.io.Serializable;

public class QuickTypeItem implements Serializable {

    /**
     * image_width : 670
     * image_height : 380
     * image : https://img.example/sample.jpg
     * quick_type : token
     * item_type : tap_header
     * share_target_url :
     * data : <token>
     */

    private int image_width;
    /**
     * Width and height are ints, so an aspect ratio needs a cast: with the sample 670 by 380, 380
     * / 670 is 0 in int arithmetic, while 380f / 670 is about 0.567.
     */
    private int image_height;
    /**
     * Null until set; no default address is supplied.
     */
    private String image;
    private String quick_type;
    private String item_type;
    private String share_target_url;
    private String data;

    public void setImage_width(int image_width) {
        this.image_width = image_width;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setQuick_type(String quick_type) {
        this.quick_type = quick_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setShare_target_url(String share_target_url) {
        this.share_target_url = share_target_url;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getImage_width() {
        return image_width;
    }

    public int getImage_height() {
        return image_height;
    }

    public String getImage() {
        return image;
    }

    public String getQuick_type() {
        return quick_type;
    }

    public String getItem_type() {
        return item_type;
    }

    public String getShare_target_url() {
        return share_target_url;
    }

    public String getData() {
        return data;
    }
}
