/*
 * Holds one order's details, parsed from a JSON object, with each value kept as a string. The
 * constructor copies each top-level key with optString, so a missing key becomes an empty string.
 * It then re-parses the nested receiver text to fill the contact, address, container and
 * delivery-service fields. getInstance turns raw text into the JSON object and passes it to the
 * constructor. Most accessors pass values through unchanged, but a few getters derive display
 * values: they hide "0" times, prefix a currency sign, swap the state label and read a number as a
 * float.
 */
package com.syvovio.bigdata.mllife.ui.cart;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are package-private, so code in the same package can read or change them directly without
 * going through the getters that adjust some values.
 */
public class OrderDetailData {

    /**
     * The constructor fills each top-level field in this group with JSONObject.optString, so an
     * absent or null key leaves "" rather than null.
     */
    String extend_order_goods;
    String order_cancel_day;
    String order_amount;
    String is_exchange;
    String order_state;
    String freeforfirst;
    String order_sn;
    /**
     * Holds the nested receiver data as JSON text. The receiver fields below are parsed from it
     * once, in the constructor.
     */
    String reciver_info;
    String add_time;
    String order_id;
    String shipping_fee;
    String store_name;
    String store_id;
    String state_desc;
    String order_actual_price;
    String less_more_repair;
    String less_more_repair_desc;
    String paid_amount;
    String is_normal;
    String is_picking;

    /**
     * Maps the value "0" to an empty string and returns anything else as stored. For example, "0"
     * gives "", while "" or any other text comes back unchanged.
     */
    public String getPayment_time() {
        return "0".equals(payment_time) ? "" : payment_time;
    }

    public String getDelivery_code() {
        return delivery_code;
    }

    public String getDlyo_pickup_code() {
        return dlyo_pickup_code;
    }

    public void setDlyo_pickup_code(String dlyo_pickup_code) {
        this.dlyo_pickup_code = dlyo_pickup_code;
    }

    public void setDelivery_code(String delivery_code) {
        this.delivery_code = delivery_code;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    /**
     * Keeps the raw server value, which may be "0"; only getPayment_time hides that case.
     */
    String payment_time;
    String sendtimed;
    String real_money_owed;
    String balance_deductions;
    /**
     * Only getState_desc reads this field, and only the exact string "1" changes its result.
     */
    String is_arrived;

    /**
     * Unlike the receiver fields, these two codes are read from the top-level object.
     */
    String delivery_code;
    String dlyo_pickup_code;


    String order_send_voucher_desc;
    String goods_type;
    String voucher_price;
    String goods_total;
    String mansong_amount;
    String nonormal_num;
    String store_member_id;
    String store_member_name;
    String goods_count;

    public String getPayment_name() {
        return payment_name;
    }

    public void setPayment_name(String payment_name) {
        this.payment_name = payment_name;
    }

    String payment_name;

    public String getIs_other_service() {
        return is_other_service;
    }

    public void setIs_other_service(String is_other_service) {
        this.is_other_service = is_other_service;
    }

    String is_other_service;

    public String getOther_service_id() {
        return other_service_id;
    }

    public void setOther_service_id(String other_service_id) {
        this.other_service_id = other_service_id;
    }

    String other_service_id;


    public String getPacket_hover_url() {
        return packet_hover_url;
    }

    public void setPacket_hover_url(String packet_hover_url) {
        this.packet_hover_url = packet_hover_url;
    }

    String packet_hover_url;//红包说明悬停url
    String packet_sn;

    public String getPacket_sn() {
        return packet_sn;
    }

    public void setPacket_sn(String packet_sn) {
        this.packet_sn = packet_sn;
    }

    public String getPacket_desc() {
        return packet_desc;
    }

    public void setPacket_desc(String packet_desc) {
        this.packet_desc = packet_desc;
    }

    String packet_desc;

    /**
     * Filled from the parsed reciver_info object, not from the top level. If that parse throws,
     * these fields stay null rather than "".
     */
    String re_true_name;
    String re_address;
    String re_phone;
    String reciver_name;
    String dlyp;
    String tel_phone;
    String address;


    /**
     * JSON key names used when parsing. Each constant's value matches its name except icon_url.
     */
    public static class Attr {
        public static final String order_id = "order_id";
        public static final String reciver_info = "reciver_info";
        public static final String order_sn = "order_sn";
        public static final String goods_id = "goods_id";
        public static final String image_url = "image_url";
        /**
         * The JSON key here is "icon_image_url", not "icon_url".
         */
        public static final String icon_url = "icon_image_url";
        public static final String goods_name = "goods_name";
        public static final String goods_price = "goods_price";
        public static final String goods_pay_price = "goods_pay_price";
        public static final String goods_num = "goods_num";
        public static final String order_amount = "order_amount";
        public static final String goods_total = "goods_total";
        public static final String shipping_fee = "shipping_fee";

        public static final String is_exchange = "is_exchange";
        public static final String order_state = "order_state";
        public static final String freeforfirst = "freeforfirst";


        /**
         * These keys are looked up inside the nested receiver object, not the top-level order
         * object.
         */
        public static final String re_phone = "re_phone";
        public static final String re_address = "re_address";
        public static final String re_true_name = "re_true_name";
        public static final String reciver_name = "reciver_name";
        public static final String dlyp = "dlyp";
        public static final String tel_phone = "tel_phone";
        public static final String address = "address";

        public static final String goods_count = "goods_count";


        public static final String add_time = "add_time";
        public static final String state_desc = "state_desc";
        public static final String extend_order_goods = "extend_order_goods";
        public static final String order_cancel_day = "order_cancel_day";


        public static final String store_id = "store_id";
        public static final String store_name = "store_name";

        /**
         * The constructor writes these keys as string literals rather than reading these
         * constants, so changing a constant here alone does not change parsing.
         */
        public static final String voucher_price = "voucher_price";
        public static final String order_send_voucher_desc = "order_send_voucher_desc";
        public static final String goods_type = "goods_type";
        public static final String mansong_amount = "mansong_amount";
        public static final String nonormal_num = "nonormal_num";
        public static final String store_member_id = "store_member_id";
        public static final String store_member_name = "store_member_name";

        public static final String packet_sn = "packet_sn";
        public static final String packet_desc = "packet_desc";
        public static final String packet_hover_url = "packet_hover_url";
    }


    /**
     * Every top-level read uses optString and cannot throw for a missing key. Only the nested
     * receiver parse can fail, and its failure is caught inside.
     */
    public OrderDetailData(JSONObject object) {

        extend_order_goods = object.optString(Attr.extend_order_goods);
        order_cancel_day = object.optString(Attr.order_cancel_day);

        order_amount = object.optString(Attr.order_amount);
        is_exchange = object.optString(Attr.is_exchange);
        order_state = object.optString(Attr.order_state);
        freeforfirst = object.optString(Attr.freeforfirst);
        order_sn = object.optString(Attr.order_sn);
        reciver_info = object.optString(Attr.reciver_info);
        add_time = object.optString(Attr.add_time);
        order_id = object.optString(Attr.order_id);
        shipping_fee = object.optString(Attr.shipping_fee);
        store_name = object.optString(Attr.store_name);
        store_id = object.optString(Attr.store_id);
        state_desc = object.optString(Attr.state_desc);
        // From here on, keys are written as literals; they must match the server keys exactly.
        order_actual_price = object.optString("order_actual_price");
        less_more_repair = object.optString("less_more_repair");
        less_more_repair_desc = object.optString("less_more_repair_desc");
        paid_amount = object.optString("paid_amount");
        is_normal = object.optString("is_normal");
        is_picking = object.optString("is_picking");
        payment_time = object.optString("payment_time");
        sendtimed = object.optString("sendtimed");

        real_money_owed = object.optString("real_money_owed");
        balance_deductions = object.optString("balance_deductions");
        is_arrived = object.optString("is_arrived");
        delivery_code = object.optString("delivery_code");
        dlyo_pickup_code = object.optString("dlyo_pickup_code");

        order_send_voucher_desc = object.optString("order_send_voucher_desc");
        goods_type = object.optString("goods_type");
        voucher_price = object.optString("voucher_price");
        goods_total = object.optString("goods_total");
        mansong_amount = object.optString("mansong_amount");
        nonormal_num = object.optString("nonormal_num");
        store_member_id = object.optString("store_member_id");
        store_member_name = object.optString("store_member_name");
        goods_count = object.optString("goods_count");
        payment_name = object.optString("payment_name");
        is_other_service = object.optString("is_other_service");
        other_service_id = object.optString("other_service_id");
        packet_sn = object.optString(Attr.packet_sn);
        packet_desc = object.optString(Attr.packet_desc);
        packet_hover_url = object.optString(Attr.packet_hover_url);
        // The receiver block is parsed last, so the top-level fields are already set even if this
        // step fails.
        try {
            // reciver_info holds the text optString produced for that key. For an empty string or
            // a non-object value, this constructor throws JSONException.
            JSONObject reciver_info_obj = new JSONObject(reciver_info);
            re_true_name = reciver_info_obj.optString(Attr.re_true_name);
            re_address = reciver_info_obj.optString(Attr.re_address);
            re_phone = reciver_info_obj.optString(Attr.re_phone);
            reciver_name = reciver_info_obj.optString(Attr.reciver_name);
            dlyp = reciver_info_obj.optString(Attr.dlyp);
            tel_phone = reciver_info_obj.optString(Attr.tel_phone);
            address = reciver_info_obj.optString(Attr.address);
            // container and deliver_service_name come from the receiver object even though their
            // fields are declared elsewhere in the class.
            container = reciver_info_obj.optString("container");
            deliver_service_name = reciver_info_obj.optString("deliver_service_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Parses the text into a JSONObject and builds the order from it in one call.
     */
    public static OrderDetailData getInstance(String data){
        JSONObject object = null;
        try {
            object = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new OrderDetailData(object);
    }
    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getStore_member_id() {
        return store_member_id;
    }

    public void setStore_member_id(String store_member_id) {
        this.store_member_id = store_member_id;
    }

    public String getStore_member_name() {
        return store_member_name;
    }

    public void setStore_member_name(String store_member_name) {
        this.store_member_name = store_member_name;
    }

    public String getNonormal_num() {
        return nonormal_num;
    }

    public void setNonormal_num(String nonormal_num) {
        this.nonormal_num = nonormal_num;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getMansong_amount() {
        return mansong_amount;
    }

    public void setMansong_amount(String mansong_amount) {
        this.mansong_amount = mansong_amount;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    /**
     * Returns null when the receiver block failed to parse, and "" when that block parsed but had
     * no container key.
     */
    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    String container;

    public String getReal_money_owed() {
        return real_money_owed;
    }

    public void setReal_money_owed(String real_money_owed) {
        this.real_money_owed = real_money_owed;
    }

    public String getBalance_deductions() {
        return balance_deductions;
    }

    public void setBalance_deductions(String balance_deductions) {
        this.balance_deductions = balance_deductions;
    }

    /**
     * Same rule as getPayment_time: the value "0" is shown as an empty string.
     */
    public String getSendtimed() {
        return "0".equals(sendtimed) ? "" : sendtimed;
    }

    public void setSendtimed(String sendtimed) {
        this.sendtimed = sendtimed;
    }

    public String getIs_picking() {
        return is_picking;
    }

    public void setIs_picking(String is_picking) {
        this.is_picking = is_picking;
    }

    public String getExtend_order_goods() {
        return extend_order_goods;
    }

    public void setExtend_order_goods(String extend_order_goods) {
        this.extend_order_goods = extend_order_goods;
    }

    public String getOrder_cancel_day() {
        return order_cancel_day;
    }

    public void setOrder_cancel_day(String order_cancel_day) {
        this.order_cancel_day = order_cancel_day;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    /**
     * Returns the price with a "￥" prefix when it parses as a float, otherwise the raw text. The
     * float is turned back into a string, so "12" becomes "￥12.0" and "12.5" becomes "￥12.5".
     */
    public String getOrder_actual_price() {
        String order_actual_price_final = "";

        try {
            // Float.valueOf throws NumberFormatException for "" or non-numeric text, and
            // NullPointerException for null. The catch below handles both.
            float order_actual_price_value = Float.valueOf(order_actual_price);
            order_actual_price_final = "￥" + order_actual_price_value;
        } catch (Exception e) {
            // Falls back to the unformatted text, so an empty price stays "" with no currency
            // sign.
            order_actual_price_final = order_actual_price;
        }

        return order_actual_price_final;

    }

    /**
     * Stores the raw value; formatting is applied only when the getter is called.
     */
    public void setOrder_actual_price(String order_actual_price) {
        this.order_actual_price = order_actual_price;
    }

    public String getLess_more_repair() {
        return less_more_repair;
    }

    /**
     * Converts less_more_repair to a float and returns 0 when it is empty, null or non-numeric.
     * For example, "-3.5" gives -3.5f and "" gives 0f.
     */
    public float getLess_more_repair_float() {
        float less_more_repair_float = 0f;

        try {
            less_more_repair_float = Float.valueOf(getLess_more_repair());
        } catch (Exception e) {

        }

        return less_more_repair_float;
    }

    public String getLess_more_repair_desc() {
        return less_more_repair_desc;
    }

    public void setLess_more_repair_desc(String less_more_repair_desc) {
        this.less_more_repair_desc = less_more_repair_desc;
    }

    public String getIs_normal() {
        return is_normal;
    }

    public void setIs_normal(String is_normal) {
        this.is_normal = is_normal;
    }

    public void setLess_more_repair(String less_more_repair) {
        this.less_more_repair = less_more_repair;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getIs_exchange() {
        return is_exchange;
    }

    public void setIs_exchange(String is_exchange) {
        this.is_exchange = is_exchange;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getFreeforfirst() {
        return freeforfirst;
    }

    public void setFreeforfirst(String freeforfirst) {
        this.freeforfirst = freeforfirst;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getReciver_info() {
        return reciver_info;
    }

    /**
     * Replaces only the stored text. The receiver fields parsed from it in the constructor are not
     * updated.
     */
    public void setReciver_info(String reciver_info) {
        this.reciver_info = reciver_info;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    /**
     * Returns the fixed arrival label when is_arrived is exactly "1", ignoring state_desc. Any
     * other is_arrived value, including "", returns state_desc as stored.
     */
    public String getState_desc() {
        return "1".equals(is_arrived) ? "已到柜" : state_desc;
    }

    public void setState_desc(String state_desc) {
        this.state_desc = state_desc;
    }

    /**
     * This getter, and the receiver getters that follow, return null when the receiver block could
     * not be parsed.
     */
    public String getRe_true_name() {
        return re_true_name;
    }

    public void setRe_true_name(String re_true_name) {
        this.re_true_name = re_true_name;
    }

    public String getRe_address() {
        return re_address;
    }

    public void setRe_address(String re_address) {
        this.re_address = re_address;
    }

    public String getRe_phone() {
        return re_phone;
    }

    public void setRe_phone(String re_phone) {
        this.re_phone = re_phone;
    }

    public String getReciver_name() {
        return reciver_name;
    }

    public void setReciver_name(String reciver_name) {
        this.reciver_name = reciver_name;
    }

    public String getDlyp() {
        return dlyp;
    }

    public void setDlyp(String dlyp) {
        this.dlyp = dlyp;
    }

    public String getTel_phone() {
        return tel_phone;
    }

    public void setTel_phone(String tel_phone) {
        this.tel_phone = tel_phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrder_send_voucher_desc() {
        return order_send_voucher_desc;
    }

    public void setOrder_send_voucher_desc(String order_send_voucher_desc) {
        this.order_send_voucher_desc = order_send_voucher_desc;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getDeliver_service_name() {
        return deliver_service_name;
    }

    public void setDeliver_service_name(String deliver_service_name) {
        this.deliver_service_name = deliver_service_name;
    }

    /**
     * Filled only from the nested receiver object, so it stays null if that parse failed.
     */
    String deliver_service_name;


}
