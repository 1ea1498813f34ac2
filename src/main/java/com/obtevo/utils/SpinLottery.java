package com.obtevo.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.syvovio.bigdata.mllife.R;

/**
 * 转盘抽奖动画效果
 */
public class SpinLottery {
	// 转盘数，即奖的个数
	private int cheerAmount = 6;
	//计算好的Angle值
	private float angle = 0f;
	//指针是否旋转角度，是返回旋转后角度，否返回旋转第一象限的角度
	private boolean pointRotate = false;
	//判断是否正在运行
	private boolean working = false;
	//加载动画是否已结束、停止位置是否已给出：两者都有了才开始转
	private boolean loaded = false;
	private boolean stopped = false;
	
	private Context mContext;
	private ImageView mImageView;
	
	/**
	 * 构造函数：<br>
	 * 通过ImageView创建一个SpinLottery对象<br>
	 * ctx:对应当前的Activity<br>
	 * imageView:作为转盘显示的图片<br>
	 */
	public SpinLottery(Context ctx,ImageView imageView) {
		mContext = ctx;
		mImageView = imageView;
	}
	
	/**
	 * 开始抽奖
	 */
	public void start() {
		// Stays true until the spin animation ends.
		working = true;
		loaded = false;
		stopped = false;
		mImageView.clearAnimation();
		//先播放加载动画，结束后再播放抽奖动画
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.load_animation);
		// An 800 ms loading animation runs first; its end starts the spin once stop() has given the position.
		anim.setDuration(800);
		anim.setAnimationListener(new SimpleAnimationListener(){
			
			@Override
			public void onAnimationEnd(Animation animation) {
				loaded = true;
				if (stopped) {
					lottery();
				}
			}
			
		});
		mImageView.startAnimation(anim);		
	}
	
	/**
	 * 根据实际指针指向的方向，计算最后停下位置<br>
	 * position:是当前图片由左上角起始的序数，范围应该在 1 到设置的CheerAmount<br>
	 */
	public void stop(int position) {
		// Each sector spans 360/cheerAmount degrees, so the default 6 gives 60°. Position 3 gives
		// 120° with pointRotate; position 2 gives 240° without it. Position should be 1 to
		// cheerAmount. The spin starts once both the loading animation has ended and the position
		// is known, so it always lands on that position.
		if(isPointRotate()) {
			angle = (float) ((position - 1) * (360f / cheerAmount));
		} else {
			angle = (float) ((cheerAmount - position) * (360f / cheerAmount));
		}
		stopped = true;
		if (loaded) {
			lottery();
		}
	}
	
	/**
	 * 开始抽奖动画
	 */
	private void lottery() {
		int rotateXCoordinateType = Animation.RELATIVE_TO_SELF;
		int rotateYCoordinateType = Animation.RELATIVE_TO_SELF;
		float rotateXCoordinate = 0.5f;
		float rotateYCoordinate = 0.5f;
		// Five full turns (1800°) plus angle, around the image center.
		RotateAnimation anim = new RotateAnimation(
				0.0f, 1800.0f + angle, 
				rotateXCoordinateType, rotateXCoordinate,
				rotateYCoordinateType, rotateYCoordinate
				);
		// 6.5 s with deceleration, so the wheel slows into the final angle.
		anim.setDuration(6500);
		anim.setInterpolator(mContext, android.R.anim.decelerate_interpolator);
		//保持旋转动画执行后的状态
		anim.setFillAfter(true);
		anim.setAnimationListener(new SimpleAnimationListener(){
			
			@Override
			public void onAnimationEnd(Animation animation) {
				//把运行标志设置为停止
				working = false;
				
				if (mLotteryListener != null) {
					mLotteryListener.lotteryEnd();
				}
			}
			
		});
		//开始动画
		mImageView.startAnimation(anim);
	}

	public interface LotteryListener {
		/**
		 * 转盘停止后ui处理
		 */
		void lotteryEnd();
	}
	private LotteryListener mLotteryListener;
	
	/**
	 * 奖的个数
	 * @return cheerAmount
	 */
	public int getCheerAmount() {
		return cheerAmount;
	}

	/**
	 * 设置奖的个数
	 * @param cheerAmount
	 */
	public void setCheerAmount(int cheerAmount) {
		this.cheerAmount = cheerAmount;
	}

	/**
	 * 是否返回旋转后角度，是返回旋转后角度，否返回旋转第一象限的角度
	 * @return pointRotate
	 */
	public boolean isPointRotate() {
		return pointRotate;
	}

	/**
	 * 设置停止角度是否按指针旋转后的方向计算
	 * @param pointRotate
	 */
	public void setPointRotate(boolean pointRotate) {
		this.pointRotate = pointRotate;
	}

	public boolean isWorking() {
		return working;
	}

	public void setWorking(boolean working) {
		this.working = working;
	}

	public LotteryListener getmLotteryListener() {
		return mLotteryListener;
	}

	public void setmLotteryListener(LotteryListener mLotteryListener) {
		this.mLotteryListener = mLotteryListener;
	}

}
