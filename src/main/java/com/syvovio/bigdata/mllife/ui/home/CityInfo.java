package com.syvovio.bigdata.mllife.ui.home;

/**
 * 定位或选择得到的城市信息（省、市、区、地址、城市编码、经纬度）
 */
public class CityInfo {
	private String shengName;
	private String cityName;
	private String quName;
	private String addrStr;
	private String cityCode;
	/** 来源：scan=定位；定位失败时为错误码 */
	private String type;
	private double latitude;
	private double longitude;
	/** 定位是否成功 */
	private boolean result;

	public CityInfo() {
	}

	/**
	 * 快速选择的城市，标签格式：省-市-区-城市编码
	 */
	public CityInfo(String shengName, String cityName, String quName, String cityCode) {
		this.shengName = shengName;
		this.cityName = cityName;
		this.quName = quName;
		this.cityCode = cityCode;
		this.result = true;
	}

	public String getShengName() {
		return shengName;
	}

	public void setShengName(String shengName) {
		this.shengName = shengName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getQuName() {
		return quName;
	}

	public void setQuName(String quName) {
		this.quName = quName;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean getResult() {
		return result;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "CityInfo [shengName=" + shengName + ", cityName=" + cityName + ", quName=" + quName + ", addrStr="
				+ addrStr + ", cityCode=" + cityCode + ", type=" + type + ", result=" + result + "]";
	}
}
