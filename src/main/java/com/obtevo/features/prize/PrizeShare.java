/*
 * Shares a won prize through ShareSDK's OnekeyShare and then reports it to the server. share()
 * opens the share screen, and its listener maps completion to result 1 and an error or cancel to
 * result 3. shareResult then does one of three things: it calls reward_share with reward_log_id,
 * closes the activity after a short delay, or offers a retry dialog. A successful reward_share
 * response opens showDrawPrize, and a failed one reloads the draw home. The constructor writes the
 * launcher icon to the cache directory, which gives share() an image file to attach.
 */
package com.obtevo.features.prize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.IOnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.syvovio.bigdata.mllife.common.Constants;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.obtevo.features.prize.model.PrizeWinRecordModel;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.Response;
import com.xg.hw.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PrizeShare implements IOnekeyShare {

	private Context ctx;
	/**
	 * PNG used as the share image; checkAppLogo creates it if it is missing.
	 */
	private String logoPath = Constants.CACHE_DIR + "/app_logo.png";
	private String reward_grade_name;
	private String reward_log_id;
	/**
	 * Defaults to "1". When it is "0", cancel and every shareResult call go straight to the
	 * reward_share request. showShareFail only shows its dialog while the value is "1".
	 */
	private String reward_share = "1";
	/**
	 * True while no share is open: share() sets it false after showing the share screen, and
	 * cancel and shareResult set it back to true.
	 */
	private boolean shareFinish = true;
	/**
	 * -1 matches neither 1 nor 2, so the reload branches do nothing unless the constructor
	 * receives a real type.
	 */
	private int rewardType = -1;

	public PrizeShare(Context ctx,String reward_log_id,String reward_grade_name,int rewardType ) {
		this.ctx = ctx;
		this.reward_grade_name = reward_grade_name;
		this.reward_log_id = reward_log_id;
		this.rewardType = rewardType;
		// Runs at construction so the logo file exists before share() points the image path at it.
		checkAppLogo();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the constructing thread. Any message finishes
	 * ctx, so ctx has to be an Activity.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			((Activity)ctx).finish();
		}
	};
	/**
	 * One OnekeyShare per PrizeShare; a retry from showShareFail reconfigures and shows this same
	 * object again.
	 */
	private OnekeyShare oks = new OnekeyShare();

	@Override
	public void share() {
		// 标题
		oks.setTitle(ctx.getString(R.string.app_name));
		// 标题链接
		oks.setTitleUrl(ctx.getString(com.syvovio.bigdata.mllife.R.string.app_share_url));
		// 分享文本
		oks.setText(ctx.getString(com.syvovio.bigdata.mllife.R.string.prize_share_msg,reward_grade_name));
		// 本地图片分享
		oks.setImagePath(logoPath);

		oks.setUrl(ctx.getString(com.syvovio.bigdata.mllife.R.string.app_share_url));
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				shareResult(3);
			}

			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				shareResult(1);
			}

			@Override
			public void onCancel(Platform p, int a) {
				shareResult(3);
			}
		});
		// The callback body is empty, so the parameters set above are shared unchanged.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			}
		});
		oks.setShare(this);
		oks.show(ctx);
		// Set after show(), so the flag marks the share as in progress until a result or cancel
		// resets it.
		shareFinish = false;
	}
	
	public void cancel(){
		shareFinish = true;
		// With "0", cancelling still counts as a finished share (result 1), so the reward_share
		// request is sent; otherwise the draw activity is closed.
		if("0".equals(reward_share)){
			shareResult(1);
		}else{
			closeDrawActivity();
		}
	}

	@Override
	public void shareResult(int resultNumber) {
		shareFinish = true;
		// For example, with reward_share "1", result 1 sends the request, 3 closes the activity,
		// and any other value such as 2 shows the retry dialog. With "0", every result sends the
		// request.
		if("0".equals(reward_share) || resultNumber == 1){
			NetWork netWork = new NetWork() {
				
				@Override
				public void onNetWorkComplete(Response resp, Request req) {
					// The cast holds because the request below names PrizeShareModel as its
					// response class.
					if(resp.isCodeOk()){
						showDrawPrize(((PrizeShareModel)resp).getData());
					}else{
						if(rewardType ==2){
							((PrizeDrawActivity)ctx).prizeDrawRequest.loadPrizeHome(((PrizeDrawActivity)ctx).reward_id_jifen);
						}else if(rewardType == 1){
							((PrizeDrawActivity)ctx).prizeDrawRequest.loadPrizeHome(((PrizeDrawActivity)ctx).reward_id_manchou);
						}
					}
				}
			};
			Map<String,String> params = new HashMap<>();
			params.put("reward_log_id", reward_log_id);
			// Sent through a local NetWork instead of the activity, so the response is handled in
			// the callback above.
			Request request = new Request("act=member_reward&op=reward_share", params, PrizeShareModel.class);
			request.setEncrypt(true);
			netWork.sendRequest(request);
		}else if(resultNumber == 3){
			closeDrawActivity();
		}else{
			showShareFail(1, null);
		}

	}

	/**
	 * The activity finishes 300 ms later; handleMessage ignores the what value.
	 */
	private void closeDrawActivity(){
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessageDelayed(msg, 300);
	}
	
	public void showShareFail(int actionFlag,String msgFrom){
		// Any value other than "1" returns without a dialog, leaving nothing further on screen
		// from this share.
		if(!"1".equals(reward_share)){
			return;
		}
		
		ConfirmDialog dialog = new ConfirmDialog(ctx);
		String msg = "";
		// actionFlag 1 uses the share-failed string, 2 uses msgFrom, and any other flag leaves the
		// message empty.
		if(actionFlag == 1){
			msg = ctx.getString(com.syvovio.bigdata.mllife.R.string.prize_share_fail);
		}else if(actionFlag == 2){
			msg = msgFrom;
		}
		dialog.setMessage(msg);
		dialog.setCancelable(false);
		dialog.setNegativeButton("取消", new ConfirmDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View searchView) {
				cancel();
			}
		});
		dialog.setPositiveButton("再来一次", new ConfirmDialog.OnClickListener() {
			
			@Override
			public void onClick(Dialog dialog, View searchView) {
				// Retrying calls share() again, which sets shareFinish back to false.
				share();
			}
		});
		dialog.show();
	}
	
	public void showDrawPrize(final PrizeWinRecordModel data) {
		ConfirmDialog dialog = new ConfirmDialog(ctx);
		try {
			String msg = "";
			String okTxt = "知道啦";
			// Gift prizes keep two buttons with "果断抱走" as the confirm text. Coupon and points
			// prizes use a single button. An unknown type code keeps an empty message with "知道啦".
			if ("zengpin".equals(data.getReward_type_code())) {
				msg = ctx.getString(com.syvovio.bigdata.mllife.R.string.prize_draw_zengping,
						data.getReward_grade_name());
				okTxt = "果断抱走";
			} else if ("youhuiquan".equals(data.getReward_type_code())) {
				dialog.setSingleBtn(true);
				msg = ctx.getString(com.syvovio.bigdata.mllife.R.string.prize_draw_youhuijuan,
						data.getReward_grade_name());
			} else if ("jifen".equals(data.getReward_type_code())) {
				dialog.setSingleBtn(true);
				msg = ctx.getString(com.syvovio.bigdata.mllife.R.string.prize_draw_jifen,
						data.getReward_grade_name());
			}
			
			dialog.setMessage(msg);
			dialog.setNegativeButton("取消", new ConfirmDialog.OnClickListener() {

				@Override
				public void onClick(Dialog dialog, View view) {
					if (rewardType == 2) {
						((PrizeDrawActivity) ctx).prizeDrawRequest
								.loadPrizeHome(((PrizeDrawActivity) ctx).reward_id_jifen);
					} else if (rewardType == 1) {
						((PrizeDrawActivity) ctx).prizeDrawRequest
								.loadPrizeHome(((PrizeDrawActivity) ctx).reward_id_manchou);
					}
				}
			});
			dialog.setPositiveButton(okTxt, new ConfirmDialog.OnClickListener() {
				
				@Override
				public void onClick(Dialog dialog, View view) {
					// Reloads the draw home first; for a gift it then calls getPrize, which opens
					// the goods detail screen to claim it.
					if(rewardType ==2){
						((PrizeDrawActivity)ctx).prizeDrawRequest.loadPrizeHome(((PrizeDrawActivity)ctx).reward_id_jifen);
					}else if(rewardType == 1){
						((PrizeDrawActivity)ctx).prizeDrawRequest.loadPrizeHome(((PrizeDrawActivity)ctx).reward_id_manchou);
					}
					if ("zengpin".equals(data.getReward_type_code())) {
						// 跳转赠品详情页，领取
						((PrizeDrawActivity) ctx).prizeDrawRequest
								.getPrize(data);
					}
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Response to reward_share, whose data carries the winning record passed to showDrawPrize.
	 */
	public static class PrizeShareModel extends Response {
		private PrizeWinRecordModel data;

		public PrizeWinRecordModel getData() {
			return data;
		}

		public void setData(PrizeWinRecordModel data) {
			this.data = data;
		}

	}
	
	public void checkAppLogo() {
		File logo = new File(logoPath);
		// The file is written only when it is missing, so later constructions skip decoding the
		// icon. The quality value 100 has no effect on PNG, which is lossless.
		if (!logo.exists()) {
			Bitmap bm = BitmapFactory.decodeResource(ctx.getResources(), com.syvovio.bigdata.mllife.R.drawable.ic_launcher);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(logoPath);
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (FileNotFoundException e) {
			} finally {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
				} catch (IOException e) {
				}
			}
		}
	}
	public String getReward_share() {
		return reward_share;
	}
	public void setReward_share(String reward_share) {
		this.reward_share = reward_share;
	}
	public boolean isShareFinish() {
		return shareFinish;
	}
	public void setShareFinish(boolean shareFinish) {
		this.shareFinish = shareFinish;
	}
	
}
