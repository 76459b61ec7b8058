/*
 * Draws one battle fighter's image, loaded at one tile's size, at the widget's position. The image
 * path is set with setImagePath before drawing, and each draw asks BitmapCache for the bitmap
 * again, so a new path shows on the next frame.
 */
package com.ss.magicTower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;
import com.ui.manager.Scene;
import com.ui.manager.Widget;

/**
 * One fighter of the battle dialog, drawn one tile in size. A missing image draws nothing.
 */
final class AttackView extends Widget {

    private String path;

    /**
     * The size is fixed at one tile to match the size drawSelf loads the bitmap at, so the image
     * fills the widget exactly.
     */
    AttackView(Scene scene) {
        super(scene, 0);
        width = GameUtil.tileWidth;
        height = GameUtil.tileHeight;
    }

    final void setImagePath(String path) {
        this.path = path;
    }

    @Override
    public final void drawSelf(Canvas canvas, Paint paint) {
        if (path != null) {
            Bitmap bmp = BitmapCache.loadAssetBitmap(path,
                    GameUtil.tileWidth, GameUtil.tileHeight);
            if (bmp != null) {
                canvas.drawBitmap(bmp, posX, posY, paint);
            }
        }
    }
}
