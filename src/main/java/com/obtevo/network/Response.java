package com.obtevo.network;

/**
 * 网络请求返回的基本数据(由 JsonUtil.fromJson 按字段解析),各模型类继承它并加上 datas。
 * {"code":200,"msg":"...","hasmore":true,"token":"...","login":"0"}
 */
public class Response {

	/** 返回码, 200 为成功, 其它见 ResponseCode */
	private int code;
	/** 失败时的提示 */
	private String msg;
	/** 分页: 是否还有下一页 */
	private boolean hasmore;
	/** act=member_index&op=token 返回的新 token */
	private String token;
	/** 登录状态, "0" 表示登录已过期 */
	private String login;
	/** 当前页码(Pagination 设置) */
	private int page_now;
	/** 原始返回内容的 MD5(Request.isMD5() 时由 NetWork 设置) */
	private transient String md5;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isCodeOk() {
		return code == ResponseCode.OK;
	}

	public boolean isHasmore() {
		return hasmore;
	}

	public String getToken() {
		return token;
	}

	public String getLogin() {
		return login;
	}

	/** 登录信息已过期 */
	public boolean isOutLogin() {
		return "0".equals(login);
	}

	public int getPage_now() {
		return page_now;
	}

	public void setPage_now(int page_now) {
		this.page_now = page_now;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
