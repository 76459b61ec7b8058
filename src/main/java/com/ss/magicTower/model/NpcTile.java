/*
 * An animated tile of kind 6 that alternates frames 0 and 1 through AnimatedTile.update and draws
 * npc/<npcId>_<frame>.png at tile size, skipping missing bitmaps.
 */
package com.ss.magicTower.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;

public final class NpcTile extends AnimatedTile
{
	public byte npcId;
	
	public NpcTile(byte npcId)
	{
		super((byte)6, 0, 1);
		this.npcId = npcId;
	}

	@Override
	public final void draw(int x, int y, Canvas g, Paint p)
	{
		Bitmap bmp = BitmapCache.loadAssetBitmap("npc/" + npcId + "_" + frame + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
		if (bmp != null)
		{
			g.drawBitmap(bmp, x, y, p);
		}
	}
}
