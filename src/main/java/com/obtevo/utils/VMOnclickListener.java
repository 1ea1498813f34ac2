package com.obtevo.utils;

/**
 * @description 点赞 收藏 点击事件
 */
public interface  VMOnclickListener {
	 /**
	  * Both callbacks receive the position of the clicked item.
	  */
	 void clickLook(int position);
	 void clickCollection(int position);

}
