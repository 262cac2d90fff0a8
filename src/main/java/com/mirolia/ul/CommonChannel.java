/*
 * Holds the orientation flag that startSdk sets, and ends the game by finishing sActivity and
 * killing the process.
 */
package com.mirolia.ul;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

public class CommonChannel {
	public static boolean isLandscape = false;

	// 退出游戏：结束游戏 Activity 和进程
	public static void showCmgcExit(boolean showDialog) {
		// Posting to the main looper lets callers on other threads, such as a timer, end the game.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				CommonBaseSdk.sActivity.finish();
				Process.killProcess(Process.myPid());
			}
		});
	}
}
