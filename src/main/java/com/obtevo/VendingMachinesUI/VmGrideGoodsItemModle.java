package com.obtevo.VendingMachinesUI;

import com.obtevo.network.Response;

import java.util.List;

/**
 * Reply of act=member_vending_machine&op=view_machine_goods: the goods of one category in a
 * vending machine.
 */
public class VmGrideGoodsItemModle extends Response {

    private List<DatasEntity> datas;

    public List<DatasEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasEntity> datas) {
        this.datas = datas;
    }

    public static class DatasEntity {
        private String goods_id;
        private String goods_name;
        private String goods_price;
        private String goods_image;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_image() {
            return goods_image;
        }
    }
}
