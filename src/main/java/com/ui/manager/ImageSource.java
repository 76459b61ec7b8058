package com.ui.manager;

import android.graphics.Bitmap;

/**
 * 图片资源类。
 * 
 */

public final class ImageSource {
	private static ImageSource instance;

	int type = -1;// 值为0表示图片来自资源文件;为1则表示来自图片区域。
	int resId, regionIndex, width, height, color, pivotX, pivotY;
	SpriteSheet region;
	public String text;

	public ImageSource() {

	}

	/**
	 * 使用一张图片来初始化图片资源。
	 * 
	 * @param id
	 *            图片的资源文件ID
	 */
	public ImageSource(int id) {
		// Size stays 0 x 0 if the resource fails to load.
		type = 0;
		resId = id;
		Bitmap bmp = BitmapCache.loadResource(id);
		if (bmp != null) {
			width = bmp.getWidth();
			height = bmp.getHeight();
		}
	}

	/**
	 * 使用图片集合{@link SpriteSheet}中的图片来初始化图片资源。
	 * 
	 * @param region
	 *            图片集合
	 * @param index
	 *            图片集合中的索引数
	 */
	public ImageSource(SpriteSheet region, int index) {
		// Every frame takes the sheet's width and height, so index does not affect the size.
		type = 1;
		this.region = region;
		regionIndex = index;
		width = region.width;
		height = region.height;
	}

	/**
	 * 使用一段文字来初始化图片资源。
	 * 
	 * @param str
	 *            需要渲染的文字
	 * @param color
	 *            文字颜色
	 * @param style
	 *            文字样式
	 */
	public ImageSource(String str, int color, TextStyle style) {
		// Type 2 is text, and its height is the text size.
		type = 2;
		text = str;
		this.color = color;
		width = style.measureWidth(str);
		height = style.getSize();
	}

	/**
	 * Lazily created shared object of type 3; it carries no image data.
	 */
	public static final ImageSource getInstance() {
		if (instance == null) {
			instance = new ImageSource();
			instance.type = 3;
		}
		return instance;
	}

	public final void setPivot(int x, int y) {
		pivotX = x;
		pivotY = y;
	}
}
