/*
 * Event object holding a cart number string, set only by its constructor.
 */
package com.obtevo.common.eventbus;

public class CartEvent {
    private String cartNum;

    public CartEvent(String cartNum) {
        this.cartNum = cartNum;
    }


    public String getCartNum() {
        return cartNum;
    }
}
