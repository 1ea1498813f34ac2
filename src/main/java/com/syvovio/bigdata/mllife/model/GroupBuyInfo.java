/*
 * Holds group-buy new-user flags. initByJsonStr maps JSON through JsonUtil; if that throws, it
 * logs the error and returns a fresh instance whose fields are empty strings.
 */
package com.syvovio.bigdata.mllife.model;

import com.syvovio.bigdata.mllife.common.JsonUtil;
import com.syvovio.bigdata.mllife.wz.utils.common.LogTool;

public class GroupBuyInfo {

	public  String groupbuy_new_user_price = "";//新用户团购价
	
	public  String is_new_user_pri = "";//新用户特价
	public  String is_new_user = "";//是否是新用户可用
	
	public static GroupBuyInfo initByJsonStr(String json){
		GroupBuyInfo groupByInfo = new GroupBuyInfo();
		try {
			groupByInfo = JsonUtil.fromJson(json, GroupBuyInfo.class);
		} catch (Exception e) {
			LogTool.ex(e);
		}
		return groupByInfo;
	}
	
	public boolean isNewUserPri(){
		try{
			// Only the exact string "1" counts, so the empty default gives false.
			return "1".equals(this.is_new_user_pri);
		}catch (Exception e) {
		}
		return false;
	}
	
}
