// Stand-in for the com.eryiche.frame framework library (served nowhere): file saving.
package com.eryiche.frame.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/** 把图片存到应用的缓存目录(.png 存PNG，其余JPEG)，返回绝对路径；失败返回null */
	public static String saveFile(Context context, String name, Bitmap bitmap) {
		File file = new File(context.getCacheDir(), name);
		Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(format, 90, out);
			} finally {
				out.close();
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			LOG.e("FileUtils", e.getMessage());
			return null;
		}
	}
}
