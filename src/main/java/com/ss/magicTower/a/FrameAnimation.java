/*
 * Base for sprites that show numbered frame images named prefix plus index plus ".png", one frame
 * per tick. Each frame is centred on the sprite position. Subclasses supply the prefix, and the
 * count is fixed at six.
 */
package com.ss.magicTower.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ui.manager.BitmapCache;
import com.ui.manager.Sprite;

public abstract class FrameAnimation extends Sprite {
	private String framePrefix;
	private int frameCount = 6;
	private int frameIndex = 0;

	public FrameAnimation(final String framePrefix) {
		super();
		this.framePrefix = framePrefix;
	}

	@Override
	public final void tick(final long now) {
		++frameIndex;
		// The index is clamped to the last frame, so draws after the end keep showing that
		// frame.
		if (frameIndex >= frameCount) {
			// The sixth tick takes the index to 6, which is clamped to 5, so frames 0 to 5 each
			// show.
			frameIndex = frameCount - 1;
			finished = true;
		}
	}

	@Override
	public final void draw(final Canvas canvas, final Paint paint) {
		final String path = framePrefix + frameIndex + ".png";
		final Bitmap bitmap = BitmapCache.loadAssetBitmap(path, -1, -1);

		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x - (bitmap.getWidth() >> 1),
					y - (bitmap.getHeight() >> 1), paint);
		}
	}

}
