package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK (crash reports, session and event counts, online config). No
 * analytics server is reached here: events are dropped and the online config holds no parameters.
 */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onError(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /**
     * No online config here, so every parameter answers "".
     */
    public static String getConfigParams(Context context, String key) {
        return "";
    }
}
