/*
 * One entry of Groupspell.spell_list, with member, spell and activity ids kept as Strings and
 * remain_time and end_time kept as ints. The fields are declared after their accessors, and each
 * getter returns exactly what its setter stored.
 */
package com.obtevo.homeui.model;

public class Spell_listModle {

    /**
     * {'member_id': '1',//会员ID
     * 'member_name': 'sample_user',//会员名称
     * 'remain_num': '2',//剩余参与人数
     * 'spell_id': '23',//拼团ID
     * 'spell_sn': '201606301625155637',//拼团Sn
     * 'spell_activity_id': '15',//拼团活动ID
     * 'remain_time': 60 //拼团剩余时间
     * 'end_time' 9121212//拼团订单过期时间
     * }
     */

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    /**
     * Text such as "2"; Integer.parseInt gives the count before any arithmetic.
     */
    public String getRemain_num() {
        return remain_num;
    }

    public void setRemain_num(String remain_num) {
        this.remain_num = remain_num;
    }

    public String getSpell_id() {
        return spell_id;
    }

    public void setSpell_id(String spell_id) {
        this.spell_id = spell_id;
    }

    public String getSpell_sn() {
        return spell_sn;
    }

    public void setSpell_sn(String spell_sn) {
        this.spell_sn = spell_sn;
    }

    public String getSpell_activity_id() {
        return spell_activity_id;
    }

    public void setSpell_activity_id(String spell_activity_id) {
        this.spell_activity_id = spell_activity_id;
    }

    public int getRemain_time() {
        return remain_time;
    }

    public void setRemain_time(int remain_time) {
        this.remain_time = remain_time;
    }

    /**
     * An int here but a String in Groupspell, so copying between the two needs a conversion.
     */
    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    private String member_id;
    private String member_name;
    private String remain_num;
    private String spell_id;
    private String spell_sn;
    private String spell_activity_id;
    /**
     * Reads 0 when never set, which cannot be told apart from a real zero.
     */
    private int remain_time;
    /**
     * Holds at most 2147483647; a larger value does not fit this field.
     */
    private int end_time;
}
