/*
 * Wraps a server response whose single payload is a pop-up promotion: id, type, name, content, a
 * date, an image address and a bottom advertisement image. PopPromotionInfo is a Serializable
 * holder whose fields carry no access modifier, so other classes in this package can read and
 * write them without the accessors.
 */
package com.obtevo.features.home.model;

import com.obtevo.network.Response;

import java.io.Serializable;

public class PopPromotionModel extends Response{
    private PopPromotionInfo pop_promotion_info;

    public PopPromotionInfo getPop_promotion_info() {
        return pop_promotion_info;
    }

    public void setPop_promotion_info(PopPromotionInfo pop_promotion_info) {
        this.pop_promotion_info = pop_promotion_info;
    }
    public static class PopPromotionInfo implements Serializable{
         String pop_promotion_id;
         String pop_promotion_type;
         String pop_promotion_name;
         String pop_promotion_content;
         /**
          * Declared as Object, although the only setter accepts a String; callers of
          * getContent_date must check or cast the value before using it as text.
          */
         Object content_date;
         String pop_promotion_image_url ;
         String pop_bottom_adv_image ;

        public String getPop_bottom_adv_image() {
            return pop_bottom_adv_image;
        }

        public void setPop_bottom_adv_image(String pop_bottom_adv_image) {
            this.pop_bottom_adv_image = pop_bottom_adv_image;
        }
        public String getPop_promotion_id() {
            return pop_promotion_id;
        }

        public void setPop_promotion_id(String pop_promotion_id) {
            this.pop_promotion_id = pop_promotion_id;
        }

        public String getPop_promotion_type() {
            return pop_promotion_type;
        }

        public void setPop_promotion_type(String pop_promotion_type) {
            this.pop_promotion_type = pop_promotion_type;
        }

        public String getPop_promotion_name() {
            return pop_promotion_name;
        }

        public void setPop_promotion_name(String pop_promotion_name) {
            this.pop_promotion_name = pop_promotion_name;
        }

        public String getPop_promotion_content() {
            return pop_promotion_content;
        }

        public void setPop_promotion_content(String pop_promotion_content) {
            this.pop_promotion_content = pop_promotion_content;
        }

        public Object getContent_date() {
            return content_date;
        }

        /**
         * Takes a String even though the field and the getter use Object, so a value of another
         * type can reach this field only by direct field access from the same package.
         */
        public void setContent_date(String content_date) {
            this.content_date = content_date;
        }

        public String getPop_promotion_image_url() {
            return pop_promotion_image_url;
        }

        public void setPop_promotion_image_url(String pop_promotion_image_url) {
            this.pop_promotion_image_url = pop_promotion_image_url;
        }
    }
}
