// Stand-in for Umeng analytics (not served by Maven Central): keeps each screen's session from
// onResume to onPause and logs it when the screen pauses.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final Map<String, Long> resumedAt = new HashMap<>();
    private static EScenarioType scenario;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setScenarioType(Context context, EScenarioType type) {
        scenario = type;
    }

    public static void onResume(Context context) {
        resumedAt.put(context.getClass().getSimpleName(), SystemClock.elapsedRealtime());
    }

    /**
     * Only logs locally; the real Umeng agent records sessions and reports them to its servers.
     */
    public static void onPause(Context context) {
        String screen = context.getClass().getSimpleName();
        Long start = resumedAt.remove(screen);
        if (start != null) {
            Log.i(TAG, "session " + screen + " (" + scenario + "): "
                    + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
