/*
 * Network operations the page can call; the probe and the request report back asynchronously under
 * caller-supplied success and fail keys.
 */
package com.syvovio.topmobi.intf.net;

public interface IChNativeNet {
	/**获取网络类型**/
	public String getNetWorkType();

	/**是否网络是否可用**/
	void isNetWorkAvailable(String successKey, String failKey);
	
	/**网络请求**/
	public void networkRequest(int timeout, String urlMethod, String param,
			String paramCharset, String headers, String httpContentType,
			String urlString, String successKey, String failKey);
}
