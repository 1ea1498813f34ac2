package com.obtevo.VendingMachinesUI;

import com.obtevo.network.Response;

/**
 * Reply of act=member_vend&op=show_order: the order made when the door closed, with its state
 * (a number as text; above 10 means paid) and how it was paid: voucher, balance and Alipay
 * password-free (user_sign_pay). error is "" when all went well.
 */
public class VendingMachineOrderModle extends Response {

    private DatasEntity datas;

    public DatasEntity getDatas() {
        return datas;
    }

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public static class DatasEntity {
        private String error = "";
        private String order_state;//订单状态
        private String voucher_price;//代金券抵扣
        private String balance_pay;//余额支付
        private String user_sign_pay;//免密支付
        private String order_amount;//订单金额
        private String pay_sn;//支付单号

        public String getError() {
            return error;
        }

        public String getOrder_state() {
            return order_state;
        }

        public String getVoucher_price() {
            return voucher_price;
        }

        public String getBalance_pay() {
            return balance_pay;
        }

        public String getUser_sign_pay() {
            return user_sign_pay;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getPay_sn() {
            return pay_sn;
        }
    }
}
