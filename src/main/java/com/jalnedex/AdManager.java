/*
 * Wraps a banner ad and an interstitial ad behind static entry points that post message codes to a
 * Handler. Game code can call them from any thread, while the ad objects are only touched on the
 * handler's thread. initBannerAndInterstitial must run first, because it stores the Context,
 * builds both ad objects and creates the handler that every static method sends to. The native,
 * hall-native and video requests all end in loading the interstitial, which shows itself once its
 * listener reports the ad was received.
 */
package com.jalnedex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广告管理类，基于腾讯广点通实现
 */

public class AdManager {
	public static final String TAG = "ADManager";
	/**
	 * 显示横幅广告的标识符
	 * */
	private static final int SHOW_BANNER = 1009;
	/**
	 * 显示插屏广告的标识符
	 */
	private static final int SHOW_INTERSTITIAL = 1010;
	/**
	 * 关闭横幅广告的标识符
	 * */
	private static final int CLOSE_BANNER = 1011;
	/**
	 * 显示原生广告的标识符
	 * */
	private static final int SHOW_NATIVEAD = 1013;
	/**
	 * 显示原生广告（大厅）的标识符
	 * */
	private static final int SHOW_NATIVEAD_HALL = 1014;
	/**
	 * 显示视频广告的标识符
	 * */
	private static final int SHOW_VIDEOAD = 1015;

	/**
	 * Created lazily by getInstance; the static entry points never read it and reach the instance
	 * only through the AdHandler it created.
	 */
	private static AdManager adsManager;
	private FrameLayout bannerContainer;
	private UnifiedBannerView banner;
	private UnifiedInterstitialAD interstitial;
	private Context ctx;

	/**
	 * Assigned only in initBannerAndInterstitial, so that call must come before any static show or
	 * close method.
	 */
	private static Handler handler = null;

	public static AdManager getInstance() {
		if (adsManager == null) {
			adsManager = new AdManager();
		}
		return adsManager;
	}

	/**
	 * 显示横幅广告对外接口
	 * */
	public static void showBannerStatic() {
		// getAdFlag yields 1 unless AD_FLAG holds a positive value other than 1; for example
		// AD_FLAG 2 makes it 2, and no banner message is sent.
		if (Common.getAdFlag() == 1) {
			Message msg = new Message();
			msg.what = SHOW_BANNER;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 显示插屏广告对外接口
	 * */
	public static void showInsertStatic() {
		if (Common.getAdFlag() == 1) {
			Message msg = new Message();
			msg.what = SHOW_INTERSTITIAL;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 显示原生广告对外接口
	 * */
	public static void showNativeStatic() {
		// Unlike banner, interstitial and close, the native and video requests skip the ad flag
		// check and are always sent.
		Message msg = new Message();
		msg.what = SHOW_NATIVEAD;
		handler.sendMessage(msg);
	}

	/**
	 * 显示原生广告（大厅）对外接口
	 * */
	public static void showNativeStaticHall() {
		Message msg = new Message();
		msg.what = SHOW_NATIVEAD_HALL;
		handler.sendMessage(msg);
	}

	/**
	 * 显示视频广告对外接口
	 * */
	public static void showVideoStatic() {
		Message msg = new Message();
		msg.what = SHOW_VIDEOAD;
		handler.sendMessage(msg);
	}

	/**
	 * 关闭横幅广告对外接口
	 * */
	public static void closeBannerStatic() {
		if (Common.getAdFlag() == 1) {
			Message msg = new Message();
			msg.what = CLOSE_BANNER;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 广告总初始化接口
	 * */
	public void initBannerAndInterstitial(final Context context) {
		// ctx is kept because the handler and showVideo have no Context of their own; the handler
		// comes last, after both ad objects exist, and since no Looper is passed it binds to the
		// calling thread's looper, so this must run on a thread that has one.
		ctx = context;
		initBannar(context);
		initInsert(context);
		handler = new AdHandler();
	}

	/**
	 * 显示横幅类广告相关初始化接口
	 * */
	public void initBannar(final Context context) {
		// The container is 850 pixels wide and pinned bottom-center over the Activity's existing
		// content; context must be an Activity or the cast throws ClassCastException.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(850, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER;
		bannerContainer = new FrameLayout(context);
		((Activity) context).addContentView(bannerContainer, params);

		// The listener only logs, so nothing loads here; loading starts in showBannar.
		banner = new UnifiedBannerView((Activity) context, Common.PLATFORM_AD_ID, Common.BANNER_ID,
				new UnifiedBannerADListener() {
					@Override
					public void onNoAD(AdError adError) {
						Log.i(TAG, "BannerNoADCode=" + adError.getErrorCode());
					}

					@Override
					public void onADReceive() {
						Log.i(TAG, "BannerAD onADReceive");
					}

					@Override
					public void onADExposure() {
						Log.i(TAG, "BannerAD onADExposure");
					}

					@Override
					public void onADClosed() {
						Log.i(TAG, "BannerAD onADClosed");
					}

					@Override
					public void onADClicked() {
						Log.i(TAG, "BannerAD onADClicked");
					}

					@Override
					public void onADLeftApplication() {
						Log.i(TAG, "BannerAD onADLeftApplication");
					}

					@Override
					public void onADOpenOverlay() {
						Log.i(TAG, "BannerAD onADOpenOverlay");
					}

					@Override
					public void onADCloseOverlay() {
						Log.i(TAG, "BannerAD onADCloseOverlay");
					}
				});
		// The banner lives inside the container, so the container's visibility alone shows or
		// hides it.
		bannerContainer.addView(banner);
	}

	/**
	 * 显示插屏广告相关初始化接口
	 * */
	public void initInsert(final Context context) {
		interstitial = new UnifiedInterstitialAD((Activity) context, Common.PLATFORM_AD_ID, Common.INTERSTITIAL_ID,
				new UnifiedInterstitialADListener() {
					@Override
					public void onNoAD(AdError adError) {
						Log.i(TAG, "InsertNoADCode=" + adError.getErrorCode());
					}

					@Override
					public void onADReceive() {
						// Display is triggered here rather than in showInsert because loadAD is
						// asynchronous; a failed load ends in onNoAD with nothing shown.
						interstitial.show();
						Log.i(TAG, "InsertAd onADReceive");
					}

					@Override
					public void onADOpened() {
						Log.i(TAG, "InsertAd onADOpened");
					}

					@Override
					public void onADExposure() {
						Log.i(TAG, "InsertAd onADExposure");
					}

					@Override
					public void onADClicked() {
						Log.i(TAG, "InsertAd onADClicked");
					}

					@Override
					public void onADLeftApplication() {
						Log.i(TAG, "InsertAd onADLeftApplication");
					}

					@Override
					public void onADClosed() {
						Log.i(TAG, "InsertAd onADClosed");
					}
				});
	}

	/**
	 * 关闭广告条接口
	 */
	public void closeBanner() {
		Log.d(TAG, "on close banner");
		// Hiding keeps the view attached, so showBannar can reveal it again without rebuilding it.
		if (bannerContainer != null)
			bannerContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示横幅广告接口
	 */
	public void showBannar(final Context context) {
		Log.d(TAG, "on show banner");
		// A null container means initBannar has not run, and returning early avoids calling loadAD
		// on a banner that does not exist.
		if (bannerContainer == null) {
			Log.d(TAG, "on show banner bannerContainer is null");
			return;
		}
		bannerContainer.setVisibility(View.VISIBLE);
		// Each show request starts a fresh load on the same banner view.
		banner.loadAD();
		Log.d(TAG, "on show banner end");
	}

	/**
	 * 显示插屏广告接口
	 */
	public void showInsert(final Context context) {
		Log.d(TAG, "on show insert");
		// Only starts loading; the ad appears later through the listener's onADReceive.
		interstitial.loadAD();
	}

	/**
	 * 显示视频接口，使用插屏替代
	 */
	public void showVideo() {
		showInsert(ctx);
	}

	/**
	 * 销毁广告资源
	 */
	public void onDestroy() {
		// Both null checks let onDestroy run even if initialization never happened.
		if (banner != null) {
			banner.destroy();
		}
		if (interstitial != null) {
			interstitial.destroy();
		}
	}

	/**
	 * 消息处理类
	 * */
	private class AdHandler extends Handler {
		// 处理消息
		@Override
		public void handleMessage(Message msg) {
			// Unknown codes fall through the switch and are ignored; SHOW_NATIVEAD and
			// SHOW_NATIVEAD_HALL take the same interstitial path as SHOW_INTERSTITIAL.
			switch (msg.what) {
				case SHOW_BANNER:
					showBannar(ctx);
					break;
				case SHOW_INTERSTITIAL:
					showInsert(ctx);
					break;
				case SHOW_NATIVEAD:
					showInsert(ctx);
					break;
				case SHOW_NATIVEAD_HALL:
					showInsert(ctx);
					break;
				case SHOW_VIDEOAD:
					showVideo();
					break;
				case CLOSE_BANNER:
					closeBanner();
					break;
			}
		}
	}
}
