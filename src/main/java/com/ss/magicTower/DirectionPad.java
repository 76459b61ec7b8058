package com.ss.magicTower;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.Scene;
import com.ui.manager.Widget;

/**
 * Four arrow areas around the pad's centre. While a touch holds one of them the hero is stepped
 * that way on every update; MagicTowerScreen.moveHero ignores the calls made while the sprite is
 * still walking. The pad is one tile narrower than the width it is given, so that placed with its
 * right edge one tile in from the screen's right edge it starts where the map ends, and three tiles
 * high, so the dialogs can stack their buttons over it.
 */
public final class DirectionPad extends Widget {

    /**
     * -1 while idle, else the direction held, numbered as in moveHero: 0 left, 1 right, 2 down,
     * 3 up.
     */
    public int direction = -1;

    /**
     * Cell offsets from the centre in half cells, and each arrow's direction, indexed by direction.
     */
    private static final int[][] cells = { { -3, -1 }, { 1, -1 }, { -1, 1 }, { -1, -3 } };
    private static final int[][] arrows = { { -1, 0 }, { 1, 0 }, { 0, 1 }, { 0, -1 } };

    private final Path arrow = new Path();

    public DirectionPad(Scene scene, int width) {
        super(scene, 0);
        this.width = width - GameUtil.tileWidth;
        this.height = GameUtil.tileHeight * 3;
    }

    /**
     * Drops the direction and the press, so a finger still down moves nothing until it is lifted
     * and pressed again.
     */
    public final void release() {
        direction = -1;
        pressed = false;
    }

    @Override
    public final void animate(long now, boolean isPush, boolean isPop, float progress) {
        super.animate(now, isPush, isPop, progress);
        // A press that ended, or was dropped by setEnabled(false), leaves no direction behind.
        if (!pressed) {
            direction = -1;
        } else if (direction >= 0) {
            MagicTowerScreen.getInstance().moveHero(direction);
        }
    }

    /**
     * The direction is the side of the centre the touch is furthest towards, and it is taken only
     * while the game is in play (loadState 1), as PathSelector does.
     */
    @Override
    public final boolean handleTouch(int type, int x, int y) {
        boolean result = super.handleTouch(type, x, y);
        if (result && pressed
                && MagicTowerScreen.getInstance().loadState == MagicTowerScreen.LS_PLAY) {
            int dx = x - (posX + (width >> 1));
            int dy = y - (posY + (height >> 1));
            if (Math.abs(dx) > Math.abs(dy)) {
                direction = dx < 0 ? 0 : 1;
            } else {
                direction = dy > 0 ? 2 : 3;
            }
        }
        return result;
    }

    @Override
    public final void drawSelf(Canvas canvas, Paint paint) {
        int size = (width < height ? width : height) / 3;
        int half = size >> 1;
        int r = size >> 2;
        int cx = posX + (width >> 1);
        int cy = posY + (height >> 1);
        for (int i = 0; i < cells.length; i++) {
            int left = cx + cells[i][0] * half;
            int top = cy + cells[i][1] * half;
            // the held arrow is drawn lighter
            paint.setColor(i == direction ? 0xAAFFFFFF : 0xAA444444);
            canvas.drawRect(left, top, left + size, top + size, paint);

            int mx = left + half;
            int my = top + half;
            int ax = arrows[i][0];
            int ay = arrows[i][1];
            arrow.reset();
            arrow.moveTo(mx + ax * r, my + ay * r);
            arrow.lineTo(mx - ax * r - ay * r, my - ay * r - ax * r);
            arrow.lineTo(mx - ax * r + ay * r, my - ay * r + ax * r);
            arrow.close();
            paint.setColor(i == direction ? 0xFF444444 : 0xFFFFFFFF);
            canvas.drawPath(arrow, paint);
        }
    }
}
