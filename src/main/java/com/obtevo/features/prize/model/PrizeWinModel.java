package com.obtevo.features.prize.model;

import com.obtevo.network.Response;

import java.util.List;

/**
 * Network response whose datas list holds the win records that PrizeWinAdapter renders.
 */
public class PrizeWinModel extends Response {
    private List<PrizeWinRecordModel> datas;

    public List<PrizeWinRecordModel> getDatas() {
        return datas;
    }

    public void setDatas(List<PrizeWinRecordModel> datas) {
        this.datas = datas;
    }
}
