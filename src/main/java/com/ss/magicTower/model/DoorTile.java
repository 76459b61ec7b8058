/*
 * A static map tile of kind 5 that draws door/<doorType>.png scaled to the current tile size and
 * draws nothing when the bitmap is missing.
 */
package com.ss.magicTower.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;

public final class DoorTile extends Tile
{
	public byte doorType;
	
	public DoorTile(byte doorType)
	{
		super((byte)5);
		this.doorType = doorType;
	}

	@Override
	public final void update(long now)
	{
	}

	@Override
	public final void draw(int x, int y, Canvas g, Paint p)
	{
		Bitmap bmp = BitmapCache.loadAssetBitmap("door/" + doorType + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
		if (bmp != null)
		{
			g.drawBitmap(bmp, x, y, p);
		}
	}
}
