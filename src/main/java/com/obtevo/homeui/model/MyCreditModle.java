/*
 * Response subclass carrying a points payload. datas wraps member_info, with the current point
 * value and its description, and points_info, a list of stages that each hold a required sum, a
 * stage number and a name. Every value, numbers included, is a String. A point value such as
 * "1000" must be parsed before it is compared with a stage's sum_points.
 */
package com.obtevo.homeui.model;

import com.obtevo.network.Response;

import java.util.List;

/**data：{
        "member_info": {
        "point":"1000" // 点数
        "points_describe": "积分描述"
        },
        "points_info":[ // 积分分阶详情
        {
        "sum_points": "1", // 升级所需积分
        "pl_stage": "1",
        "stage_name": "旅程1"
        },
        ]
        }
 */

public class MyCreditModle extends Response {

    /**
     * member_info : {"points_describe":"积分描述","point":"点数"}
     * points_info : [{"sum_points":"1","pl_stage":"1","stage_name":"旅程1"}]
     */

    private DatasEntity datas;

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    /**
     * Null until setDatas runs, so getDatas().getMember_info() needs a null check first.
     */
    public DatasEntity getDatas() {
        return datas;
    }

    /**
     * Static nested classes, so their instances exist without an enclosing MyCreditModle.
     */
    public static class DatasEntity {
        /**
         * points_describe : 积分描述
         * point : 点数
         */

        private MemberInfoEntity member_info;
        /**
         * sum_points : 1
         * pl_stage : 1
         * stage_name : 旅程1
         */

        private List<PointsInfoEntity> points_info;

        public void setMember_info(MemberInfoEntity member_info) {
            this.member_info = member_info;
        }

        public void setPoints_info(List<PointsInfoEntity> points_info) {
            this.points_info = points_info;
        }

        public MemberInfoEntity getMember_info() {
            return member_info;
        }

        /**
         * Returns the stored list itself, in the order it was set; this class neither sorts nor
         * copies it.
         */
        public List<PointsInfoEntity> getPoints_info() {
            return points_info;
        }

        /**
         * Distinct from MyHistoryModle.DatasEntity.MemberInfoEntity despite the shared simple
         * name, so imports must name the right outer class.
         */
        public static class MemberInfoEntity {
            private String points_describe;
            private String point;

            public String getPoints_describe() {
                return points_describe;
            }

            public void setPoints_describe(String points_describe) {
                this.points_describe = points_describe;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getPoint() {
                return point;
            }
        }

        public static class PointsInfoEntity {
            /**
             * Text such as "1"; compare numerically only after parsing, since string order puts
             * "10" before "9".
             */
            private String sum_points;
            private String pl_stage;
            private String stage_name;

            public void setSum_points(String sum_points) {
                this.sum_points = sum_points;
            }

            public void setPl_stage(String pl_stage) {
                this.pl_stage = pl_stage;
            }

            public void setStage_name(String stage_name) {
                this.stage_name = stage_name;
            }

            public String getSum_points() {
                return sum_points;
            }

            public String getPl_stage() {
                return pl_stage;
            }

            public String getStage_name() {
                return stage_name;
            }
        }
    }
}
