package com.obtevo.homeui.model;

import com.obtevo.network.Response;

import java.util.List;

/**
 * 分类页加载更多的数据(act=index&op=cate_home 带 curpage)。
 * {"code":200,"hasmore":false,"datas":{"list":{"goods_list":[...]}}}
 */
public class TypeModle2 extends Response {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public static class ListBean {
            private List<GoodsListBean> goods_list;

            public List<GoodsListBean> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListBean> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * 一件商品。type(GoosType)由页面设置: 1 促销下的商品, 2 子分类商品, 3 加载更多的商品。
             */
            public static class GoodsListBean extends TypeModle.DatasBean.ListBean.PromotionsBeanXX.GoodsListBeanX {
            }
        }
    }
}
