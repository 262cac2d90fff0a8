/*
 * Connects Lua game code to Java channel and analytics code, with all state in statics.
 * CommonApplication fills sConfigJsonObject. startSdk, run from the game Activity's onCreate,
 * stores sActivity and builds the channel class named by sdk_java_name into sBaseSDK. It then
 * calls that class's static initSdk and Umeng's init; pauseSdk and resumeSdk forward lifecycle
 * calls the same way. Lua calls in through JsonRpcCallJava, which dispatches by name through
 * reflection, and Java answers through JsonRpcCall.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class CommonBaseSdk {
	public static Activity sActivity = null;
	public static JsonObject sConfigJsonObject = null;
	public static String sdkThirdName = "";
	/**
	 * Used when the config has no sdk_java_name; startSdk overwrites it with the configured name.
	 */
	public static String sdkJavaName = "com.mirolia.ul.CommonOPPO";
	public static CommonBaseSdk sBaseSDK = null;
	public static JsonObject opJsonObject = null;

	public static final String Lua_Cmd_PauseSound = "pauseSound";
	public static final String Lua_Cmd_PayResult = "payResult";
	public static final String Lua_Cmd_ResultChannelInfo = "resultChannelInfo";

	/**
	 * Gives defVal when json is null, the key is absent or the value has another type: for
	 * {"a":1}, key "a" gives defVal, not "1". The three methods below follow the same rule.
	 */
	public static String GetJsonVal(JsonObject json, String key, String defVal) {
		JsonValue val = json == null ? null : json.get(key);
		return val != null && val.isString() ? val.asString() : defVal;
	}

	public static int GetJsonValInt(JsonObject json, String key, int defVal) {
		JsonValue val = json == null ? null : json.get(key);
		return val != null && val.isNumber() ? val.asInt() : defVal;
	}

	public static boolean GetJsonValBoolean(JsonObject json, String key, boolean defVal) {
		JsonValue val = json == null ? null : json.get(key);
		return val != null && val.isBoolean() ? val.asBoolean() : defVal;
	}

	public static JsonObject GetJsonValObject(JsonObject json, String key, JsonObject defVal) {
		JsonValue val = json == null ? null : json.get(key);
		return val != null && val.isObject() ? val.asObject() : defVal;
	}

	// Java 调用 Lua：{"method": cmd, "params": json}
	public static void JsonRpcCall(String cmd, JsonValue json) {
		JsonObject call = new JsonObject();
		call.add("method", cmd);
		call.add("params", json);
		Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("JsonRpcCallLua", call.toString());
	}

	// Lua 调用 Java：按 method 找渠道类、CommonUmeng、CommonUlWebView 的同名静态方法
	public static String JsonRpcCallJava(String json) {
		// Parsing is outside the try, so malformed text throws to the caller instead of returning
		// ""; a missing method key becomes "" and ends in the not-found log.
		JsonObject call = JsonObject.readFrom(json);
		String method = GetJsonVal(call, "method", "");
		JsonValue params = call.get("params");
		CommonLog.d("commonSdk", "JsonRpcCallJava----->" + json);
		try {
			// Handled apart because ResultChannelInfo is an instance method, which the static-only
			// search below cannot find; calling it on sBaseSDK lets a channel subclass override
			// it.
			if (method.equals("ResultChannelInfo")) {
				sBaseSDK.ResultChannelInfo();
				return "";
			}
			// The channel class is searched first, so its method wins over a same-named one in
			// CommonUmeng or CommonUlWebView; getMethods also lists public statics it inherits
			// from CommonBaseSdk.
			for (Class<?> cls : new Class<?>[]{Class.forName(sdkJavaName), CommonUmeng.class, CommonUlWebView.class}) {
				for (Method met : cls.getMethods()) {
					if (met.getName().equals(method) && Modifier.isStatic(met.getModifiers())) {
						Class<?>[] types = met.getParameterTypes();
						// No argument for a method without parameters, otherwise exactly one:
						// sActivity when the first parameter is an Activity, else the raw params,
						// e.g. {"payInfo":{"payId":1}} for openPay. A method with two or more
						// parameters makes invoke throw, and the handler below logs it.
						Object[] args = types.length == 0 ? new Object[0] : new Object[]{types[0] == Activity.class ? sActivity : params};
						Object ret = met.invoke(null, args);
						// A void, null or non-String result reaches Lua as "".
						return ret instanceof String ? (String) ret : "";
					}
				}
			}
			Log.e("commonSdk", "找不到方法：" + method);
		} catch (Exception ex) {
			// Also catches a channel class that cannot be loaded, and exceptions from the called
			// method, which invoke wraps.
			Log.e("commonSdk", "JsonRpcCallJava 出错：" + method, ex);
		}
		return "";
	}

	/**
	 * With CommonTool's defaults this builds {"sdkId":2,"cardType":0}.
	 */
	public JsonObject ResultChannelInfo() {
		JsonObject json = new JsonObject();
		json.add("sdkId", CommonTool.sdkId);
		json.add("cardType", CommonTool.cardType);
		return json;
	}

	// 配置 third_flash 指定第三方闪屏图片（assets 下）
	public static boolean hasThirdFlash() {
		// True for any non-empty value, even one that names no asset.
		return !GetJsonVal(sConfigJsonObject, "third_flash", "").isEmpty();
	}

	public static void showThirdFlashWithCallback(final ICallback callback, Activity activity) {
		// If the asset cannot be opened, the error is only logged and the callback below still
		// runs, so the launch goes on without the image.
		try (InputStream ins = activity.getAssets().open(GetJsonVal(sConfigJsonObject, "third_flash", ""))) {
			ImageView view = new ImageView(activity);
			view.setImageBitmap(BitmapFactory.decodeStream(ins));
			activity.setContentView(view);
		} catch (Exception ex) {
			Log.e("commonSdk", "第三方闪屏显示失败：" + ex.getMessage());
		}
		// The callback runs on the main thread 2000 ms after the image step ends, whether or not
		// that step worked.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				callback.doCallback();
			}
		}, 2000);
	}

	// 游戏 Activity 启动时调用：创建渠道类并初始化渠道 SDK 与友盟
	public static void startSdk(Activity activity) {
		sActivity = activity;
		CommonChannel.isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The current name is the default, so without the config key the earlier value (CommonOPPO
		// at first) stays.
		sdkJavaName = GetJsonVal(sConfigJsonObject, "sdk_java_name", sdkJavaName);
		try {
			// Needs a public no-argument constructor; on failure sBaseSDK keeps its old value,
			// null on first start, and callChannelStatic then does nothing.
			sBaseSDK = (CommonBaseSdk) Class.forName(sdkJavaName).newInstance();
		} catch (Exception ex) {
			Log.e("commonSdk", "渠道类创建失败：" + sdkJavaName, ex);
		}
		// initSdk(Activity) must be declared on the channel class itself, because
		// callChannelStatic uses getDeclaredMethod.
		callChannelStatic("initSdk", activity);
		CommonUmeng.sdkInit();
	}

	public static void pauseSdk() {
		callChannelStatic("onPause");
		CommonUmeng.onPause();
	}

	public static void resumeSdk() {
		callChannelStatic("onResume");
		CommonUmeng.onResume();
	}

	// 只找渠道类自己声明的静态方法，没有就跳过
	private static void callChannelStatic(String name, Object... args) {
		if (sBaseSDK == null) {
			return;
		}
		try {
			// Any arguments are taken as a single Activity: ("initSdk", activity) looks up
			// initSdk(Activity), while ("onPause") looks up onPause().
			Class<?>[] types = args.length == 0 ? new Class<?>[0] : new Class<?>[]{Activity.class};
			// A null receiver works only for static methods; an instance method throws here and is
			// logged below.
			sBaseSDK.getClass().getDeclaredMethod(name, types).invoke(null, args);
		} catch (NoSuchMethodException ex) {
			// 渠道类没有此方法
		} catch (Exception ex) {
			Log.e("commonSdk", "渠道方法调用失败：" + name, ex);
		}
	}
}
