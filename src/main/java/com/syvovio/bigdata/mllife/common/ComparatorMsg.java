package com.syvovio.bigdata.mllife.common;

import com.syvovio.bigdata.mllife.model.IMMsgList;

import java.util.Comparator;

/**
 * 聊天消息按发送时间（相同时按消息 id）从早到晚排序
 */
public class ComparatorMsg implements Comparator<IMMsgList> {

	@Override
	public int compare(IMMsgList lhs, IMMsgList rhs) {
		int result = compareValue(lhs.getAdd_time(), rhs.getAdd_time());
		if (result == 0) {
			result = compareValue(lhs.getM_id(), rhs.getM_id());
		}
		return result;
	}

	/**
	 * 都是数字时按数值比较，否则按文字比较
	 */
	private static int compareValue(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		try {
			return Long.compare(Long.parseLong(a.trim()), Long.parseLong(b.trim()));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
}
