package com.obtevo.features.home.model;

import java.io.Serializable;

/**
 * One entry of promotion_types (act=goods&op=goods_promotion_types).
 */
public class PromotionType implements Serializable {
}
