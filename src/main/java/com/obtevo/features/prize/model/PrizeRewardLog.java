package com.obtevo.features.prize.model;

import java.io.Serializable;

/**
 * Serializable entry in the winners log that PrizeModel carries. It records who won, which grade
 * they won and when. The create time is a preformatted string, and the slave id ties the entry to
 * a reward item.
 */
public class PrizeRewardLog implements Serializable{
    private String create_time;
    private String member_name;
    private String reward_grade_name;
    private String reward_slave_id;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getReward_grade_name() {
        return reward_grade_name;
    }

    public void setReward_grade_name(String reward_grade_name) {
        this.reward_grade_name = reward_grade_name;
    }

    public String getReward_slave_id() {
        return reward_slave_id;
    }

    public void setReward_slave_id(String reward_slave_id) {
        this.reward_slave_id = reward_slave_id;
    }
}
