package com.obtevo.common;

/**
 * EventBus 事件模型
 */
public class EventBusModel {

	/**
	 * 支付结果事件, payType: wxpay / alipay / bestpay / recharge ...
	 * status: 1 支付成功(默认), 2 失败或取消
	 */
	public static class PayModel {
		private String payType;
		private int status = 1;

		public PayModel(String payType) {
			this.payType = payType;
		}

		public String getPayType() {
			return payType;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	/**
	 * 注册成功事件, imgUrl: 注册礼包弹窗图片
	 */
	public static class RegisteredModel {
		private String imgUrl;

		public RegisteredModel(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getImgUrl() {
			return imgUrl;
		}
	}

	/**
	 * 支付密码设置事件, status: "true" 已设置
	 */
	public static class PayPasswordModel {
		private String status;

		public PayPasswordModel(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}
	}
}
