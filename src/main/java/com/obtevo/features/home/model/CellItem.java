/*
 * Holds one cell of an activity layout: the image and its size, a jump type with its value, and
 * group-buy details such as start and end times, remaining stock, and server versus local time.
 * Two fields are derived rather than read: setIs_groupbuy switches groupbuy on, and proportion is
 * either computed from height and width strings by setProportion(String, String) or assigned
 * directly. The image_width and image_height setters do not touch proportion, so it has to be
 * computed separately after the size is set.
 */
package com.obtevo.features.home.model;

import com.obtevo.features.home.SubjectPage;

/**
 * 活动单元格实体
 */
public class CellItem {
    private String image; // 商品图
    private String image_width; // 图片宽度
    private String image_height; // 图片高度
    private String type; // 跳转类型
    private String data; // 传递值，含义随type而定

    private String is_groupbuy; // 此商品是否是团购商品 1为团购
    private long start_time;
    private long end_time; // 团购结束时间
    private String groupbuy_stock; // 剩余下单件数

    private long sys_time; // 服务器时间
    private long ui_sys_time; // 系统时间
    /**
     * Starts false and becomes true only through setGroupbuy or setIs_groupbuy("1").
     */
    private boolean groupbuy = false;
    /**
     * Height divided by width of the image; stays 0 until one of the setProportion overloads runs.
     */
    private float proportion;
    private long item_endtime; // 倒计时结束
    private SubjectPage mSubjectPage;

    private String visited_id;
    private String visited_content;

    private String share_target_url; // 分享跳转的地址
    private boolean singleColumn = false; // 是否占满单列，默认false
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImage_height() {
        return image_height;
    }

    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }

    public String getImage_width() {
        return image_width;
    }

    public void setImage_width(String image_width) {
        this.image_width = image_width;
    }

    public String getIs_groupbuy() {
        return is_groupbuy;
    }

    /**
     * Only the value "1" changes groupbuy. Any other value, null included, leaves it as it was, so
     * an item once marked true stays true unless setGroupbuy(false) is called.
     */
    public void setIs_groupbuy(String is_groupbuy) {
        this.is_groupbuy = is_groupbuy;
        if ("1".equals(is_groupbuy)) {
            groupbuy = true;
        }
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getGroupbuy_stock() {
        return groupbuy_stock;
    }

    public void setGroupbuy_stock(String groupbuy_stock) {
        this.groupbuy_stock = groupbuy_stock;
    }

    /**
     * Parses both strings and divides height by width, e.g. "300" and "600" give 0.5. A null or
     * non-numeric string throws inside the try, the trace is printed and proportion keeps its old
     * value. A width of "0" throws nothing and yields Infinity through float division.
     */
    public void setProportion(String image_height, String image_width) {
        try {
            proportion = Float.parseFloat(image_height)
                    / Float.parseFloat(image_width);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getSys_time() {
        return sys_time;
    }

    public void setSys_time(long sys_time) {
        this.sys_time = sys_time;
    }

    public long getUi_sys_time() {
        return ui_sys_time;
    }

    public void setUi_sys_time(long ui_sys_time) {
        this.ui_sys_time = ui_sys_time;
    }

    public boolean isGroupbuy() {
        return groupbuy;
    }

    public void setGroupbuy(boolean groupbuy) {
        this.groupbuy = groupbuy;
    }

    public float getProportion() {
        return proportion;
    }

    public void setProportion(float proportion) {
        this.proportion = proportion;
    }

    public long getItem_endtime() {
        return item_endtime;
    }

    public void setItem_endtime(long item_endtime) {
        this.item_endtime = item_endtime;
    }

    public SubjectPage getmSubjectPage() {
        return mSubjectPage;
    }

    public void setmSubjectPage(SubjectPage mSubjectPage) {
        this.mSubjectPage = mSubjectPage;
    }

    public String getVisited_id() {
        return visited_id;
    }

    public void setVisited_id(String visited_id) {
        this.visited_id = visited_id;
    }

    public String getVisited_content() {
        return visited_content;
    }

    public void setVisited_content(String visited_content) {
        this.visited_content = visited_content;
    }

    public String getShare_target_url() {
        return share_target_url;
    }

    public void setShare_target_url(String share_target_url) {
        this.share_target_url = share_target_url;
    }

    public boolean isSingleColumn() {
        return singleColumn;
    }

    public void setSingleColumn(boolean singleColumn) {
        this.singleColumn = singleColumn;
    }
}
