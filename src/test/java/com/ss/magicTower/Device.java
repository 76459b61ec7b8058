package com.ss.magicTower;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.GameActivity;
import com.ui.manager.GameView;
import com.ui.manager.Scene;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for the start runner and the tests: starts GameActivity as Android
 * would, gives GameView's loop a surface with real pixels, and delivers touches and the Back key.
 */
public final class Device {
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public final GameView view;
    private final Bitmap back = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
    private final Bitmap front = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

    /** The surface: the loop draws into back, and each posted frame is copied to front. */
    private final class Surface extends ShadowSurfaceView.FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas(Rect dirty) {
            return new Canvas(back);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (front) {
                new Canvas(front).drawBitmap(back, 0, 0, null);
            }
        }
    }

    private Device() throws ReflectiveOperationException {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        view = GameView.getInstance();
        SurfaceHolder surface = new Surface();
        Field holder = GameView.class.getDeclaredField("holder");
        holder.setAccessible(true);
        holder.set(view, surface);
        view.surfaceCreated(surface);
    }

    /** Starts the app and lets its first frames be drawn. */
    public static Device start() throws ReflectiveOperationException {
        Device d = new Device();
        d.waitMs(1500);
        return d;
    }

    /** Lets the app run for ms milliseconds, the main looper's clock going along. */
    public void waitMs(long ms) {
        for (long left = ms; left > 0; left -= 40) {
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A finger down and up at x, y, a few frames apart, then time for the app to answer. */
    public void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        waitMs(120);
        touch(MotionEvent.ACTION_UP, x, y);
        waitMs(600);
    }

    /** The Back key, pressed and released. */
    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitMs(600);
    }

    /** Lets the app run until done holds, for at most ms milliseconds; false if it never did. */
    public boolean until(BooleanSupplier done, long ms) {
        for (long left = ms; left > 0; left -= 40) {
            if (done.getAsBoolean()) {
                return true;
            }
            waitMs(40);
        }
        return done.getAsBoolean();
    }

    /** The scene on top of GameView's stack, or null when none is left. */
    public Scene top() throws ReflectiveOperationException {
        Field f = GameView.class.getDeclaredField("scenes");
        f.setAccessible(true);
        List<?> scenes = (List<?>) f.get(view);
        return scenes.isEmpty() ? null : (Scene) scenes.get(scenes.size() - 1);
    }

    /**
     * Starts a new game from the start menu on the easy (true) or hard level, waits for floor 1,
     * and closes the one-time hint on how to walk.
     */
    public MagicTowerScreen newGame(boolean easy) {
        tap(400, 85);
        tap(400, easy ? 200 : 280);
        MagicTowerScreen game = MagicTowerScreen.getInstance();
        until(() -> game.floor == 1 && game.loadState == 1 && game.currentMap != null, 5000);
        waitMs(300);
        DialogScreen hint = DialogScreen.getInstance();
        if (hint.isRunning()) {
            tap(hint.confirmButton.posX + 10, hint.confirmButton.posY + 10);
        }
        return game;
    }

    /** A copy of the last frame posted to the surface. */
    public Bitmap frame() {
        synchronized (front) {
            return front.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Ends the loop thread, so that the next start begins alone. */
    public void stop() throws ReflectiveOperationException {
        Field running = GameView.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(view, false);
        view.unlockUpdates();
    }
}
