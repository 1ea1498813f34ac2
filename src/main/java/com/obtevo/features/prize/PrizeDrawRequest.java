/*
 * Builds the prize-draw network requests and the dialogs shown after a draw, for the activity
 * passed to the constructor. Each request method fills a parameter map, marks the request
 * encrypted and hands it to the activity's sendRequest, so the response comes back through the
 * activity, parsed into the model class given to Request. The dialogs and getPrize cast the
 * context to PrizeDrawActivity, so that activity must be the host when they run. showDialog stores
 * the PrizeShare it creates in pShare, and wxCallBack later forwards a share result to that same
 * object.
 */
package com.obtevo.features.prize;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.syvovio.bigdata.mllife.R;
import com.syvovio.bigdata.mllife.ui.huodongzhuanqu.GoodsDetailsActivityTem;
import com.syvovio.bigdata.mllife.ui.widget.ConfirmDialog;
import com.syvovio.bigdata.mllife.ui.widget.SingleDialog;
import com.obtevo.base.BaseActivity;
import com.obtevo.features.prize.model.PrizeMenuModel;
import com.obtevo.features.prize.model.PrizeModel;
import com.obtevo.features.prize.model.PrizeResultModel;
import com.obtevo.features.prize.model.PrizeWinModel;
import com.obtevo.features.prize.model.PrizeWinRecordModel;
import com.obtevo.network.Request;
import com.obtevo.network.RequestOption;
import com.obtevo.network.Response;

import java.util.HashMap;

public class PrizeDrawRequest {
	


	
	private BaseActivity ctx;
	public PrizeDrawRequest(BaseActivity ctx) {
		this.ctx = ctx;
		
	}

	/**
	 * Holds the most recent ConfirmDialog built by showDialog; showDialogNo uses a local
	 * SingleDialog and does not touch this field.
	 */
	public ConfirmDialog dialog;
	/**
	 * 一个按钮
	 * @param btnText
	 * @param content
	 * @param rewardType
	 */
	public void showDialogNo(final String btnText,String content, final int rewardType) {
		SingleDialog dialog = new SingleDialog(ctx);
		dialog.setMessage(content);
		dialog.setPositiveButton(btnText, new SingleDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				// rewardType 2 reloads the draw home with reward_id_jifen and 1 with
				// reward_id_manchou; any other value reloads nothing.
				if(rewardType ==2){
					((PrizeDrawActivity)ctx).prizeDrawRequest.loadPrizeHome(((PrizeDrawActivity)ctx).reward_id_jifen);
				}else if(rewardType == 1){
					((PrizeDrawActivity)ctx).prizeDrawRequest.loadPrizeHome(((PrizeDrawActivity)ctx).reward_id_manchou);
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Stays null until a button in showDialog is pressed, so share results that arrive earlier are
	 * dropped by wxCallBack.
	 */
	PrizeShare pShare = null;
	/**
	 * 抽中，是否分享
	 * @param content
	 * @param reward_grade_name
	 */
	public void showDialog(final String btnText, String content, final String reward_log_id, final String reward_grade_name, final String reward_share, final int rewardType) {

		dialog = new ConfirmDialog(ctx);
		dialog.setGravityCenter();
		dialog.setMessage(content);
		dialog.setPositiveButton(btnText, new ConfirmDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				// Each click builds a new PrizeShare and overwrites pShare, so wxCallBack always
				// reaches the share from the latest click.
				pShare = new PrizeShare(ctx, reward_log_id,reward_grade_name,rewardType);
				pShare.setReward_share(reward_share);
				pShare.share();
			}
		});
		
		dialog.setNegativeButton(R.string.text_cancel, new ConfirmDialog.OnClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				// The cancel button also needs a PrizeShare, because its cancel() uses
				// reward_share to decide between reporting the share anyway and closing the
				// activity.
				pShare = new PrizeShare(ctx, reward_log_id,reward_grade_name,rewardType);
				pShare.setReward_share(reward_share);
				pShare.cancel();
			}
		});
		
		// Not cancelable, so the dialog is not dismissed by the back key and the user has to
		// choose one of the two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 微信回调
	 * @param tag
	 */
	public void wxCallBack(int tag){
		// A callback can arrive before any button was pressed, when pShare is still null.
		if(pShare != null){
			pShare.shareResult(tag);
		}
	}
	
	/**
	 * 获取宝箱状态
	 * @param reward_id
	 */
	public void loadPrizeHome(String reward_id) {
		HashMap<String, String> params = new HashMap<>();
		params.put("reward_id", reward_id);
		RequestOption op = new RequestOption();
		op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);
		Request request = new Request("act=member_reward&op=index", params, op, PrizeModel.class);
		request.setEncrypt(true);
		ctx.sendRequest(request);
	}
	
	/**
	 * 获取抽奖记录
	 * @param pgNo
	 */
	public void getPrizeRecord(int pgNo) {
		HashMap<String, String> params = new HashMap<>();
		// curpage carries the caller's page number, e.g. getPrizeRecord(1) sends curpage "1",
		// while page is always sent as "10".
		params.put("curpage", pgNo+"");
		params.put("page", "10");
		RequestOption op = new RequestOption();
		op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);
		Request request = new Request("act=member_reward&op=winning_log", params, op, PrizeWinModel.class);
		request.setEncrypt(true);
		ctx.sendRequest(request);
	}
	
	/**
	 * Request code given to startActivityForResult, so the activity's result handler can tell that
	 * the goods screen was opened to claim a prize.
	 */
	final int GET_PRIZE = 100;
	/**
	 * 领取奖品
	 * 赠品：跳转到商品详情页面领取，传递兑换码 code
	 * 其他：传递 reward_log_id，调用兑换接口
	 */
	public void getPrize(PrizeWinRecordModel model) {
		// Comparing from the literal side keeps a null type code on the else branch instead of
		// throwing.
		if("zengpin".equals(model.getReward_type_code())){
			Intent intent = new Intent(ctx,GoodsDetailsActivityTem.class);
			intent.putExtra("goods_id", model.getGoods_id());
			intent.putExtra("btn_lingqu", "1");
			intent.putExtra("code", model.getCode());
			((PrizeDrawActivity)ctx).startActivityForResult(intent,GET_PRIZE);
		}else{
			HashMap<String, String> params = new HashMap<>();
			params.put("reward_log_id", model.getReward_log_id());
			RequestOption op = new RequestOption();
			op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);
			// Parsed only as a base Response, since this call needs no data model.
			Request request = new Request("act=member_reward&op=get_award", params, op, Response.class);
			request.setEncrypt(true);
			ctx.sendRequest(request);
		}
	}
	
	/**
	 * act=member_reward&op=get_reward_menu
	 * @param city_id
	 */
	public void getPrizeMenu(String city_id){
		HashMap<String, String> params = new HashMap<>();
		params.put("city_id", city_id);
		RequestOption op = new RequestOption();
		op.setProgressState(RequestOption.ProgressState.SHOW_CLOSE);
		Request request = new Request("act=member_reward&op=get_reward_menu", params, op, PrizeMenuModel.class);
		request.setEncrypt(true);
		ctx.sendRequest(request);
	}
	
	/**
	 * 提取宝箱奖品 act=member_reward&op=takeOut
	 */
	public void drawPrizeRequest(int rewardType,String city_id,String reward_chance_id,String reward_id){
		HashMap<String, String> params = new HashMap<>();
		params.put("reward_type", rewardType+"");
		params.put("city_id", city_id);
		// rewardType 1 adds reward_chance_id and 2 adds reward_id; for example drawPrizeRequest(2,
		// "10", "a", "7") sends reward_type=2, city_id=10, reward_id=7. Any other type sends only
		// reward_type and city_id.
		if(rewardType ==1){
			params.put("reward_chance_id", reward_chance_id);
		}else if(rewardType ==2){
			params.put("reward_id", reward_id);
		}
		RequestOption op = new RequestOption();
		// Unlike the other requests, this one sets no progress state and turns message display
		// off.
		op.setShowMsg(false);
		Request request = new Request("act=member_reward&op=takeOut", params, op, PrizeResultModel.class);
		request.setEncrypt(true);
		ctx.sendRequest(request);
	}
}
