/*
 * Loads bitmaps from http(s) URLs or local paths on a shared pool of three threads. Each bitmap is
 * cached by URL in a static MemoryCache and set on the ImageView from the main thread. The cache,
 * pool and main-thread handler are static, so every instance shares them. The ImageView tag holds
 * the last URL requested, so a late result for an older request is dropped.
 */
package com.synovik.yqby.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 简单的图片加载：网络地址或本地文件在后台线程解码，缓存在 MemoryCache，主线程显示。
 * context 不使用（MyHomeFragment 构造时传入的可能为 null）
 */
public class ImageLoader {

	private static final MemoryCache memoryCache = new MemoryCache();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void disPlayImage(final String url, final ImageView imageView) {
		// tag 记录最后请求的地址，避免旧请求覆盖新图片
		imageView.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			// A cache hit is set at once on the calling thread, with no background work.
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = decode(url);
				// A failed decode caches nothing and leaves the view as it is, so the next call
				// for the same URL tries again.
				if (bmp == null) {
					return;
				}
				memoryCache.put(url, bmp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// If the view has since been asked for another URL, its tag no longer
						// matches and this bitmap is skipped.
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private Bitmap decode(String url) {
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				InputStream in = new URL(url).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			// 本地文件路径或 file:// 地址
			return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
		} catch (Exception e) {
			Log.e("YQBY", "图片加载失败:" + url, e);
			return null;
		}
	}
}
