/*
 * Response for the prize-exchange request, adding a button label to the base fields.
 */
package com.syvovio.bigdata.mllife.activitys.home_prize;

import com.syvovio.bigdata.mllife.utils.parent.JsonParentCH;

public class PrizeData extends JsonParentCH {

    Datas datas;

    public static class Datas {
        public String error = "";
    }

    /**
     * Same default label that showErrorDialog falls back to for an empty btn_msg.
     */
    public String btn_msg = "大吉大利";

}
