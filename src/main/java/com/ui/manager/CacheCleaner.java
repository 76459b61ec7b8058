/*
 * Ticker that evicts bitmaps unused for more than 10 s once cachePixels reaches maxCachePixels.
 * isAlive always returns true, so it asks to stay registered.
 */
package com.ui.manager;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

final class CacheCleaner implements Ticker {

	@Override
	public final boolean isAlive() {
		return true;
	}

	@Override
	public final void tick(long now) {
		// Runs only after startCleaning, and then only when a bitmap was added or more than 15 s
		// passed. It does nothing while under maxCachePixels.
		if (!BitmapCache.cleanupEnabled || !BitmapCache.dirty
				&& now - BitmapCache.lastCleanTime <= 15000L) {
			return;
		}
		// The timestamp and flag are reset before the size check, so a pass under the cap still
		// waits for a new bitmap or another 15 s.
		BitmapCache.lastCleanTime = now;
		BitmapCache.dirty = false;
		if (BitmapCache.cachePixels < BitmapCache.maxCachePixels) {
			return;
		}
		synchronized (BitmapCache.cacheLock) {
			Set<String> keys = BitmapCache.cache.keySet();
			Iterator<String> it = keys.iterator();
			ArrayList<String> lst = BitmapCache.expiredKeys;
			CacheEntry entry;
			String key;
			// Keys are collected first and removed afterwards, because removing from the map while
			// iterating its keySet would throw ConcurrentModificationException.
			lst.clear();
			while (it.hasNext()) {
				key = it.next();
				entry = BitmapCache.cache.get(key);
				if (now - entry.lastUsed > 10000L) {
					lst.add(key);
				}
			}
			Bitmap bmp;
			for (int i = lst.size() - 1; i >= 0; i--) {
				key = lst.get(i);
				entry = BitmapCache.cache.remove(key);
				bmp = entry.bitmap;
				BitmapCache.cachePixels -= bmp.getWidth() * bmp.getHeight();
				if (!bmp.isRecycled()) {
					bmp.recycle();
				}
				entry.bitmap = null;
			}
		}
	}
}
