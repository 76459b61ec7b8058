/*
 * A text button sized by its background bitmap, with its text centred on that bitmap.
 * GameView.compact picks the small or big image, which is fetched again on every draw. setText
 * recomputes the text offsets from the current size and font, so it can change the label after
 * construction.
 */
package com.ss.magicTower;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ui.manager.BitmapCache;
import com.ui.manager.GameView;
import com.ui.manager.Scene;
import com.ui.manager.TextStyle;
import com.ui.manager.Widget;

public final class PrimaryButton extends Widget {

    private int textColor;
    private String text;
    private int textX;
    private int textY;
    private TextStyle font;

    public PrimaryButton(Scene scene, String text) {
        super(scene, 0);

        // Without a bitmap, width and height keep the Widget's values, and the text is centred on
        // those.
        final Bitmap bg = loadBackground();
        if (bg != null) {
            width = bg.getWidth();
            height = bg.getHeight();
        }

        font = TextStyle.forSize(TextStyle.captionSize);
        textColor = 0xff000000;

        setText(text);
    }

    private final static Bitmap loadBackground() {
        if (GameView.compact) {
            return BitmapCache.loadAssetBitmap("btn_s.png", -1, -1);
        }
        return BitmapCache.loadAssetBitmap("btn_b.png", -1, -1);
    }

    @Override
    public final void setPosition(int dx, int dy) {
        super.setPosition(dx, dy);
    }

    @Override
    public final void drawSelf(Canvas canvas, Paint paint) {
        final Bitmap bg = loadBackground();
        if (bg != null) {
            canvas.drawBitmap(bg, posX, posY, paint);
        }

        // 绘制文本
        paint.setTextSize(font.getSize());
        paint.setColor(textColor);
        canvas.drawText(text, posX + textX, posY + textY, paint);
    }

    public final void setText(String text) {
        this.text = text;

        final int textWidth = font.measureWidth(text);
        // E.g. width 120 with 60 px of text gives an x offset of 30.
        textX = (width - textWidth) >> 1;
        // Centres a font-size box vertically, e.g. height 40 and size 20 give a top of 10, then
        // applies the ascent to get the baseline drawText needs.
        textY = ((height - font.getSize()) >> 1)
                - (int) font.getAscent();
    }
}
