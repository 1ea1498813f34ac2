package com.obtevo.features.prize.model;

import java.io.Serializable;

/**
 * Serializable pair of a reward sort value and a slave id, nested inside PrizeModel. Both are kept
 * as strings.
 */
public class RewardGradeNone implements Serializable{

        private String reward_sort;
        private String reward_slave_id;
    public String getReward_sort() {
        return reward_sort;
    }

    public void setReward_sort(String reward_sort) {
        this.reward_sort = reward_sort;
    }

    public String getReward_slave_id() {
        return reward_slave_id;
    }

    public void setReward_slave_id(String reward_slave_id) {
        this.reward_slave_id = reward_slave_id;
    }

}
