/*
 * Keeps decoded bitmaps in a static map so they can be shared and evicted, and counts their total
 * pixels for CacheCleaner. loadResource and loadAssetBitmap build a key from the source and target
 * size. On a miss they decode under cacheLock, store a CacheEntry stamped with the current time,
 * add width*height to cachePixels and set dirty. On a hit they refresh lastUsed. A failed decode
 * shows a message and returns null, with nothing cached, so the next call tries again. Eviction
 * only starts after startCleaning registers the cleaner with GameView.
 */
package com.ui.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ss.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 图片缓存管理类。
 * 
 */

public final class BitmapCache {
	/**
	 * An 800 x 480 logical size gives 1,920,000 pixels. Evaluated once at class load, so
	 * GameView's logical size must be set before any cache use.
	 */
	public static final int maxCachePixels = GameView.getLogicalWidth()
			* GameView.getLogicalHeight() * 5;// 最大缓存空间
	/**
	 * Scratch list that CacheCleaner clears and refills on each eviction pass.
	 */
	final static ArrayList<String> expiredKeys = new ArrayList<String>();// 存放过期图片Key。
	/**
	 * Held while entries are inserted or evicted, and while cachePixels changes.
	 */
	final static Object cacheLock = new Object();
	/**
	 * Keys look like "id_-1_-1" for resources and "path_w_h" for assets, so one asset loaded at
	 * two sizes makes two entries.
	 */
	final static HashMap<String, CacheEntry> cache = new HashMap<String, CacheEntry>();
	private static Ticker cleaner = new CacheCleaner();
	/**
	 * Set by CacheCleaner on every pass it does not skip.
	 */
	static long lastCleanTime;//最后一次清理时间
	static boolean cleanupEnabled = false;
	static boolean dirty = false;// 是否有新的图片加入。
	/**
	 * Grows by width*height on each insert and shrinks by the same amount on each eviction.
	 */
	static int cachePixels = 0;// 当前缓存图片的像素总数。

	/**
	 * 加载资源文件中的位图。
	 * 
	 * @param id
	 * @return
	 */
	public static final Bitmap loadResource(int id) {
		// Width and height are fixed at -1 because resources are never scaled; id 5 gives
		// "5_-1_-1".
		String key = id + "_-1_-1";
		CacheEntry entry = cache.get(key);
		Bitmap bmp;
		if (entry == null) {
			synchronized (cacheLock) {
				try {
					bmp = decodeResource(id);
					if (bmp != null) {
						long now = System.currentTimeMillis();
						entry = new CacheEntry(bmp, now);
						cache.put(key, entry);
						// A negative running total is reset to zero before the new bitmap is
						// counted.
						if (cachePixels < 0) {
							cachePixels = 0;
						}
						cachePixels += bmp.getWidth() * bmp.getHeight();
						dirty = true;
					}
				} catch (Exception ex) {
					// decodeResource signals every failure with IOException, which ends here as a
					// null result.
					ex.printStackTrace();
					bmp = null;
				}
			}
		} else {
			entry.lastUsed = System.currentTimeMillis();
			bmp = entry.bitmap;
		}
		return bmp;
	}

	/**
	 * 启动位图清理任务。
	 */
	public static final void startCleaning() {
		cleanupEnabled = true;
		GameView.getInstance().addUpdatable(cleaner);
	}

	/**
	 * 加载并返回指定资源ID对应的位图。
	 * 
	 * @param id
	 * @return
	 */
	private static Bitmap decodeResource(int id) throws IOException {
		Bitmap bmp;
		// try-with-resources closes the stream whether decoding succeeds or not.
		try (InputStream in = GameActivity.getInstance().getResources().openRawResource(id)) {
			bmp = BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			bmp = null;
		}
		// A caught exception and a null decode are handled the same way: the user gets a message
		// and the caller gets IOException.
		if (bmp == null) {
			GameView.getInstance().showMessage("图片加载失败,请清除部分后台运行的程序");
			throw new IOException("load image fail, id: " + id);
		}
		return bmp;
	}

	/**
	 * 加载资源文件中的位图。
	 * 
	 * @param path
	 * @param width
	 *            目标宽度
	 * @param height
	 *            目标高度
	 * @return
	 */
	public static final Bitmap loadAssetBitmap(String path, int width, int height) {
		// ImageWidget and SpriteSheet ask for -1,-1, so "bg.png" is stored under "bg.png_-1_-1".
		String key = path + "_" + width + "_" + height;
		CacheEntry entry = cache.get(key);
		Bitmap bmp;
		if (entry == null) {
			synchronized (cacheLock) {
				try {
					bmp = decodeAsset(path, width, height);
					if (bmp != null) {
						long now = System.currentTimeMillis();
						entry = new CacheEntry(bmp, now);
						cache.put(key, entry);
						if (cachePixels < 0) {
							cachePixels = 0;
						}
						cachePixels += bmp.getWidth() * bmp.getHeight();
						dirty = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					bmp = null;
				}
			}
		} else {
			entry.lastUsed = System.currentTimeMillis();
			bmp = entry.bitmap;
		}
		return bmp;
	}

	/**
	 * 加载并返回assets中指定路径对应的位图。
	 * 
	 * @param path
	 * @return
	 */
	private static Bitmap decodeAsset(String path, int width, int height) throws IOException {
		Bitmap bmp;
		try (InputStream in = GameActivity.getInstance().getAssets().open(path)) {
			bmp = BitmapFactory.decodeStream(in);
			// A non-positive target side keeps the source size: asking for 200,-1 on a 400x300
			// image scales it to 200x300.
			if (width > 0 || height > 0) {
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				if (width <= 0)
					width = w;
				if (height <= 0)
					height = h;
				if (width != w || height != h) {

					Bitmap newVal = Util.scaleBitmap(bmp, width, height);
					// The unscaled original is recycled, so only the scaled copy is cached.
					bmp.recycle();
					bmp = newVal;
				}
			}
		} catch (Exception e) {
			// If decodeStream returns null while a size was requested, bmp.getWidth throws and the
			// exception lands here. In every failure case bmp ends up null.
			e.printStackTrace();
			bmp = null;
		}
		if (bmp == null) {
			GameView.getInstance().showMessage("图片加载失败,请清除部分后台运行的程序");
			throw new IOException("load image fail, id: " + path);
		}

		return bmp;
	}
}
