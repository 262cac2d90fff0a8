/*
 * Forwards game events from JSON requests to the Umeng analytics agents. Each method reads its
 * fields with defaults and makes one or two agent calls, while the lifecycle hooks and sdkInit set
 * up session tracking. Level start and end share the isPlaying flag, so a completion is reported
 * only after a start and at most once per start. userPaySuccess reads a pay result (code,
 * payData.payInfo.payId), looks up price and name, and records an exchange plus a named event.
 */
package com.mirolia.ul;

import android.util.Log;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

public class CommonUmeng {

	/**
	 * Name of the last started level; written here but not read in this class.
	 */
	private static String lastLevelId = "";
	/**
	 * True from gameLevelStart until the first gameLevelComplete that follows it.
	 */
	private static boolean isPlaying = false;

	public static void commonEvent(final JsonValue userData) {
		JsonObject jsonObj = userData.asObject();
		String eventName = CommonBaseSdk.GetJsonVal(jsonObj, "eventName", "自定义事件");
		MobclickAgent.onEvent(CommonBaseSdk.sActivity, eventName);
	}

	public static void gameCoinAdd(final JsonValue userData) {
		JsonObject jsonObj = userData.asObject();
		String reason = CommonBaseSdk.GetJsonVal(jsonObj, "reason", "手动充值");
		String coinName = CommonBaseSdk.GetJsonVal(jsonObj, "coinName", "钻石");
		int gainNum = CommonBaseSdk.GetJsonValInt(jsonObj, "gainNum", 0);
		// Reason and coin name are joined with "/", so reason "shop" and coin "gold" give
		// "shop/gold".
		UMGameAgent.bonus(reason+"/"+coinName, 1, gainNum, 1);
	}

	public static void gameCoinLost(final JsonValue userData) {
		JsonObject jsonObj = userData.asObject();
		String reason = CommonBaseSdk.GetJsonVal(jsonObj, "reason", "手动充值");
		String coinName = CommonBaseSdk.GetJsonVal(jsonObj, "coinName", "钻石");
		int lostNum = CommonBaseSdk.GetJsonValInt(jsonObj, "lostNum", 0);
		UMGameAgent.use(reason+"/"+coinName, 1, lostNum);
	}

	// 完成关卡
	public static void gameLevelComplete(final JsonValue userData) {
		JsonObject jsonObj = userData.asObject();
		String levelName = CommonBaseSdk.GetJsonVal(jsonObj, "levelName", "PVENpc1");
		boolean isPass = CommonBaseSdk.GetJsonValBoolean(jsonObj, "isPass", false);
		// With no preceding start (isPlaying false) nothing is reported; a pass and a fail both
		// end the level.
		if(isPass && isPlaying){
			UMGameAgent.finishLevel(levelName);
			isPlaying = false;
		}else if(!isPass && isPlaying){
			UMGameAgent.failLevel(levelName);
			isPlaying = false;
		}
	}
	// 开始关卡
	public static void gameLevelStart(final JsonValue userData) {
		CommonLog.d("commonDataEye", "gameLevelStart --->"+userData.toString());
		JsonObject jsonObj = userData.asObject();
		String levelName   = CommonBaseSdk.GetJsonVal(jsonObj, "levelName", "PVENpc1");
		// A new start replaces the current level without ending it.
		lastLevelId = levelName;
		isPlaying = true;
		UMGameAgent.startLevel(levelName);
	}
	// 购买道具
	public static void itemBuy(final JsonValue userData) {
		JsonObject jsonObj = userData.asObject();
		String itemName = CommonBaseSdk.GetJsonVal(jsonObj, "goodsName", "测试");
		String itemType = CommonBaseSdk.GetJsonVal(jsonObj, "goodsType", "消耗品");
		String buyLocation = CommonBaseSdk.GetJsonVal(jsonObj, "buyLocation", "商场");
		String coinName = CommonBaseSdk.GetJsonVal(jsonObj, "coinName", "钻石");
		int  buyNum  = CommonBaseSdk.GetJsonValInt(jsonObj, "buyAmount", 0);
		int  lostCoinNum = CommonBaseSdk.GetJsonValInt(jsonObj, "lostCoinNum", 0);
		// Sends "goodsName/goodsType" with the buyAmount count and lostCoinNum.
		UMGameAgent.buy(itemName+"/"+itemType, buyNum, lostCoinNum);
	}

	// 领用/使用道具
	public static void itemConsume(final JsonValue userData) {
		JsonObject jsonObj = userData.asObject();
		String itemName = CommonBaseSdk.GetJsonVal(jsonObj, "goodsName", "测试");
		String itemType = CommonBaseSdk.GetJsonVal(jsonObj, "goodsType", "消耗品");
		int  lostAmount = CommonBaseSdk.GetJsonValInt(jsonObj, "lostAmount", 0);
		UMGameAgent.use(itemName, lostAmount, lostAmount);
	}

	/**
	 * Pauses both agents together; onResume resumes them in the same order.
	 */
	public static void onPause() {
		MobclickAgent.onPause(CommonBaseSdk.sActivity);
		UMGameAgent.onPause(CommonBaseSdk.sActivity);
	}

	public static void onResume() {
		MobclickAgent.onResume(CommonBaseSdk.sActivity);
		UMGameAgent.onResume(CommonBaseSdk.sActivity);
	}

	// 初始化
	public static void sdkInit() {
		//设置session间隔
		MobclickAgent.setSessionContinueMillis(40000);
		// The session interval set just above is 40 000 ms, so returning within 40 s continues the
		// same session.
		UMGameAgent.init(CommonBaseSdk.sActivity);
		UMConfigure.setLogEnabled(false);

		//如果没有集成任何游戏服务，需要使用E_DUM_GAME;
		//如果游戏集成了其他服务，比如推送等，需要使用E_UM_NORMAL
        MobclickAgent.setScenarioType(CommonBaseSdk.sActivity, MobclickAgent.EScenarioType.E_DUM_GAME);
	}

	// 支付结果
	public static void userPaySuccess(final JsonValue userData) {
		// Any exception on this path, such as a non-numeric price string, is caught below and only
		// logged.
		try{
			CommonLog.d("commonDataEye", "userPaySuccess --->"+userData.toString());
			JsonObject resultJson    = userData.asObject();
			// code defaults to -1, so a missing field counts as failure.
			int resultCode = CommonBaseSdk.GetJsonValInt(resultJson, "code", -1);
			CommonLog.d("commonDataEye", "userPaySuccess --->resultCode"+String.valueOf(resultCode));
			if(resultCode == 1){
				JsonObject paydata     = CommonBaseSdk.GetJsonValObject(resultJson, "payData", null);
				JsonObject goodsData   = CommonBaseSdk.GetJsonValObject(paydata, "payInfo", null);
				CommonLog.d("commonDataEye", "userPaySuccess --->paydata----->"+paydata.toString());
				CommonLog.d("commonDataEye", "userPaySuccess --->goodsData----->"+goodsData.toString());
				String payID = String.valueOf(CommonBaseSdk.GetJsonValInt(goodsData, "payId", 1));
				String proName = getPayInfo.getproName(payID);
				// The stored price is scaled by 0.01: a price string "600" becomes 6.0.
				double priceVal = Integer.parseInt(getPayInfo.getPrice(payID)) * 0.01;
				String orderNo = getPayInfo.createOrderNo();
				int goodTotal  = CommonBaseSdk.GetJsonValInt(goodsData, "total", 100);
				CommonLog.d("commonDataEye", "userPaySuccess --->goodTotal--->"+String.valueOf(goodTotal));
				CommonLog.d("commonDataEye", "userPaySuccess --->orderId--->"+orderNo);
				CommonLog.d("commonDataEye", "userPaySuccess --->goodsName--->"+proName);
				CommonLog.d("commonDataEye", "userPaySuccess --->payAmount--->"+String.valueOf(priceVal));
				// The converted price goes into both amount positions, with a freshly generated
				// order number.
				UMGameAgent.exchange(priceVal,"", priceVal, 5,orderNo);
                // Event name is the product name followed by a fixed suffix.
                MobclickAgent.onEvent(CommonBaseSdk.sActivity, proName+"购买成功");
			}else{
				CommonLog.d("commonDataEye", "userPaySuccess --->用户支付失败！");
			}
		}catch (Exception e) {
			Log.e("dataeye", "up log fail");
		}
	}
}
