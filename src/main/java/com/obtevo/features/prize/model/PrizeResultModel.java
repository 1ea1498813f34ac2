package com.obtevo.features.prize.model;

import com.obtevo.network.Response;

/**
 * Network response describing the result of one draw. It gives the reward's grade name, type code,
 * sort value, storage, log and number identifiers, and a validity flag. Sharing data appears
 * twice, as a plain reward_share string and as a nested PrizeShare object, and that object repeats
 * the log id and grade name. Every field is a String and stays null when the payload omits it.
 */
public class PrizeResultModel extends Response {

    /**
     * Kept as text. Callers compare it as a string, not as a boolean.
     */
    private String is_valid;
    private String reward_code;
    private String reward_grade_name;
    private String reward_log_id;
    private String reward_no;
    private String reward_sort;
    private String reward_storage_id;
    /**
     * Same kind of type code that PrizeWinAdapter branches on for win records.
     */
    private String reward_type_code;

    public String getReward_share() {
        return reward_share;
    }

    public void setReward_share(String reward_share) {
        this.reward_share = reward_share;
    }

    /**
     * Plain-string copy of the share value. The nested reward_share_data carries its own
     * reward_share field as well.
     */
    private String reward_share;

    public PrizeShare getReward_share_data() {
        return reward_share_data;
    }

    public void setReward_share_data(PrizeShare reward_share_data) {
        this.reward_share_data = reward_share_data;
    }

    private PrizeShare reward_share_data;

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    public String getReward_code() {
        return reward_code;
    }

    public void setReward_code(String reward_code) {
        this.reward_code = reward_code;
    }

    public String getReward_grade_name() {
        return reward_grade_name;
    }

    public void setReward_grade_name(String reward_grade_name) {
        this.reward_grade_name = reward_grade_name;
    }

    public String getReward_log_id() {
        return reward_log_id;
    }

    public void setReward_log_id(String reward_log_id) {
        this.reward_log_id = reward_log_id;
    }

    public String getReward_no() {
        return reward_no;
    }

    public void setReward_no(String reward_no) {
        this.reward_no = reward_no;
    }

    public String getReward_sort() {
        return reward_sort;
    }

    public void setReward_sort(String reward_sort) {
        this.reward_sort = reward_sort;
    }

    public String getReward_storage_id() {
        return reward_storage_id;
    }

    public void setReward_storage_id(String reward_storage_id) {
        this.reward_storage_id = reward_storage_id;
    }

    public String getReward_type_code() {
        return reward_type_code;
    }

    public void setReward_type_code(String reward_type_code) {
        this.reward_type_code = reward_type_code;
    }
}
