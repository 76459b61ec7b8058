/*
 * Pairs a cached bitmap with the time it was last used.
 */
package com.ui.manager;

import android.graphics.Bitmap;

final class CacheEntry {
	public Bitmap bitmap;
	public long lastUsed;

	public CacheEntry(Bitmap bmp, long now) {
		bitmap = bmp;
		lastUsed = now;
	}

}
