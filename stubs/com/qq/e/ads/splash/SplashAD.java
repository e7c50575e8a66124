// Stand-in for the Tencent ad SDK (not served by Maven Central): a plain solid placeholder ad,
// answered through the main looper. Empty ids get onNoAD; otherwise the ad is put in the container,
// ticks down each second and is dismissed after SHOW_MILLIS.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 3000;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            main.post(() -> listener.onNoAD(new AdError(1, "empty app or position id")));
            return;
        }
        // No ad is fetched and onADClicked is never called, unlike the real SDK, which loads its
        // ad over the network.
        main.post(() -> {
            View ad = new View(activity);
            ad.setBackgroundColor(0xFF1E88E5);
            container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
        });
        for (long left = SHOW_MILLIS; left > 0; left -= 1000) {
            final long millisUntilFinished = left;
            main.postDelayed(() -> listener.onADTick(millisUntilFinished), SHOW_MILLIS - left);
        }
        main.postDelayed(listener::onADDismissed, SHOW_MILLIS);
    }
}
