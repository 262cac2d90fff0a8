// 替身：OPPO 游戏中心 SDK 的支付信息（金额单位为分）；替身只用订单号、金额和商品名。
package com.nearme.game.sdk.common.model.biz;

public class PayInfo {
	private final String order;
	private final int amount;
	private String productName = "";

	public PayInfo(String order, String attach, int amount) {
		this.order = order;
		this.amount = amount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
	}

	public void setCallbackUrl(String callbackUrl) {
	}

	public void setShowCpSmsChannel(boolean showCpSmsChannel) {
	}

	public void setUseCachedChannel(boolean useCachedChannel) {
	}

	@Override
	public String toString() {
		return order + " " + amount + " " + productName;
	}
}
