/*
 * Robolectric tests of the ad calls the game screen serves. Each test builds AppActivity, drives
 * AdManager's static methods, then idles the main looper so the stubs' posted callbacks run, and
 * reads what AdManager logged. After each test the Common flags go back to -1 and RUN_MODE to 1,
 * because they are static and shared by all tests.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * JUnit makes a new instance per test, so each test starts with a freshly resumed game screen
     * and fresh ads.
     */
    private final ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();

    @After
    public void resetCommon() {
        Common.AD_FLAG = -1;
        Common.MODULE_FLAG = -1;
        Common.RUN_MODE = 1;
    }

    /** The banner's container, which AdManager adds last to the game screen's content. */
    private ViewGroup bannerContainer() {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // Relies on the container being the content view's last child; a view added after it would
        // break the casts below.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static List<String> adLog() {
        // Idling first runs the stubs' posted callbacks so their lines are logged; the list holds
        // every AdManager message since the test began, not just new ones.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(AdManager.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void gameScreenCreatesAdsAndReleasesThemOnDestroy() {
        AdManager.showBannerStatic();
        // Lets the stub's posted load run so the placeholder ad is inside the banner view before
        // counting.
        adLog();
        ViewGroup banner = (ViewGroup) bannerContainer().getChildAt(0);
        assertEquals(1, banner.getChildCount());
        // Destroying the screen must empty the banner, which the stub's destroy() does by removing
        // its child views.
        game.pause().stop().destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void bannerIsShownAndClosedOnlyWhenAdFlagIsOne() {
        AdManager.showBannerStatic();
        assertEquals(List.of("on show banner", "on show banner end", "BannerAD onADReceive", "BannerAD onADExposure"),
                adLog());
        assertEquals(View.VISIBLE, bannerContainer().getVisibility());
        // With AD_FLAG 2, close and show both leave the banner as it was; only 1 lets them change
        // its visibility.
        Common.AD_FLAG = 2;
        AdManager.closeBannerStatic();
        assertEquals(View.VISIBLE, bannerContainer().getVisibility());
        Common.AD_FLAG = 1;
        AdManager.closeBannerStatic();
        adLog();
        assertEquals(View.INVISIBLE, bannerContainer().getVisibility());
        Common.AD_FLAG = 2;
        AdManager.showBannerStatic();
        adLog();
        assertEquals(View.INVISIBLE, bannerContainer().getVisibility());
    }

    @Test
    public void interstitialIsShownOnceReceivedOnlyWhenAdFlagIsOne() {
        Common.AD_FLAG = 2;
        AdManager.showInsertStatic();
        // AD_FLAG 2 logs nothing at all, not even the call itself.
        assertEquals(List.of(), adLog());
        Common.AD_FLAG = 1;
        AdManager.showInsertStatic();
        assertEquals(List.of("on show insert", "InsertAd onADReceive", "InsertAd onADOpened", "InsertAd onADExposure"),
                adLog());
    }

    @Test
    public void nativeHallAndVideoAreServedByInterstitialWhateverTheFlag() {
        Common.AD_FLAG = 2;
        AdManager.showNativeStatic();
        AdManager.showNativeStaticHall();
        AdManager.showVideoStatic();
        // Each of the three calls opens the interstitial, so onADOpened is logged three times even
        // with AD_FLAG 2.
        assertEquals(3, adLog().stream().filter("InsertAd onADOpened"::equals).count());
    }

    @Test
    public void addressesFollowRunMode() {
        Common.RUN_MODE = 0;
        assertEquals(List.of("https://test.studio.example/api/get_tp_user_info", "https://test.studio.example/api/get_notice",
                        "https://test.studio.example/api/event", "https://test.studio.example/api/pay_tp_cb"),
                List.of(Common.getLoginAddr(), Common.getNoticeAddr(), Common.getExceptionAddr(), Common.getCallBackUrl()));
        Common.RUN_MODE = 1;
        assertEquals(List.of("https://game.studio.example/api/get_tp_user_info", "https://game.studio.example/api/get_notice",
                        "https://game.studio.example/api/event", "https://game.studio.example/api/pay_tp_cb"),
                List.of(Common.getLoginAddr(), Common.getNoticeAddr(), Common.getExceptionAddr(), Common.getCallBackUrl()));
    }

    @Test
    public void flagsFallBackToDefaultsWhenNotPositive() {
        // Values of -1 and 0 both read back as 1; positive values pass through unchanged.
        assertEquals(List.of(1, 1), List.of(Common.getAdFlag(), Common.getModuleFlag()));
        Common.AD_FLAG = 0;
        Common.MODULE_FLAG = 0;
        assertEquals(List.of(1, 1), List.of(Common.getAdFlag(), Common.getModuleFlag()));
        Common.AD_FLAG = 2;
        Common.MODULE_FLAG = 3;
        assertEquals(List.of(2, 3), List.of(Common.getAdFlag(), Common.getModuleFlag()));
    }
}
