/*
 * Response subclass carrying an experience and grade payload, shaped like MyCreditModle but with
 * experience in place of points and an extra grade block. datas holds member_info, with the
 * experience value and level description, and grade_info, with grade type, current level and its
 * name, validity time and creation time. It also holds exp_info, a list of experience stages. All
 * values are Strings set and read as given; nothing here parses levels, times or experience
 * amounts.
 */
package com.obtevo.homeui.model;

import com.obtevo.network.Response;

import java.util.List;

public class MyHistoryModle extends Response {
    /**
     * member_info : {"member_exppoints":"会员经验点","level_describe":"会员等级描述"}
     * grade_info : {"grade_type":"等级属性","curr_level":"当前等级","curr_level_name":"等级名称","grade_valid_time":"等级有效期","create_time":"用户创建时间"}
     * exp_info : [{"sum_exp":"1","exp_stage":"1","stage_name":"旅程1"}]
     */

    private DatasEntity datas;

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    /**
     * Null until setDatas runs, and each nested object is also null until set, so a chain such as
     * getDatas().getGrade_info().getCurr_level() needs a check at every step.
     */
    public DatasEntity getDatas() {
        return datas;
    }

    /**
     * Static, so the nested entities can be created without a MyHistoryModle instance.
     */
    public static class DatasEntity {
        /**
         * member_exppoints : 会员经验点
         * level_describe : 会员等级描述
         */

        private MemberInfoEntity member_info;
        /**
         * grade_type : 等级属性
         * curr_level : 当前等级
         * curr_level_name : 等级名称
         * grade_valid_time : 等级有效期
         * create_time : 用户创建时间
         */

        private GradeInfoEntity grade_info;
        /**
         * sum_exp : 1
         * exp_stage : 1
         * stage_name : 旅程1
         */

        private List<ExpInfoEntity> exp_info;

        public void setMember_info(MemberInfoEntity member_info) {
            this.member_info = member_info;
        }

        public void setGrade_info(GradeInfoEntity grade_info) {
            this.grade_info = grade_info;
        }

        public void setExp_info(List<ExpInfoEntity> exp_info) {
            this.exp_info = exp_info;
        }

        public MemberInfoEntity getMember_info() {
            return member_info;
        }

        public GradeInfoEntity getGrade_info() {
            return grade_info;
        }

        public List<ExpInfoEntity> getExp_info() {
            // Returns the stored list itself, not a copy; null when never set.
            return exp_info;
        }

        /**
         * Same simple name as MyCreditModle's MemberInfoEntity but a different type with different
         * fields.
         */
        public static class MemberInfoEntity {
            private String member_exppoints;
            private String level_describe;

            public void setMember_exppoints(String member_exppoints) {
                this.member_exppoints = member_exppoints;
            }

            public void setLevel_describe(String level_describe) {
                this.level_describe = level_describe;
            }

            public String getMember_exppoints() {
                return member_exppoints;
            }

            public String getLevel_describe() {
                return level_describe;
            }
        }

        /**
         * Times and levels stay Strings with no format enforced here; comparing curr_level values
         * "2" and "10" as text puts "10" first, so parse them before ordering.
         */
        public static class GradeInfoEntity {
            private String grade_type;
            private String curr_level;
            private String curr_level_name;
            private String grade_valid_time;
            private String create_time;

            public void setGrade_type(String grade_type) {
                this.grade_type = grade_type;
            }

            public void setCurr_level(String curr_level) {
                this.curr_level = curr_level;
            }

            public void setCurr_level_name(String curr_level_name) {
                this.curr_level_name = curr_level_name;
            }

            public void setGrade_valid_time(String grade_valid_time) {
                this.grade_valid_time = grade_valid_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getGrade_type() {
                return grade_type;
            }

            public String getCurr_level() {
                return curr_level;
            }

            public String getCurr_level_name() {
                return curr_level_name;
            }

            public String getGrade_valid_time() {
                return grade_valid_time;
            }

            public String getCreate_time() {
                return create_time;
            }
        }

        /**
         * One entry per experience stage; the list keeps the order it was given, and this class
         * does not sort by exp_stage.
         */
        public static class ExpInfoEntity {
            private String sum_exp;
            private String exp_stage;
            private String stage_name;

            public void setSum_exp(String sum_exp) {
                this.sum_exp = sum_exp;
            }

            public void setExp_stage(String exp_stage) {
                this.exp_stage = exp_stage;
            }

            public void setStage_name(String stage_name) {
                this.stage_name = stage_name;
            }

            /**
             * Returns text such as "1"; parse it before comparing it with a member's
             * member_exppoints.
             */
            public String getSum_exp() {
                return sum_exp;
            }

            public String getExp_stage() {
                return exp_stage;
            }

            public String getStage_name() {
                return stage_name;
            }
        }
    }
}
