/*
 * Wraps one CartPromotion value in a Response subclass. CartPromotion holds six String fields
 * behind plain getters and setters. No field is parsed, checked or converted, so every sum arrives
 * and leaves as text. Each field stays null until its setter runs.
 */
package com.obtevo.model;

import com.obtevo.network.Response;

import java.io.Serializable;

public class CartPromotionDatas extends Response{

    /**
     * Package-private, so any class in com.obtevo.model can read or replace it directly without
     * the accessors. It is null until setDatas runs or something assigns it.
     */
    CartPromotion datas;

    public CartPromotion getDatas() {
        return datas;
    }

    public void setDatas(CartPromotion datas) {
        this.datas = datas;
    }

    /**
     * Static, so it can be built, stored or serialized without an outer CartPromotionDatas
     * instance. All its fields are Strings, so a value such as cart_sum must be parsed before any
     * arithmetic.
     */
    public static class CartPromotion implements Serializable {
        private String cart_sum;
        private String mansong_remind;
        private String mansong_intro;

        private String step_discount_cart_sum;
        private String step_discount_intro;

        private String discount_sum;

        public String getCart_sum() {
            return cart_sum;
        }

        public void setCart_sum(String cart_sum) {
            this.cart_sum = cart_sum;
        }

        public String getMansong_remind() {
            return mansong_remind;
        }

        public String getMansong_intro() {
            return mansong_intro;
        }

        public void setMansong_intro(String mansong_intro) {
            this.mansong_intro = mansong_intro;
        }

        public void setMansong_remind(String mansong_remind) {
            this.mansong_remind = mansong_remind;
        }

        public String getStep_discount_cart_sum() {
            return step_discount_cart_sum;
        }

        public void setStep_discount_cart_sum(String step_discount_cart_sum) {
            this.step_discount_cart_sum = step_discount_cart_sum;
        }

        public String getStep_discount_intro() {
            return step_discount_intro;
        }

        public void setStep_discount_intro(String step_discount_intro) {
            this.step_discount_intro = step_discount_intro;
        }

        public String getDiscount_sum() {
            return discount_sum;
        }

        public void setDiscount_sum(String discount_sum) {
            this.discount_sum = discount_sum;
        }
    }
}
