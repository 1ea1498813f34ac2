/*
 * Callbacks that a recharge host implements: paying online with a serial and amount, and redeeming
 * a gift card by password.
 */
package com.obtevo.features.recharge;

public interface IRechargeOp {
    void onlineRecharge(String pay_sn,String pay_amount);
    void giftRecharge(String pwd);
}
