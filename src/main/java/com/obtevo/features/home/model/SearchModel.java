package com.obtevo.features.home.model;

import com.obtevo.network.Response;

import java.util.List;

/**
 * 搜索页数据(act=goods&op=goods_search): 猜你喜欢、搜索历史、热门搜索。
 */
public class SearchModel extends Response {

    private List<GoodsItem> guess_like;
    private List<String> search_history;
    private List<String> hot_search;

    public List<GoodsItem> getGuess_like() {
        return guess_like;
    }

    public void setGuess_like(List<GoodsItem> guess_like) {
        this.guess_like = guess_like;
    }

    public List<String> getSearch_history() {
        return search_history;
    }

    public void setSearch_history(List<String> search_history) {
        this.search_history = search_history;
    }

    public List<String> getHot_search() {
        return hot_search;
    }

    public void setHot_search(List<String> hot_search) {
        this.hot_search = hot_search;
    }
}
