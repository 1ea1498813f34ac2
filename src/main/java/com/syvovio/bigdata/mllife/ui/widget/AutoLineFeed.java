/*
 * Lays out its children left to right and starts a new row when the next child would pass the
 * container's width, the way text wraps. onMeasure gives each child its natural size and takes the
 * parent's width as its own; onLayout then places the children, removes any that would fall beyond
 * maxLine rows, and posts new layout params sized to the rows it used.
 */
package com.syvovio.bigdata.mllife.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvovio.bigdata.mllife.wz.utils.common.CommonTool;

/**
 * 自定义标签类：实现自动换行
 */
public class AutoLineFeed extends ViewGroup {

	private static final String TAG = "MyViewGroup";
	/**
	 * Vertical gap in pixels, above the first row and between rows; setMargain converts new values
	 * from dp.
	 */
	private int VIEW_MARGIN_H = CommonTool.dip2px(5);
	private int VIEW_MARGIN_W = CommonTool.dip2px(8);
	/**
	 * Rows are counted from 0, and the wrap that would open row maxLine removes all remaining
	 * children, so maxLine rows stay.
	 */
	private int maxLine = 100;//最大行数

	public AutoLineFeed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			final View child = getChildAt(i);
			// A zero spec is UNSPECIFIED with size 0, so each child reports its natural size
			// whatever the container's width.
			child.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		//放置的父容器的宽度
		setMeasuredDimension(((View) getParent()).getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
							int botom) {
		int childCount = getChildCount();
		int row = 0;//表示行数
		int current_end_x = 0;
		int current_end_y = 0;
		int lineVisibilityChildCount =0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			int child_w = child.getMeasuredWidth();//获得子view的宽度
			int child_h = child.getMeasuredHeight();//获得子view的高度
			if(child.getVisibility() == GONE){//不显示的view直接隐藏
				child.layout(0, 0, 0, 0);
				continue;
			}
			lineVisibilityChildCount++;

			if(current_end_y == 0){//初始化ll y的位置
				current_end_y += child_h + VIEW_MARGIN_H;
			}

			// Example with a width of 300, children 100 wide and an 8 px gap: the first ends at
			// 100, the second at 208, and the third would end at 316, so it wraps.
			int tem_x = current_end_x+child_w+(lineVisibilityChildCount==1?0:VIEW_MARGIN_W);//当前布局x最右方位置

			if(tem_x > right - left){
				row++;

				//限制最大行数,超出的子view删除掉（删除后后续子view前移，故始终删除同一位置）
				if (row >= maxLine) {
					int k = i;
					for (int j = i; j < childCount; j++) {
						removeView(getChildAt(k));
					}
					break;
				}

				lineVisibilityChildCount = 1;

				current_end_x = child_w;
				current_end_y += child_h+VIEW_MARGIN_H;

			}else{
				current_end_x = tem_x;
			}
			child.layout(current_end_x-child_w, current_end_y-child_h, current_end_x, current_end_y);
		}

		ViewGroup.LayoutParams old = getLayoutParams();
		final int newW = right - left;
		final int newH = current_end_y + VIEW_MARGIN_H;
		if(old.width!=newW || old.height!=newH){//当layout与设置的不一致时重新设置
			// Posted so the params change runs after this layout pass instead of during it.
			post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams p = new RelativeLayout.LayoutParams(newW, newH);
					setLayoutParams(p);
				}
			});
		}
	}

	public int getMaxLine() {
		return maxLine;
	}

	public void setMaxLine(int maxLine) {
		this.maxLine = maxLine;
	}

	public void setMargain(int w, int h) {
		this.VIEW_MARGIN_H = CommonTool.dip2px(h);
		this.VIEW_MARGIN_W = CommonTool.dip2px(w);
	}
}
