/*
 * Hosts the game screen and ties the ads' life to it: AdManager sets up the banner and
 * interstitial with this activity on create and releases them on destroy.
 */
package com.jalnedex;

import android.app.Activity;
import android.os.Bundle;

/**
 * 游戏界面：在UI线程上创建广告，供AdManager的静态接口使用
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance().initBannerAndInterstitial(this);
    }

    @Override
    protected void onDestroy() {
        AdManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
