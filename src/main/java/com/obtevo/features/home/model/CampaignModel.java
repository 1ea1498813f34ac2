package com.obtevo.features.home.model;

import com.obtevo.network.Response;

import java.util.List;

/**
 * 兑奖活动(act=member_award_activity&op=award_info / award_exchange_ver)。
 * setting_info 为需要填写的项(key 为提交的参数名, value 为显示名);
 * 兑换成功时返回 goods_id、award_id、award_info_id。
 */
public class CampaignModel extends Response {

    private String image_url;
    private List<ParamsValue> setting_info;
    private String goods_id;
    private String award_id;
    private String award_info_id;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public List<ParamsValue> getSetting_info() {
        return setting_info;
    }

    public void setSetting_info(List<ParamsValue> setting_info) {
        this.setting_info = setting_info;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAward_id() {
        return award_id;
    }

    public void setAward_id(String award_id) {
        this.award_id = award_id;
    }

    public String getAward_info_id() {
        return award_info_id;
    }

    public void setAward_info_id(String award_info_id) {
        this.award_info_id = award_info_id;
    }

    public static class ParamsValue {
        public String key;
        public String value;
    }
}
