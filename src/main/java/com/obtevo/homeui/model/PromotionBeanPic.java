package com.obtevo.homeui.model;

/**
 * 分类页列表中的一张促销图片: 地址 path, 原图宽 w 高 h(按屏宽等比缩放)。
 */
public class PromotionBeanPic {

    private String path;
    private int w;
    private int h;

    public PromotionBeanPic() {
    }

    public PromotionBeanPic(String path, int w, int h) {
        this.path = path;
        this.w = w;
        this.h = h;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
