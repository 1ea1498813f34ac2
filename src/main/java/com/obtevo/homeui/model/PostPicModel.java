/*
 * Holds one picture for a post: its path, the isFisrst and isCoverPic flags, the isIpload flag and
 * theIsLoadPath, which stays null until its setter runs.
 */
package com.obtevo.homeui.model;

/**
 * 发帖子
 */
public class PostPicModel {

    boolean isCoverPic = false;//发帖时是否为封面
    /**
     * The fields have no access modifier, so code in the same package can read and write them
     * without the accessors.
     */
    String theIsLoadPath;
    boolean isFisrst = false;
    /**
     * Starts false in both constructors; only setIpload changes it.
     */
    boolean isIpload = false;
    String path;

    /**
     * Leaves isCoverPic false; use the three-argument constructor to mark a cover.
     */
    public PostPicModel(boolean isFisrst, String path) {
        this.isFisrst = isFisrst;
        this.path = path;
    }

    public PostPicModel(boolean isCoverPic, boolean isFisrst, String path) {
        this.isCoverPic = isCoverPic;
        this.isFisrst = isFisrst;
        this.path = path;
    }

    public boolean isIpload() {
        return isIpload;
    }

    public void setIpload(boolean ipload) {
        isIpload = ipload;
    }

    public boolean isCoverPic() {
        return isCoverPic;
    }

    public void setCoverPic(boolean coverPic) {
        isCoverPic = coverPic;
    }

    public String getTheIsLoadPath() {
        return theIsLoadPath;
    }

    public void setTheIsLoadPath(String theIsLoadPath) {
        this.theIsLoadPath = theIsLoadPath;
    }

    public boolean isFisrst() {
        return isFisrst;
    }

    public void setFisrst(boolean fisrst) {
        isFisrst = fisrst;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
