/*
 * Holds the member and VIP-grade payload of a response: a DatasEntity with one MemberInfoEntity,
 * whose nested LevelEntity describes the current and next grade, and a list of LevelRuleEntity
 * rows, one per grade. Every class here is a plain holder whose setters store and getters return
 * the same reference, with no validation, copying or computation. Points, prices, dates and
 * validity are kept as strings, so any arithmetic or comparison falls to the caller, which must
 * parse them first. The int level fields start at -99 rather than 0.
 */
package com.obtevo.homeui.model;

import com.obtevo.network.Response;

import java.util.List;

/**
 * Adds the datas payload to whatever Response already carries; datas stays null until setDatas is
 * called, so getDatas can return null.
 */
public class VipModl extends Response {

    private DatasEntity datas;

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public DatasEntity getDatas() {
        return datas;
    }

    public static class DatasEntity {

        /**
         * Both fields stay null until their setters run, so a caller reading member_info or
         * level_rule must check for null before use.
         */
        private MemberInfoEntity member_info;
        /**
         * The list is stored by reference: changes the caller makes to it after setLevel_rule show
         * through getLevel_rule, and the reverse.
         */
        private List<LevelRuleEntity> level_rule;

        public void setMember_info(MemberInfoEntity member_info) {
            this.member_info = member_info;
        }

        public void setLevel_rule(List<LevelRuleEntity> level_rule) {
            this.level_rule = level_rule;
        }

        public MemberInfoEntity getMember_info() {
            return member_info;
        }

        public List<LevelRuleEntity> getLevel_rule() {
            return level_rule;
        }

        /**
         * Basic account data plus the member's grade. Every value except level is plain text,
         * including the numeric-looking id, point and experience fields.
         */
        public static class MemberInfoEntity {

            private String member_id;
            private String user_name;
            private String avator;
            /**
             * Kept as text, so a caller comparing or summing points must parse it, and an empty or
             * non-numeric value makes that parse fail.
             */
            private String point;
            private String member_mobile;
            private String member_exppoints;
            /**
             * Nested grade details; null until setLevel is called, which is separate from the -99
             * default inside LevelEntity itself.
             */
            private LevelEntity level;

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public void setMember_mobile(String member_mobile) {
                this.member_mobile = member_mobile;
            }

            public void setMember_exppoints(String member_exppoints) {
                this.member_exppoints = member_exppoints;
            }

            public void setLevel(LevelEntity level) {
                this.level = level;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getAvator() {
                return avator;
            }

            public String getPoint() {
                return point;
            }

            public String getMember_mobile() {
                return member_mobile;
            }

            public String getMember_exppoints() {
                return member_exppoints;
            }

            public LevelEntity getLevel() {
                return level;
            }

            /**
             * Pairs the current grade (level, level_name) with the next one (upgrade_level,
             * upgrade_level_name) and the related point figures. The fields are independent, and
             * no code here keeps less_exppoints consistent with upgrade_exppoints or with
             * member_exppoints.
             */
            public static class LevelEntity {

                // 未设置时的默认等级
                private int level = -99;
                private String level_name;
                /**
                 * Uses the same -99 start value as level, so a caller testing for -99 can tell
                 * that no next grade was set.
                 */
                private int upgrade_level= -99;
                private String upgrade_level_name;
                private String upgrade_exppoints;
                private String less_exppoints;
                private String upgrade_desc;
                private String grade_valid_time;

                /**
                 * Overwrites the -99 start value. Storing -99 explicitly gives the same result as
                 * never calling this setter.
                 */
                public void setLevel(int level) {
                    this.level = level;
                }

                public void setLevel_name(String level_name) {
                    this.level_name = level_name;
                }

                public void setUpgrade_level(int upgrade_level) {
                    this.upgrade_level = upgrade_level;
                }

                public void setUpgrade_level_name(String upgrade_level_name) {
                    this.upgrade_level_name = upgrade_level_name;
                }

                public void setUpgrade_exppoints(String upgrade_exppoints) {
                    this.upgrade_exppoints = upgrade_exppoints;
                }

                public void setLess_exppoints(String less_exppoints) {
                    this.less_exppoints = less_exppoints;
                }

                public void setUpgrade_desc(String upgrade_desc) {
                    this.upgrade_desc = upgrade_desc;
                }

                public void setGrade_valid_time(String grade_valid_time) {
                    this.grade_valid_time = grade_valid_time;
                }

                public int getLevel() {
                    return level;
                }

                public String getLevel_name() {
                    return level_name;
                }

                public int getUpgrade_level() {
                    return upgrade_level;
                }

                public String getUpgrade_level_name() {
                    return upgrade_level_name;
                }

                public String getUpgrade_exppoints() {
                    return upgrade_exppoints;
                }

                public String getLess_exppoints() {
                    return less_exppoints;
                }

                public String getUpgrade_desc() {
                    return upgrade_desc;
                }

                public String getGrade_valid_time() {
                    return grade_valid_time;
                }
            }
        }

        /**
         * One row of the grade table. level keeps its -99 start value until set, and every other
         * field is a string that stays null until its setter runs.
         */
        public static class LevelRuleEntity {

            // 未设置时的默认等级
            private int level = -99;
            private String level_name;
            private String level_name2;
            private String exppoints;
            private String exppoints_reduce;
            private String valid;
            /**
             * Kept as text like the point fields, so a caller must parse it before any arithmetic.
             */
            private String price;

            public void setLevel(int level) {
                this.level = level;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public void setLevel_name2(String level_name2) {
                this.level_name2 = level_name2;
            }

            public void setExppoints(String exppoints) {
                this.exppoints = exppoints;
            }

            public void setExppoints_reduce(String exppoints_reduce) {
                this.exppoints_reduce = exppoints_reduce;
            }

            public void setValid(String valid) {
                this.valid = valid;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getLevel() {
                return level;
            }

            public String getLevel_name() {
                return level_name;
            }

            public String getLevel_name2() {
                return level_name2;
            }

            public String getExppoints() {
                return exppoints;
            }

            public String getExppoints_reduce() {
                return exppoints_reduce;
            }

            public String getValid() {
                return valid;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
