/*
 * Draws a wall cell from an image chosen by variant and the inherited animation frame, e.g.
 * wall/1_0.png; the constructor passes kind 2 and the variant's offsets row to the parent.
 */
package com.ss.magicTower.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;

/**
 * 墙方格，类型 0 到 4，其中类型 4 不绘制图片。
 */
public final class WallTile extends AnimatedTile {

	/** 墙类型标记 */
	public byte variant;

	/**
	 * 每种类型传给父类的两个动画参数
	 */
	public static final int[][] offsets = {
	    { 0, 0 },
	    { 0, 1 },
	    { 0, 1 },
	    { 0, 0 },
	    { 0, 0 } };

	public WallTile(byte variant) {
		// Only variants 0 to 4 have an offsets row; any other value throws here.
		super((byte) 2, offsets[variant][0], offsets[variant][1]);
		this.variant = variant;
	}

	/**
	 * Variant 4 still occupies the cell as a wall tile but draws nothing.
	 */
	@Override
	public void draw(int left, int top, Canvas canvas, Paint paint) {
		/* 除了类型 4 以外，其余都要画墙 */
		if (variant != 4) {
			/* 按类型和当前帧加载图片 */
			Bitmap bitmap = BitmapCache.loadAssetBitmap("wall/" + variant + "_"
			    + frame + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, left, top, paint);
			}
		}
	}
}
