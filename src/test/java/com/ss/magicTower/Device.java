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

import com.a.b.c.d.AppConnect;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.game.PointsListener;
import com.ss.magicTower.model.StairTile;
import com.ss.magicTower.model.Tile;
import com.ss.util.ObjectList;
import com.ui.manager.AnimatedBlock;
import com.ui.manager.GameActivity;
import com.ui.manager.GameView;
import com.ui.manager.ImageSource;
import com.ui.manager.Scene;
import com.ui.manager.Widget;
import com.ui.manager.WrappedText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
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
        // A new process: the app's statics that its start reads begin as Java sets them.
        GameUtil.solFlag = false;
        GameFlags.getInstance().pointActionShown = false;
        // Every sound decodes as a 100 ms clip, so MediaPlayer plays it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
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

    /** A finger down at x, y, held for ms milliseconds, then lifted; then time to answer. */
    public void press(int x, int y, long ms) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        waitMs(ms);
        touch(MotionEvent.ACTION_UP, x, y);
        waitMs(600);
    }

    /** A finger down and up at x, y, a few frames apart, then time for the app to answer. */
    public void tap(int x, int y) {
        press(x, y, 120);
    }

    /** Taps the middle of the map cell at column col, row row. */
    public void tapCell(int col, int row) {
        MagicTowerScreen game = MagicTowerScreen.getInstance();
        tap(game.columnToX(col) + GameUtil.tileWidth / 2, game.rowToY(row) + GameUtil.tileHeight / 2);
    }

    /**
     * Holds the direction pad's arrow for dir (0 left, 1 right, 2 down, 3 up) until the hero sets
     * off or half a second passes, then lifts it, so that the hero takes at most one step.
     */
    public void step(int dir) {
        MagicTowerScreen game = MagicTowerScreen.getInstance();
        DirectionPad pad = game.directionPad;
        int[][] at = { { -1, 0 }, { 1, 0 }, { 0, 1 }, { 0, -1 } };
        int x = pad.posX + pad.width / 2 + at[dir][0] * pad.width / 3;
        int y = pad.posY + pad.height / 2 + at[dir][1] * pad.height / 3;
        int tx = game.heroTargetX, ty = game.heroTargetY;
        touch(MotionEvent.ACTION_DOWN, x, y);
        until(() -> game.heroTargetX != tx || game.heroTargetY != ty, 500);
        touch(MotionEvent.ACTION_UP, x, y);
        until(() -> game.heroDrawX == game.heroTargetX && game.heroDrawY == game.heroTargetY, 1000);
        waitMs(200);
    }

    /** Taps the message dialog's confirm button, if the dialog is open. */
    public void confirm() {
        DialogScreen dialog = DialogScreen.getInstance();
        if (dialog.isRunning()) {
            tap(dialog.confirmButton.posX + 10, dialog.confirmButton.posY + 10);
        }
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
        List<?> scenes = (List<?>) field(GameView.class, view, "scenes");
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
        confirm();
        return game;
    }

    /** Loads floor n, arriving as from above (false) or below (true), and waits until it is in. */
    public void goTo(int n, boolean fromBelow) {
        MagicTowerScreen game = MagicTowerScreen.getInstance();
        game.loadFloor(n, fromBelow, -1, -1);
        until(() -> game.floor == n && game.loadState == 1, 5000);
        waitMs(200);
    }

    /**
     * Opens floor 21 as a player would: on floor 20 the hero walks into the up stair, the points
     * come through the stand-in's own call, and the game spends them when the offer is confirmed.
     */
    public void passGate() {
        MagicTowerScreen game = MagicTowerScreen.getInstance();
        goTo(20, false);
        AppConnect.getInstance(activity).awardPoints(180, PointsListener.getInstance());
        int[][] at = { { -1, 0 }, { 1, 0 }, { 0, 1 }, { 0, -1 } };
        for (int dir = 0; dir < 4; dir++) {
            Tile t = game.getTile(GameUtil.player.gridX + at[dir][0], GameUtil.player.gridY + at[dir][1]);
            if (t != null && t.kind == 1 && ((StairTile) t).direction == 0) {
                step(dir);
            }
        }
        waitMs(300);
        confirm();
        until(() -> game.floor == 21 && game.loadState == 1, 5000);
        waitMs(300);
    }

    /** The text a label shows: a WrappedText's lines, or the text pieces of an AnimatedBlock. */
    public static String text(Widget label) {
        try {
            boolean wrapped = label instanceof WrappedText;
            Field f = wrapped ? WrappedText.class.getDeclaredField("lines")
                    : AnimatedBlock.class.getDeclaredField("elements");
            f.setAccessible(true);
            if (wrapped) {
                return String.join("", (String[]) f.get(label));
            }
            StringBuilder s = new StringBuilder();
            ObjectList pieces = (ObjectList) f.get(label);
            for (int i = 0; i < pieces.size; i++) {
                String piece = ((ImageSource) pieces.get(i)).text;
                s.append(piece == null ? "" : piece);
            }
            return s.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The value of a field that the app keeps to itself. */
    public static Object field(Class<?> c, Object o, String name) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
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
