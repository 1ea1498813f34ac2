package com.syvovio.bigdata.mllife.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods the member browsed in this run of the app (浏览足迹), newest first. Signing out or
 * switching accounts clears it with deleteAll.
 */
public class HistoryBrowse {

	private static final List<HistoryBrowse> records = new ArrayList<HistoryBrowse>();

	private String goods_id;
	private String goods_name;
	private long browse_time;

	public HistoryBrowse(String goods_id, String goods_name) {
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.browse_time = System.currentTimeMillis();
	}

	/**
	 * Records a browse; an earlier record of the same goods moves to the front.
	 */
	public static synchronized void add(HistoryBrowse browse) {
		for (int i = records.size() - 1; i >= 0; i--) {
			if (records.get(i).goods_id != null && records.get(i).goods_id.equals(browse.goods_id)) {
				records.remove(i);
			}
		}
		records.add(0, browse);
	}

	public static synchronized List<HistoryBrowse> getAll() {
		return new ArrayList<HistoryBrowse>(records);
	}

	/**
	 * 清空浏览记录
	 */
	public static synchronized void deleteAll() {
		records.clear();
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public long getBrowse_time() {
		return browse_time;
	}
}
