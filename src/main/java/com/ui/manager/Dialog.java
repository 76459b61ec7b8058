/*
 * Provides a scene that draws a dimmed full-screen backdrop and keeps a rectangle centered on the
 * logical screen for subclasses to draw into, by default half the screen in each direction. While
 * in state 1 or state 4, the whole scene is drawn shifted horizontally by a share of the screen
 * width that shrinks as progress grows.
 */
package com.ui.manager;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Dialog scene, centered on the screen.
 */
public abstract class Dialog extends Scene {

    public Dialog(boolean looping) {
        this(looping, GameView.getLogicalWidth() >> 1, GameView.getLogicalHeight() >> 1);
    }

    private Dialog(boolean looping, int w, int h) {
        super(looping, true);
        setDurations(400, 400);
        setSize(w, h);
    }

    /**
     * Sizes are clamped to the logical screen and then centered; for example, a 300x200 dialog on
     * a 480x320 screen gets left 90, top 60, right 390 and bottom 260. A zero or negative size
     * throws.
     */
    public final void setSize(int w, int h) {
        if (w <= 0 || h <= 0) {
            throw new IllegalArgumentException("dialog width or height must > 0");
        }
        int lw = GameView.getLogicalWidth();
        if (w > lw)
            w = lw;
        int lh = GameView.getLogicalHeight();
        if (h > lh)
            h = lh;
        this.width = w;
        this.height = h;
        this.left = (lw - w) >> 1;
        this.top = (lh - h) >> 1;
        this.right = this.left + this.width;
        this.bottom = this.top + this.height;
    }

    @Override
    protected void drawSelf(Canvas c, Paint p) {
        GameView.drawDim(c);
    }

    @Override
    protected final void draw(Canvas c, Paint p) {
        if (this.state == 1) {
            // At progress 0 the content is a full logical width to the left, and at 1 it is in
            // place; the translate is undone after drawing so later scenes are unaffected.
            int delta = (int) ((1f - this.progress) * GameView.getLogicalWidth());
            c.translate(-delta, 0);
            super.draw(c, p);
            c.translate(delta, 0);
        } else if (this.state == 4) {
            int delta = (int) ((1f - this.progress) * GameView.getLogicalWidth());
            c.translate(delta, 0);
            super.draw(c, p);
            c.translate(-delta, 0);
        } else {
            super.draw(c, p);
        }
    }

    /**
     * calculated dialog bounds relative left of surface.
     */
    protected int left;

    /**
     * calculated dialog bounds relative top of surface.
     */
    protected int top;

    /**
     * calculated dialog bounds relative right of surface.
     */
    protected int right;

    /**
     * calculated dialog bounds relative bottom of surface.
     */
    protected int bottom;

    /**
     * width
     */
    protected int width;

    /**
     * height
     */
    protected int height;
}
