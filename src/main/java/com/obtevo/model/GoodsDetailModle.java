/*
 * Holds one record of flat fields such as order_id, order_sn and order_amount. It also holds one
 * ReciverInfoEntity and a list of ExtendOrderGoodsEntity lines. Each line may in turn carry an
 * ExtendRefundEntity and a RefundListEntity. Unlike the other model classes in this package, it
 * does not extend Response. Data moves only through setters and getters, and no method computes,
 * converts or checks a value. Amounts, times and flags therefore stay as Strings that callers must
 * parse, and Object-typed fields need a runtime type check before use.
 */
package com.obtevo.model;

import java.util.List;

public class GoodsDetailModle {

    /**
     * Identifiers and codes here are Strings, so ordering them as text differs from ordering them
     * as numbers. For example, "10".compareTo("9") is negative, so "10" sorts before "9" unless
     * both are parsed first.
     */
    private String order_id;
    private String order_sn;
    private String order_type;
    private String evaluation_state;
    private String state_desc;
    private String store_id;
    private String buyer_id;
    private String payment_name;
    private String store_member_id;
    private String store_member_name;
    private String call_num;
    private String call_type;
    private String is_other_service;
    private String other_service_id;
    /**
     * add_time, payment_time and arrived_time are text as well. Compare them only after parsing,
     * because string order matches numeric order only when both strings have the same length.
     */
    private String add_time;
    private String payment_time;
    private String sendtimed;
    /**
     * order_amount, shipping_fee and the other money fields are text. Joining "3.00" and "2.00"
     * with + gives "3.002.00", so parse them before summing. A null or non-numeric value makes
     * Double.parseDouble or new BigDecimal throw.
     */
    private String order_amount;
    private String shipping_fee;
    private String is_normal;
    private String is_arrived;
    /**
     * delivery_code and dlyo_pickup_code are typed Object, so any value can be stored. Test the
     * value with instanceof before casting, or a cast to the wrong type throws ClassCastException.
     */
    private Object delivery_code;
    private Object dlyo_pickup_code;
    private String voucher_price;
    private String freeforfirst;
    private String is_exchange;
    /**
     * Also typed Object, so the getter returns whatever was stored, of any runtime type, or null
     * if nothing was set.
     */
    private Object less_more_repair_desc;
    /**
     * A nested record that is null until setReciver_info runs. A call chain such as
     * getReciver_info().getRe_phone() therefore needs a null check on the first result.
     */
    private ReciverInfoEntity reciver_info;
    private String is_delay;
    private String arrived_time;
    private String refund_id;
    /**
     * Typed Object here, while ExtendOrderGoodsEntity.refund is a String. A value taken from one
     * needs a check or conversion before it can be stored in the other.
     */
    private Object refund;
    /**
     * A primitive boolean, so it is false until set and can never be null.
     */
    private boolean if_lock;
    /**
     * Starts at -99 instead of the int default 0, so it reads -99 until setNonormal_num runs. A
     * stored 0 can then be told from a value never set, unless -99 itself is later stored.
     */
    private int nonormal_num = -99;
    private String goods_total;
    private String mansong_amount;
    private String order_send_voucher_desc;
    /**
     * Has the same -99 starting value as nonormal_num, so getGoods_count returns -99 until
     * setGoods_count runs.
     */
    private int goods_count = -99;
    private String store_name;
    private String order_state;
    /**
     * A primitive int starting at 0, so an unset value reads the same as a set 0.
     */
    private int order_confirm_day;

    /**
     * Null until set. The element type is the nested ExtendOrderGoodsEntity, so each line is
     * reached through this list.
     */
    private List<ExtendOrderGoodsEntity> extend_order_goods;

    /**
     * Each setter stores its argument unchanged, with no trimming or validation. Null, empty or
     * malformed text is kept and returned by the matching getter.
     */
    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setEvaluation_state(String evaluation_state) {
        this.evaluation_state = evaluation_state;
    }

    public void setState_desc(String state_desc) {
        this.state_desc = state_desc;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    public void setStore_member_id(String store_member_id) {
        this.store_member_id = store_member_id;
    }

    public void setStore_member_name(String store_member_name) {
        this.store_member_name = store_member_name;
    }

    public void setCall_num(String call_num) {
        this.call_num = call_num;
    }

    public void setCall_type(String call_type) {
        this.call_type = call_type;
    }

    public void setIs_other_service(String is_other_service) {
        this.is_other_service = is_other_service;
    }

    public void setOther_service_id(String other_service_id) {
        this.other_service_id = other_service_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public void setSendtimed(String sendtimed) {
        this.sendtimed = sendtimed;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public void setIs_normal(String is_normal) {
        this.is_normal = is_normal;
    }

    public void setIs_arrived(String is_arrived) {
        this.is_arrived = is_arrived;
    }

    /**
     * Accepts any Object, so the type of what is stored decides what getDelivery_code hands back.
     */
    public void setDelivery_code(Object delivery_code) {
        this.delivery_code = delivery_code;
    }

    public void setDlyo_pickup_code(Object dlyo_pickup_code) {
        this.dlyo_pickup_code = dlyo_pickup_code;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public void setFreeforfirst(String freeforfirst) {
        this.freeforfirst = freeforfirst;
    }

    public void setIs_exchange(String is_exchange) {
        this.is_exchange = is_exchange;
    }

    public void setLess_more_repair_desc(Object less_more_repair_desc) {
        this.less_more_repair_desc = less_more_repair_desc;
    }

    public void setReciver_info(ReciverInfoEntity reciver_info) {
        this.reciver_info = reciver_info;
    }

    public void setIs_delay(String is_delay) {
        this.is_delay = is_delay;
    }

    public void setArrived_time(String arrived_time) {
        this.arrived_time = arrived_time;
    }

    /**
     * Takes a primitive int, so passing a null Integer throws NullPointerException when it is
     * unboxed at the call.
     */
    public void setOrder_confirm_day(int order_confirm_day) {
        this.order_confirm_day = order_confirm_day;
    }

    public void setRefund_id(String refund_id) {
        this.refund_id = refund_id;
    }

    public void setRefund(Object refund) {
        this.refund = refund;
    }

    public void setIf_lock(boolean if_lock) {
        this.if_lock = if_lock;
    }

    /**
     * Any int is kept, including -99, which makes a stored value look the same as the starting
     * one.
     */
    public void setNonormal_num(int nonormal_num) {
        this.nonormal_num = nonormal_num;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public void setMansong_amount(String mansong_amount) {
        this.mansong_amount = mansong_amount;
    }

    public void setOrder_send_voucher_desc(String order_send_voucher_desc) {
        this.order_send_voucher_desc = order_send_voucher_desc;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    /**
     * Keeps the caller's list itself rather than a copy. Adding or removing lines through the
     * caller's list, or through the list from getExtend_order_goods, changes what both see.
     */
    public void setExtend_order_goods(List<ExtendOrderGoodsEntity> extend_order_goods) {
        this.extend_order_goods = extend_order_goods;
    }

    /**
     * Each getter returns the stored field directly, with no default. String getters give null for
     * anything never set, and the two -99 fields give -99.
     */
    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getEvaluation_state() {
        return evaluation_state;
    }

    public String getState_desc() {
        return state_desc;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public String getStore_member_id() {
        return store_member_id;
    }

    public String getStore_member_name() {
        return store_member_name;
    }

    public String getCall_num() {
        return call_num;
    }

    public String getCall_type() {
        return call_type;
    }

    public String getIs_other_service() {
        return is_other_service;
    }

    public String getOther_service_id() {
        return other_service_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public String getSendtimed() {
        return sendtimed;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getIs_normal() {
        return is_normal;
    }

    public String getIs_arrived() {
        return is_arrived;
    }

    /**
     * Returns Object, so the caller decides the runtime type, for example a String or a Number,
     * depending on what was stored.
     */
    public Object getDelivery_code() {
        return delivery_code;
    }

    public Object getDlyo_pickup_code() {
        return dlyo_pickup_code;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public String getFreeforfirst() {
        return freeforfirst;
    }

    public String getIs_exchange() {
        return is_exchange;
    }

    public Object getLess_more_repair_desc() {
        return less_more_repair_desc;
    }

    public ReciverInfoEntity getReciver_info() {
        return reciver_info;
    }

    public String getIs_delay() {
        return is_delay;
    }

    public String getArrived_time() {
        return arrived_time;
    }

    public int getOrder_confirm_day() {
        return order_confirm_day;
    }

    public String getRefund_id() {
        return refund_id;
    }

    public Object getRefund() {
        return refund;
    }

    /**
     * Returns the primitive field, so the result is false, never null, when nothing was set.
     */
    public boolean getIf_lock() {
        return if_lock;
    }

    public int getNonormal_num() {
        return nonormal_num;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public String getMansong_amount() {
        return mansong_amount;
    }

    public String getOrder_send_voucher_desc() {
        return order_send_voucher_desc;
    }

    /**
     * Returns -99 until setGoods_count runs, so a caller showing a count should handle that value
     * apart from real counts.
     */
    public int getGoods_count() {
        return goods_count;
    }

    /**
     * Returns the same list object that was stored, or null. Iterating over it needs a null check
     * first.
     */
    public List<ExtendOrderGoodsEntity> getExtend_order_goods() {
        return extend_order_goods;
    }

    /**
     * Static, so it can be created without a GoodsDetailModle instance. Its four String fields are
     * kept exactly as given, and each is null until its setter runs.
     */
    public static class ReciverInfoEntity {
        private String re_phone;
        private String re_address;
        private String re_true_name;
        private String deliver_service_name;

        public void setRe_phone(String re_phone) {
            this.re_phone = re_phone;
        }

        public void setRe_address(String re_address) {
            this.re_address = re_address;
        }

        public void setRe_true_name(String re_true_name) {
            this.re_true_name = re_true_name;
        }

        public void setDeliver_service_name(String deliver_service_name) {
            this.deliver_service_name = deliver_service_name;
        }

        public String getRe_phone() {
            return re_phone;
        }

        public String getRe_address() {
            return re_address;
        }

        public String getRe_true_name() {
            return re_true_name;
        }

        public String getDeliver_service_name() {
            return deliver_service_name;
        }
    }

    /**
     * One element of extend_order_goods. goods_price and goods_num are Strings, so a total such as
     * "12.50" times "2" = 25.00 needs both parsed first. Its two nested refund objects stay null
     * until set.
     */
    public static class ExtendOrderGoodsEntity {
        private String rec_id;
        private String goods_id;
        private String goods_name;
        private String goods_price;
        private String goods_num;
        private String goods_pay_price;
        /**
         * The outer class also has an is_normal field. The two are separate, and setting one
         * leaves the other unchanged.
         */
        private String is_normal;
        /**
         * Typed Object, so it may hold a number or text. Check its type before doing arithmetic
         * with it.
         */
        private Object actual_weight;
        private String goods_type;
        private String share_goods_image;
        private String is_presell;
        private String image_url;
        private String icon_image_url;
        /**
         * A String here, unlike the Object-typed refund on the outer class.
         */
        private String refund;
        /**
         * extend_refund and refund_list are independent, and either can be null while the other is
         * set. Check each one before reading through it.
         */
        private ExtendRefundEntity extend_refund;
        private RefundListEntity refund_list;

        /**
         * As in the outer class, each setter stores its argument unchanged and performs no check.
         */
        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public void setGoods_pay_price(String goods_pay_price) {
            this.goods_pay_price = goods_pay_price;
        }

        public void setIs_normal(String is_normal) {
            this.is_normal = is_normal;
        }

        public void setActual_weight(Object actual_weight) {
            this.actual_weight = actual_weight;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public void setShare_goods_image(String share_goods_image) {
            this.share_goods_image = share_goods_image;
        }

        public void setIs_presell(String is_presell) {
            this.is_presell = is_presell;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setIcon_image_url(String icon_image_url) {
            this.icon_image_url = icon_image_url;
        }

        public void setRefund(String refund) {
            this.refund = refund;
        }

        public void setExtend_refund(ExtendRefundEntity extend_refund) {
            this.extend_refund = extend_refund;
        }

        public void setRefund_list(RefundListEntity refund_list) {
            this.refund_list = refund_list;
        }

        /**
         * Each getter returns the stored field directly, with no default, so unset fields read
         * null.
         */
        public String getRec_id() {
            return rec_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getGoods_pay_price() {
            return goods_pay_price;
        }

        public String getIs_normal() {
            return is_normal;
        }

        public Object getActual_weight() {
            return actual_weight;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getShare_goods_image() {
            return share_goods_image;
        }

        public String getIs_presell() {
            return is_presell;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getIcon_image_url() {
            return icon_image_url;
        }

        public String getRefund() {
            return refund;
        }

        /**
         * Returns null when no ExtendRefundEntity was set. Callers reading refund_amount or
         * refund_state through it must check that first.
         */
        public ExtendRefundEntity getExtend_refund() {
            return extend_refund;
        }

        public RefundListEntity getRefund_list() {
            return refund_list;
        }

        /**
         * Reached as line.getExtend_refund(). It repeats identifiers that also appear elsewhere,
         * such as order_id, order_sn, goods_id and store_id. Each copy is a separate field, and
         * nothing here keeps the copies equal.
         */
        public static class ExtendRefundEntity {
            private String refund_id;
            private String order_id;
            private String order_sn;
            private String refund_sn;
            private String store_id;
            private String store_name;
            private String buyer_id;
            private String buyer_name;
            private String goods_id;
            private String order_goods_id;
            private String goods_name;
            private String goods_num;
            /**
             * refund_amount and the four refund_*_amount fields below are text. Combining them
             * means parsing each one, and a null or non-numeric value throws when parsed.
             */
            private String refund_amount;
            private String goods_image;
            private String order_goods_type;
            private String refund_type;
            /**
             * seller_state and refund_state also appear in RefundListEntity. The copies are held
             * separately and are not linked.
             */
            private String seller_state;
            private String refund_state;
            private String return_type;
            private String order_lock;
            private String goods_state;
            /**
             * The time fields here are Strings, so sort or compare them only after parsing, for
             * the same length-dependent reason as the outer class's times.
             */
            private String add_time;
            private String seller_time;
            private String admin_time;
            private String reason_id;
            private String reason_info;
            private String pic_info;
            private String buyer_message;
            /**
             * Four fields here are typed Object: seller_message, admin_message, invoice_no and
             * receive_message. Each can hold any type, so check its type before casting.
             */
            private Object seller_message;
            private Object admin_message;
            private String express_id;
            private Object invoice_no;
            private String ship_time;
            private String delay_time;
            private String receive_time;
            private Object receive_message;
            /**
             * Also text, so it must be parsed before it can be used in arithmetic.
             */
            private String commis_rate;
            private String refund_rcb_amount;
            private String refund_pd_amount;
            private String refund_card_pure_amount;
            private String refund_card_present_amount;
            private String is_system;

            /**
             * Each setter stores its argument unchanged. An Object setter accepts any value,
             * including a String.
             */
            public void setRefund_id(String refund_id) {
                this.refund_id = refund_id;
            }

            public void setOrder_id(String order_id) {
                this.order_id = order_id;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public void setRefund_sn(String refund_sn) {
                this.refund_sn = refund_sn;
            }

            public void setStore_id(String store_id) {
                this.store_id = store_id;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public void setBuyer_id(String buyer_id) {
                this.buyer_id = buyer_id;
            }

            public void setBuyer_name(String buyer_name) {
                this.buyer_name = buyer_name;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setOrder_goods_id(String order_goods_id) {
                this.order_goods_id = order_goods_id;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public void setGoods_num(String goods_num) {
                this.goods_num = goods_num;
            }

            public void setRefund_amount(String refund_amount) {
                this.refund_amount = refund_amount;
            }

            public void setGoods_image(String goods_image) {
                this.goods_image = goods_image;
            }

            public void setOrder_goods_type(String order_goods_type) {
                this.order_goods_type = order_goods_type;
            }

            public void setRefund_type(String refund_type) {
                this.refund_type = refund_type;
            }

            public void setSeller_state(String seller_state) {
                this.seller_state = seller_state;
            }

            public void setRefund_state(String refund_state) {
                this.refund_state = refund_state;
            }

            public void setReturn_type(String return_type) {
                this.return_type = return_type;
            }

            public void setOrder_lock(String order_lock) {
                this.order_lock = order_lock;
            }

            public void setGoods_state(String goods_state) {
                this.goods_state = goods_state;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public void setSeller_time(String seller_time) {
                this.seller_time = seller_time;
            }

            public void setAdmin_time(String admin_time) {
                this.admin_time = admin_time;
            }

            public void setReason_id(String reason_id) {
                this.reason_id = reason_id;
            }

            public void setReason_info(String reason_info) {
                this.reason_info = reason_info;
            }

            public void setPic_info(String pic_info) {
                this.pic_info = pic_info;
            }

            public void setBuyer_message(String buyer_message) {
                this.buyer_message = buyer_message;
            }

            public void setSeller_message(Object seller_message) {
                this.seller_message = seller_message;
            }

            public void setAdmin_message(Object admin_message) {
                this.admin_message = admin_message;
            }

            public void setExpress_id(String express_id) {
                this.express_id = express_id;
            }

            public void setInvoice_no(Object invoice_no) {
                this.invoice_no = invoice_no;
            }

            public void setShip_time(String ship_time) {
                this.ship_time = ship_time;
            }

            public void setDelay_time(String delay_time) {
                this.delay_time = delay_time;
            }

            public void setReceive_time(String receive_time) {
                this.receive_time = receive_time;
            }

            public void setReceive_message(Object receive_message) {
                this.receive_message = receive_message;
            }

            public void setCommis_rate(String commis_rate) {
                this.commis_rate = commis_rate;
            }

            public void setRefund_rcb_amount(String refund_rcb_amount) {
                this.refund_rcb_amount = refund_rcb_amount;
            }

            public void setRefund_pd_amount(String refund_pd_amount) {
                this.refund_pd_amount = refund_pd_amount;
            }

            public void setRefund_card_pure_amount(String refund_card_pure_amount) {
                this.refund_card_pure_amount = refund_card_pure_amount;
            }

            public void setRefund_card_present_amount(String refund_card_present_amount) {
                this.refund_card_present_amount = refund_card_present_amount;
            }

            public void setIs_system(String is_system) {
                this.is_system = is_system;
            }

            /**
             * Each getter returns the stored field as is. For the Object-typed fields the return
             * type is Object, so callers cast after an instanceof test.
             */
            public String getRefund_id() {
                return refund_id;
            }

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public String getRefund_sn() {
                return refund_sn;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getBuyer_id() {
                return buyer_id;
            }

            public String getBuyer_name() {
                return buyer_name;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getOrder_goods_id() {
                return order_goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public String getRefund_amount() {
                return refund_amount;
            }

            public String getGoods_image() {
                return goods_image;
            }

            public String getOrder_goods_type() {
                return order_goods_type;
            }

            public String getRefund_type() {
                return refund_type;
            }

            public String getSeller_state() {
                return seller_state;
            }

            public String getRefund_state() {
                return refund_state;
            }

            public String getReturn_type() {
                return return_type;
            }

            public String getOrder_lock() {
                return order_lock;
            }

            public String getGoods_state() {
                return goods_state;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getSeller_time() {
                return seller_time;
            }

            public String getAdmin_time() {
                return admin_time;
            }

            public String getReason_id() {
                return reason_id;
            }

            public String getReason_info() {
                return reason_info;
            }

            public String getPic_info() {
                return pic_info;
            }

            public String getBuyer_message() {
                return buyer_message;
            }

            public Object getSeller_message() {
                return seller_message;
            }

            public Object getAdmin_message() {
                return admin_message;
            }

            public String getExpress_id() {
                return express_id;
            }

            public Object getInvoice_no() {
                return invoice_no;
            }

            public String getShip_time() {
                return ship_time;
            }

            public String getDelay_time() {
                return delay_time;
            }

            public String getReceive_time() {
                return receive_time;
            }

            public Object getReceive_message() {
                return receive_message;
            }

            public String getCommis_rate() {
                return commis_rate;
            }

            public String getRefund_rcb_amount() {
                return refund_rcb_amount;
            }

            public String getRefund_pd_amount() {
                return refund_pd_amount;
            }

            public String getRefund_card_pure_amount() {
                return refund_card_pure_amount;
            }

            public String getRefund_card_present_amount() {
                return refund_card_present_amount;
            }

            public String getIs_system() {
                return is_system;
            }
        }

        /**
         * A small companion to ExtendRefundEntity on the same line. refund_id, seller_state and
         * refund_state appear in both classes, held separately.
         */
        public static class RefundListEntity {
            private String refund_id;
            private String seller_state;
            private String refund_state;
            /**
             * A primitive int, so it cannot be null and reads 0 when never set.
             */
            private int if_log;

            /**
             * The setters store their values unchanged. setIf_lock-style unboxing rules apply to
             * setIf_log: a null Integer argument throws at the call.
             */
            public void setRefund_id(String refund_id) {
                this.refund_id = refund_id;
            }

            public void setSeller_state(String seller_state) {
                this.seller_state = seller_state;
            }

            public void setRefund_state(String refund_state) {
                this.refund_state = refund_state;
            }

            public void setIf_log(int if_log) {
                this.if_log = if_log;
            }

            /**
             * Each getter returns the stored field directly. getIf_log returns 0 when the field
             * was never set.
             */
            public String getRefund_id() {
                return refund_id;
            }

            public String getSeller_state() {
                return seller_state;
            }

            public String getRefund_state() {
                return refund_state;
            }

            public int getIf_log() {
                return if_log;
            }
        }
    }
}
