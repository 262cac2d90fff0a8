/*
 * Bridges the game-center SDK into the shared channel base class. initSdk reads config values, the
 * lifecycle hooks forward pause and resume, and openPay builds a single-item payment on the main
 * thread. A static isPaying flag blocks a second openPay until one of the three pay callbacks
 * clears it, and payData keeps the request so those callbacks can report it back. Success and
 * failure go to respPayResult, which sends a pay-result JSON-RPC message; the carrier-pay callback
 * instead hands payData to a V2_openPay method found by reflection. The exit flow pauses sound
 * over JSON-RPC, then shows the exit screen from a short one-shot timer.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.mirolia.utils.timer.schedule.Job;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.mirolia.utils.timer.trigger.Trigger;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Random;

public class CommonOPPO extends CommonBaseSdk {

	/**
	 * Request of the payment in flight, read by the callbacks; openPay replaces it only when no
	 * payment is active.
	 */
	private static JsonValue    payData = null;
	/**
	 * Set by openPay and cleared by each of the three pay callbacks; it keeps payments from
	 * overlapping.
	 */
	private static boolean 		isPaying = false;
	/**
	 * Config value "isCloseAndExit", read in initSdk with "0" as the default.
	 */
	private static String       isCloseAndExit = "0";

    /**
     * Schedules the exit screen about 100 ms ahead on the shared ScheduledManager; cancelling
     * "delayExit1" first keeps repeated calls from stacking triggers.
     */
    private static void delayExit(){
		ScheduledManager.getInstance().cancel("delayExit1");
		SimpleTrigger trigger = new SimpleTrigger("delayExit1", new Date(System.currentTimeMillis()+100), new Job() {
				@Override
				public void execute(Trigger trigger) {
					CommonChannel.showCmgcExit(false);
					// The job cancels its own trigger after firing, so the name is free for a
					// later schedule.
					ScheduledManager.getInstance().cancel(trigger.getName());
				}
		});
		ScheduledManager.getInstance().schedule(trigger);
	}

	/**
	 * Calls a public method by reflection; ins may be null when the method is static. Any failure,
	 * such as a missing method, and a null class both yield null instead of an exception.
	 */
	public static Object executeMethod(Class<?> cls, Object ins, String methodName, Class<?>[] paramsType, Object[] paramsData) {
		Object ret = null;
		try {
			if (cls != null) {
				Method met = cls.getMethod(methodName, paramsType);
				ret = met.invoke(ins, paramsData);
			}
		} catch (Throwable ex) {
		}
		return ret;
	}

	/**
	 * Posts the SDK exit dialog to the main looper and returns "ok" at once, before the user
	 * answers.
	 */
	public static String gameExit(final Activity activity){
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				GameCenterSDK.getInstance().onExit(activity,new GameExitCallback() {
						@Override
						public void exitGame() {
							JsonObject jsonObj = new JsonObject();
							JsonRpcCall(Lua_Cmd_PauseSound, jsonObj);
							delayExit();
						}
				});
			}
		});
		return "ok";
	}


	public static void initSdk(Activity activity) {
		sdkThirdName = "com.mirolia.ul.CommonOPPO";
		sdkJavaName = "com.mirolia.ul.CommonOPPO";
		// CommonTool.configInfo is parsed as JSON here, so a malformed string throws from
		// readFrom.
		JsonObject jsonObj = JsonObject.readFrom(CommonTool.configInfo);
		isCloseAndExit = GetJsonVal(jsonObj, "isCloseAndExit", "0");
		// Read from sConfigJsonObject, not from the configInfo object parsed just above.
		String oppoSecret = GetJsonVal(sConfigJsonObject, "oppo_app_secret", "000000");
		GameCenterSDK.init(oppoSecret, activity);		// 初始化 SDK
	}


	public static void onPause(){
		GameCenterSDK.getInstance().onPause();
	}


	public static void onResume(){
		GameCenterSDK.getInstance().onResume(sActivity);
	}

	public static void onRestart(){
	}


	public static void onStop(){
	}


	public static void onDestroy(){
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data){
	}

	public static void onNewIntent(Intent intent){
	}

	/**
	 * Returns "ok" when a payment is started and "" when one is still in progress. Example: a
	 * second call before any callback fires shows the toast and leaves payData untouched.
	 */
	public static String openPay(final JsonValue userData){
		Log.e("thrChannel","pay!!");

		String ret = "";

		if(isPaying){
			Toast.makeText(sActivity,"已有支付请求进行中中",Toast.LENGTH_SHORT).show();
			ret = "";
		}else{
			payData = userData;
			isPaying = true;
			// Expects userData shaped like {"payInfo":{"payId":N}}; payId defaults to 1 when it is
			// missing.
			JsonObject runParams = userData.asObject().get("payInfo").asObject();
			int payId = GetJsonValInt(runParams, "payId", 1);
			// Price and name are looked up by payId as a string; the price string is later parsed
			// as an integer amount.
			final String  price = getPayInfo.getPrice(String.valueOf(payId));
			final String  goodsName = getPayInfo.getproName(String.valueOf(payId));
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable(){
				@Override
				public void run() {
					// Order id is the current time in milliseconds plus a random 0–999, written as
					// a string.
					PayInfo payInfo = new PayInfo("" + (System.currentTimeMillis() + new Random().nextInt(1000)), "extinfo", Integer.parseInt(price));
					payInfo.setProductDesc("商品描述");
					payInfo.setProductName(goodsName);//商品名称
					payInfo.setCallbackUrl("http://gamecenter.wanyol.com:8080/gamecenter/callback_test_url");
					payInfo.setShowCpSmsChannel(false);
					payInfo.setUseCachedChannel(true);
					GameCenterSDK.getInstance().doSinglePay(sActivity, payInfo, new SinglePayCallback() {
							@Override
							public void onCallCarrierPay(PayInfo payInfo, boolean b) {
								// Carrier pay passes the stored request to sBaseSDK's V2_openPay
								// with a null instance, so that method is reached only if it is
								// static.
								isPaying = false;
								if (sBaseSDK != null) {
									executeMethod(sBaseSDK.getClass(), null, "V2_openPay", new Class[]{JsonValue.class}, new Object[]{payData});
								}
							}

							@Override
							public void onSuccess(String s) {
								isPaying = false;
								respPayResult(payData, 1);
								Toast.makeText(sActivity, "支付成功", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFailure(String s, int i) {
								isPaying = false;
								respPayResult(payData, 0);
								Toast.makeText(sActivity, "支付失败", Toast.LENGTH_SHORT).show();
							}

						}
					);
				}});
			ret = "ok";
		}
		return ret;
	}
	/**
	 * Builds {"code":1 or 0,"msg":...,"payData":userData} and sends it as the pay-result command;
	 * any resultCode other than 1 is reported as failure.
	 */
	public static void respPayResult(JsonValue userData, int resultCode){
		JsonObject jsonObj = new JsonObject();
		if(resultCode == 1){
			jsonObj.add("code",1);
			jsonObj.add("msg", "支付成功");
			jsonObj.add("payData",userData);
		}else{
			jsonObj.add("code",0);
			jsonObj.add("msg", "支付失败");
			jsonObj.add("payData",userData);
		}
		JsonRpcCall(Lua_Cmd_PayResult, jsonObj);
	}
	/**
	 * Adds the "oppo" channel tag and the "oppo_pay_code" config object (also kept in
	 * opJsonObject) to the base info and pushes it over JSON-RPC; the caller gets null, so the
	 * data arrives only through the message.
	 */
	@Override
	public JsonObject ResultChannelInfo(){
		JsonObject json = super.ResultChannelInfo();
		json.add("chn", "oppo");
		opJsonObject = GetJsonValObject(sConfigJsonObject, "oppo_pay_code", null);
		json.set("payCode", opJsonObject);
		CommonLog.d("commonSdk", "ResultChannelInfo----->"+json.toString());
		JsonRpcCall(Lua_Cmd_ResultChannelInfo, json);
		return null;
	}
	
}
