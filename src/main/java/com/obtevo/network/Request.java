/*
 * Describes one API call: the action fragment, its form parameters, the class the reply is parsed
 * into, and display options. NetWork reads the action, params, respClass and isMD5 flag from it.
 * BasicJsonParams builds the common JSON block of login key, timestamp, version and platform.
 */
package com.obtevo.network;

import com.syvovio.bigdata.mllife.common.MyApp;
import com.syvovio.bigdata.mllife.wz.utils.JsonTool;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** 基本的请求数据模型类
 *
 *
 */
public class Request {
	private String action;

	private Map<String, String> params;

	private Class respClass;

	/**
	 * Every request starts with its own default options unless a constructor or setter supplies
	 * another object.
	 */
	private RequestOption requestOption = new RequestOption();

	private boolean isMD5 = false;

	private boolean encrypt = false;

	/**
	 * Params stay null until addParam or setParams is called, so getParams can return null.
	 */
	public Request(String action, Class respClass) {
		this.action = action;
		this.respClass = respClass;
	}

	public Request(String action, Map<String, String> params, Class respClass) {
		this(action, respClass);
		this.params = params;
	}
	public Request(String action,Map<String, String> params,
			RequestOption option, Class respClass) {
		this(action, params, respClass);
		this.requestOption = option;
	}

	public Request(String action,RequestOption option, Class respClass) {
		this(action, respClass);
		this.requestOption =option;
	}

	public RequestOption getRequestOption() {
		return requestOption;
	}

	public void setRequestOption(RequestOption requestOption) {
		this.requestOption = requestOption;
	}

	public void addParam(String key, String value) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put(key, value);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public  Class getRespClass() {
		return respClass;
	}

	public void setRespClass( Class respClass) {
		this.respClass = respClass;
	}

	public boolean isMD5() {
		return isMD5;
	}

	public void setMD5(boolean MD5) {
		isMD5 = MD5;
	}

	public boolean isEncrypt() {
		return encrypt;
	}

	/**
	 * Changes the current option object in place, so an option instance shared between requests
	 * changes for all of them.
	 */
	public void setErrorAction(RequestOption.ErrorAction errorAction) {
		requestOption.setErrorAction(errorAction);
	}

	public void setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
	}

	public static class BasicJsonParams implements Serializable {
		public String key;
		public String timestamp;
		public String version_no;
		public String type;
		/**
		 * The timestamp is in whole seconds: 12345 ms gives "12". The key and version come from
		 * the application object at call time.
		 */
		public static String getStr() {
			BasicJsonParams basicJsonParams = new BasicJsonParams();
			basicJsonParams.key = MyApp.getIntance().getLoginKey();
			basicJsonParams.timestamp = "" + System.currentTimeMillis() / 1000;
			basicJsonParams.version_no = MyApp.getIntance().getVersionName();
			basicJsonParams.type = "android";
			return JsonTool.toJsonStr(basicJsonParams);
		}
	}
}
