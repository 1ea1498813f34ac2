package com.obtevo.homeui.model;

/**
 * 分类页标题栏的一项: index 为促销序号, postion 为该促销图片在列表中的位置, name 为标题。
 */
public class TypeTitleModle {

    private int index;
    private int postion;
    private String name;
    /** 是否为选中的标题 */
    private boolean select = false;

    public TypeTitleModle(int index, int postion, String name) {
        this.index = index;
        this.postion = postion;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public int getPostion() {
        return postion;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
