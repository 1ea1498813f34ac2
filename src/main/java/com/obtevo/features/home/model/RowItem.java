/*
 * Describes one row of a list by its title, its layout type and an optional subject id; the row
 * types are the integer constants 0 to 8 below.
 */
package com.obtevo.features.home.model;

public class RowItem {

    protected String title;
    /**
     * Defaults to 0, which is ROW_TYPE_A; setRowType accepts any int without checking it against
     * the constants.
     */
    protected int rowType = 0;

    public final static int ROW_TYPE_A = 0;
    public final static int ROW_TYPE_B = 1;
    public final static int ROW_TYPE_C = 2;

    public final static int ROW_TYPE_D = 3;

    public final static int ROW_TYPE_GOODS = 4; // 商品显示类型
    public final static int ROW_TYPE_GOODS_3 = 5; // 3列商品显示类型

    public final static int ROW_TYPE_E = 6; // 社区 行号

    public final static int ROW_TYPE_F = 7; // 社区 行号

    public final static int ROW_TYPE_G = 8; // 优惠商品页功能广告槽类型

    private String subjectId = null;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRowType() {
        return rowType;
    }

    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
