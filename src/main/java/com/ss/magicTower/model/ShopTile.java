/*
 * Draws a shop cell from an image chosen by its variant and the inherited animation frame; the
 * constructor passes kind 8 and the variant's row of offsets to the parent.
 */
package com.ss.magicTower.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;

/**
 * 商店方格
 */
public final class ShopTile extends AnimatedTile {

	/** 商店类型 */
	public byte variant;

	/**
	 * 每种类型传给父类的两个动画参数
	 */
	public static final int[][] offsets = {
	    { 0, 0 },
	    { 0, 1 },
	    { 0, 0 } };

	public ShopTile(byte variant) {
		// variant must be 0 to 2, the rows of offsets; any other value throws here.
		super((byte) 8, offsets[variant][0], offsets[variant][1]);
		this.variant = variant;
	}

	@Override
	public void draw(int left, int top, Canvas canvas, Paint paint) {
		/* 按类型和当前帧加载图片 */
		Bitmap bitmap = BitmapCache.loadAssetBitmap("shop/" + variant + "_"
		    + frame + ".png", GameUtil.tileWidth, GameUtil.tileHeight);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, left, top, paint);
		}
	}
}
