package com.syvovio.topmobi.intf.io;

import android.os.Handler;

public interface IChNativeIO {

	/***创建数据库***/
	public String openDataBase(String dataBaseName);
	
	/***创建数据库表***/
	public void create(String dataBaseName, String tableName, String tableFormat, String successKey, String failedKey);
	
	/***插入数据库表***/
	public void insert(String dataBaseName, String tableName, String data, String successKey, String failedKey);
	
	/***更新数据库表***/
	public void update(String dataBaseName, String tableName, String data, String param, String successKey, String failedKey);

	/**查询数据库**/
	public void query(String dataBaseName, String tableName, String table, String filter, String successKey, String failedKey);

	/**删除数据库表数据**/
	public void deleteDB(String dataBaseName, String tableName, String param, String successKey, String failedKey);

	/**alter**/
	public void alter(String dataBaseName, String tableName, int type, String description, String indexName, String indexType);
	
	/**关闭数据库**/
	public String closeDataBase(String dataBaseName);

	/***执行sql语句**/
	public void execSql(String dataBaseName, String sql, String successKey, String failedKey);

	/**设置sharedPrefrence一个值**/
	public String putSharedValue(String key, String shareName, String value);

	/**获取sharedPrefrence一个值**/
	public String getSharedValue(String key,String shareName);

	/**清除sharedPrefrence所有值**/
	public boolean clearSharedCache(String shareName);

	/**删除sharedPrefrence一个键的值**/
	public boolean removeSharedValue(String shareName, String key);

	/**判断sharedPrefrence是否包含某个键值对**/
	public boolean containsSharedValue(String shareName, String key);
	
	/**写一个文件**/
	public boolean writeFile(String fileName, String fileData, String successKey, String failedKey);

	/**删除文件**/
	public boolean deleteFile(String fileName);

	/**读取文件**/
	public void readFile(String fileName, Handler.Callback call);

	/**下载APP操作**/
	public boolean downloadApp(String targetUrl, String targetPath, String successKey, String failedKey);

	/**更新APP操作**/
	public void unZipApp(String readUrlString, String writeUrlString, String successKey, String failedKey);

	/**获取屏幕截屏操作**/
	public void screenShot(String successKey, String failedKey);
	
	/**获取系统连接器**/
	public void getConnecter(String id, String successKey, String failedKey);
	
	/**获取系统连接设备集合**/
	public void getConnecterList(String successKey, String failedKey);

	/**
	 * 作用：获取设备信息
	 * 调用方法：this.execAnsycHandle('op', 'opName', 'CHNativeIO', 'getDeviceInfo', ['cb_111', 'cb_222'], null, true);
	 * 返回数据：
	 * 	{
	 * 		"uuid": "121",
	 * 		"bluetooth": false,
	 * 		"brand": "Apple",
	 * 		"mobile": "...",
	 * 		"network": "4G",
	 * 		"longitude": "45.312323",
	 * 		"latitude": "15.5435",
	 * 		"resolution": "2940*1920",
	 * 		"model": "iPhone50s",
	 * 		"language": "en",
	 * 		"memory": "F:20.3Mb,S:3025M",
	 * 		"gps": false,
	 * 		"system_verison": "9.0",
	 * 		"mac": "...",
	 * 		"ip": "10.2.15.4",
	 * 		"nfc": false,
	 * 		"wifi": true
	 * 	}	or null
	 */
	public void getDeviceInfo(String successKey,String failedKey);

}
