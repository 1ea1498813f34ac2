package com.obtevo.features.prize.model;

import java.io.Serializable;

/**
 * Serializable share payload nested in draw responses. It holds a reward log id, a grade name and
 * a share value, all strings, with the last two fields declared after their accessors.
 */
public class PrizeShare  implements Serializable{
    private String reward_log_id;

    public String getReward_log_id() {
        return reward_log_id;
    }

    public void setReward_log_id(String reward_log_id) {
        this.reward_log_id = reward_log_id;
    }

    public String getReward_grade_name() {
        return reward_grade_name;
    }

    public void setReward_grade_name(String reward_grade_name) {
        this.reward_grade_name = reward_grade_name;
    }

    public String getReward_share() {
        return reward_share;
    }

    public void setReward_share(String reward_share) {
        this.reward_share = reward_share;
    }

    private String reward_grade_name;
    private String reward_share;
}
