/*
 * Network response that wraps the list of PrizeMenu entries under the reward_list key.
 */
package com.obtevo.features.prize.model;

import com.obtevo.network.Response;

import java.util.List;

public class PrizeMenuModel extends Response {
    List<PrizeMenu> reward_list;

    public List<PrizeMenu> getReward_list() {
        return reward_list;
    }

    public void setReward_list(List<PrizeMenu> reward_list) {
        this.reward_list = reward_list;
    }
}
