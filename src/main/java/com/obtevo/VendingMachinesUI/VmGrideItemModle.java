package com.obtevo.VendingMachinesUI;

import com.obtevo.network.Response;

import java.util.List;

/**
 * Reply of act=member_vending_machine&op=view_machine_goods_class: the goods categories a
 * vending machine holds, one tab each.
 */
public class VmGrideItemModle extends Response {

    private List<DatasEntity> datas;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasEntity> datas) {
        this.datas = datas;
    }

    public static class DatasEntity {
        private String gc_id;//分类id
        private String gc_name;//分类名称

        public String getGc_id() {
            return gc_id;
        }

        public String getGc_name() {
            return gc_name;
        }
    }
}
