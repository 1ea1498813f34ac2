package com.syvovio.bigdata.mllife.model;

/**
 * One chat smiley: its Chinese name, the tag that stands for it in message text (e.g.
 * ":smile:") and its drawable resource.
 */
public class SmiliesList {

	private String name;//表情名称
	private String title;//文字中的表情标识
	private int path;//表情图片资源id

	public SmiliesList(String name, String title, int path) {
		this.name = name;
		this.title = title;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public int getPath() {
		return path;
	}
}
