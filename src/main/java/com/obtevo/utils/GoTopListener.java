/*
 * Scroll listener that shows or hides a back-to-top image for a list. When scrolling stops,
 * visibility depends on whether the last visible position reached indexForShowTopImg. During touch
 * scrolling, onScroll shows the image when moving down and hides it when moving up, but only while
 * DisplayUtil reports the image's bottom at or below the screen height. Tapping the image jumps to
 * item 0 and hides it.
 */
package com.obtevo.utils;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

/**
 * 实现带返回顶部功能的ListView滚动监听功能
 *
 */
public class GoTopListener implements AbsListView.OnScrollListener {

	private Context mContext;
	
	/*若为true则表示屏幕正在滚动*/
	private boolean scrollFlag = false;
	
	/*上次记录的ListView中第一个可见item的position*/
	private int lastVisibleItemPosition = 0;

	/*listView中最后可见item达到15个就出现ToTop按钮*/
	private int indexForShowTopImg = 15;

	/*回到top按钮*/
	private ImageView goTopImgview;
	
	/*包含该滚动监听的listview*/
	private AbsListView absListView;

	public GoTopListener(Context ctx,ImageView gtImgview,AbsListView absLv) {
		mContext = ctx;
		this.goTopImgview = gtImgview;
		this.absListView = absLv;
		this.goTopImgview.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {		
				absListView.setSelection(0);
				GoTopListener.this.goTopImgview.setVisibility(View.GONE);
			}			
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states; a fling clears
		// scrollFlag, pausing direction tracking in onScroll.
		case 0:
			scrollFlag = false;
			// With the default 15, a last visible position of 20 shows the image and 10 hides it.
			if(absListView.getLastVisiblePosition() >= indexForShowTopImg) {
				this.goTopImgview.setVisibility(View.VISIBLE);
			}
			if(absListView.getLastVisiblePosition() < indexForShowTopImg) {
				this.goTopImgview.setVisibility(View.GONE);
			}
			break;
		case 1:
			scrollFlag = true;
			break;
		case 2:
			scrollFlag = false;
			break;
		default:
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
 		if (scrollFlag && DisplayUtil.getScreenViewBottomHeight(this.goTopImgview) >= DisplayUtil.getScreenHeight(mContext)) {	
			//如果停止的位置大于上次的位置就显示，小于则隐藏
			if (firstVisibleItem > lastVisibleItemPosition) {
				this.goTopImgview.setVisibility(View.VISIBLE);
			} else if (firstVisibleItem < lastVisibleItemPosition) {
				this.goTopImgview.setVisibility(View.GONE);
			} else {
				// Equal positions return without updating the stored position.
				return;
			}
			// Updated only while touch-scrolling, so after a fling the next comparison uses the
			// position from before it.
			lastVisibleItemPosition = firstVisibleItem;
		}	
	}

	public int getIndexForShowTopImg() {
		return indexForShowTopImg;
	}

	public void setIndexForShowTopImg(int indexForShowTopImg) {
		this.indexForShowTopImg = indexForShowTopImg;
	}
	
}
