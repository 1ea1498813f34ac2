/*
 * Maps a browsing-history response: a list of goods entries, each carrying a day string and a data
 * type that starts as DATA_TYPE_ITEM.
 */
package com.obtevo.features.mystore;

import com.obtevo.features.home.model.GoodsItem;
import com.obtevo.network.Response;

import java.util.List;

public class BrowserHistoryModel extends Response {

    public static final int DATA_TYPE_ITEM = 0;
    public static final int DATA_TYPE_SECTION = 1;

    public List<HistoryItem> datas;

    public static class HistoryItem extends GoodsItem{
        String browsetime_day;
        int dataType = DATA_TYPE_ITEM;
    }

}
