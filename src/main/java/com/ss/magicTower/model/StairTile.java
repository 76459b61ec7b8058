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

	/** 楼梯图片类型：0 上楼，1 下楼 */
	public byte direction;

	public StairTile(byte direction) {
		super((byte) 1);
		this.direction = direction;
	}

	/**
	 * Stairs have no frames, so there is nothing to advance.
	 */
	@Override
	public void update(long now) {
	}

	@Override
	public void draw(int left, int top, Canvas canvas, Paint paint) {
		// The image depends only on direction; a null bitmap is skipped.
		Bitmap bitmap = BitmapCache.loadAssetBitmap("stair/" + direction + ".png",
		    GameUtil.tileWidth, GameUtil.tileHeight);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, left, top, paint);
		}
	}
}
