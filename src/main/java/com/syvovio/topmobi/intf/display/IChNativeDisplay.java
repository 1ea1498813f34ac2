package com.syvovio.topmobi.intf.display;

/**
 * 实现显示接口
 */
public interface IChNativeDisplay {

	/**
	 * 启动窗口
	 * 
	 * @param activivity
	 * @param flag
	 * @param cateStr
	 * @return
	 */
	boolean openWindow(String activivity, int flag, String cateStr);
	
	/**
	 * 关闭窗口
	 * 
	 * @return
	 */
	boolean closeWindow();
	
	/**
	 * 启动服务
	 * 
	 * @param service
	 * @param cateStr
	 * @return
	 */
	boolean startService(String service, String cateStr);
	
	/**
	 * 日志
	 * 
	 * @param tageStr
	 * @param cateStr
	 */
	void log(String tageStr, String cateStr);

	/**
	 * 播放多媒体
	 * 
	 * @param temPath
	 * @param tempType
	 * @param successKey
	 * @param failedKey
	 */
	void mediaPlaye(String temPath, String tempType, String successKey,
			String failedKey);

	/**
	 * 获取照片
	 * 
	 * @param photograph
	 * @param isClipping
	 * @param successKey
	 * @param failedKey
	 */
	void choosePicture(boolean photograph, boolean isClipping,
			String successKey, String failedKey);
	
}
