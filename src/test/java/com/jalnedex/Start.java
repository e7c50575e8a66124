/*
 * Runs one whole session against a GameServer that sends AD_FLAG 1 and MODULE_FLAG 2, so the ad
 * calls take their flag-1 paths; the server's proxy settings are undone in finally even if a step
 * throws.
 */
package com.jalnedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import gameserver.GameServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, with Robolectric as its host: launches the manifest's launcher activity as a
 * launcher would, runs the main looper through the splash into the game screen, then makes the
 * static ad calls that the game engine makes in the shipped game. It prints what each screen shows
 * and the app's log, and asserts nothing. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Sends every Log line, AdManager's and the stubs' included, to standard output so the run
        // shows them.
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start(1, 2);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Takes the manifest's launcher activity rather than naming one, so the run follows
            // whatever the manifest declares.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<? extends Activity> splashScreen = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup();
            Activity splash = splashScreen.get();
            say("launched " + splash.getClass().getSimpleName() + ", text: "
                    + ((TextView) splash.findViewById(R.id.text_desc)).getText());
            // Waits up to five seconds (50 × 100 ms) for the background login to set AD_FLAG; if
            // it never does, the run goes on with AD_FLAG still -1.
            for (int i = 0; i < 50 && Common.AD_FLAG == -1; i++) {
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
            say("splashBg " + (splash.findViewById(R.id.splashBg).getVisibility() == View.VISIBLE
                    ? "shown" : "hidden"));
            // Advances past the splash stub's three-second show so it is dismissed and the next
            // screen is started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            say("splash finishing: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());
            // The game screen is built from the splash's own intent, then the splash is torn down
            // as the system would after it finishes.
            ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, next).setup();
            splashScreen.pause().stop().destroy();
            String[] names = {"showBannerStatic", "showInsertStatic", "showNativeStatic",
                    "showNativeStaticHall", "showVideoStatic", "closeBannerStatic"};
            for (String name : names) {
                say("AdManager." + name + "()");
                // Each static is called by name with no arguments; idling after each lets its
                // posted callbacks log before the next.
                AdManager.class.getMethod(name).invoke(null);
                shadowOf(Looper.getMainLooper()).idle();
            }
            game.pause().stop().destroy();
            say("game screen destroyed");
        } finally {
            server.stop();
        }
    }

    private static void say(String line) {
        System.out.println("== " + line);
    }
}
