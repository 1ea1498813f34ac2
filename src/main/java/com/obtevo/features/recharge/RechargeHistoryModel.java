/*
 * Response for the recharge history: months, each with a title and records. RecordItem also serves
 * as a month header row in the history adapter, using dataType.
 */
package com.obtevo.features.recharge;

import com.obtevo.network.Response;

import java.io.Serializable;
import java.util.List;

public class RechargeHistoryModel extends Response {

    List<RecordMonth> record_list;

    class RecordMonth implements Serializable {
        String record_title;
        List<RecordItem> record_data;
    }

    static class RecordItem implements Serializable {
        String available_amount;
        String member_id;
        String description;
        String total_balance;
        String add_time;

        //0 数据 1 月份标题
        int dataType = 0;
    }
}
