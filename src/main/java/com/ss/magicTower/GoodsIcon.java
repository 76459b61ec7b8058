/*
 * Tile-sized icon for one goods item, loaded from the goods asset folder at each draw. A disabled
 * icon is drawn as a desaturated copy kept in a static cache shared by all icons. An enabled icon
 * for goods 12 also shows a count from the player's buffs slot 5.
 */
package com.ss.magicTower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;
import com.ui.manager.Scene;
import com.ui.manager.TextStyle;
import com.ui.manager.Widget;
import com.ss.util.Util;

public final class GoodsIcon extends Widget {
    protected int goodsId;
    private static final Bitmap[] bitmapCache = new Bitmap[16];

    public GoodsIcon(Scene parent, int goodsId) {
        super(parent, 0);
        this.goodsId = goodsId;
        this.width = GameUtil.tileWidth;
        this.height = GameUtil.tileHeight;
    }

    @Override
    public final void drawSelf(Canvas canvas, Paint paint) {
        Bitmap goods = BitmapCache.loadAssetBitmap(
            "goods/" + this.goodsId + ".png", this.width, this.height);
        if (!this.enabled) {
            // The cache slot is the goods id minus 7, so goods 12 uses slot 5; the copy is made
            // once and reused.
            int index = this.goodsId - 7;
            if (bitmapCache[index] == null) {
                bitmapCache[index] = Util.desaturateBitmap(goods);
            }
            goods = bitmapCache[index];
        }
        if (goods != null) {
            canvas.drawBitmap(goods, this.posX, this.posY, paint);
        }
        if (this.goodsId == 12 
            && this.enabled) {
            int count = GameUtil.player.buffs[5];
            paint.setColor(0xff000000);
            paint.setTextSize(TextStyle.captionSize);
            paint.setTextAlign(Paint.Align.RIGHT);
            // Places the baseline so the right-aligned count sits in the icon's bottom right
            // corner.
            int itemBottom = this.bottom - TextStyle.captionSize - (int) paint.ascent();
            canvas.drawText(String.valueOf(count), 
                this.right, itemBottom, paint);
            // Restores the alignment because the paint is shared with later drawing.
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

}
