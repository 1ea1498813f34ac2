package com.obtevo.features.prize.model;

import java.io.Serializable;

/**
 * Serializable holder for two point figures, a limit and the member's own points. Both stay
 * strings, so comparing them means parsing first.
 */
public class PrizePointData implements Serializable{
    private String points_limit;
    private String points_member;

    public String getPoints_limit() {
        return points_limit;
    }

    public void setPoints_limit(String points_limit) {
        this.points_limit = points_limit;
    }

    public String getPoints_member() {
        return points_member;
    }

    public void setPoints_member(String points_member) {
        this.points_member = points_member;
    }
}
