/*
 * Wraps a server response that holds a list of promotion types inside a PromotionTypes object.
 */
package com.obtevo.features.home.model;

import com.obtevo.network.Response;

import java.io.Serializable;
import java.util.List;

public class PromotionTypeModel extends Response{
    private PromotionTypes datas;

    public PromotionTypes getDatas() {
        return datas;
    }

    public void setDatas(PromotionTypes datas) {
        this.datas = datas;
    }
    /**
     * Not static, so every instance is tied to an enclosing PromotionTypeModel and cannot be
     * created without one.
     */
    public  class PromotionTypes implements Serializable{
        private List<PromotionType> promotion_types;
        public List<PromotionType> getPromotion_types() {
            return promotion_types;
        }

        public void setPromotion_types(List<PromotionType> promotion_types) {
            this.promotion_types = promotion_types;
        }
    }

}
