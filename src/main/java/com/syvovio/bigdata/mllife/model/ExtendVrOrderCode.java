/*
 * Plain holder for one vr_code entry: the code, its description, and its expiry, state and
 * use-time values.
 */
package com.syvovio.bigdata.mllife.model;

public class ExtendVrOrderCode {
	
	private String vr_code;
	private String vr_code_desc;
	/**
	 * Kept as a string exactly as set, like the state and use time; any parsing or formatting is
	 * left to callers.
	 */
	private String vr_indate;//过期时间
	private String vr_state; //使用状态
	private String vr_usetime;//使用时间
	
	public String getVr_code() {
		return vr_code;
	}
	public void setVr_code(String vr_code) {
		this.vr_code = vr_code;
	}
	public String getVr_code_desc() {
		return vr_code_desc;
	}
	public void setVr_code_desc(String vr_code_desc) {
		this.vr_code_desc = vr_code_desc;
	}
	public String getVr_indate() {
		return vr_indate;
	}
	public void setVr_indate(String vr_indate) {
		this.vr_indate = vr_indate;
	}
	public String getVr_state() {
		return vr_state;
	}
	public void setVr_state(String vr_state) {
		this.vr_state = vr_state;
	}
	public String getVr_usetime() {
		return vr_usetime;
	}
	public void setVr_usetime(String vr_usetime) {
		this.vr_usetime = vr_usetime;
	}
	
}
