package com.ss.magicTower.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;

/**
 * 楼梯方格，不响应 update 事件。
 */
public final class StairTile extends Tile {

	/** 楼梯图片类型 */
	public byte floor;

	public StairTile(byte floor) {
		super((byte) 1);
		this.floor = floor;
	}

	/**
	 * Stairs have no frames, so there is nothing to advance.
	 */
	@Override
	public void update(long elapsedTime) {
	}

	@Override
	public void draw(int left, int top, Canvas canvas, Paint paint) {
		// The image depends only on floor; a null bitmap is skipped.
		Bitmap bitmap = BitmapCache.loadAssetBitmap("stair/" + floor + ".png",
		    GameUtil.tileWidth, GameUtil.tileHeight);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, left, top, paint);
		}
	}
}
