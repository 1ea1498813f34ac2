/*
 * Response payload for the recharge screen. It holds top and bottom message text, a bottom title
 * with its image URL, the payment serial and amount, a pay-password flag, an other-amount flag and
 * a list of recharge options. Each RcbOption renders itself as text wrapped in font size tags.
 */
package com.obtevo.features.recharge;

import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class OnlineRcbModel extends Response{
    private String online_rcb_btm_msg;
    private String online_rcb_top_msg;
    private String rcb_btm_title;
    /**
     * A primitive int, so it reads as 0 when never set.
     */
    private int is_paypwd;
    private String pay_sn;
    private String pay_amount;
    /**
     * Unlike is_paypwd, this flag is held as a string.
     */
    private String is_other_amount_open;
    private String rcb_show_image;

    public int getIs_paypwd() {
        return is_paypwd;
    }

    public void setIs_paypwd(int is_paypwd) {
        this.is_paypwd = is_paypwd;
    }

    public String getOnline_rcb_btm_msg() {
        return online_rcb_btm_msg;
    }

    public void setOnline_rcb_btm_msg(String online_rcb_btm_msg) {
        this.online_rcb_btm_msg = online_rcb_btm_msg;
    }

    public String getOnline_rcb_top_msg() {
        return online_rcb_top_msg;
    }

    public void setOnline_rcb_top_msg(String online_rcb_top_msg) {
        this.online_rcb_top_msg = online_rcb_top_msg;
    }

    public String getRcb_btm_title() {
        return rcb_btm_title;
    }

    public void setRcb_btm_title(String rcb_btm_title) {
        this.rcb_btm_title = rcb_btm_title;
    }

    public String getRcb_show_image() {
        return rcb_show_image;
    }

    public void setRcb_show_image(String rcb_show_image) {
        this.rcb_show_image = rcb_show_image;
    }

    /**
     * Package-private, unlike the fields above, but still read and written through its accessors.
     */
    List<RcbOption> rcb_list;

    public List<RcbOption> getRcb_list() {
        return rcb_list;
    }

    public void setRcb_list(List<RcbOption> rcb_list) {
        this.rcb_list = rcb_list;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getIs_other_amount_open() {
        return is_other_amount_open;
    }

    public void setIs_other_amount_open(String is_other_amount_open) {
        this.is_other_amount_open = is_other_amount_open;
    }


    /**
     * Its fields have no accessors here and are package-private, so only code in this package or
     * reflection can fill them.
     */
    public static class RcbOption implements Serializable{
        String id;
        String discount_price;
        String prime_cost;

        /**
         * With a discount, it gives the prime cost at size 100, a newline, then the discount at
         * size 50. For example, prime_cost "100" and discount_price "90" render both. Without a
         * discount, only the prime cost appears, at size 50. A null prime_cost shows up as the
         * text "null".
         */
        @Override
        public String toString() {
            if (!StringUtil.isEmpty(discount_price)){
                return "<font size =\"100\">" +prime_cost +"</font>" +"\n"+"<font size =\"50\">"+ discount_price +"</font>";
            }else {
                return "<font size =\"50\">"+prime_cost +"</font>";
            }
        }
    }
}
