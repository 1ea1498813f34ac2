package com.syvovio.bigdata.mllife.zhifu.weixingzhifu;

import android.app.Activity;
import android.widget.Toast;

import com.obtevo.base.AppInfo;
import com.obtevo.common.EventBusModel;
import com.obtevo.model.RespMapModel;
import com.obtevo.network.NetWork;
import com.obtevo.network.Request;
import com.obtevo.network.Response;
import com.obtevo.utils.StringUtil;
import com.syvovio.bigdata.mllife.common.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 微信支付: 先向商城服务器取签好名的微信预支付参数(member_payment&op=app_sign, payment_code=wxpay),
 * 再交给微信客户端支付。支付结果由 wxapi.WXPayEntryActivity 以 EventBusModel.PayModel("wxpay") 发出。
 */
public class WXPayToolMeiLing {
	private Activity activity;
	/** 商品描述 */
	private String body;
	private String pay_sn;
	private String order_id;
	private String price;
	private String is_virtual;
	private IWXAPI api;

	public WXPayToolMeiLing(Activity activity, String body, String pay_sn, String order_id, String price, String is_virtual) {
		this.activity = activity;
		this.body = body;
		this.pay_sn = pay_sn;
		this.order_id = order_id;
		this.price = price;
		this.is_virtual = is_virtual;
		api = WXAPIFactory.createWXAPI(activity, Constants.APP_ID);
		api.registerApp(Constants.APP_ID);
	}

	public void goPay() {
		if (!api.isWXAppInstalled()) {
			payFail("您还未安装微信客户端");
			return;
		}
		Request request = new Request("act=member_payment&op=app_sign", RespMapModel.class);
		request.addParam("pay_sn", pay_sn);
		request.addParam("order_id", order_id);
		request.addParam("payment_code", "wxpay");
		request.addParam("is_virtual", is_virtual);
		request.addParam("body", body);
		request.addParam("terminal_type", "Android" + AppInfo.getInstance().getAppVersionName());
		request.addParam("total_fee", price);
		netWork.sendRequest(request);
	}

	NetWork netWork = new NetWork() {
		@Override
		public void onNetWorkComplete(Response response, Request request) {
			Map<String, String> map = response instanceof RespMapModel ? ((RespMapModel) response).getDatas() : null;
			if (map == null || StringUtil.isEmpty(map.get("prepayid"))) {
				payFail("获取支付信息失败");
				return;
			}
			PayReq req = new PayReq();
			req.appId = StringUtil.isEmpty(map.get("appid")) ? Constants.APP_ID : map.get("appid");
			req.partnerId = StringUtil.isEmpty(map.get("partnerid")) ? Constants.PARTNER_ID : map.get("partnerid");
			req.prepayId = map.get("prepayid");
			req.nonceStr = map.get("noncestr");
			req.timeStamp = map.get("timestamp");
			req.packageValue = map.get("package");
			req.sign = map.get("sign");
			req.extData = order_id;
			api.registerApp(req.appId);
			if (!api.sendReq(req)) {
				payFail("微信支付调起失败");
			}
		}
	};

	/**
	 * 未能支付: 提示并发出失败的支付结果(status 2)
	 */
	private void payFail(String msg) {
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		EventBusModel.PayModel payModel = new EventBusModel.PayModel("wxpay");
		payModel.setStatus(2);
		EventBus.getDefault().post(payModel);
	}
}
