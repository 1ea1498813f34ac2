package com.syvovio.topmobi.intf.broadcast;

/**
 * 实现广播接口
 */
public interface IBroadcast {
	
	/**
	 * 注册广播
	 * 
	 * @param action
	 */
	void registerBroadcast(String action);
	
	/**
	 * 发送广播
	 * 
	 * @param action
	 * @param msg
	 * @return
	 */
	boolean broadcast(String action, String msg);

	/**
	 * 注销广播
	 * 
	 * @param action
	 */
	void unregisterBroadcast(String action);
}
