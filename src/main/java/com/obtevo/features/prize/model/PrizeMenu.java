package com.obtevo.features.prize.model;

/**
 * One prize-draw activity offered in the menu: its type ("1" draw by chances, "2" draw by
 * points), id and display name.
 */
public class PrizeMenu {
    private String reward_type;
    private String reward_id;
    private String reward_alias_name;

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public String getReward_alias_name() {
        return reward_alias_name;
    }

    public void setReward_alias_name(String reward_alias_name) {
        this.reward_alias_name = reward_alias_name;
    }
}
