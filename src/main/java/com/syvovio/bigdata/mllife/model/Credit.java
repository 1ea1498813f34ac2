package com.syvovio.bigdata.mllife.model;

/**
 * One points record (积分明细). All values are kept as received strings; the screen formats pl_addtime.
 */
public class Credit {
	private String pl_id;
	private String pl_memberid;
	private String pl_membername;
	private String pl_adminid;
	private String pl_adminname;
	private String pl_points;//积分变化
	private String pl_addtime;//时间
	private String pl_desc;//描述
	private String pl_stage;//阶段

	public Credit() {
	}

	public String getPl_id() {
		return pl_id;
	}

	public void setPl_id(String pl_id) {
		this.pl_id = pl_id;
	}

	public String getPl_memberid() {
		return pl_memberid;
	}

	public void setPl_memberid(String pl_memberid) {
		this.pl_memberid = pl_memberid;
	}

	public String getPl_membername() {
		return pl_membername;
	}

	public void setPl_membername(String pl_membername) {
		this.pl_membername = pl_membername;
	}

	public String getPl_adminid() {
		return pl_adminid;
	}

	public void setPl_adminid(String pl_adminid) {
		this.pl_adminid = pl_adminid;
	}

	public String getPl_adminname() {
		return pl_adminname;
	}

	public void setPl_adminname(String pl_adminname) {
		this.pl_adminname = pl_adminname;
	}

	public String getPl_points() {
		return pl_points;
	}

	public void setPl_points(String pl_points) {
		this.pl_points = pl_points;
	}

	public String getPl_addtime() {
		return pl_addtime;
	}

	public void setPl_addtime(String pl_addtime) {
		this.pl_addtime = pl_addtime;
	}

	public String getPl_desc() {
		return pl_desc;
	}

	public void setPl_desc(String pl_desc) {
		this.pl_desc = pl_desc;
	}

	public String getPl_stage() {
		return pl_stage;
	}

	public void setPl_stage(String pl_stage) {
		this.pl_stage = pl_stage;
	}

}
