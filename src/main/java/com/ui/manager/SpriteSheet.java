/*
 * Draws one sub-image of a sheet. srcRects holds each frame's rectangle within the sheet bitmap,
 * and drawFrame scales that frame into a width x height box at x,y. The bitmap is either held
 * directly or fetched by path from BitmapCache on every draw. An index out of range draws nothing.
 */
package com.ui.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 图片集合，定义一个图片的集合与子图片的区域。
 * 
 * 
 */
public final class SpriteSheet {
	private Bitmap bitmap;
	public int width, height;
	private boolean fromFile;
	private String path;
	private Rect[] srcRects = new Rect[0];// 存放相对于当前图片集合的图片坐标。
	private Rect destRect = new Rect();

	/**
	 * 在指定位置绘制集合中下标为 index 的子图片。
	 * 
	 * @param index
	 * @param x
	 * @param y
	 * @param canvas
	 * @param paint
	 */
	public final void drawFrame(int index, int x, int y, Canvas canvas,
			Paint paint) {
		if (index < 0 || index >= srcRects.length)
			return;
		// One Rect is reused across calls: drawing at 10,20 with a 32x32 frame gives 10,20,42,52.
		destRect.left = x;
		destRect.top = y;
		destRect.right = width + x;
		destRect.bottom = height + y;
		Bitmap bmp = fromFile ? BitmapCache.loadAssetBitmap(path, -1, -1)
				: bitmap;
		if (bmp != null)
			canvas.drawBitmap(bmp, srcRects[index], destRect, paint);
	}
}
