package com.ss.magicTower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ui.manager.Scene;
import com.ui.manager.Widget;

/**
 * A widget of a given size that draws nothing of its own: it only takes the touches inside it.
 */
public class SizedPanel extends Widget {

    public SizedPanel(Scene scene, int w, int h) {
        super(scene, 0);
        width = w;
        height = h;
    }

    @Override
    public void drawSelf(Canvas canvas, Paint paint) {
    }
}
