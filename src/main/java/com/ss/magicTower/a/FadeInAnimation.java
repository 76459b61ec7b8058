package com.ss.magicTower.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;
import com.ui.manager.Sprite;

public final class FadeInAnimation extends Sprite {
	String bitmapName;
	int alpha;

	/**
	 * Fades a named asset in at tile size.
	 */
	public FadeInAnimation(final String name) {
		bitmapName = name;
		pivotX = GameUtil.tileWidth;
		pivotY = GameUtil.tileHeight;
		alpha = 0;
	}

	@Override
	public final void tick(final long now) {
		// Starting at 0 and rising 20 per tick, alpha reaches 240 after 12 ticks. The 13th tick
		// clamps it to 255 and finishes.
		alpha += 20;
		if (alpha >= 255) {
			alpha = 255;
			finished = true;
		}
	}

	@Override
	public final void draw(final Canvas canvas, final Paint paint) {
		final Bitmap bitmap =
			BitmapCache.loadAssetBitmap(bitmapName,
					pivotX, pivotY);

		if (bitmap != null) {
			paint.setAlpha(alpha);
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}

}
