/*
 * Network response for the prize-draw screen. It bundles the member's draw count, point data,
 * reward images, the recent winners log, a description and the identifiers of the reward and draw
 * chance. Nested objects come in as PrizePointData, PrizeRewardImage, RewardGradeNone and
 * PrizeShare, and the log comes in as a list of PrizeRewardLog. Every scalar, including counts and
 * ids, is kept as a String, so callers parse numbers themselves. Fields left out of the payload
 * stay null.
 */
package com.obtevo.features.prize.model;

import com.obtevo.network.Response;

import java.util.List;

public class PrizeModel extends Response {
    private String prize_number;
    private String reward_alias_name;
    private String reward_chance_id;
    private String reward_id;
    /**
     * Nested object with a sort value and a slave id, both strings.
     */
    private RewardGradeNone reward_grade_none;
    private String reward_state;

    public String getReward_state() {
        return reward_state;
    }

    public void setReward_state(String reward_state) {
        this.reward_state = reward_state;
    }

    public PrizeShare getReward_share_data() {
        return reward_share_data;
    }

    public void setReward_share_data(PrizeShare reward_share_data) {
        this.reward_share_data = reward_share_data;
    }

    /**
     * Declared after its accessors. Field order here has no effect on how the accessors behave.
     */
    private PrizeShare reward_share_data;

    public RewardGradeNone getReward_grade_none() {
        return reward_grade_none;
    }

    public void setReward_grade_none(RewardGradeNone reward_grade_none) {
        this.reward_grade_none = reward_grade_none;
    }

    private String member_reward_count;
    private PrizePointData points_data;
    private PrizeRewardImage reward_images;
    /**
     * Winners log entries. The list is null, not empty, when the payload leaves the log out.
     */
    private List<PrizeRewardLog> reward_log;
    private String reward_desc;
    public String getMember_reward_count() {
        return member_reward_count;
    }

    public void setMember_reward_count(String member_reward_count) {
        this.member_reward_count = member_reward_count;
    }

    public PrizePointData getPoints_data() {
        return points_data;
    }

    public void setPoints_data(PrizePointData points_data) {
        this.points_data = points_data;
    }

    public String getPrize_number() {
        return prize_number;
    }

    public void setPrize_number(String prize_number) {
        this.prize_number = prize_number;
    }

    public String getReward_alias_name() {
        return reward_alias_name;
    }

    public void setReward_alias_name(String reward_alias_name) {
        this.reward_alias_name = reward_alias_name;
    }

    public String getReward_chance_id() {
        return reward_chance_id;
    }

    public void setReward_chance_id(String reward_chance_id) {
        this.reward_chance_id = reward_chance_id;
    }

    public String getReward_id() {
        return reward_id;
    }

    public void setReward_id(String reward_id) {
        this.reward_id = reward_id;
    }

    public PrizeRewardImage getReward_images() {
        return reward_images;
    }

    public void setReward_images(PrizeRewardImage reward_images) {
        this.reward_images = reward_images;
    }

    public List<PrizeRewardLog> getReward_log() {
        return reward_log;
    }

    public void setReward_log(List<PrizeRewardLog> reward_log) {
        this.reward_log = reward_log;
    }

    public String getReward_desc() {
        return reward_desc;
    }

    public void setReward_desc(String reward_desc) {
        this.reward_desc = reward_desc;
    }
}
