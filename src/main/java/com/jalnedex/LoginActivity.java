/*
 * Launch screen that shows a splash ad and then hands off to AppActivity. onCreate requests the
 * splash into the layout container, starts the platform login on a background thread, and records
 * itself in a static field so finishActivity can close it from elsewhere. Whether the ad is
 * dismissed or fails to load, the activity starts AppActivity and finishes itself, and Back is
 * swallowed meanwhile.
 */
package com.jalnedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends  Activity implements SplashADListener{

    private ViewGroup container;
    private ImageView splashHolder;
    private TextView text;
    private SplashAD splashAD;
    /**
     * Static handle read by finishActivity; set at the end of onCreate and cleared once
     * finishActivity closes it.
     */
    private static Activity login = null;
    private static String TAG = "LoginActivity";

    public static void finishActivity(){
        // Clearing the field after finish makes a second call do nothing.
        if(login != null) {
            login.finish();
            login = null;
        }
    }

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);
        container = this.findViewById(R.id.splash_container);
        splashHolder = this.findViewById(R.id.splashBg);
        text = this.findViewById(R.id.text_desc);
        text.setText(Common.SPLASH_AD_DESC);
        // The activity itself is the listener, so dismissal or failure arrives in onADDismissed or
        // onNoAD.
        fetchSplashAD(this, container, Common.PLATFORM_AD_ID, Common.SPLASH_ID, this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Login runs off the UI thread; any exception is only logged, and the splash flow carries
        // on regardless.
        new Thread(){
            @Override
            public void run(){
                try {
                    PlatformLoginUtil.getInstance().login();
                }catch(Exception e){
                    Log.e(TAG,e.toString());
                }
            }
        }.start();
        // Assigned after the login thread starts, so finishActivity called before this point finds
        // null and does nothing.
        login = this;
    }

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String appId, String posId, SplashADListener adListener) {
        splashAD = new SplashAD(activity, adContainer, appId, posId, adListener);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    public void onPause() {
        super.onPause();
        // Paired with onResume so the analytics agent can time this screen's session.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 开屏期间屏蔽返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true consumes the key, so the splash cannot be left with Back.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
    @Override
    public void onADDismissed() {
        Log.i(TAG, "SplashADDismissed");
        // Dismissal is the normal path to the game; next also finishes this activity, so Back from
        // the game does not return here.
        next();
    }

    private void next() {
        startActivity(new Intent(this, AppActivity.class));
        this.finish();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i(TAG, String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        // Same hand-off as next, so a failed ad load still reaches AppActivity.
        startActivity(new Intent(this, AppActivity.class));
        this.finish();
    }

    @Override
    public void onADPresent() {
        Log.i(TAG, "SplashADPresent");
        // Hides the placeholder background once the ad is on screen, leaving only the ad visible.
        splashHolder.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onADClicked() {
        Log.i(TAG, "SplashADClicked");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i(TAG, "SplashADTick " + millisUntilFinished + "ms");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "SplashADExposure");
    }
}
