/*
 * Fixed-size caption button labelled with one floor name. It is drawn as a filled rectangle whose
 * fill shows whether it is the current floor, enabled or disabled, with the black label centred on
 * top.
 */
package com.ss.magicTower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ui.manager.Scene;
import com.ui.manager.TextStyle;
import com.ui.manager.Widget;

final class FloorButton extends Widget {
    /**
     * Height leaves two pixels above and below caption-size text.
     */
    final static int buttonHeight = TextStyle.captionSize + 4;
    /**
     * Width is measured from the label for floor 50 plus four pixels, so every button shares one
     * width whatever its own label.
     */
    final static int buttonWidth = 
        TextStyle.forSize(TextStyle.captionSize).measureWidth("第50层") + 4;
    private String label;
    private TextStyle font;
    private int labelX, labelY;
    /**
     * Set by the floor menu, and checked before enabled when choosing the fill.
     */
    boolean current;

    public FloorButton(Scene owner, String label) {
        super(owner, 0);
        this.font = TextStyle.forSize(TextStyle.captionSize);
        this.height = FloorButton.buttonHeight;
        this.width = FloorButton.buttonWidth;
        this.label = label;
        int labelWidth = this.font.measureWidth(label);
        // Centres the label horizontally: with a button 64 wide and a label 40 wide, the label
        // starts at 12.
        this.labelX = (this.width - labelWidth) >> 1;
        this.labelY = ((this.height - this.font.getSize()) >> 1)
            - (int) this.font.getAscent();
    }

    @Override
    public final void drawSelf(Canvas canvas, Paint paint) {
        if (this.current) {
            paint.setColor(0xFFA1A9E8);
            canvas.drawRect(this.posX, this.posY,
                    this.right, this.bottom, paint);
        } else if (this.enabled) {
            paint.setColor(0xFFEADECB);
            canvas.drawRect(this.posX, this.posY,
                    this.right, this.bottom,
                    paint);
        } else {
            paint.setColor(0x80C0C0C0);
            canvas.drawRect(this.posX, this.posY,
                    this.right, this.bottom,
                    paint);
        }
        paint.setColor(0xFF000000);
        paint.setTextSize(this.font.getSize());
        canvas.drawText(this.label, this.posX + this.labelX,
                this.posY + this.labelY, paint);
    }
}
