/*
 * A floor tile of kind 0 with nothing to animate. It keeps the index read from the map but draws
 * road/0.png at tile size, skipping a missing bitmap.
 */
package com.ss.magicTower.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;

public final class RoadTile extends Tile
{
	/**
	 * 绘制时未使用，所有地板共用同一图块。
	 */
	public byte roadIndex;
	
	public RoadTile(byte roadIndex)
	{
		super((byte)0);
		this.roadIndex = roadIndex;
	}
	
	@Override
	public final void update(long now)
	{
	}

	@Override
	public final void draw(int x, int y, Canvas g, Paint p)
	{
		Bitmap bmp = BitmapCache.loadAssetBitmap("road/" + 0 + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
		if (bmp != null)
		{
			g.drawBitmap(bmp, x, y, p);
		}
	}
}
