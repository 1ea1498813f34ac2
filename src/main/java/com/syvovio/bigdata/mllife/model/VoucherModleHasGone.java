/*
 * Response subclass that carries its payload as one raw string in datas, set and read unchanged.
 */
package com.syvovio.bigdata.mllife.model;

import com.obtevo.network.Response;

public class VoucherModleHasGone extends Response{

	private String datas;
	
	public VoucherModleHasGone() {
		
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}
	
	public String getDatas() {
		return datas;
	}
	
}
