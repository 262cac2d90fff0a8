// 替身：cocos2d-x 引擎的游戏 Activity。不运行引擎，只启动 SDK 并转发 onPause/onResume。
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import com.mirolia.ul.CommonBaseSdk;

public class AppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonBaseSdk.startSdk(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonBaseSdk.pauseSdk();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonBaseSdk.resumeSdk();
	}
}
