/*
 * Plain holder for one switchable topic entry: a type string, an image string, a data value and a
 * share link, each read and written through its own getter and setter with no checks or
 * conversion.
 */
package com.syvovio.bigdata.mllife.model;

/**
 * 切换专题数据模型类
 */
public class Subject {
 private String square_type;//类型
 private String square_image;
 private Object square_data;//data
 private String share_target_url;//分享连接
 
public String getSquare_type() {
	return square_type;
}
public void setSquare_type(String square_type) {
	this.square_type = square_type;
}


public String getSquare_image() {
	return square_image;
}
public void setSquare_image(String square_image) {
	this.square_image = square_image;
}
public Object getSquare_data() {
	return square_data;
}
/**
 * The field and its getter are typed Object, but this setter takes only a String, so
 * getSquare_data returns whatever String was last set here, or null if none was.
 */
public void setSquare_data(String square_data) {
	this.square_data = square_data;
}
public String getShare_target_url() {
	return share_target_url;
}
public void setShare_target_url(String share_target_url) {
	this.share_target_url = share_target_url;
}


}
