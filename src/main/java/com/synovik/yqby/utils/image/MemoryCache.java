/*
 * An in-memory bitmap cache keyed by string id. Each bitmap is held through a SoftReference, so
 * the garbage collector may reclaim it under memory pressure. After that its key can still be
 * present while get returns null.
 */
package com.synovik.yqby.utils.image;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

	/**
	 * Access-ordered map (third argument true), so every get moves the entry to the most recently
	 * used end.
	 */
	private Map<String, SoftReference<Bitmap>> cache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(
			10, 1.5f, true));

	public Bitmap get(String id) {
		Bitmap bitmap = null;
		// containsKey and get are separate synchronized calls, so the entry can vanish between
		// them.
		if (!cache.containsKey(id)) {
			return null;
		}
		SoftReference<Bitmap> ref = cache.get(id);
		bitmap = ref == null ? null : ref.get(); // 另一线程可能刚清空了缓存
		return bitmap;
	}

	public void put(String id, Bitmap bitmap) {
		cache.put(id, new SoftReference<Bitmap>(bitmap));
	}

	public void clear() {
		cache.clear();
	}

}
