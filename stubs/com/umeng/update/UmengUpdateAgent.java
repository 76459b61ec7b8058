package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the self-update SDK. There is no update server, so update() finds nothing to offer
 * and the listener, if any, is never called.
 */
public final class UmengUpdateAgent {
    /**
     * Told when an update check ends.
     */
    public interface UpdateListener {
        void onUpdateReturned(int status);
    }

    private UmengUpdateAgent() {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UpdateListener listener) {
    }

    public static void update(Context context) {
    }
}
