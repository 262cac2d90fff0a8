/*
 * Robolectric tests that start the game as a user would, with a 46001 SIM, then act as Lua by
 * sending JSON-RPC text to JsonRpcCallJava. The OPPO, Umeng and cocos2d-x bridge classes used in
 * tests log each call under their class name. The tests therefore check what reached each one by
 * reading ShadowLog per tag, and lua() turns the bridge's messages back into params.
 * GameCenterSDK's paid flag is static and outlives a test, so the test that sets it resets it.
 */
package com.mirolia.ul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.nearme.game.sdk.GameCenterSDK;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private AppActivity game;

	@Before
	public void startGame() throws InterruptedException {
		game = LogoActivityTest.startGame().get();
	}

	private static String call(String method, String params) {
		// params is pasted in raw, so it must already be valid JSON text.
		String ret = CommonBaseSdk.JsonRpcCallJava("{\"method\":\"" + method + "\",\"params\":" + params + "}");
		// Runs main-looper tasks already due, such as posts made by the called method, before the
		// test looks at results.
		shadowOf(Looper.getMainLooper()).idle();
		return ret;
	}

	// Lua 收到的某个命令的参数
	private static List<JsonObject> lua(String cmd) {
		List<JsonObject> params = new ArrayList<JsonObject>();
		// The bridge logs each JSON message under its tag; params are kept in send order, so
		// get(0) is the first message for cmd.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			JsonObject json = Json.parse(item.msg).asObject();
			if (json.getString("method", "").equals(cmd)) {
				params.add(json.get("params").asObject());
			}
		}
		return params;
	}

	private static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void sdkStartsAndFollowsLifecycle() {
		// startSdk built the channel object from the configured class name and logged
		// GameCenterSDK init with the app secret.
		assertTrue(CommonBaseSdk.sBaseSDK instanceof CommonOPPO);
		assertTrue(logs("GameCenterSDK").contains("init ul_app_secret"));
		assertTrue(logs("UMGameAgent").contains("init"));
		// A second game Activity is paused so pauseSdk forwards onPause to both the channel class
		// and Umeng.
		Robolectric.buildActivity(AppActivity.class).setup().pause();
		assertTrue(logs("GameCenterSDK").contains("onPause"));
		assertTrue(logs("MobclickAgent").contains("onPause"));
	}

	@Test
	public void luaReachesChannelUmengAndInstance() {
		// openPay is found on the channel class and its String return comes back unchanged.
		assertEquals("ok", call("openPay", "{\"payInfo\":{\"payId\":1}}"));
		call("commonEvent", "{\"eventName\":\"签到\"}");
		assertTrue(logs("MobclickAgent").contains("onEvent [签到]"));
		// An unknown method is only logged and gives "".
		assertEquals("", call("noSuchMethod", "{}"));
		// Goes through sBaseSDK's instance method, which answers Lua with cmd resultChannelInfo
		// instead of returning a value.
		call("ResultChannelInfo", "{}");
		JsonObject info = lua("resultChannelInfo").get(0);
		assertEquals("oppo", info.getString("chn", ""));
		assertEquals("oppo_pay_2", info.get("payCode").asObject().getString("2", ""));
		// sdkId keeps its default, and cardType 2 comes from the 46001 SIM set at launch.
		assertEquals(CommonTool.YD_AND, info.getInt("sdkId", 0));
		assertEquals(CommonTool.CardType_LT, info.getInt("cardType", 0));
	}

	@Test
	public void unipayChannelInfo() {
		// Changing the config before building a new Activity makes its startSdk load the other
		// channel class.
		CommonBaseSdk.sConfigJsonObject.set("sdk_java_name", "com.mirolia.ul.CommonUnipay");
		Robolectric.buildActivity(AppActivity.class).setup();
		call("ResultChannelInfo", "{}");
		assertEquals("unipay", lua("resultChannelInfo").get(0).getString("chn", ""));
	}

	@Test
	public void payResultReachesLua() {
		String payData = "{\"payInfo\":{\"payId\":1}}";
		String openPay = "{\"method\":\"openPay\",\"params\":" + payData + "}";
		assertEquals("ok", CommonBaseSdk.JsonRpcCallJava(openPay));
		// The first call's result is still queued on the main looper, so a second request is
		// refused with "" and a toast.
		assertEquals("", CommonBaseSdk.JsonRpcCallJava(openPay));
		assertEquals("已有支付请求进行中中", ShadowToast.getTextOfLatestToast());
		// Delivers the queued failure from the first request.
		shadowOf(Looper.getMainLooper()).idle();
		JsonObject result = lua("payResult").get(0);
		assertEquals(0, result.getInt("code", -1));
		assertEquals("支付失败", result.getString("msg", ""));
		// payData echoes the request params unchanged.
		assertEquals(Json.parse(payData), result.get("payData"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The stub logs PayInfo as "order amount name": pay id 1 maps to 600 fen and 60钻石.
		assertTrue(logs("GameCenterSDK").contains(" 600 60钻石"));

		// Makes the stub answer onSuccess for the next request only; it is reset at once because
		// the flag is static.
		GameCenterSDK.setPaid(true);
		call("openPay", "{\"payInfo\":{\"payId\":2}}");
		GameCenterSDK.setPaid(false);
		assertEquals(1, lua("payResult").get(1).getInt("code", -1));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// Pay id 2 maps to 1200 fen and 120钻石.
		assertTrue(logs("GameCenterSDK").contains(" 1200 120钻石"));
	}

	@Test
	public void gameExitEndsGameAfterTrigger() throws InterruptedException {
		call("gameExit", "{}");
		// pauseSound reaches Lua at once, while the exit itself waits.
		assertEquals(1, lua("pauseSound").size());
		assertFalse(game.isFinishing());
		// Waiting 300 ms and then idling the main looper is what lets the delayed exit finish the
		// Activity and kill the process.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		// ShadowProcess records killProcess instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	@Config(qualifiers = "land")
	public void webPageOpensOverGame() {
		call("ulWebView", "{\"url\":\"https://example.com/\"}");
		ViewGroup content = game.findViewById(android.R.id.content);
		// The page is added last on top of the content view, with the WebView as its first child.
		ViewGroup page = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		WebView web = (WebView) page.getChildAt(0);
		assertEquals("https://example.com/", shadowOf(web).getLastLoadedUrl());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());

		// An http(s) link stays in the WebView (false means not overridden), while a market: link
		// becomes an ACTION_VIEW intent.
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://example.com/2")));
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("market://details?id=com.mirolia.ul")));
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.mirolia.ul", market.getDataString());

		// 文字键交给网页；返回键一按只退一页
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
		assertFalse(keys.onKey(web, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		shadowOf(web).setCanGoBack(true);
		// Back key down and up are both consumed, but only one goBack results.
		assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// The page's second child closes it; after idling the page is empty and landscape is
		// requested again.
		page.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, page.getChildCount());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
	}

	private static WebResourceRequest request(final String url) {
		// Every proxied method returns the Uri, so only getUrl can be called safely; any method
		// with another return type would fail.
		return (WebResourceRequest) Proxy.newProxyInstance(GameTest.class.getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
	}

	@Test
	public void analyticsReachUmeng() {
		call("gameCoinAdd", "{\"reason\":\"签到\",\"coinName\":\"钻石\",\"gainNum\":10}");
		call("gameCoinLost", "{\"reason\":\"复活\",\"coinName\":\"钻石\",\"lostNum\":5}");
		call("itemBuy", "{\"goodsName\":\"体力\",\"goodsType\":\"消耗品\",\"buyAmount\":2,\"lostCoinNum\":20}");
		call("itemConsume", "{\"goodsName\":\"体力\",\"lostAmount\":1}");
		// A failed payment (code 0) records no exchange.
		call("userPaySuccess", "{\"code\":0,\"payData\":{\"payInfo\":{\"payId\":2}}}");
		assertFalse(logs("UMGameAgent").contains("exchange"));
		call("userPaySuccess", "{\"code\":1,\"payData\":{\"payInfo\":{\"payId\":2}}}");
		String umeng = logs("UMGameAgent");
		// Each expected list shows how params map to Umeng arguments, e.g. gainNum 10 becomes
		// price 10.0 with item "reason/coinName".
		assertTrue(umeng.contains("bonus [签到/钻石, 1, 10.0, 1]"));
		assertTrue(umeng.contains("use [复活/钻石, 1, 5.0]"));
		assertTrue(umeng.contains("buy [体力/消耗品, 2, 20.0]"));
		assertTrue(umeng.contains("use [体力, 1, 1.0]"));
		// Pay id 2's 1200 fen shows as 12.0 twice with channel 5 and an 18-digit order number from
		// createOrderNo.
		assertTrue(umeng.matches("(?s).*exchange \\[12\\.0, , 12\\.0, 5, \\d{18}\\].*"));
		assertTrue(logs("MobclickAgent").contains("onEvent [120钻石购买成功]"));
	}

	@Test
	public void levelCompletesOnlyAfterStart() {
		// Completing before a start is ignored, and so is a second completion after the level has
		// already failed.
		call("gameLevelComplete", "{\"levelName\":\"L1\",\"isPass\":true}");
		call("gameLevelStart", "{\"levelName\":\"L1\"}");
		call("gameLevelComplete", "{\"levelName\":\"L1\",\"isPass\":false}");
		call("gameLevelComplete", "{\"levelName\":\"L1\",\"isPass\":false}");
		// Strips the init and onResume lines that startup logs, leaving only level calls.
		assertEquals("startLevel [L1]\nfailLevel [L1]\n", logs("UMGameAgent").replaceAll("(?m)^(init|onResume) \\[\\]\n", ""));
	}
}
