// Stand-in for the Tencent ad SDK (not served by Maven Central): a banner view that shows a plain
// solid placeholder in itself when loaded, answered through the main looper. Empty ids get onNoAD.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final boolean noAd;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.noAd = TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId);
        this.listener = listener;
    }

    public void loadAD() {
        // Nothing is fetched: a fixed solid view is posted to the main looper, while the real SDK
        // loads its ad over the network.
        main.post(() -> {
            if (noAd) {
                listener.onNoAD(new AdError(1, "empty app or position id"));
                return;
            }
            removeAllViews();
            View ad = new View(getContext());
            ad.setBackgroundColor(0xFF43A047);
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, 130));
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
