/*
 * A text button sized by its background bitmap, with text centred on it. GameView.compact picks
 * the small or big image, fetched again on every draw. The text and its offsets are fixed at
 * construction, and the widget's alpha is applied when drawing.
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

public final class SecondaryButton extends Widget {

    private int textColor;
    private String text;
    private int textX;
    private int textY;
    private TextStyle font;

    public SecondaryButton(Scene scene, String text) {
        super(scene, 0);

        final Bitmap bg = loadBackground();
        if (bg != null) {
            width = bg.getWidth();
            height = bg.getHeight();
        }

        font = TextStyle.forSize(TextStyle.captionSize);
        textColor = 0xff000000;

        this.text = text;

        // Measured once here; nothing else changes the text.
        final int textWidth = font.measureWidth(text);
        textX = (width - textWidth) >> 1;
        // Centres a font-size box vertically, then applies the ascent to get the drawText
        // baseline.
        textY = ((height - font.getSize()) >> 1)
                - (int) font.getAscent();
    }

    private final static Bitmap loadBackground() {
        if (GameView.compact) {
            return BitmapCache.loadAssetBitmap("btn2_s.png", -1, -1);
        }
        return BitmapCache.loadAssetBitmap("btn2_b.png", -1, -1);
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
        // Must follow setColor, because setColor replaces the paint's alpha with the colour's.
        paint.setAlpha(alpha);

        canvas.drawText(text, posX + textX, posY + textY, paint);
    }
}
