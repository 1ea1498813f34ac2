/*
 * Serializable pair of image references for a reward, a background image and the reward image
 * itself. Both are kept as strings.
 */
package com.obtevo.features.prize.model;

import java.io.Serializable;

public class PrizeRewardImage implements Serializable {
    private String reward_bg_image;
    private String reward_image;

    public String getReward_bg_image() {
        return reward_bg_image;
    }

    public void setReward_bg_image(String reward_bg_image) {
        this.reward_bg_image = reward_bg_image;
    }

    public String getReward_image() {
        return reward_image;
    }

    public void setReward_image(String reward_image) {
        this.reward_image = reward_image;
    }
}
