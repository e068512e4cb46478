/*
 * Reads the "emoji" asset once into a map from face code to drawable id and into a list of pages,
 * then turns bracketed codes in text into ImageSpans. getFileText fills both structures lazily.
 * getEmojiLists and dealExpression call it first, so every entry point works on an instance that
 * has not loaded yet. Spans are sized at 20dp for the input box and at screen width / 16 for the
 * comment list. getInstace hands out one shared instance.
 */
package com.synovik.yqby.views.face;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.synovik.yqby.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：assets/emoji 每行一个表情 "emoji_1.png,[微笑]"（图片名,输入框里的代码），
 * 文字里的 [代码] 换成表情图片
 */
public class FaceConversionUtil {
	/** 每页表情数，另加一格删除键 */
	public static final int PAGE_SIZE = 20;

	/**
	 * Matches one bracketed run with no nested brackets, such as "[微笑]" in "hi[微笑]". Runs that are
	 * not in emojiMap stay as plain text.
	 */
	private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private static FaceConversionUtil mFaceConversionUtil;

	/** 表情代码 -> 图片资源id */
	private final HashMap<String, Integer> emojiMap = new HashMap<String, Integer>();
	/** 分页后的表情，每页最后一个是删除键（code 为 null） */
	private final List<List<Face>> emojiLists = new ArrayList<List<Face>>();

	public static class Face {
		public final int id;
		public final String code;

		Face(int id, String code) {
			this.id = id;
			this.code = code;
		}
	}

	public static synchronized FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * 读表情列表并分页，只读一次（Application 启动时在子线程调用）
	 */
	public synchronized void getFileText(Context context) {
		// A non-empty map means the file was already read, so pages are never appended twice.
		// synchronized stops two threads from loading at the same time.
		if (!emojiMap.isEmpty()) {
			return;
		}
		List<Face> faces = new ArrayList<Face>();
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				String[] text = line.split(",");
				// Only lines with exactly one comma are used; others are skipped silently.
				if (text.length != 2) {
					continue;
				}
				// The extension after the last dot is dropped, e.g. "emoji_1.png" becomes
				// "emoji_1", which is looked up as a drawable in this package. Entries with no
				// such drawable (id 0) are left out of both the map and the pages.
				String name = text[0].substring(0, text[0].lastIndexOf("."));
				int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
				if (resId != 0) {
					emojiMap.put(text[1], resId);
					faces.add(new Face(resId, text[1]));
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cuts the faces into pages of PAGE_SIZE and appends a delete key to each. For example, 45
		// faces give pages of 20, 20 and 5 faces, which hold 21, 21 and 6 cells. The subList is
		// copied, so appending the delete key never touches faces.
		for (int i = 0; i < faces.size(); i += PAGE_SIZE) {
			List<Face> page = new ArrayList<Face>(faces.subList(i, Math.min(i + PAGE_SIZE, faces.size())));
			page.add(new Face(R.drawable.face_del_icon, null));
			emojiLists.add(page);
		}
	}

	public List<List<Face>> getEmojiLists(Context context) {
		getFileText(context);
		return emojiLists;
	}

	/**
	 * 输入框用：表情按 20dp 显示
	 */
	public SpannableString getExpressionString(Context context, CharSequence str) {
		return dealExpression(context, str, faceSize(context));
	}

	/**
	 * 评论列表用：表情大小按屏幕宽度算
	 */
	public SpannableString getExpressionString(Context context, String str, int screenWidth) {
		// For example, a screen 1080 px wide gives 67 px faces, because of integer division.
		return dealExpression(context, str, screenWidth / 16);
	}

	/**
	 * 一个表情代码做成带图片的文字，插入输入框
	 */
	public SpannableString addFace(Context context, int imgId, String code) {
		SpannableString spannableString = new SpannableString(code);
		// The span covers the whole code, so FaceRelativeLayout's delete key can find its start
		// and remove the code as one unit.
		spannableString.setSpan(faceSpan(context, imgId, faceSize(context)), 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	private SpannableString dealExpression(Context context, CharSequence str, int size) {
		getFileText(context);
		SpannableString spannableString = new SpannableString(str);
		Matcher matcher = FACE_PATTERN.matcher(str);
		while (matcher.find()) {
			Integer resId = emojiMap.get(matcher.group());
			if (resId != null) {
				spannableString.setSpan(faceSpan(context, resId, size), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	private ImageSpan faceSpan(Context context, int resId, int size) {
		Drawable drawable = context.getResources().getDrawable(resId);
		drawable.setBounds(0, 0, size, size);
		return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
	}

	private int faceSize(Context context) {
		// Converts 20dp to pixels and truncates: density 3 gives 60 px, density 1.5 gives 30 px.
		return (int) (20 * context.getResources().getDisplayMetrics().density);
	}
}
