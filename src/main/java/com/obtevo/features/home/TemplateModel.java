/*
 * Turns the JSON for subject-page template sections into row models for a list, and most nested
 * classes set a rowType in their constructor to tell their layouts apart. Classes A, B and D fill
 * their own CellItem fields in place. Classes C and TemplateGoodsModel act as parsers that return
 * lists of new row instances, and the last two map JSON with Gson. Cell parsers copy image, data,
 * type, size, share URL and timing into CellItems, derive a display proportion, attach the
 * SubjectPage, and pick a visited id from the row's subject id, so the subject id must be set
 * before parseJson is called. The org.json parsers catch and print every exception, leaving partly
 * filled or empty results.
 */
package com.obtevo.features.home;

import android.util.Log;

import com.google.gson.Gson;
import com.obtevo.features.home.model.CellItem;
import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.features.home.model.RowItem;
import com.obtevo.homeui.model.Zd_groupbuy;
import com.obtevo.homeui.model.home5;
import com.obtevo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 专题模板的model表示
public class TemplateModel {


   // 单列 Cell表示
    static public class TemplateAModel extends RowItem {
        // image
        private CellItem cellItem;


        /**
         * rowType 0 marks the single-image row. Among the other classes, B uses 1, C uses 2, D
         * uses 3, goods rows use 4 or 5, E uses 6 and G uses 8.
         */
        public TemplateAModel() {
            super();
            rowType = 0;
        }

        public CellItem getCellItem() {
            return cellItem;
        }

        public void setCellItem(CellItem cellItem) {
            this.cellItem = cellItem;
        }

        /**
         * Fills this row in place from one flat JSON object. Unlike B, C and D, the UI time here
         * is always computed as system_time minus the group-buy manager's execute times: for
         * example 5000 minus 200 gives 4800. So a SubjectPage without a manager throws, and the
         * row keeps the cell built up to that point. The proportion is derived from the image
         * height and width strings as they stand.
         */
        public void parseJson(String jsonStr, SubjectPage mSubjectPage) {
            try {
                JSONObject obj = new JSONObject(jsonStr);
                Log.e("share_obj--->", jsonStr);

                // An empty object such as {} skips everything, so title and cellItem keep their
                // previous values. A key that is missing from a non-empty object still yields ""
                // or 0 through the opt methods, so each setter gets a value.
                if (obj.length() > 0) {
                    // 标题
                    this.title = obj.optString("title");

                    // A fresh CellItem replaces any earlier one, so parsing again never mixes old
                    // and new fields.
                    cellItem = new CellItem();
                    // 图片
                    cellItem.setImage(obj.optString("image"));
                    // 数据
                    cellItem.setData(obj.optString("data"));
                    // 类型
                    cellItem.setType(obj.optString("type"));
                    // 有多高
                    cellItem.setImage_height(obj.optString("image_height"));
                    // 有多宽
                    cellItem.setImage_width(obj.optString("image_width"));

                    // Only this template copies the group-buy flag, stock, start time and end
                    // time. B, C and D set only system time, item end time and UI time on their
                    // cells.
                    cellItem.setIs_groupbuy(obj.optString("is_groupbuy"));
                    cellItem.setGroupbuy_stock(obj.optString("groupbuy_stock"));
                    // 组团的开始时间
                    cellItem.setStart_time(obj.optLong("start_time"));
                    // 组团的结束时间
                    cellItem.setEnd_time(obj.optLong("end_time"));
                    // 系统时间
                    cellItem.setSys_time(obj.optLong("system_time"));
                    // 这个item的过期时间
                    cellItem.setItem_endtime(obj.optLong("item_endtime"));

                    // 分享出去后，显示内容的url
                    cellItem.setShare_target_url(obj.optString("share_target_url"));
                    // 根据 数据的图片，计算出最后ImageView显示出来时的高宽比
                    cellItem.setProportion(cellItem.getImage_height(), cellItem.getImage_width());
                    // UI中的系统时间
                    cellItem.setUi_sys_time(cellItem.getSys_time() - mSubjectPage.getmGroupBuyManager().getExecuteTimes());
                    // 设置专题解析类
                    cellItem.setmSubjectPage(mSubjectPage);
                    // 单列
                    cellItem.setSingleColumn(true);

                    // When the subject id is empty according to StringUtil.isEmpty, the cell gets
                    // visited id "20" and no visited content. Otherwise it gets "31" and the
                    // subject id as its content. B, C and D repeat this rule for every cell they
                    // build.
                    if (StringUtil.isEmpty(getSubjectId())){
                        cellItem.setVisited_id("20");
                    }else {
                        cellItem.setVisited_id("31");
                        cellItem.setVisited_content(getSubjectId());
                    }
                }
            } catch (Exception e) {
                // Any failure, whether bad JSON or a missing SubjectPage or manager, is printed
                // and swallowed, and the caller gets no signal.
                e.printStackTrace();
            }



        }

    }

    // 图片cell布局--1个左对齐图片+右边上下两个图片
    static public class TemplateBModel extends RowItem {

        // 左边1个图片
        private CellItem leftCellItem;
        // 右边上部的一个图片
        private CellItem topCellItem;
        // 右边下部的一个图片
        private CellItem bottomCellItem;

        /**
         * rowType 1 marks the layout with one large left image and two stacked images on the
         * right.
         */
        public TemplateBModel() {
            super();
            rowType = 1;
        }

        public CellItem getLeftCellItem() {
            return leftCellItem;
        }

        public void setLeftCellItem(CellItem leftCellItem) {
            this.leftCellItem = leftCellItem;
        }

        public CellItem getTopCellItem() {
            return topCellItem;
        }

        public void setTopCellItem(CellItem topCellItem) {
            this.topCellItem = topCellItem;
        }

        public CellItem getBottomCellItem() {
            return bottomCellItem;
        }

        public void setBottomCellItem(CellItem bottomCellItem) {
            this.bottomCellItem = bottomCellItem;
        }

        /**
         * Builds three cells from one object using key prefixes: square_ fills the left cell,
         * rectangle1_ the top cell and rectangle2_ the bottom cell. Title and all three timing
         * values are shared by the cells, and each cell gets its own image, data, type, size and
         * share URL.
         */
        public void parseJson(String jsonStr, SubjectPage mSubjectPage) {
            try {
                JSONObject obj = new JSONObject(jsonStr);


                if (obj.length() > 0) {
                    // 标题
                    this.title = obj.optString("title");
                    // 系统时间
                    long sys_time = obj.optLong("system_time");
                    // 这个item的过期时间
                    long item_endTime = obj.optLong("item_endtime");
                    // UI中的系统时间
                    long ui_sys_time = 0L;

                    // The UI time is computed only when both system_time and item_endtime are
                    // positive. For example, 5000 and 6000 with execute times of 200 give 4800,
                    // but a missing item_endtime (0) leaves it at 0. In that case the manager is
                    // never consulted, so a null SubjectPage does not throw here.
                    if (sys_time > 0 && item_endTime > 0) {
                        ui_sys_time = sys_time - mSubjectPage.getmGroupBuyManager().getExecuteTimes();
                    }

                    // Left cell from the square_ keys. Its proportion is derived from height and
                    // width with no guard for an empty or zero width, unlike C.
                    leftCellItem = new CellItem();
                    // 图片
                    leftCellItem.setImage(obj.optString("square_image"));
                    // 数据
                    leftCellItem.setData(obj.optString("square_data"));
                    // 类型
                    leftCellItem.setType(obj.optString("square_type"));
                    // 有多高
                    leftCellItem.setImage_height(obj.optString("square_image_height"));
                    // 有多宽
                    leftCellItem.setImage_width(obj.optString("square_image_width"));
                    // 分享出去后，显示内容的url
                    leftCellItem.setShare_target_url(obj.optString("square_share_target_url"));
                    // 系统时间
                    leftCellItem.setSys_time(sys_time);
                    // UI中的系统时间
                    leftCellItem.setUi_sys_time(ui_sys_time);
                    // 这个item的过期时间
                    leftCellItem.setItem_endtime(item_endTime);
                    // 根据 数据的图片，计算出最后ImageView显示出来时的高宽比
                    leftCellItem.setProportion(leftCellItem.getImage_height(), leftCellItem.getImage_width());
                    // 设置专题解析类
                    leftCellItem.setmSubjectPage(mSubjectPage);

                    // Same visited-id rule as in A, which the top and bottom cells below apply as
                    // well.
                    if (StringUtil.isEmpty(getSubjectId())){
                        leftCellItem.setVisited_id("20");
                    }else {
                        leftCellItem.setVisited_id("31");
                        leftCellItem.setVisited_content(getSubjectId());
                    }

                    // Top-right cell from the rectangle1_ keys.
                    topCellItem = new CellItem();
                    // 图片
                    topCellItem.setImage(obj.optString("rectangle1_image"));
                    // 数据
                    topCellItem.setData(obj.optString("rectangle1_data"));
                    // 类型
                    topCellItem.setType(obj.optString("rectangle1_type"));
                    // 有多高
                    topCellItem.setImage_height(obj.optString("rectangle1_image_height"));
                    // 有多宽
                    topCellItem.setImage_width(obj.optString("rectangle1_image_width"));
                    // 分享出去后，显示内容的url
                    topCellItem.setShare_target_url(obj.optString("rectangle1_share_target_url"));
                    // 系统时间
                    topCellItem.setSys_time(sys_time);
                    // 这个item的过期时间
                    topCellItem.setItem_endtime(item_endTime);
                    // UI中的系统时间
                    topCellItem.setUi_sys_time(ui_sys_time);

                    // 根据 数据的图片，计算出最后ImageView显示出来时的高宽比
                    topCellItem.setProportion(topCellItem.getImage_height(), topCellItem.getImage_width());
                    // 设置专题解析类
                    topCellItem.setmSubjectPage(mSubjectPage);

                    if (StringUtil.isEmpty(getSubjectId())){
                        topCellItem.setVisited_id("20");
                    }else {
                        topCellItem.setVisited_id("31");
                        topCellItem.setVisited_content(getSubjectId());
                    }

                    // Bottom-right cell from the rectangle2_ keys.
                    bottomCellItem = new CellItem();
                    // 图片
                    bottomCellItem.setImage(obj.optString("rectangle2_image"));
                    // 数据
                    bottomCellItem.setData(obj.optString("rectangle2_data"));
                    // 类型
                    bottomCellItem.setType(obj.optString("rectangle2_type"));
                    // 有多高
                    bottomCellItem.setImage_height(obj.optString("rectangle2_image_height"));
                    // 有多宽
                    bottomCellItem.setImage_width(obj.optString("rectangle2_image_width"));
                    // 分享出去后，显示内容的url
                    bottomCellItem.setShare_target_url(obj.optString("rectangle2_share_target_url"));
                    // 系统时间
                    bottomCellItem.setSys_time(sys_time);
                    // 这个item的过期时间
                    bottomCellItem.setItem_endtime(item_endTime);
                    // UI中的系统时间
                    bottomCellItem.setUi_sys_time(ui_sys_time);

                    // 根据 数据的图片，计算出最后ImageView显示出来时的高宽比
                    bottomCellItem.setProportion(bottomCellItem.getImage_height(), bottomCellItem.getImage_width());
                    // 设置专题解析类
                    bottomCellItem.setmSubjectPage(mSubjectPage);

                    if (StringUtil.isEmpty(getSubjectId())){
                        bottomCellItem.setVisited_id("20");
                    }else {
                        bottomCellItem.setVisited_id("31");
                        bottomCellItem.setVisited_content(getSubjectId());
                    }
                }
            } catch (Exception e) {
                // Errors are printed and dropped. Cells assigned before the failure stay set, and
                // later cells keep their previous values.
                e.printStackTrace();
            }



        }

    }


    // 图片cell布局--1*2
    static public class TemplateCModel extends RowItem {

        /**
         * The left cell takes even source indexes and the right cell odd ones. The right cell
         * stays null in the last row when the source count is odd.
         */
        private CellItem leftCellItem;
        private CellItem rightCellItem;

        /**
         * Set to true only on the row built from index 0, which is also the only row that carries
         * the title.
         */
        private boolean firstItem = false;

        /**
         * rowType 2 marks the two-column image row.
         */
        public TemplateCModel() {
            super();
            rowType = 2;
        }


        public CellItem getRightCellItem() {
            return rightCellItem;
        }

        public void setRightCellItem(CellItem rightCellItem) {
            this.rightCellItem = rightCellItem;
        }

        public CellItem getLeftCellItem() {
            return leftCellItem;
        }

        public void setLeftCellItem(CellItem leftCellItem) {
            this.leftCellItem = leftCellItem;
        }

        public boolean isFirstItem() {
            return firstItem;
        }

        public void setFirstItem(boolean firstItem) {
            this.firstItem = firstItem;
        }

        /**
         * Works as a factory: it leaves this instance's cell fields alone and returns new rows. It
         * still reads getSubjectId() from this instance, so the parser's subject id is copied into
         * every cell's visited content. There is no empty-object check here, unlike A, B and D.
         */
        public List<TemplateCModel> parseJson(String jsonStr, SubjectPage mSubjectPage) {
            List<TemplateCModel> templateCModelList = new ArrayList<>();
            try {
                JSONObject obj = new JSONObject(jsonStr);
                // 数组
                String arrayStr = obj.optString("item");
                // 标题
                String title = obj.optString("title");
                // 系统时间
                long sys_time = obj.optLong("system_time");
                // 这个item的过期时间
                long item_endTime = obj.optLong("item_endtime");
                // UI中的系统时间
                long  ui_sys_time = 0L;

                // Same rule as B: the UI time is 0 unless both system_time and item_endtime are
                // positive, and the manager is read only in that case.
                if (sys_time > 0 && item_endTime > 0) {
                    ui_sys_time = sys_time - mSubjectPage.getmGroupBuyManager().getExecuteTimes();
                }
                // "item" is read as a string and then parsed. A missing key gives "", which the
                // JSONArray constructor rejects, so the catch returns an empty list. A literal []
                // parses to length 0.
                JSONArray array = new JSONArray(arrayStr);
                int leng = 0;
                if (array == null) {
                    leng = 0;
                } else {
                    leng = array.length();
                }

                // 服务器未传递数据时仍生成两个空的cell
                int cellCount;
                // An empty array still produces two blank cells, so the page shows one placeholder
                // row with the title. Otherwise there is one cell per element.
                if (leng == 0) {
                    cellCount = 2;
                } else {
                    cellCount = leng;
                }

                // Holds the current row across iterations, so an odd index writes into the row
                // created at the index just before it.
                TemplateCModel templateCModel = null;
                // For example, 5 elements give rows [0,1], [2,3] and [4,null].
                for (int i=0; i<cellCount; i++) {
                    JSONObject arrayObj = null;
                    // 服务器未传递数据时使用默认图片
                    if (leng == 0) {
                        // An empty object makes every optString return "", so the placeholder cell
                        // gets empty image, data and type, and falls into the default proportion
                        // below.
                        arrayObj = new JSONObject();
                    } else {
                        // Throws when an element is not an object. The returned list then holds
                        // the rows finished so far plus the current left-only row.
                        arrayObj = array.getJSONObject(i);
                    }
                    // A width that is empty or exactly "0" forces a proportion of 1.0F instead of
                    // deriving it from height and width. Only C has this guard, so placeholder
                    // cells always get 1.0F.
                    CellItem cellItem = new CellItem();
                    // 图片
                    cellItem.setImage(arrayObj.optString("image"));
                    // 类型
                    cellItem.setType(arrayObj.optString("type"));
                    // 数据
                    cellItem.setData(arrayObj.optString("data"));
                    // 有多高
                    cellItem.setImage_height(arrayObj.optString("image_height"));
                    // 有多宽
                    cellItem.setImage_width(arrayObj.optString("image_width"));
                    // 分享出去后，显示内容的url
                    cellItem.setShare_target_url(arrayObj.optString("share_target_url"));
                    // 系统时间
                    cellItem.setSys_time(sys_time);
                    // 这个item的过期时间
                    cellItem.setItem_endtime(item_endTime);
                    // UI中的系统时间
                    cellItem.setUi_sys_time(ui_sys_time);
                    // 服务器获取到的宽、高有时候会为0，需特殊处理
                    if (StringUtil.isEmpty(cellItem.getImage_width())||
                            "0".equals(cellItem.getImage_width())) {
                        // 默认显示高宽比
                        cellItem.setProportion(1.0F);
                    } else {
                        // 根据 数据的图片，计算出最后ImageView显示出来时的高宽比
                        cellItem.setProportion(cellItem.getImage_height(), cellItem.getImage_width());
                    }
                    // 设置专题解析类
                    cellItem.setmSubjectPage(mSubjectPage);

                    if (StringUtil.isEmpty(getSubjectId())){
                        cellItem.setVisited_id("20");
                    }else {
                        cellItem.setVisited_id("31");
                        cellItem.setVisited_content(getSubjectId());
                    }

                    // 索引为偶数时，为左列
                    if (i%2 == 0) {
                        // 构建一个新的容器
                        templateCModel = new TemplateCModel();
                        // 添加
                        templateCModelList.add(templateCModel);
                        // Only index 0 gets the title and the firstItem flag. Later rows keep the
                        // default values.
                        if (i == 0) {
                            // 设置标题
                            templateCModel.setTitle(title);
                            // 是第一个
                            templateCModel.setFirstItem(true);
                        }
                        // 设置左列Cell数据
                        templateCModel.leftCellItem = cellItem;
                    } else {
                        // 设置右列Cell数据
                        templateCModel.rightCellItem = cellItem;
                    }
                }

            } catch (Exception e) {
                // On failure the list already built is still returned, possibly empty.
                e.printStackTrace();
            }



            // The result is never null, though it may be empty.
            return templateCModelList;
        }

    }

    // 图片cell布局--1个上对齐图片+右边上下两个图片
    static public class TemplateDModel extends RowItem {

        // 上边1个图片
        private CellItem topCellItem;
        // 右边上部的一个图片
        private CellItem rightCellItem;
        // 右边下部的一个图片
        private CellItem bottomCellItem;

        /**
         * rowType 3 marks the layout whose cells are named top, right and bottom.
         */
        public TemplateDModel() {
            super();
            rowType = 3;
        }

        public CellItem getTopCellItem() {
            return topCellItem;
        }

        public void setTopCellItem(CellItem topCellItem) {
            this.topCellItem = topCellItem;
        }

        public CellItem getBottomCellItem() {
            return bottomCellItem;
        }

        public void setBottomCellItem(CellItem bottomCellItem) {
            this.bottomCellItem = bottomCellItem;
        }

        public CellItem getRightCellItem() {
            return rightCellItem;
        }

        public void setRightCellItem(CellItem rightCellItem) {
            this.rightCellItem = rightCellItem;
        }

        /**
         * Same key scheme and timing as B, but square_ fills the right cell, rectangle1_ the top
         * cell and rectangle2_ the bottom cell.
         */
        public void parseJson(String jsonStr, SubjectPage mSubjectPage) {
            try {
                JSONObject obj = new JSONObject(jsonStr);


                if (obj.length() > 0) {
                    // 标题
                    this.title = obj.optString("title");
                    // 系统时间
                    long sys_time = obj.optLong("system_time");
                    // 这个item的过期时间
                    long item_endTime = obj.optLong("item_endtime");
                    // UI中的系统时间
                    long ui_sys_time = 0L;

                    // The UI time stays 0 unless both timestamps are positive. When it is
                    // computed, the manager is read once and shared by all three cells.
                    if (sys_time > 0 && item_endTime > 0) {
                        ui_sys_time = sys_time - mSubjectPage.getmGroupBuyManager().getExecuteTimes();
                    }

                    // Right cell from the square_ keys, with its proportion derived from the raw
                    // height and width strings.
                    rightCellItem = new CellItem();
                    // 图片
                    rightCellItem.setImage(obj.optString("square_image"));
                    // 数据
                    rightCellItem.setData(obj.optString("square_data"));
                    // 类型
                    rightCellItem.setType(obj.optString("square_type"));
                    // 有多高
                    rightCellItem.setImage_height(obj.optString("square_image_height"));
                    // 有多宽
                    rightCellItem.setImage_width(obj.optString("square_image_width"));
                    // 分享出去后，显示内容的url
                    rightCellItem.setShare_target_url(obj.optString("square_share_target_url"));
                    // 系统时间
                    rightCellItem.setSys_time(sys_time);
                    // 这个item的过期时间
                    rightCellItem.setItem_endtime(item_endTime);
                    // UI中的系统时间
                    rightCellItem.setUi_sys_time(ui_sys_time);
                    // 根据 数据的图片，计算出最后ImageView显示出来时的高宽比
                    rightCellItem.setProportion(rightCellItem.getImage_height(), rightCellItem.getImage_width());
                    // 设置专题解析类
                    rightCellItem.setmSubjectPage(mSubjectPage);

                    // Same visited-id rule as A, applied again to the top and bottom cells.
                    if (StringUtil.isEmpty(getSubjectId())){
                        rightCellItem.setVisited_id("20");
                    }else {
                        rightCellItem.setVisited_id("31");
                        rightCellItem.setVisited_content(getSubjectId());
                    }

                    // Top cell from the rectangle1_ keys.
                    topCellItem = new CellItem();
                    // 图片
                    topCellItem.setImage(obj.optString("rectangle1_image"));
                    // 数据
                    topCellItem.setData(obj.optString("rectangle1_data"));
                    // 类型
                    topCellItem.setType(obj.optString("rectangle1_type"));
                    // 有多高
                    topCellItem.setImage_height(obj.optString("rectangle1_image_height"));
                    // 有多宽
                    topCellItem.setImage_width(obj.optString("rectangle1_image_width"));
                    // 分享出去后，显示内容的url
                    topCellItem.setShare_target_url(obj.optString("rectangle1_share_target_url"));
                    // 系统时间
                    topCellItem.setSys_time(sys_time);
                    // 这个item的过期时间
                    topCellItem.setItem_endtime(item_endTime);
                    // UI中的系统时间
                    topCellItem.setUi_sys_time(ui_sys_time);

                    // 根据 数据的图片，计算出最后ImageView显示出来时的高宽比
                    topCellItem.setProportion(topCellItem.getImage_height(), topCellItem.getImage_width());
                    // 设置专题解析类
                    topCellItem.setmSubjectPage(mSubjectPage);

                    if (StringUtil.isEmpty(getSubjectId())){
                        topCellItem.setVisited_id("20");
                    }else {
                        topCellItem.setVisited_id("31");
                        topCellItem.setVisited_content(getSubjectId());
                    }

                    // Bottom cell from the rectangle2_ keys.
                    bottomCellItem = new CellItem();
                    // 图片
                    bottomCellItem.setImage(obj.optString("rectangle2_image"));
                    // 数据
                    bottomCellItem.setData(obj.optString("rectangle2_data"));
                    // 类型
                    bottomCellItem.setType(obj.optString("rectangle2_type"));
                    // 有多高
                    bottomCellItem.setImage_height(obj.optString("rectangle2_image_height"));
                    // 有多宽
                    bottomCellItem.setImage_width(obj.optString("rectangle2_image_width"));
                    // 分享出去后，显示内容的url
                    bottomCellItem.setShare_target_url(obj.optString("rectangle2_share_target_url"));
                    // 系统时间
                    bottomCellItem.setSys_time(sys_time);
                    // 这个item的过期时间
                    bottomCellItem.setItem_endtime(item_endTime);
                    // UI中的系统时间
                    bottomCellItem.setUi_sys_time(ui_sys_time);

                    // 根据 数据的图片，计算出最后ImageView显示出来时的高宽比
                    bottomCellItem.setProportion(bottomCellItem.getImage_height(), bottomCellItem.getImage_width());
                    // 设置专题解析类
                    bottomCellItem.setmSubjectPage(mSubjectPage);

                    if (StringUtil.isEmpty(getSubjectId())){
                        bottomCellItem.setVisited_id("20");
                    }else {
                        bottomCellItem.setVisited_id("31");
                        bottomCellItem.setVisited_content(getSubjectId());
                    }

                }
            } catch (Exception e) {
                // Errors are printed and dropped. Cells filled before the failure remain on the
                // row.
                e.printStackTrace();
            }



        }

    }

    /**
     * A product row that holds up to three GoodsItems, laid out in two or three columns according
     * to column.
     */
    static public class TemplateGoodsModel extends RowItem {
        /**
         * The default of 2 is always overwritten by the constructor. setColumn changes the column
         * count later, but not rowType.
         */
        private int column = 2;
        private GoodsItem leftGoodsItem;
        private GoodsItem rightGoodsItem;
        private GoodsItem thirdGoodsItem;

        /**
         * A column of 3 gives rowType 5, and any other value, 2 included, gives rowType 4.
         */
        public TemplateGoodsModel(int column) {
            super();
            this.column = column;
            if (this.column == 3) {
                rowType = 5;
            } else {
                rowType = 4;
            }

        }

        public GoodsItem getLeftGoodsItem() {
            return leftGoodsItem;
        }

        public void setLeftGoodsItem(GoodsItem leftGoodsItem) {
            this.leftGoodsItem = leftGoodsItem;
        }

        public GoodsItem getRightGoodsItem() {
            return rightGoodsItem;
        }

        public void setRightGoodsItem(GoodsItem rightGoodsItem) {
            this.rightGoodsItem = rightGoodsItem;
        }

        public GoodsItem getThirdGoodsItem() {
            return thirdGoodsItem;
        }

        public void setThirdGoodsItem(GoodsItem thirdGoodsItem) {
            this.thirdGoodsItem = thirdGoodsItem;
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }


        /**
         * A factory like C, but with no SubjectPage or timing data. Each new row copies this
         * instance's column, and each GoodsItem copies this instance's subject id.
         */
        public List<TemplateGoodsModel> parseJson(String jsonStr) {
            List<TemplateGoodsModel> templateGoodsModelList = new ArrayList<>();
            try {
                JSONObject obj = new JSONObject(jsonStr);
                // An empty object returns an empty list at once.
                if (obj.length() > 0) {
                    // 数组
                    String arrayStr = obj.optString("item");
                    // 标题
                    String title = obj.optString("title");
                    // As in C, a missing "item" gives "", which makes the array constructor throw,
                    // so the list stays empty.
                    JSONArray array = new JSONArray(arrayStr);
                    int leng = 0;
                    if (array == null) {
                        leng = 0;
                    } else {
                        leng = array.length();
                    }

                    TemplateGoodsModel templateGoodsModel = null;
                    // Unlike C there are no placeholder cells, so an empty array yields an empty
                    // list.
                    for (int i=0; i<leng; i++) {
                        // A non-object element throws, and the rows built so far are still
                        // returned.
                        JSONObject arrayObj = array.getJSONObject(i);
                        // Prices and names stay strings as sent. is_presell and is_virtual fall
                        // back to 0 when absent or not numeric.
                        GoodsItem goodsItem = new GoodsItem();
                        // 商品id
                        goodsItem.setGoods_id(arrayObj.optString("goods_id"));
                        // 商品图片
                        goodsItem.setGoods_image(arrayObj.optString("goods_image"));
                        // 商品图标
                        goodsItem.setIcon_image_url(arrayObj.optString("icon_image_url"));
                        // 商品名称
                        goodsItem.setGoods_name(arrayObj.optString("goods_name"));
                        // 商品价格
                        goodsItem.setGoods_price(arrayObj.optString("goods_price"));
                        // 商品促销价格
                        goodsItem.setGoods_promotion_price(arrayObj.optString("goods_promotion_price"));
                        // 商品原价格
                        goodsItem.setGoods_marketprice(arrayObj.optString("goods_marketprice"));
                        // 是否预售
                        goodsItem.setIs_presell(arrayObj.optInt("is_presell"));
                        // 是否虚拟产品
                        goodsItem.setIs_virtual(arrayObj.optInt("is_virtual"));

                        goodsItem.setSubjectId(getSubjectId());

                        // Two-column grouping: 5 items give [0,1], [2,3] and [4,null]. A column
                        // value other than 2 or 3 builds the GoodsItems but adds no rows, so the
                        // list comes back empty.
                        if (column == 2) {
                            // 索引为偶数时，为左列
                            if (i%2 == 0) {
                                // 构建一个新的容器
                                templateGoodsModel = new TemplateGoodsModel(column);
                                // 添加
                                templateGoodsModelList.add(templateGoodsModel);
                                // Only the first row carries the title. Goods rows have no
                                // firstItem flag.
                                if (i == 0) {
                                    // 设置标题
                                    templateGoodsModel.setTitle(title);
                                }
                                // 设置左列Cell数据
                                templateGoodsModel.leftGoodsItem = goodsItem;
                            } else {
                                // 设置右列Cell数据
                                templateGoodsModel.rightGoodsItem = goodsItem;
                            }
                        } else if(column == 3) {
                            // 左中右
                            if (i%3 == 0) {
                                // 构建一个新的容器
                                templateGoodsModel = new TemplateGoodsModel(column);
                                // 添加
                                templateGoodsModelList.add(templateGoodsModel);

                                // Three-column grouping: 7 items give [0,1,2], [3,4,5] and
                                // [6,null,null]. Index mod 3 equal to 1 goes into rightGoodsItem,
                                // the middle slot, and 2 goes into thirdGoodsItem.
                                if (i == 0) {
                                    // 设置标题
                                    templateGoodsModel.setTitle(title);
                                }
                                // 设置左列Cell数据
                                templateGoodsModel.leftGoodsItem = goodsItem;
                            } else if (i%3 == 1) {
                                // 设置中列Cell数据
                                templateGoodsModel.rightGoodsItem = goodsItem;
                            } else if (i%3 == 2) {
                                // 设置右列Cell数据
                                templateGoodsModel.thirdGoodsItem = goodsItem;
                            }
                        }

                    }


                }

            } catch (Exception e) {
                // Failures are printed, and the partly built list is still returned.
                e.printStackTrace();
            }



            // The result is never null, though it may be empty.
            return templateGoodsModelList;
        }

    }

    // 商品偶数栏目
    static public class TemplateEModel extends RowItem {
        int x=0;
        /**
         * Null until init or setGoodsItems is called.
         */
        List<GoodsItem> goodsItems;

       /**
        * A fixed list of eight image URL strings. init turns each entry into one GoodsItem, so
        * init always yields eight items.
        */
       private String[] imgUrl={"http://b2.shop.example:80/data/upload/shop/store/goods/1/1_05283011819025474_360.jpg",
               "http://b2.shop.example:80/data/upload/shop/store/goods/1/1_05282265211391565_360.png",
               "http://b2.shop.example:80/data/upload/shop/store/goods/1/1_05282988610426181_360.jpg",
               "http://b2.shop.example:80/data/upload/shop/store/goods/1/1_05282167247494129_360.png",
               "http://b2.shop.example:80/data/upload/shop/store/goods/1/1_05283011819025474_360.jpg",
               "http://b2.shop.example:80/data/upload/shop/store/goods/1/1_05282265211391565_360.png",
               "http://b2.shop.example:80/data/upload/shop/store/goods/1/1_05282988610426181_360.jpg",
               "http://b2.shop.example:80/data/upload/shop/store/goods/1/1_05282167247494129_360.png"
               };




        /**
         * rowType 6 marks this product row.
         */
        public TemplateEModel() {
            super();
            rowType = 6;
        }

        public List<GoodsItem> getGoodsItems() {
            return goodsItems;
        }

        public void setGoodsItems(List<GoodsItem> goodsItems) {
            this.goodsItems = goodsItems;
        }

        /**
         * Replaces goodsItems with a new list on every call. Each item gets only its image through
         * setGoods_image_url, a different setter from the setGoods_image used by
         * TemplateGoodsModel, and every other field keeps its default.
         */
        public void init()
        {
            goodsItems=new ArrayList<>();
            for (String anImgUrl : imgUrl) {
                GoodsItem goodsItem=new GoodsItem();
                goodsItem.setGoods_image_url(anImgUrl);
                goodsItems.add(goodsItem);
            }
        }

    }

    // 商品单独
    static public class TemplateGModel extends RowItem {
        /**
         * Null until parseJson runs, and then the same list that parseJson returned.
         */
        List<home5.ItemBean> items;



        /**
         * rowType 8 marks the single-product row.
         */
        public TemplateGModel() {
            super();
            rowType = 8;
        }



        /**
         * Gson maps the whole string onto home5, and the item list is stored and returned. Nothing
         * is caught here, unlike the org.json parsers, so malformed input throws to the caller.
         */
        public List<home5.ItemBean> parseJson(String result) {
            Gson gson = new Gson();
            home5 home5 = gson.fromJson(result, home5.class);
            items = home5.getItem();
            return items;
        }

        public List<home5.ItemBean> getItems() {
            return items;
        }
    }





    /**
     * Holds a group-buy section decoded by Gson: the goods list, the time slots, the current time
     * value and the special id. Its constructor sets no rowType of its own.
     */
    static public class TemplateZDModel extends RowItem {
        List<Zd_groupbuy.GoodsInfoBean> items;
        List<Zd_groupbuy.TimeArrBean> times;
        /**
         * Copied from getCurr_time and kept as an int.
         */
        int currentTime;
        String special_id;

        public TemplateZDModel() {
            super();
        }



        /**
         * Decodes the string once and copies four values from the result. The return value is the
         * same goods list that getItems returns afterwards. Parse failures are not caught and
         * reach the caller.
         */
        public List<Zd_groupbuy.GoodsInfoBean> parseJson(String result) {
            Gson gson = new Gson();
            Zd_groupbuy zd_groupbuy = gson.fromJson(result, Zd_groupbuy.class);
            // All four fields are overwritten together on every call, so they always come from the
            // same parsed response.
            items = zd_groupbuy.getGoods_info();
            times = zd_groupbuy.getTime_arr();
            currentTime = zd_groupbuy.getCurr_time();
            special_id = zd_groupbuy.getSpecial_id();
            return zd_groupbuy.getGoods_info();
        }

        public List<Zd_groupbuy.GoodsInfoBean> getItems() {
            return items;
        }

        public List<Zd_groupbuy.TimeArrBean> getTimes() {
            return times;
        }

        public int getCurrentTime() {
            return currentTime;
        }

        public String getSpecial_id() {
            return special_id;
        }
    }
}
