/*
 * Robolectric tests of the launch Activity. launch() starts LogoActivity with a 46001 SIM, and
 * startGame() follows it into the game Activity. GameTest uses both helpers to set up each test.
 * The tests cover the normal hand-off, a configured third-party splash that delays the game by two
 * seconds, and scaling of the logo image.
 */
package com.mirolia.ul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.eclipsesource.json.JsonObject;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
	// 像桌面一样启动 LogoActivity（联通 SIM 卡）
	static LogoActivity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// 46001 makes getProvidersName set cardType to CardType_LT.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		// Uses the package's launcher intent, as the home screen would.
		return Robolectric.buildActivity(LogoActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
	}

	// 从 LogoActivity 跟到游戏 Activity，并等后台加载完计费点表
	static ActivityController<AppActivity> startGame() throws InterruptedException {
		// Cleared first so the wait below sees this launch's loading, not one left by an earlier
		// test.
		getPayInfo.payInfoTable = new JsonObject();
		LogoActivity logo = launch();
		shadowOf(Looper.getMainLooper()).idle();
		// The table is filled off the main thread, so this polls; there is no timeout, and a load
		// that never fills it hangs the test.
		while (getPayInfo.payInfoTable.isEmpty()) {
			Thread.sleep(10);
		}
		// Builds the game from the exact intent LogoActivity started.
		return Robolectric.buildActivity(AppActivity.class, shadowOf(logo).getNextStartedActivity()).setup();
	}

	@Test
	public void startsGameActivityAndFinishes() throws InterruptedException {
		AppActivity game = startGame().get();
		// sdkId keeps YD_AND, cardType comes from the SIM, and the logo Activity finished after
		// starting the game, which startSdk recorded.
		assertEquals(CommonTool.YD_AND, CommonTool.sdkId);
		assertEquals(CommonTool.CardType_LT, CommonTool.cardType);
		assertTrue(LogoActivity._self.isFinishing());
		assertEquals(game, CommonBaseSdk.sActivity);
	}

	@Test
	public void thirdFlashShowsBeforeGame() {
		// Any non-empty third_flash turns on the splash; this one names a real asset.
		CommonBaseSdk.sConfigJsonObject.set("third_flash", "logos/ul_logo0.png");
		LogoActivity logo = launch();
		shadowOf(Looper.getMainLooper()).idle();
		// While the splash shows, no Activity has started yet.
		assertNull(shadowOf(logo).getNextStartedActivity());
		// After the two-second splash delay the game starts and the logo Activity finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(AppActivity.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void logoImageCoversScreen() {
		LogoActivity logo = launch();
		ImageView view = new ImageView(logo);
		// An existing logo image is scaled to at least the screen size in both directions.
		assertTrue(logo.setLogoImage(logo.getAssets(), view, "ul_logo", 0));
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		DisplayMetrics dm = logo.getResources().getDisplayMetrics();
		assertTrue(bitmap.getWidth() >= dm.widthPixels && bitmap.getHeight() >= dm.heightPixels);
		ImageView missing = new ImageView(logo);
		// A name with no asset gives false and leaves the view without a drawable.
		assertFalse(logo.setLogoImage(logo.getAssets(), missing, "no_logo", 0));
		assertNull(missing.getDrawable());
	}
}
