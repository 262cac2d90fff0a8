/*
 * Loads assets/config.json as text at app start and parses it into the shared config object before
 * any Activity runs.
 */
package com.mirolia.ul;

import android.app.Application;
import android.util.Log;

import com.eclipsesource.json.JsonObject;

import java.util.Scanner;

// 启动时读入 assets/config.json，LogoActivity 与各渠道类从这里取配置
public class CommonApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		try (Scanner scanner = new Scanner(getAssets().open("config.json"), "UTF-8")) {
			// The "\A" delimiter makes next() return the whole stream as one token; an empty file
			// makes next() throw, so configInfo keeps "{}" and parses to an empty object.
			CommonTool.configInfo = scanner.useDelimiter("\\A").next();
		} catch (Exception ex) {
			Log.e("ul", "读取 config.json 失败：" + ex.getMessage());
		}
		CommonBaseSdk.sConfigJsonObject = JsonObject.readFrom(CommonTool.configInfo);
	}
}
