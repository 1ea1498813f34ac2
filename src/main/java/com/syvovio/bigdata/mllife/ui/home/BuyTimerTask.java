/*
 * A TimerTask that counts down to a sale's start or end and shows the remaining time in the given
 * TextViews. The constructor picks the phase from the system time. Each run subtracts one from
 * countTime and posts a text update to the UI thread. When the count reaches zero, the task either
 * switches from the start countdown to the end countdown, or cancels itself and hides rootLayout.
 */
package com.syvovio.bigdata.mllife.ui.home;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.TimerTask;

public class BuyTimerTask extends TimerTask {
	TextView tTitle;
	TextView tHours;
	TextView tMinites;
	TextView tSecond;
	TextView tPoint1;
	TextView tPoint2;
	public long countTime;
	public long start_time;
	public long end_time;
	public long sys_time;
	LinearLayout rootLayout;
	public boolean isStarted=true;
	private Activity mContext;

	public BuyTimerTask(Activity act, LinearLayout rootLayout, TextView tTitle,
						TextView tHours, TextView tMinites, TextView tSecond, TextView tPoint1,
						TextView tPoint2, long start_time, long end_time, long sys_time) {
		super();
		this.tTitle = tTitle;
		this.tHours = tHours;
		this.tMinites = tMinites;
		this.tSecond = tSecond;
		this.tPoint1 = tPoint1;
		this.tPoint2 = tPoint2;
		this.start_time = start_time;
		this.end_time = end_time;
		this.sys_time = sys_time;
		this.rootLayout = rootLayout;
		this.mContext = act;

		// With start 100, end 400 and sys 250, countTime is 150 and isStarted is true; sys 50
		// gives 50 and false; sys at or after end leaves countTime at 0, so the first run cancels
		// the task and hides the layout.
		if(this.sys_time < this.end_time){
			/*未结束		*/
			if(this.sys_time > this.start_time){
				/*正在抢购	*/
				countTime = this.end_time-this.sys_time;
				isStarted = true;
			}
			/*未开始*/
			else{
				countTime = this.start_time-this.sys_time;
				isStarted = false;
			}
		}else{
			/*结束*/
			isStarted = true;
		}
	}

	@Override
	public void run() {
		try {
			--countTime;
			//在主线程中更新TextView
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					updateCountTimeText(tTitle, tHours, tMinites, tSecond, tPoint1, tPoint2, countTime, isStarted);
				}
			});
			if (countTime <= 0) {
				//抢购开始
				if(!isStarted) {
					isStarted = true;
					// The end countdown covers the full sale length, from start to end.
					countTime = end_time-start_time;
				} else {	//抢购结束
					cancel();
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							rootLayout.setVisibility(View.GONE);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void updateCountTimeText(TextView tTitle, TextView tHours, TextView tMinites,
									TextView tSecond, TextView tPoint1, TextView tPoint2, long countTime, boolean isStarted) {

		Log.i("BuyTimerTask","sys_time--"+sys_time);
		// countTime is read as seconds: 3725 shows 01:02:05, while 90061 is over a day and shows
		// only the day count, with the other fields hidden.
		long day = countTime / 60 / 60 / 24;
		long hour = countTime/60/60%24;
		long min = countTime/60%60;
		long sec = countTime%60;

		if(isStarted){
			tTitle.setText("距结束");
		}else{
			tTitle.setText("距开始");
		}
		if(day>0){
			tHours.setText("大于"+day+"天");
			tMinites.setVisibility(View.GONE);
			tSecond.setVisibility(View.GONE);
			tPoint1.setVisibility(View.GONE);
			tPoint2.setVisibility(View.GONE);
		}else{
			tMinites.setVisibility(View.VISIBLE);
			tSecond.setVisibility(View.VISIBLE);
			tPoint1.setVisibility(View.VISIBLE);
			tPoint2.setVisibility(View.VISIBLE);
			tHours.setText(hour<10?("0"+hour):(""+hour));
			tMinites.setText(min<10?("0"+min):(""+min));
			tSecond.setText(sec<10?("0"+sec):(""+sec));
		}
	}
}
