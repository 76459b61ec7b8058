/*
 * A static map tile of kind 7 that draws equip/<equipId>.png scaled to the current tile size and
 * draws nothing when the bitmap is missing.
 */
package com.ss.magicTower.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;

public final class EquipTile extends Tile
{
	public byte equipId;
	
	public EquipTile(byte equipId)
	{
		super((byte)7);
		this.equipId = equipId;
	}
	
	@Override
	public final void update(long now)
	{
	}
	
	@Override
	public final void draw(int x, int y, Canvas g, Paint p)
	{
		Bitmap bmp = BitmapCache.loadAssetBitmap("equip/" + equipId + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
		if (bmp != null)
		{
			g.drawBitmap(bmp, x, y, p);
		}
	}
}
