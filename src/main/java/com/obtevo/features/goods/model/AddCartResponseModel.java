/*
 * Response subclass that adds one string field, cartSize, with a getter and setter.
 */
package com.obtevo.features.goods.model;

import com.obtevo.network.Response;

/**
 * @description bean
 */

public class AddCartResponseModel extends Response{
    private String cartSize;

    public String getCartSize() {
        return cartSize;
    }

    public void setCartSize(String cartSize) {
        this.cartSize = cartSize;
    }
}
