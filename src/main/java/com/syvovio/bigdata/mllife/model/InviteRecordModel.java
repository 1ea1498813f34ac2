/*
 * Response subclass that adds an invitation summary, made of a count and points both kept as
 * strings, and a list of per-invite records. Everything is filled through the setters. The nested
 * record type is serializable on its own, so a single record can be passed without its enclosing
 * model.
 */
package com.syvovio.bigdata.mllife.model;

import com.obtevo.network.Response;

import java.io.Serializable;
import java.util.List;

public class InviteRecordModel extends Response{

    private String inv_count;
    private String inv_points;
    /**
     * Null until setDatas is called; the getter returns the same list object the setter stored, so
     * changes made through either reference are visible to both.
     */
    private List<InviteRecord> datas;

    public String getInv_count() {
        return inv_count;
    }

    public void setInv_count(String inv_count) {
        this.inv_count = inv_count;
    }

    public String getInv_points() {
        return inv_points;
    }

    public void setInv_points(String inv_points) {
        this.inv_points = inv_points;
    }

    public List<InviteRecord> getDatas() {
        return datas;
    }

    public void setDatas(List<InviteRecord> datas) {
        this.datas = datas;
    }

    /**
     * Static, so records can be created and serialized without an outer instance; state and
     * use_time are raw strings with no format enforced.
     */
    public static class InviteRecord implements Serializable{

        private String member_name;
        private String points;
        private String state;
        private String use_time;

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getUse_time() {
            return use_time;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }
    }
}
