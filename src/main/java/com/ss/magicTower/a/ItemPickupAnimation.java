/*
 * Moves an item image toward its target each tick. When the sprite's listener fires, it credits
 * the item to the player and updates the game screen. Ids 0 to 2 update a key count label; other
 * ids add a buff and enable the matching tool button.
 */
package com.ss.magicTower.a;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;
import com.ui.manager.Sprite;

public final class ItemPickupAnimation extends Sprite {
	int itemId;

	public ItemPickupAnimation(final int id, final int width,
			final int height)
	{
		// The width and height are kept as pivotX and pivotY, which draw passes as the load size
		// of the image.
		itemId = id;
		pivotX = width;
		pivotY = height;
	}

	@Override
	public final void tick(final long now) {
		// both axes step every tick
		boolean reachX = stepX();
		boolean reachY = stepY();
		finished = reachX && reachY;
	}

	@Override
	public final void draw(final Canvas canvas, final Paint paint) {
		final Bitmap bitmap =
			BitmapCache.loadAssetBitmap("goods/" + itemId + ".png",
					pivotX, pivotY);

		if (bitmap != null) {
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}

	@Override
	public final void fireListener() {
		super.fireListener();

		final MagicTowerScreen game = MagicTowerScreen.getInstance();

		// Ids 0 to 2 are plain counters with their own labels. Every other id goes through
		// addBuff.
		switch (itemId) {
		case 0:
			GameUtil.player.yellowKeys += 1;
			game.goodsCount0.setText(""
					+ GameUtil.player.yellowKeys);
			break;
		case 1:
			GameUtil.player.blueKeys += 1;
			game.goodsCount1.setText(""
					+ GameUtil.player.blueKeys);
			break;
		case 2:
			GameUtil.player.redKeys += 1;
			game.goodsCount2.setText(""
					+ GameUtil.player.redKeys);
			break;
		default:
			if (itemId == 12) {
				// Id 12 adds 3 to the buff, and every other id adds 1.
				GameUtil.player.addBuff(itemId, 3);
			} else {
				GameUtil.player.addBuff(itemId, 1);

			}
			int slotId;
			// Scans slots from last to first and enables only the last slot whose id matches. No
			// match leaves all buttons as they are.
			for (slotId = game.slotIds.length - 1;
					slotId >= 0; --slotId) {
				if (game.slotIds[slotId] == itemId) {
					game.toolButtons[slotId].setEnabled(true);
					break;
				}
			}//for
			break;
		}//switch
	}

}
