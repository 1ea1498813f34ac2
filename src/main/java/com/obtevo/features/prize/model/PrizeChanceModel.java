/*
 * Network response that carries the member's draw count as a string, not a parsed number.
 */
package com.obtevo.features.prize.model;

import com.obtevo.network.Response;

public class PrizeChanceModel extends Response {
    private String member_reward_count  ;//会员可抽奖次数

    public String getMember_reward_count() {
        return member_reward_count;
    }

    public void setMember_reward_count(String member_reward_count) {
        this.member_reward_count = member_reward_count;
    }
}
