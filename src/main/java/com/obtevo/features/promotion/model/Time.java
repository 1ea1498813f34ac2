package com.obtevo.features.promotion.model;

import java.io.Serializable;

/**
 * 整点抢购的时段(datas.time_arr 一项): start_time 为秒, time_zone 为显示的时间(如 "10:00"),
 * is_on 为 1 表示抢购中, 0 表示即将开始。
 */
public class Time implements Serializable {
    private String start_time;
    private String time_zone;
    private int is_on;

    public String getStart_time() {
        return start_time;
    }

    public String getTime_zone() {
        return time_zone;
    }

    public int getIs_on() {
        return is_on;
    }
}
