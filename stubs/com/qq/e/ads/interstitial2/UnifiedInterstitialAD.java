// Stand-in for the Tencent ad SDK (not served by Maven Central): an interstitial that is received on
// loadAD and opened on show, answered through the main looper. Empty ids get onNoAD.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final boolean noAd;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.noAd = TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId);
        this.listener = listener;
    }

    public void loadAD() {
        // No request is made here; the real SDK fetches the ad over the network before
        // onADReceive.
        main.post(() -> {
            if (noAd) {
                listener.onNoAD(new AdError(1, "empty app or position id"));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void show() {
        main.post(() -> {
            listener.onADOpened();
            listener.onADExposure();
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
    }
}
