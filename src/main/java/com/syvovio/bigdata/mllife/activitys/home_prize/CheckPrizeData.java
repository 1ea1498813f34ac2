/*
 * Response for the exchange-status check, carrying the is_exchange flag.
 */
package com.syvovio.bigdata.mllife.activitys.home_prize;

import com.syvovio.bigdata.mllife.utils.parent.JsonParentCH;

public class CheckPrizeData extends JsonParentCH {
    public String is_exchange;

    // 1代表已经兑换
    public boolean IsExchange() {
        // Constant-first equals makes a null flag read as not exchanged.
        return "1".equals(is_exchange);
    }
}
