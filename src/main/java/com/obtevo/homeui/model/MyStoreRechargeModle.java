/*
 * Response subclass carrying a recharge page payload: four top-level String fields for an amount
 * switch, two messages and an image, plus a list of operation bar entries and rcb_list, the list
 * of recharge options. Operation bar entries implement BannerItem, so banner code reads each
 * entry's image through getImgUrl. Each option may carry voucher_data, and both the option and
 * voucher types are Serializable, so an option is serialized together with its voucher. Apart from
 * the int is_bind and the local isSelect flag, every value is a String read back exactly as set.
 */
package com.obtevo.homeui.model;

import com.obtevo.base.BannerItem;
import com.obtevo.network.Response;

import java.io.Serializable;
import java.util.List;

/**
 * 美淘币充值 详情
 * data:{
 * is_other_amount_open:"是否开启其他金额 0 否 1 是"
 * online_rcb_btm_msg:"在线充值右下 label消息"
 * online_rcb_top_msg:"在线充值中上 label消息"
 * rcb_show_image:"用户美淘币金额"
 * rcb_operation_adv_bar:{
 * type:"类型标识  Hc-红卡 Fullcut-满减券 Fullmail-满邮券"
 * data:"跳转的url或标识"
 * image:''
 * }
 * rcb_list:[
 * {
 * "prime_cost":"美淘币面额",'
 * "discount_price":"实付款",
 *
 * "id":"编号",
 *
 * "is_bind":"是否绑定券  0 否 1 是",
 *
 * "voucher_data":"该变量有就dat&&dat[[id]]&&(dat[[id]].is_bind == 1)"
 * {
 * "voucher_t_id":"编号",
 * "voucher_t_title":"标题",
 * "voucher_t_desc":"描述",
 * "voucher_t_end_date":"结束时间 Y-m-d",
 * "voucher_t_price":"面额",
 * "voucher_num":"数量",
 * "voucher_t_limit":"满额 如:满50可以用"
 * },
 * },
 * ]
 * }
 */

public class MyStoreRechargeModle extends Response {

    /**
     * type : 类型标识  Hc-红卡 Fullcut-满减券 Fullmail-满邮券
     * data : 跳转的url或标识
     * image :
     */

    private List<RcbOperationAdvBarEntity> rcb_operation_adv_bar;
    /**
     * prime_cost : 美淘币面额'
     * discount_price : 实付款
     * id : 编号
     * is_bind : 是否绑定券  0 否 1 是
     * voucher_data : 该变量有就dat&&dat[[id]]&&(dat[[id]].is_bind == 1)
     * {
     *          "voucher_t_id":"编号",
     *          "voucher_t_title":"标题",
     *          "voucher_t_desc":"描述",
     *          "voucher_t_end_date":"结束时间 Y-m-d",
     * "voucher_t_price":"面额",
     * "voucher_num":"数量",
     * "voucher_t_limit":"满额 如:满50可以用"
     * },
     */

    private List<RcbListEntity> rcb_list;
    /**
     * A String flag, unlike the int is_bind, so test it with "1".equals(...) rather than with an
     * int comparison.
     */
    private String is_other_amount_open;
    private String online_rcb_btm_msg;
    private String online_rcb_top_msg;
    private String rcb_show_image;

    public void setIs_other_amount_open(String is_other_amount_open) {
        this.is_other_amount_open = is_other_amount_open;
    }

    public void setOnline_rcb_btm_msg(String online_rcb_btm_msg) {
        this.online_rcb_btm_msg = online_rcb_btm_msg;
    }

    public void setOnline_rcb_top_msg(String online_rcb_top_msg) {
        this.online_rcb_top_msg = online_rcb_top_msg;
    }

    public void setRcb_show_image(String rcb_show_image) {
        this.rcb_show_image = rcb_show_image;
    }

    /**
     * Stored as a list of entries, one per bar item; null when never set.
     */
    public void setRcb_operation_adv_bar(List<RcbOperationAdvBarEntity> rcb_operation_adv_bar) {
        this.rcb_operation_adv_bar = rcb_operation_adv_bar;
    }

    public void setRcb_list(List<RcbListEntity> rcb_list) {
        this.rcb_list = rcb_list;
    }

    public String getIs_other_amount_open() {
        return is_other_amount_open;
    }

    public String getOnline_rcb_btm_msg() {
        return online_rcb_btm_msg;
    }

    public String getOnline_rcb_top_msg() {
        return online_rcb_top_msg;
    }

    public String getRcb_show_image() {
        return rcb_show_image;
    }

    public List<RcbOperationAdvBarEntity> getRcb_operation_adv_bar() {
        return rcb_operation_adv_bar;
    }

    /**
     * Returns the stored list itself, not a copy; null when never set.
     */
    public List<RcbListEntity> getRcb_list() {
        return rcb_list;
    }

    public static class RcbOperationAdvBarEntity implements BannerItem {
        private String type;
        /**
         * Its meaning depends on type, so consumers branch on getType() before using it.
         */
        private String data;
        private String image;
        /**
         * Not listed in the class comment's payload shape; it is only stored and returned.
         */
        private String share_target_url;

        /**
         * Reads the same field as getImage, so banner code and other callers see one value.
         */
        @Override
        public String getImgUrl() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setShare_target_url(String share_target_url) {
            this.share_target_url = share_target_url;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }

        public String getShare_target_url() {
            return share_target_url;
        }
    }

    /**
     * Serializable, and so is its voucher_data field's type; a field type that is not serializable
     * would make Java serialization throw NotSerializableException whenever a voucher is present.
     */
    public static class RcbListEntity implements Serializable {
        private String prime_cost;
        private String discount_price;
        private String id;
        /**
         * An int, so the check is is_bind == 1; a missing value leaves it 0.
         */
        private int is_bind;//0不需要绑定 1必须绑定
        /**
         * Null when the option carries no voucher, so check it before calling its getters.
         */
        private VoucherDataEntity voucher_data;
        /**
         * Local selection state that is absent from the payload shape and starts false. It is not
         * transient, so it is serialized with the option. Nothing here keeps a single selection
         * across rcb_list, so callers clear the other options themselves.
         */
        private boolean isSelect = false;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPrime_cost(String prime_cost) {
            this.prime_cost = prime_cost;
        }

        public void setDiscount_price(String discount_price) {
            this.discount_price = discount_price;
        }

        public void setIs_bind(int is_bind) {
            this.is_bind = is_bind;
        }

        public void setVoucher_data(VoucherDataEntity voucher_data) {
            this.voucher_data = voucher_data;
        }

        public String getId() {
            return id;
        }

        public String getPrime_cost() {
            return prime_cost;
        }

        public String getDiscount_price() {
            return discount_price;
        }

        public int getIs_bind() {
            return is_bind;
        }

        public VoucherDataEntity getVoucher_data() {
            return voucher_data;
        }

        /**
         * Every field, including price, count, limit and end date, is a String; parse before
         * arithmetic or date comparison.
         */
        public static class VoucherDataEntity implements Serializable {
            private String voucher_t_id;
            private String voucher_t_title;
            private String voucher_t_desc;
            private String voucher_t_end_date;
            private String voucher_t_price;
            /**
             * Text such as "3"; Integer.parseInt gives the count.
             */
            private String voucher_num;
            private String voucher_t_limit;

            public void setVoucher_t_id(String voucher_t_id) {
                this.voucher_t_id = voucher_t_id;
            }

            public void setVoucher_t_title(String voucher_t_title) {
                this.voucher_t_title = voucher_t_title;
            }

            public void setVoucher_t_desc(String voucher_t_desc) {
                this.voucher_t_desc = voucher_t_desc;
            }

            public void setVoucher_t_end_date(String voucher_t_end_date) {
                this.voucher_t_end_date = voucher_t_end_date;
            }

            public void setVoucher_t_price(String voucher_t_price) {
                this.voucher_t_price = voucher_t_price;
            }

            public void setVoucher_num(String voucher_num) {
                this.voucher_num = voucher_num;
            }

            public String getVoucher_t_id() {
                return voucher_t_id;
            }

            public String getVoucher_t_title() {
                return voucher_t_title;
            }

            public String getVoucher_t_desc() {
                return voucher_t_desc;
            }

            public String getVoucher_t_end_date() {
                return voucher_t_end_date;
            }

            public String getVoucher_t_price() {
                return voucher_t_price;
            }

            public String getVoucher_num() {
                return voucher_num;
            }

            /**
             * Returns the spend threshold as text; its setter sits after the getters but works the
             * same way as the others.
             */
            public String getVoucher_t_limit() {
                return voucher_t_limit;
            }

            public void setVoucher_t_limit(String voucher_t_limit) {
                this.voucher_t_limit = voucher_t_limit;
            }
        }
    }
}
