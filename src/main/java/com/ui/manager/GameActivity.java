/*
 * Hosts the game: on creation it sets up MobclickAgent and the AppConnect instance, makes the
 * window full-screen without a title, sizes a GameView to the display and gives it a lifecycle
 * listener. Pause and resume are forwarded to the GameView, but the first resume is skipped
 * because the view starts its own loop when its surface is created. Back and finish both go
 * through GameView.handleBack so the scene stack can consume them, and exitGame ends the process.
 */
package com.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.a.b.c.d.AppConnect;
import com.umeng.analytics.MobclickAgent;

public class GameActivity extends Activity {
    private static GameActivity instance;
    public static final GameActivity getInstance() {
        return instance;
    }

    private static AppConnect appConnect;
    public static final AppConnect getAppConnect() {
    	return appConnect;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	MobclickAgent.onError(this);
        appConnect = AppConnect.getInstance(this);
        appConnect.setPointsCache(false);
        instance = this;
        firstResume = true;
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView below, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        int w, h, pw, ph;
        Display d = getWindowManager().getDefaultDisplay();
        pw = d.getWidth();
        ph = d.getHeight();
        // Logical and physical sizes are equal here, so GameView draws straight to the surface
        // without an off-screen buffer.
        w = pw;
        h = ph;
        GameView sv = new GameView(this, w, h, pw, ph);
        sv.setListener(new com.ss.magicTower.game.GameLifecycle());
        setContentView(sv);
        sv.requestFocus();
        BitmapCache.startCleaning();
    }

    @Override
    public final void onPause() {
        super.onPause();
        GameView.getInstance().pauseGame();
        MobclickAgent.onPause(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            GameView.getInstance().resumeGame();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public final void onBackPressed() {
        // Back goes to finish below, even for a task's root activity, which Android would
        // otherwise only move to the back.
        finish();
    }

    @Override
    public final void finish() {
        // handleBack returns true whenever any scene is on the stack, so the activity only
        // finishes once the stack is empty.
        if (!GameView.getInstance().handleBack()) {
            super.finish();
        }
    }

    public final void exitGame() {
        GameView.getInstance().notifyReady();
        AppConnect.getInstance(this).finalize();
        try {
            // Killing its own process normally does not return, so super.finish is reached only if
            // the kill fails.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
        super.finish();
    }

    private boolean firstResume;
    private AudioManager audioManager;
}
