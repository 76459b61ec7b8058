/*
 * Runs the game's single surface: a background thread ticks registered Tickers, updates every
 * scene not in state 5, draws the scene stack bottom to top, then sleeps out the rest of a 40 ms
 * frame. The top scene of the stack receives touches only in state 2. requestScene,
 * popCurrentScene and popWithTransition move scenes through states 1 (entering), 2, 3 (kept under
 * an overlay), 4 (leaving) and 5 (hidden). When logical and surface sizes differ, frames go to a
 * bitmap centered on the surface, and touches are shifted back. Screen sizes are static, and a new
 * view shuts the previous one down.
 */
package com.ui.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ss.util.Util;

import java.util.ArrayList;

public final class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Get singleton instance.
     * 
     * @return GameView
     */
    public static final GameView getInstance() {
        return instance;
    }

    protected static GameView instance;

    /**
     * Default <code>Typeface</code>.
     */
    protected static Typeface defaultTypeface = Typeface.DEFAULT;

    /**
     * Suggested frame delay in milli-seconds.
     */
    protected static int frameTime;

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // running stays true across surface recreation, so only the first surfaceCreated starts
        // the loop thread and calls onStart.
        if (this.running) { // already running
        } else {
            this.running = true;
            Thread thread = new Thread(this);
            thread.start(); // enter update-draw loop
            if (this.listener != null)
                this.listener.onStart();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    protected GameView(GameActivity context, int rw, int rh, int rw2, int rh2) {
        super(context);
        this.setFocusable(true);
        this.activity = context;
        if (instance != null) { // instance already created, clean up for next usage
            GameView old = instance;
            // The old view's loop ends, woken if it waits paused.
            old.running = false;
            old.unlockUpdates();
            old.scenes.clear();
            old.transitionTarget = null;
            old.updatables.clear();
            old.listener = null;
            old.resumables.clear();
        }
        instance = this;
        frameTime = 40; // 25 fps

        compact = rh2 < 400;
        logicalWidth = rw;
        logicalHeight = rh;
        surfaceWidth = rw2;
        surfaceHeight = rh2;
        this.running = false;
        this.paused = false;
        this.scenes = new ArrayList();
        this.updatables = new ArrayList();
        this.resumables = new ArrayList();
        this.holder = this.getHolder();
        this.holder.addCallback(this);

        this.paint = new Paint();
        this.paint.setTypeface(defaultTypeface);
        this.scaled = false;
        // With equal sizes, frames draw straight onto the surface canvas; otherwise each frame is
        // drawn into a logical-size bitmap that is then copied, centered, onto the surface.
        if (rw == rw2 && rh == rh2) {
            this.direct = true;
            this.bufferWidth = rw2;
            this.bufferHeight = rh2;
        } else {
            this.direct = false;
            this.buffer = Bitmap.createBitmap(rw, rh, Bitmap.Config.ARGB_8888);
            this.bufferCanvas = new Canvas(this.buffer);
            this.bufferMatrix = new Matrix();

            // scale
            this.scaled = false;

            if (!this.direct) {
                this.bufferMatrix.reset();
                // The offsets center the buffer; for example, a 480x320 buffer on an 800x480
                // surface sits at (160, 80). onTouchEvent subtracts the same offsets.
                this.offsetX = (GameView.surfaceWidth - logicalWidth) >> 1;
                this.offsetY = (GameView.surfaceHeight - logicalHeight) >> 1;
                this.bufferWidth = logicalWidth;
                this.bufferHeight = logicalHeight;
                this.bufferMatrix.postTranslate(this.offsetX, this.offsetY);
            }
        }
    }

    /**
     * Return width of current screen.
     * 
     * @return int
     */
    public static final int getLogicalWidth() {
        return logicalWidth;
    }

    /**
     * Return height of current screen.
     * 
     * @return int
     */
    public static final int getLogicalHeight() {
        return logicalHeight;
    }

    /**
     * Show given scene, letting the current top scene leave first if it has
     * a leaving transition.
     */
    protected final void requestScene(Scene scene) {
        // Requesting the scene already on top does nothing. When neither scene is an overlay and
        // the top one has a leaving duration, the top is set to state 4 and the request is kept in
        // transitionTarget for popWithTransition to push later. In every other case the push
        // happens at once.
        int n = this.scenes.size();
        if (n > 0 && (Scene) this.scenes.get(n - 1) == scene) {
            return;
        }
        this.transitionTarget = null;
        if (n > 0) {
            Scene s = (Scene) this.scenes.get(n - 1);
            if (scene.isOverlay || s.isOverlay || s.outDuration <= 0) {
                this.pushScene(scene);
            } else {
                this.transitionTarget = scene;
                this.popPending = false;
                s.setState(4);
            }
        } else {
            this.pushScene(scene);
        }
    }

    /**
     * Hide current scene with transition, if it is top level scene.
     * 
     * @param current
     */
    protected final void popCurrentScene(Scene current) {
        // Acts only when current is the top scene. With a leaving duration, current enters state 4
        // with popPending set and popWithTransition finishes the job. Without one, current is
        // removed at once and the scene below becomes active (state 2), or entering (state 1) if
        // current was not an overlay and the scene below has an entering duration.
        int n = this.scenes.size();
        if (n > 0 && (Scene) this.scenes.get(n - 1) == current) {
            this.transitionTarget = null;
            if (current.outDuration > 0) {
                this.transitionTarget = null;
                this.popPending = true;
                current.setState(4);
            } else {
                Scene s = this.popScene(current, false);
                if (s != null) {
                    if (current.isOverlay || s.inDuration <= 0) {
                        s.setState(2);
                    } else {
                        s.setState(1);
                    }
                    current.onHide();
                } else {
                    current.onHide();
                    // Popping the last scene stops the loop, waking it if it waits paused, and
                    // ends the app.
                    this.running = false;
                    synchronized (this) {
                        this.notifyAll();
                    }
                    this.activity.exitGame();
                }
            }
        }
    }

    /**
     * if transition pending, pop pending transition scene, else pop this
     * transition scene.
     * 
     * @param ts
     *            Scene
     */
    protected final void popWithTransition(Scene ts) {
        // When a request waits in transitionTarget, ts is removed if popPending is set. Otherwise
        // ts stays in the stack, suspended (state 3) below an overlay target or hidden (state 5)
        // below a full one, and then the target is pushed.
        if (this.transitionTarget != null) {
            if (this.popPending) {
                this.popScene(ts, true);
            } else {
                if (this.transitionTarget.isOverlay) {
                    ts.setState(3);
                } else {
                    ts.setState(5);
                }
            }
            this.pushScene(this.transitionTarget);
        } else {
            // With no request waiting, ts is removed and the scene below resumes as in
            // popCurrentScene's immediate case; an emptied stack exits the game.
            Scene s = this.popScene(ts, false);
            if (s != null) {
                if (ts.isOverlay || s.inDuration <= 0) {
                    s.setState(2);
                } else {
                    s.setState(1);
                }
                ts.onHide();
            } else {
                ts.onHide();
                this.running = false;
                synchronized (this) {
                    this.notifyAll();
                }
                this.activity.exitGame();
            }
        }
    }

    /**
     * Back is consumed whenever a scene is on the stack, even a modal scene or one mid-transition.
     * Only an active (state 2), non-modal top scene is asked to hide, and an empty stack returns
     * false so the activity finishes.
     */
    protected final boolean handleBack() {
        int n = this.scenes.size();
        if (n > 0) {
            Scene s = (Scene) this.scenes.get(n - 1);
            if (s.state == 2) {
                if (!s.isModal()) {
                    s.hide();
                }
            }
            return true;
        }
        return false;
    }

    protected final void notifyReady() {
        if (this.listener != null) {
        	
        }
    }

    /**
     * When a listener is set, it handles pausing entirely; otherwise the paused flag makes run()
     * wait at the start of its next pass.
     */
    protected final void pauseGame() {
        if (this.listener != null) {
            this.listener.onPause();
        } else {
            this.paused = true;
            System.currentTimeMillis();
            for (int i = this.resumables.size(); i > 0; i--) {
                this.resumables.get(i - 1);
            }
        }
    }

    protected final void resumeGame() {
        if (this.listener != null) {
            this.listener.onResume();
        } else {
            this.paused = false;
            synchronized (this) {
                this.notifyAll();
            }
            System.currentTimeMillis();
            for (int i = this.resumables.size(); i > 0; i--) {
                this.resumables.get(i - 1);
            }
        }
    }

    /**
     * Pause the update-draw loop.
     */
    public final void lockUpdates() {
        // Takes effect at the start of the next loop pass; the frame already in progress still
        // finishes.
        this.paused = true;
    }

    /**
     * Resume the update-draw loop.
     */
    public final void unlockUpdates() {
        this.paused = false;
        synchronized (this) {
            this.notifyAll();
        }
    }

    /**
     * Both flags are volatile because the loop thread reads them while the UI thread changes them.
     */
    private volatile boolean running;

    private volatile boolean paused;

    private ArrayList resumables;

    /**
     * Scene stack, bottom first; the last element is the top scene, the one that receives touches.
     */
    private ArrayList scenes;

    private ArrayList updatables;

    /**
     * Pop given scene, firing its onHide only when popPending is set.
     * Returns the new top scene.
     * 
     * @param s
     *            Scene
     */
    private final Scene popScene(Scene s, boolean popPending) {
        // The given scene is set to state 5 even if it was not in the list, but onHide fires only
        // when it was actually removed and popPending is true. If the new top is an overlay, the
        // scenes below it are set to state 3, down to and including the first non-overlay, so they
        // keep drawing beneath it. Returns null when the stack is empty.
        boolean b = this.scenes.remove(s);
        s.setState(5);
        if (b && popPending) {
            s.onHide();
        }
        Scene ts = null;
        int n = this.scenes.size();
        if (n > 0) {
            ts = (Scene) this.scenes.get(n - 1);
            // return top scene is active, if an overlay, suspend the
            // below.
            if (ts.isOverlay) {
                for (int i = n - 1; i > 0; i--) {
                    Scene below = (Scene) this.scenes.get(i - 1);
                    below.setState(3);
                    if (!below.isOverlay) {
                        break;
                    }
                }
            }
        }
        return ts;
    }

    /**
     * Push scene to the last of scene array.
     * 
     * @param scene
     *            Scene
     */
    private final void pushScene(Scene scene) {
        // A looping top scene is removed, with onHide, instead of being kept underneath, and if
        // the new scene is an overlay the scene this uncovers is suspended. A non-looping top is
        // suspended (state 3) under an overlay or hidden (state 5) under a full scene. The new
        // scene starts in state 1 if it has an entering duration, otherwise in state 2, and gets
        // onShow after it is added. A full scene then hides every scene below it.
        int n = this.scenes.size();
        if (n > 0) {
            Scene ts = (Scene) this.scenes.get(n - 1);
            if (ts.looping) {
                this.popScene(ts, true);
                n = this.scenes.size();
                if (n > 0 && scene.isOverlay) {
                    ts = (Scene) this.scenes.get(n - 1);
                    ts.setState(3);
                }
            } else {
                if (scene.isOverlay) {
                    ts.setState(3);
                } else {
                    ts.setState(5);
                }
            }
        }
        if (scene.inDuration > 0) {
            // start with state entering
            scene.setState(1);
        } else {
            scene.setState(2);
        }
        this.scenes.add(scene);
        scene.onShow();
        if (!scene.isOverlay) {
            for (int i = this.scenes.size() - 1; i > 0; i--) {
                Scene s = (Scene) this.scenes.get(i - 1);
                s.setState(5);
            }
        }
    }

    /**
     * Register event listener for game lifecycle.
     * 
     * @param c
     *            GameLifecycle
     */
    public final void setListener(GameLifecycle c) {
        this.listener = c;
    }

    private GameLifecycle listener;

    /**
     * Add a <code>{@link Ticker}</code> to updatables, if not already exists.
     * 
     * @param animatable
     *            Ticker
     */
    public final void addUpdatable(Ticker animatable) {
        // null and duplicates are ignored, so each Ticker is ticked at most once per frame.
        if (animatable != null && !this.updatables.contains(animatable)) {
            this.updatables.add(animatable);
        }
    }

    /**
     * Remove a <code>{@link Ticker}</code> from updatables.
     * 
     * @param t
     *            Ticker
     */
    public final void removeUpdatable(Ticker t) {
        this.updatables.remove(t);
    }

    /**
     * Show a short message near the bottom of the screen.
     * 
     * @param msg
     *            String
     */
    public final void showMessage(String msg) {
        // One MessageToast is reused for every message and sized to two thirds of the logical
        // width, for example 320 on a 480-wide screen. Its duration is reset to 1500 ms on each
        // call.
        if (this.messageBar == null) {
            this.messageBar = new MessageToast(null, logicalWidth * 2 / 3);
        }
        this.messageBar.duration = 1500;
        MessageToast mb = this.messageBar;
        ImageSource[] sa = Util.parseSegments(msg, mb.style);
        // If parsing yields null or no segments, the previous content stays and is shown again.
        if (sa != null && sa.length > 0) {
            mb.clear();
            for (int i = 0; i < sa.length; i++) {
                mb.addElement(sa[i]);
            }
            mb.layout();
        }
        this.messageBar.setPosition(logicalWidth >> 1, logicalHeight - this.messageBar.height
                - TextStyle.captionSize);
        this.messageBar.show();
    }

    /**
     * Remove all scenes but the bottom one, which becomes active.
     */
    public final void clearScenes() {
        // Walks from the top down to index 1, setting each scene to state 5 and firing onHide.
        // Only index 0 remains, and it becomes active (state 2) whatever its earlier state; an
        // empty stack is left as it is.
        for (int i = this.scenes.size() - 1; i > 0; i--) {
            Scene s = (Scene) this.scenes.get(i);
            s.setState(5);
            s.onHide();
            this.scenes.remove(i);
        }
        int n = this.scenes.size();
        if (n > 0) {
            Scene ts = (Scene) this.scenes.get(n - 1);
            ts.setState(2);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touch points are mapped from surface pixels to logical ones. Direct mode needs no
        // change; otherwise the centering offsets are subtracted, so (200, 100) becomes (40, 20)
        // with offsets (160, 80).
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (!this.direct) {
            if (this.scaled) {
                int dx = x - this.offsetX;
                int dy = y - this.offsetY;
                x = (int) (dx * ((float) logicalWidth / this.bufferWidth));
                y = (int) (dy * ((float) logicalHeight / this.bufferHeight));
            } else {
                x -= this.offsetX;
                y -= this.offsetY;
            }
        }

        int action = event.getAction();
        // A cancel is turned into an up event, so scenes handle an interrupted gesture the same
        // way as a lifted finger.
        if (action == MotionEvent.ACTION_CANCEL) {
            action = MotionEvent.ACTION_UP;
        }
        try {
            int n = this.scenes.size();
            if (n > 0) {
                Scene s = (Scene) this.scenes.get(n - 1);
                // Only the top scene, and only while it is active (state 2), receives touches;
                // scenes that are entering or leaving, and scenes beneath the top, get none.
                if (s.state == 2) {
                    s.dispatchTouch(action, x, y);
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return true;
    }

    @Override
    public final void run() {
        Canvas c = null;
        this.running = true;
        this.paused = false;
        while (this.running) {
            // paused is read under the lock that unlockUpdates notifies with, so no wake-up is
            // lost between the check and the wait.
            synchronized (this) {
                if (this.paused) {
                    try {
                        this.wait();
                    } catch (InterruptedException ignore) {
                    }
                }
            }
            // All tickers and scenes in a frame share one timestamp, so their animations stay in
            // step.
            long now = System.currentTimeMillis();

            // Update scenes & widgets.
            try {
                // Both lists are walked from the end, so an entry that removes itself during tick,
                // as MessageToast does, does not cause the next entry to be skipped.
                for (int i = this.updatables.size(); i > 0; i--) {
                    Ticker animatable = (Ticker) this.updatables.get(i - 1);
                    if (animatable.isAlive()) {
                        animatable.tick(now);
                    }
                }
                for (int i = this.scenes.size(); i > 0; i--) {
                    Scene s = (Scene) this.scenes.get(i - 1);
                    if (s.state != 5) {
                        s.update(now);
                    }
                }
            } catch (Exception e) {
            }

            if (this.direct) {
                try {
                    // lockCanvas can return null when the surface is gone; the frame is then
                    // skipped.
                    c = this.holder.lockCanvas(null);
                    if (c != null) {
                        this.drawScenes(c);
                    }
                } catch (Exception e) {
                } finally {
                    if (c != null) {
                        this.holder.unlockCanvasAndPost(c);
                    }
                    c = null;
                }
            } else {
                try {
                    c = this.holder.lockCanvas(null);
                    if (c != null) {
                        this.drawScenes(this.bufferCanvas);
                        Paint paint = this.paint;
                        // The surface is cleared to black first so the border around the centered
                        // buffer holds no stale pixels.
                        paint.setColor(0xff000000);
                        c.drawRect(0, 0, surfaceWidth, surfaceHeight, paint);
                        c.drawBitmap(this.buffer, this.bufferMatrix, null);
                    }
                } catch (Exception e) {
                } finally {
                    if (c != null) {
                        this.holder.unlockCanvasAndPost(c);
                    }
                    c = null;
                }
            }

            // The loop sleeps for the rest of frameTime; for example, a frame costing 15 ms sleeps
            // 25 ms, and frames over 40 ms run back to back.
            long cost = System.currentTimeMillis() - now;
            long d = frameTime - cost;
            if (d > 0) {
                try {
                    Thread.sleep(d);
                } catch (Exception e1) {
                }
            }
        }
    }

    private final void drawScenes(Canvas c) {
        // Scenes are drawn bottom to top, skipping any in state 5, with a dim layer before each
        // overlay so that everything beneath it is darkened. The alpha is reset after each scene
        // in case it changed the shared paint. The message bar is drawn last, above all scenes,
        // and only when at least one scene exists.
        int n = this.scenes.size();
        if (n > 0) {
            Paint p = this.paint;
            for (int i = 0; i < n; i++) {
                Scene s = (Scene) this.scenes.get(i);
                if (s.state != 5) {
                    if (s.isOverlay) {
                        drawDim(c);
                    }
                    s.draw(c, p);
                    p.setAlpha(255);
                }
            }
            if (this.messageBar != null && this.messageBar.visible) {
                this.messageBar.drawSelf(c, p);
                p.setAlpha(255);
            }
        }
    }

    private SurfaceHolder holder;

    private boolean direct;

    private boolean scaled;

    private int bufferWidth, bufferHeight;

    private Bitmap buffer;

    private Canvas bufferCanvas;

    private Matrix bufferMatrix;

    private final Paint paint;

    private GameActivity activity;

    /**
     * Scene waiting to be pushed once the current top finishes leaving; null when nothing is
     * waiting.
     */
    private Scene transitionTarget;

    /**
     * Set by popCurrentScene when the leaving top should be removed rather than kept in the stack.
     */
    private boolean popPending;

    private MessageToast messageBar;

    /**
     * basic logical width, and height.
     * <code>logicalWidth, logicalHeight</code>
     */
    protected static int logicalWidth, logicalHeight;

    /**
     * True when the surface is under 400 pixels tall; TextStyle reads it once in its static
     * initializer to choose smaller font sizes.
     */
    public static boolean compact;

    /**
     * actual android pixel width, and height.
     * <code>surfaceWidth, surfaceHeight</code>
     */
    protected static int surfaceWidth, surfaceHeight;

    private int offsetX, offsetY;

    private static Paint overlayPaint;

    /**
     * Lays translucent black (alpha 120 of 255) over the whole logical area; the paint is created
     * lazily, once.
     */
    public static final void drawDim(Canvas c) {
        int w = logicalWidth;
        int h = logicalHeight;
        if (overlayPaint == null) {
            overlayPaint = new Paint();
            overlayPaint.setARGB(120, 0, 0, 0);
        }
        c.drawRect(0, 0, w, h, overlayPaint);
    }

    protected static void resumeScene(Scene s) {
        s.setState(2);
    }
}
