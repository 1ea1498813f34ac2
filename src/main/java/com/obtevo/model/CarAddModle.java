package com.obtevo.model;

/**
 * 加入购物车事件(EventBus)
 * type: 0 商品添加购物车, 1 分类列表中修改数量; num: 数量; position: 商品在列表中的位置
 */
public class CarAddModle {
    private int num;
    private int type;
    private int position;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
