/*
 * Base for animated objects that step toward a target point on each tick, can be chained through
 * next, and notify a Callback through fireListener. Subclasses implement tick and draw, while
 * stepX and stepY move x and y toward targetX and targetY and report true once there.
 */
package com.ui.manager;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Sprite {
    public long createdAt, lastTickTime, frameDelay;
    public boolean finished;
    public int x, y, targetX, targetY;
    public int pivotX, pivotY, maxStepX, maxStepY;
    public Sprite next;
    public Callback listener;

    public void onUpdate() {
    }

    public Sprite() {
        createdAt = System.currentTimeMillis();
        frameDelay = 40L;
        finished = false;
        maxStepX = maxStepY = 5;
    }

    /**
     * Sets position and target together, so the next step calls report arrival without moving.
     */
    public final void teleport(int px, int py) {
        x = targetX = px;
        y = targetY = py;
    }

    public abstract void tick(long now);

    public abstract void draw(Canvas c, Paint p);

    public void fireListener() {
        if (listener != null) {
            listener.invoke();
        }
    }

    public final void setTarget(int tx, int ty) {
        targetX = tx;
        targetY = ty;
    }

    /**
     * A gap within maxStepX is closed in one move; a longer gap moves half its distance, but at
     * least maxStepX, so motion eases out. With maxStepX 5, going from 0 to 40 moves +20, +10, +5,
     * +5, then stops. Returns false on any call that moved.
     */
    protected final boolean stepX() {
        if (targetX != x) {
            int d = targetX - x;
            if (d > maxStepX) {
                d >>= 1;
                if (d < maxStepX)
                    d = maxStepX;
            } else if (d < -maxStepX) {
                d >>= 1;
                if (d > -maxStepX)
                    d = -maxStepX;
            }
            x += d;
            return false;
        }
        return true;
    }

    /**
     * Steps the same way as stepX, on the vertical axis with maxStepY.
     */
    protected final boolean stepY() {
        if (targetY != y) {
            int d = targetY - y;
            if (d > maxStepY) {
                d >>= 1;
                if (d < maxStepY)
                    d = maxStepY;
            } else if (d < -maxStepY) {
                d >>= 1;
                if (d > -maxStepY)
                    d = -maxStepY;
            }
            y += d;
            return false;
        }
        return true;
    }
}
