/*
 * A TextView preset to dark grey text and 1.2x line spacing that shows a comment line, with its
 * name highlights and face images already built as spans by the caller.
 */
package com.synovik.yqby.views;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * 评论行："发布人回复某人:内容"，名字高亮和表情图片由调用方做成 span 传入
 */
public class CommentTextView extends TextView {

	public CommentTextView(Context context) {
		super(context);
		setTextColor(Color.rgb(51, 51, 51));
		setLineSpacing(0, 1.2f);
	}

	public void setComment(SpannableString comment) {
		setText(comment, BufferType.SPANNABLE);
	}
}
