/*
 * Shows a damage value as a row of digit images that rises and fades. tick moves it up and lowers
 * alpha, and draw loads one image per digit.
 */
package com.ss.magicTower.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;
import com.ui.manager.Sprite;

public final class DamageNumberAnimation extends Sprite {
	private int[] digits;
	private String prefix;
	private int alpha;
	private int speed;
	private int startX;

	public DamageNumberAnimation(int damageValue) {
		alpha = 255;
		speed = GameUtil.tileHeight;
		// Speed is 1.5 tile heights divided by ten, at least 2: a 32-pixel tile gives 48 / 10 = 4
		// pixels per tick.
		speed += (speed >> 1);
		speed /= 10;
		if (speed < 2) {
			speed = 2;
		}

		int value = damageValue;
		int digitCount = 0;

		// The do-while counts at least one digit, so a damage of 0 shows a single 0.
		do {
			++digitCount;
			value /= 10;
		} while (value > 0);

		digits = new int[digitCount];
		for (int i = 0; i < digitCount; i++) {
			// Digits fill from the end: 305 gives {3, 0, 5}.
			digits[digitCount - i - 1] = damageValue % 10;
			damageValue /= 10;
		}

		// Three digits give -48, centring a row of 32-pixel digits on x.
		startX = -(digitCount * 32 >> 1);
		prefix = "animations/rb";
	}

	@Override
	public final void tick(final long now) {
		y -= speed;
		// From 255, alpha is 15 after 12 ticks. The 13th tick clamps it to 0 and finishes.
		alpha -= 20;
		if (alpha <= 0) {
			alpha = 0;
			finished = true;
		}
	}

	@Override
	public final void draw(final Canvas canvas, final Paint paint) {
		paint.setAlpha(alpha);

		Bitmap bitmap;
		int drawX = startX;

		for (int i = 0; i < digits.length; i++) {
			bitmap = BitmapCache.loadAssetBitmap(prefix +
					digits[i] + ".png", -1, -1);

			if (bitmap != null) {
				canvas.drawBitmap(bitmap, x + drawX, y, paint);
				drawX += bitmap.getWidth();
			}
		}
	}

}
