/*
 * Draws a hit image centred on the sprite position and finishes after 15 ticks. Each draw adds a
 * further 20-degree rotation about the image centre to one reused matrix.
 */
package com.ss.magicTower.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ui.manager.BitmapCache;
import com.ui.manager.Sprite;

public final class BeAttackAnimation extends Sprite {

	// 帧数
	int frameCount = 0;
	Matrix matrix = new Matrix();

	@Override
	public final void tick(final long now) {
		++frameCount;
		// The 15th tick marks the sprite finished.
		if (frameCount >= 15) {
			finished = true;
		}
	}

	@Override
	public final void draw(final Canvas canvas, final Paint paint) {

		final Bitmap map;

		map = BitmapCache.loadAssetBitmap("beAttack.png", -1, -1);
		if (map != null) {
			Matrix m = matrix;
			m.postRotate(20.0f, (map.getWidth() >> 1),
					(map.getHeight() >> 1));
			m.postTranslate(x - (map.getWidth() >> 1),
					y - (map.getHeight() >> 1));
			canvas.drawBitmap(map, m, paint);
			// Takes back this draw's translation so the next draw translates from the same base.
			// The rotation stays in the matrix.
			m.postTranslate(-x + (map.getWidth() >> 1),
					-y + (map.getHeight() >> 1));
		}
	}

}
