/*
 * Maps the member-center response. datas carries the new-message and cart counts plus MemberInfo,
 * which nests the member's profile, points, balance, Level progress and per-state order counts.
 * goods_list holds goods entries. Most values are kept as the strings delivered.
 */
package com.obtevo.features.mystore;

import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.network.Response;

import java.io.Serializable;
import java.util.List;

public class MemberInfoModel extends Response {
    public Datas datas;
    public List<GoodsItem> goods_list;

    class Datas implements Serializable{
        String message_new;
        MemberInfo member_info;
        String cartSize;
    }

    class MemberInfo implements Serializable{
        int order_num = -99;
        String user_name;
        String avator;
        String card_number;
        String member_mobile;
        String member_sex;
        String member_birthday;
        String point;
        String balance;
        String voucher_unused;
        String member_exppoints;
        String member_id;
        Level level;
        OrderStateCount order_state_count;
    }

    class Level implements Serializable {
        /**
         * upgrade_exppoints and less_exppoints are the only numeric fields in Level. The
         * description and name stay as strings.
         */
        int upgrade_exppoints;
        int less_exppoints;
        String upgrade_desc;
        String level_name;
    }

    class OrderStateCount implements Serializable {
        String un_pay;
        String un_recive;
        String un_evaluation;
    }
}
