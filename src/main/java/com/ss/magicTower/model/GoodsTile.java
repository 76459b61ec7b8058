/*
 * A static map tile of kind 4 that draws goods/<goodsId>.png scaled to the current tile size and
 * draws nothing when the bitmap is missing.
 */
package com.ss.magicTower.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;

public final class GoodsTile extends Tile
{
	public byte goodsId;
	
	public GoodsTile(byte goodsId)
	{
		super((byte)4);
		this.goodsId = goodsId;
	}

	@Override
	public final void update(long now)
	{
	}

	@Override
	public final void draw(int x, int y, Canvas g, Paint p)
	{
		Bitmap bmp = BitmapCache.loadAssetBitmap("goods/" + goodsId + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
		if (bmp != null)
		{
			g.drawBitmap(bmp, x, y, p);
		}
	}
}
