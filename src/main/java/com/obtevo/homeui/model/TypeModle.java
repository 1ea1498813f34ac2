package com.obtevo.homeui.model;

import com.obtevo.base.BannerItem;
import com.obtevo.model.GoosType;
import com.obtevo.network.Response;

import java.util.List;

/**
 * 分类页首屏数据(act=index&op=cate_home, 不带 curpage)。
 * {"code":200,"hasmore":true,"datas":{"list":{"cate_banners":[...],"promotions":[...],"sub_cate_goods_list":{...}}}}
 */
public class TypeModle extends Response {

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
            private List<CateBannersBean> cate_banners;
            private List<PromotionsBeanXX> promotions;
            private SubCateGoodsListBean sub_cate_goods_list;

            public List<CateBannersBean> getCate_banners() {
                return cate_banners;
            }

            public void setCate_banners(List<CateBannersBean> cate_banners) {
                this.cate_banners = cate_banners;
            }

            public List<PromotionsBeanXX> getPromotions() {
                return promotions;
            }

            public void setPromotions(List<PromotionsBeanXX> promotions) {
                this.promotions = promotions;
            }

            public SubCateGoodsListBean getSub_cate_goods_list() {
                return sub_cate_goods_list;
            }

            public void setSub_cate_goods_list(SubCateGoodsListBean sub_cate_goods_list) {
                this.sub_cate_goods_list = sub_cate_goods_list;
            }

            /**
             * 分类页顶部轮播图: image 图片地址, type/data 为点击后跳转的类型与参数(data.id)。
             */
            public static class CateBannersBean implements BannerItem {
                private String image;
                private int image_width;
                private int image_height;
                private String type;
                private DataBean data;

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public int getImage_width() {
                    return image_width;
                }

                public void setImage_width(int image_width) {
                    this.image_width = image_width;
                }

                public int getImage_height() {
                    return image_height;
                }

                public void setImage_height(int image_height) {
                    this.image_height = image_height;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public DataBean getData() {
                    return data;
                }

                public void setData(DataBean data) {
                    this.data = data;
                }

                @Override
                public String getImgUrl() {
                    return image;
                }

                public static class DataBean {
                    private String id;

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }
                }
            }

            /**
             * 一个促销: 促销图片(promotion_pic 及其宽高), 标题栏的序号 index 与名称 name, 以及其下的商品。
             */
            public static class PromotionsBeanXX {
                private String promotion_pic;
                private int image_width;
                private int image_height;
                private int index;
                private String name;
                private List<GoodsListBeanX> goods_list;

                public String getPromotion_pic() {
                    return promotion_pic;
                }

                public void setPromotion_pic(String promotion_pic) {
                    this.promotion_pic = promotion_pic;
                }

                public int getImage_width() {
                    return image_width;
                }

                public void setImage_width(int image_width) {
                    this.image_width = image_width;
                }

                public int getImage_height() {
                    return image_height;
                }

                public void setImage_height(int image_height) {
                    this.image_height = image_height;
                }

                public int getIndex() {
                    return index;
                }

                public void setIndex(int index) {
                    this.index = index;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public List<GoodsListBeanX> getGoods_list() {
                    return goods_list;
                }

                public void setGoods_list(List<GoodsListBeanX> goods_list) {
                    this.goods_list = goods_list;
                }

                /**
                 * 一件商品。type(GoosType)由页面设置: 1 促销下的商品, 2 子分类商品, 3 加载更多的商品。
                 */
                public static class GoodsListBeanX extends GoosType {
                    private String goods_id;
                    private String goods_image;
                    private String goods_name;
                    private String goods_jingle;
                    private String goods_price;
                    private String goods_promotion_price;
                    private String groupbuy_new_user_price;
                    private String is_new_user_pri;
                    private String goods_salenum;
                    private String evaluation_count;
                    private int goods_storage;
                    private String is_virtual;
                    private String is_presell;
                    private int cart_num;
                    private String cart_id;
                    private String icon_image_url;
                    private List<PromotionsBean> promotions;
                    private Groupspell groupspell;

                    public String getGoods_id() {
                        return goods_id;
                    }

                    public void setGoods_id(String goods_id) {
                        this.goods_id = goods_id;
                    }

                    public String getGoods_image() {
                        return goods_image;
                    }

                    public void setGoods_image(String goods_image) {
                        this.goods_image = goods_image;
                    }

                    public String getGoods_name() {
                        return goods_name;
                    }

                    public void setGoods_name(String goods_name) {
                        this.goods_name = goods_name;
                    }

                    public String getGoods_jingle() {
                        return goods_jingle;
                    }

                    public void setGoods_jingle(String goods_jingle) {
                        this.goods_jingle = goods_jingle;
                    }

                    public String getGoods_price() {
                        return goods_price;
                    }

                    public void setGoods_price(String goods_price) {
                        this.goods_price = goods_price;
                    }

                    public String getGoods_promotion_price() {
                        return goods_promotion_price;
                    }

                    public void setGoods_promotion_price(String goods_promotion_price) {
                        this.goods_promotion_price = goods_promotion_price;
                    }

                    public String getGroupbuy_new_user_price() {
                        return groupbuy_new_user_price;
                    }

                    public void setGroupbuy_new_user_price(String groupbuy_new_user_price) {
                        this.groupbuy_new_user_price = groupbuy_new_user_price;
                    }

                    public String getIs_new_user_pri() {
                        return is_new_user_pri;
                    }

                    public void setIs_new_user_pri(String is_new_user_pri) {
                        this.is_new_user_pri = is_new_user_pri;
                    }

                    public String getGoods_salenum() {
                        return goods_salenum;
                    }

                    public void setGoods_salenum(String goods_salenum) {
                        this.goods_salenum = goods_salenum;
                    }

                    public String getEvaluation_count() {
                        return evaluation_count;
                    }

                    public void setEvaluation_count(String evaluation_count) {
                        this.evaluation_count = evaluation_count;
                    }

                    public int getGoods_storage() {
                        return goods_storage;
                    }

                    public void setGoods_storage(int goods_storage) {
                        this.goods_storage = goods_storage;
                    }

                    public String getIs_virtual() {
                        return is_virtual;
                    }

                    public void setIs_virtual(String is_virtual) {
                        this.is_virtual = is_virtual;
                    }

                    public String getIs_presell() {
                        return is_presell;
                    }

                    public void setIs_presell(String is_presell) {
                        this.is_presell = is_presell;
                    }

                    public int getCart_num() {
                        return cart_num;
                    }

                    public void setCart_num(int cart_num) {
                        this.cart_num = cart_num;
                    }

                    public String getCart_id() {
                        return cart_id;
                    }

                    public void setCart_id(String cart_id) {
                        this.cart_id = cart_id;
                    }

                    public String getIcon_image_url() {
                        return icon_image_url;
                    }

                    public void setIcon_image_url(String icon_image_url) {
                        this.icon_image_url = icon_image_url;
                    }

                    public List<PromotionsBean> getPromotions() {
                        return promotions;
                    }

                    public void setPromotions(List<PromotionsBean> promotions) {
                        this.promotions = promotions;
                    }

                    public Groupspell getGroupspell() {
                        return groupspell;
                    }

                    public void setGroupspell(Groupspell groupspell) {
                        this.groupspell = groupspell;
                    }

                    /**
                     * 商品的促销标签: icon 为标签图片, type 为 1 时表示该商品参与该促销。
                     */
                    public static class PromotionsBean {
                        private String icon;
                        private int type;

                        public String getIcon() {
                            return icon;
                        }

                        public void setIcon(String icon) {
                            this.icon = icon;
                        }

                        public int getType() {
                            return type;
                        }

                        public void setType(int type) {
                            this.type = type;
                        }
                    }
                }
            }

            /**
             * 子分类商品: 一张图片及其下的商品。
             */
            public static class SubCateGoodsListBean {
                private String promotion_pic;
                private int image_width;
                private int image_height;
                private List<GoodsListBean> goods_list;

                public String getPromotion_pic() {
                    return promotion_pic;
                }

                public void setPromotion_pic(String promotion_pic) {
                    this.promotion_pic = promotion_pic;
                }

                public int getImage_width() {
                    return image_width;
                }

                public void setImage_width(int image_width) {
                    this.image_width = image_width;
                }

                public int getImage_height() {
                    return image_height;
                }

                public void setImage_height(int image_height) {
                    this.image_height = image_height;
                }

                public List<GoodsListBean> getGoods_list() {
                    return goods_list;
                }

                public void setGoods_list(List<GoodsListBean> goods_list) {
                    this.goods_list = goods_list;
                }

                /**
                 * 一件商品。type(GoosType)由页面设置: 1 促销下的商品, 2 子分类商品, 3 加载更多的商品。
                 */
                public static class GoodsListBean extends PromotionsBeanXX.GoodsListBeanX {
                }
            }
        }
    }
}
