package com.mirolia.ul;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public class CommonUlWebView extends WebViewClient {
	/**
	 * Root of the open overlay, or null when none is shown; its child 0 is the WebView.
	 */
	private static RelativeLayout webViewLayout = null;
	/**
	 * Captured once when the class loads; later changes to CommonBaseSdk.sActivity are not seen
	 * here.
	 */
	private static Activity sActivity = CommonBaseSdk.sActivity;
	/**
	 * Config "isForcePortrait", reread on every open; portrait is forced and landscape restored
	 * only when it equals "1".
	 */
	private static String  isForcePortrait = "true";

	/**
	 * Runs on the main looper; the null check makes a second close do nothing.
	 */
	private static void removeWebView() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				if (webViewLayout != null) {
					// Fetched before removeAllViews so the WebView can still be destroyed after it
					// is detached.
					WebView webview = (WebView) webViewLayout.getChildAt(0);
					webViewLayout.removeAllViews();
					webViewLayout.removeAllViewsInLayout();
					((ViewGroup) webViewLayout.getParent()).removeView(webViewLayout);
					webview.destroy();
					webViewLayout = null;
				}
			}
		});
	}


	public static void ulWebView(final JsonValue userData) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable(){
			@Override
			public void run() {
				// 屏幕分辨率，获取屏幕尺寸
				WindowManager wm = sActivity.getWindowManager();
				Display display = wm.getDefaultDisplay();
				DisplayMetrics displayMetrics = new DisplayMetrics();
				display.getMetrics(displayMetrics);
				int screenHeight = displayMetrics.heightPixels;
				int screenWidth = displayMetrics.widthPixels;

				int iconW = 0;
				if (CommonChannel.isLandscape) {
					// The button side is one tenth of iconW, which is 3/8 of the width in
					// landscape and half the height otherwise. Example: a 1920 px wide landscape
					// screen gives iconW 720 and a 72 px square button.
					iconW = screenWidth * 3 / 8;
				} else {
					iconW = screenHeight * 1 / 2;
				}

				webViewLayout = new RelativeLayout(sActivity);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				RelativeLayout.LayoutParams backWidget = new RelativeLayout.LayoutParams(iconW / 10, iconW / 10);
				// Pins the button to the right edge; it stays at the top by default.
				backWidget.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				final WebView webview = new WebView(sActivity);
				ImageView backImage = new ImageView(sActivity);
				int resId = CPResourceUtil.getDrawableId(sActivity, "webview_back");
				backImage.setBackgroundResource(resId);
				backImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeWebView();
						if(CommonChannel.isLandscape && isForcePortrait.equals("1")){
							sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
						}
					}
				});
				// 设置成可以JS网页
				webview.getSettings().setJavaScriptEnabled(true);
				webview.setOnKeyListener(new View.OnKeyListener() {
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							Log.e("webview",keyCode+"");
							// Back on key-up goes back in history when possible; returning true
							// for every back key event keeps the key from reaching the activity
							// even when there is no history.
							if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && webview.canGoBack()){
								webview.goBack();
							}
							return keyCode == KeyEvent.KEYCODE_BACK;
						}
				});
				JsonObject jsonObj = JsonObject.readFrom(CommonTool.configInfo);
				// 网页跳转，webviewclient时设置网页跳转后自动的跳转
				webview.setWebViewClient(new CommonUlWebView());
				// 要加载的网址
				String url = CommonBaseSdk.GetJsonVal(userData.asObject(), "url", "");
				isForcePortrait = CommonBaseSdk.GetJsonVal(jsonObj, "isForcePortrait",  "1");
				// 加载指定网页
				webview.loadUrl(url);
				webViewLayout.addView(webview, params);
				// 添加浮标
				webViewLayout.addView(backImage, backWidget);
				// 按配置强制竖屏
				if (sActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && isForcePortrait.equals("1")) {
					sActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				// Added on top of the activity's existing content with match-parent params.
				sActivity.addContentView(webViewLayout, params);
			}
		});
	}
	@Override
	public void onPageFinished(WebView view, String url) {
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		boolean ret = false;
		String urlString = null;
		// On API 21 and later the request URL is used, otherwise the request's string form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			urlString = request.getUrl().toString();
		} else {
			urlString = request.toString();
		}
		if (urlString.split("market://details").length > 1) {
			Uri uri = Uri.parse(urlString);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			sActivity.startActivity(intent);
			ret = true;
		}
		return ret;
	}

}
