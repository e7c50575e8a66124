/*
 * Robolectric tests of the splash screen LoginActivity: its splash ad, the hand-off to
 * AppActivity, the back key, analytics and the background login. The stub SplashAD answers through
 * the main looper, so tests idle it to see the ad and advance its clock three seconds to reach
 * dismissal. GameServer answers the login where a test needs flags. Static Common fields are put
 * back after each test because they outlive the activity.
 */
package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gameserver.GameServer;

import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Captured when the class loads, so a test that blanks the splash id can restore the real one.
     */
    private static final String SPLASH_ID = Common.SPLASH_ID;

    @After
    public void resetCommon() {
        Common.SPLASH_ID = SPLASH_ID;
        Common.AD_FLAG = -1;
        Common.MODULE_FLAG = -1;
    }

    private static void assertOpensGameScreen(LoginActivity splash) {
        assertEquals(AppActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsAdThenOpensGameScreenWhenDismissed() {
        LoginActivity splash = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Common.SPLASH_AD_DESC, ((TextView) splash.findViewById(R.id.text_desc)).getText());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splashBg).getVisibility());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertFalse(splash.isFinishing());

        // Three seconds is the stub's show time, after which onADDismissed fires and the splash
        // moves on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertOpensGameScreen(splash);
    }

    @Test
    public void splashWithNoAdOpensGameScreen() {
        // An empty id makes the stub answer onNoAD; the splash then shows its background and still
        // opens the game screen.
        Common.SPLASH_ID = "";
        LoginActivity splash = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splashBg).getVisibility());
        assertOpensGameScreen(splash);
    }

    @Test
    public void backKeyIsSwallowed() {
        LoginActivity splash = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Back returns true, so it is consumed without closing the splash; other keys give false.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void analyticsSessionIsLoggedOnPause() {
        ActivityController<LoginActivity> splash = Robolectric.buildActivity(LoginActivity.class).setup();
        // The stub logs a session only on pause, so nothing is there after resume.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").isEmpty());
        splash.pause();
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").get(0).msg.startsWith("session LoginActivity (E_UM_NORMAL)"));
    }

    @Test
    public void backgroundLoginSetsFlagsFromServer() throws Exception {
        GameServer server = GameServer.start(2, 3);
        try {
            Robolectric.buildActivity(LoginActivity.class).setup();
            // The login runs off the test thread, so the test polls up to five seconds (100 × 50
            // ms) for AD_FLAG to leave -1.
            for (int i = 0; i < 100 && Common.AD_FLAG == -1; i++) {
                Thread.sleep(50);
            }
        } finally {
            server.stop();
        }
        assertEquals(2, Common.AD_FLAG);
        assertEquals(3, Common.MODULE_FLAG);
        Robolectric.buildActivity(AppActivity.class).setup();
        AdManager.showBannerStatic();
        shadowOf(Looper.getMainLooper()).idle();
        // With AD_FLAG 2 from the server, a banner request leaves no AdManager log at all.
        assertTrue(ShadowLog.getLogsForTag(AdManager.TAG).isEmpty());
    }

    @Test
    public void loginFailureThrowsAndKeepsFlags() {
        // An HTTPS proxy at port 1 on loopback makes the connection fail, so login throws
        // IOException before any flag is written.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "1");
        try {
            assertThrows(IOException.class, () -> PlatformLoginUtil.getInstance().login());
            assertEquals(-1, Common.AD_FLAG);
            assertEquals(-1, Common.MODULE_FLAG);
        } finally {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    @Test
    public void finishActivityClosesSplashOnce() {
        LoginActivity splash = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginActivity.finishActivity();
        assertTrue(splash.isFinishing());
        // A second call after the splash is already finishing must not throw.
        LoginActivity.finishActivity();
    }
}
