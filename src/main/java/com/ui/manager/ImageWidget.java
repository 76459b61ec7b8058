/*
 * Draws a bitmap at the widget's position, either one held directly or one looked up by asset path
 * in BitmapCache. The cache may evict and recycle the path form's bitmap, so drawSelf looks it up
 * again each frame, which reloads it when needed.
 */
package com.ui.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 图片窗口，用来显示图片。
 * 
 */
public final class ImageWidget extends Widget {
	protected Bitmap bitmap;
	private boolean fromFile;
	protected String path;

	public ImageWidget(Scene parent, Bitmap bitmap) {
		super(parent, 0);
		this.bitmap = bitmap;
		fromFile = false;
		if (bitmap != null) {
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			setPosition(posX, posY);
		} else
			width = height = 0;
	}

	public ImageWidget(Scene scene, String path) {
		super(scene, 0);
		this.path = path;
		fromFile = true;

		// -1,-1 keeps the asset's own size and gives the same cache key that drawSelf uses.
		Bitmap bmp = BitmapCache.loadAssetBitmap(path, -1, -1);
		if (bmp != null) {
			width = bmp.getWidth();
			height = bmp.getHeight();
			setPosition(posX, posY);
		} else
			width = height = 0;
	}

	@Override
	public final void drawSelf(Canvas canvas, Paint paint) {
		Bitmap bmp = fromFile ? BitmapCache.loadAssetBitmap(path, -1, -1)
				: bitmap;
		if (bmp != null)
			canvas.drawBitmap(bmp, posX, posY, paint);
	}

}
