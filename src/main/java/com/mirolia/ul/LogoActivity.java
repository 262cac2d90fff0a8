/*
 * Launch screen that prepares SDK settings and then opens the game's main activity. onCreate reads
 * manifest meta flags, resolves the main activity class from the "main_activity" config entry,
 * picks the SDK id, starts CommonTool.doCop on a background thread, and posts the hand-off to the
 * main looper. The hand-off either waits for a third-party splash through a callback or runs at
 * once, then starts the main activity and finishes this one. Most state is static, so values set
 * here stay visible to other classes after the activity ends.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.eclipsesource.json.JsonObject;

import java.io.InputStream;

public class LogoActivity extends Activity
{
    /**
     * Class name from config, kept so the error message can show it when resolving fails.
     */
    private static String gameActivity = "";
    public static JsonObject sConfigJsonObject = null;
    /**
     * Resolved main activity class, set by initStartActivity before the hand-off reads it.
     */
    private static Class<?> startActivity = null;
    private static int imgNum = 0;
    private static ImageView logoImage = null;
    private static String logoName = "";
    private static AlphaAnimation alphaAnimation = null;
    public static Activity mActivity = null;
    public static Activity _self = null;
    private static boolean isMM = false;
    public static String packageName = "";

    /**
     * Runs doCop with the shared config and this activity; the argument is ignored and "" is
     * returned.
     */
    public static String setdelayGetCop(int i) {
        CommonTool.doCop(sConfigJsonObject, _self);
        return "";
    }

    /**
     * The order of checks sets priority. The "mm" meta flag picks the first id, a file at
     * cmgcFilePath switches it to YD_AND, and a file at mmsmsFilePath, checked last, switches it
     * to YD_MM, so it wins when both files exist.
     */
    public void initSDKid(){
        if(isMM){
            CommonTool.sdkId=CommonTool.YD_MM;
        }else{
            CommonTool.sdkId=CommonTool.YD_AND;
        }
        CommonLog.d("isMM",String.valueOf(isMM));

        if(CommonTool.isFileExist(CommonTool.cmgcFilePath)){
            Log.i("file", "iscmgc");
            CommonTool.sdkId=CommonTool.YD_AND;
            CommonLog.d("isMM","false");
        }
        if(CommonTool.isFileExist(CommonTool.mmsmsFilePath)){
            Log.i("file", "ismmsms");
            CommonTool.sdkId=CommonTool.YD_MM;
            CommonLog.d("isMM","true");
        }
    }

    public void initStartActivity() {
        try {
            // Relies on CommonBaseSdk.sConfigJsonObject being loaded already; a null config, a
            // missing key or an unknown class each become a RuntimeException that stops startup.
            sConfigJsonObject = CommonBaseSdk.sConfigJsonObject;
            gameActivity = sConfigJsonObject.get("main_activity").asString();
            startActivity = Class.forName(gameActivity);
        } catch (Exception ex) {
            throw new RuntimeException("config.json 中 main_activity 配置错误: " + gameActivity, ex);
        }
    }

    public void mainThreadLooper() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The callback posts again to the main looper, so the activity switch runs on
                    // the UI thread even when a splash calls it from another thread.
                    ICallback logoCallback = new ICallback() {
                        public void doCallback() {
                            Handler mHandler = new Handler(Looper.getMainLooper());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("ul", "LogoActivity start game activity.");
                                    Intent intent = new Intent();
                                    intent.setClass(LogoActivity.this, startActivity);
                                    startActivity(intent);
                                    LogoActivity.this.finish();
                                }
                            });
                        }
                    };

                    // Without a third-party splash, the callback runs right away.
                    if (CommonBaseSdk.hasThirdFlash()) {
                        CommonBaseSdk.showThirdFlashWithCallback(logoCallback, LogoActivity.this);
                    } else {
                        logoCallback.doCallback();
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ul", "LogoActivity.onCreate.");
        _self =this;
        isMM = CommonTool.getMeta(_self,"mm");
        CommonLog.isLog= CommonTool.getMeta(_self,"isLog");
        packageName = this.getPackageName();
        try {
            // If reading the carrier name fails, the card type is set to CardType_NO and startup
            // continues.
            CommonLog.d("logoActivity","运营商信息::"+CommonTool.getProvidersName(LogoActivity.this));
        }catch (Exception ex) {
            CommonTool.cardType = CommonTool.CardType_NO;
            Log.e("ultralisk", "get sim card type err!"+ex.getMessage());
        }
        // Must run before the hand-off posted by onLoading, which reads startActivity.
        initStartActivity();
        initSDKid();

        // doCop runs off the main thread, alongside the splash and the hand-off; nothing here
        // waits for it.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        setdelayGetCop(0);
                    }
                }
        ).start();
        onLoading(savedInstanceState);
    }

    void onLoading(Bundle savedInstanceState) {
        logoName = "ul_logo";
        mainThreadLooper();
    }

    /**
     * Loads "logos/<logoName><index>.png" from assets and scales it by the larger of the width and
     * height ratios so it covers the screen. Example: on a 1080x1920 screen a 720x720 image gets
     * ratios 1.5 and about 2.667, so 2.667 is used and the bitmap becomes 1920x1920. Any
     * exception, such as a missing asset, returns false.
     */
    public boolean setLogoImage(AssetManager am, ImageView view, String logoName, int index) {
        String filename = logoName + String.valueOf(index) + ".png";

        try {
            InputStream ins = am.open("logos/" + filename);

            Bitmap bitmap = BitmapFactory.decodeStream(ins);
            ins.close();

            Matrix matrix = new Matrix();

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int heightPixels = dm.heightPixels;
            int widthPixels = dm.widthPixels;

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            float sw = (float)widthPixels / w;
            float sh = (float)heightPixels / h;
            float scale = sw > sh ? sw : sh;
            matrix.postScale(scale, scale);

            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            view.setImageBitmap(resizedBitmap);

            return true;
        } catch (Exception e) {
            // no op.
        }
        return false;
    }
}
