package com.ss.magicTower.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.Tile;
import com.ui.manager.Sprite;

/**
 * Draws a tile while lowering its opacity. The tile keeps updating while it fades.
 */
public final class FadeOutAnimation extends Sprite {
	Tile tile;
	int alpha;

	public FadeOutAnimation(final Tile tile) {
		this.tile = tile;
		pivotX = GameUtil.tileWidth;
		pivotY = GameUtil.tileHeight;
		alpha = 255;
	}

	@Override
	public final void tick(final long now) {
		tile.update(now);
		// Starting at 255 and dropping 20 per tick, alpha reaches 15 after 12 ticks. The 13th tick
		// clamps it to 0 and finishes.
		alpha -= 20;
		if (alpha <= 0) {
			alpha = 0;
			finished = true;
		}
	}

	@Override
	public final void draw(final Canvas canvas, final Paint paint) {
		paint.setAlpha(alpha);
		tile.draw(x, y, canvas, paint);
	}

}
