/*
 * Extends CircleImageView by reading border width, fill colour, fallback border colour and sex
 * from XML attributes, then choosing the border colour from sex. mBorderWidth, mFillColor and
 * mBorderColor are inherited fields written directly here.
 */
package com.synovik.yqby.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import com.synovik.yqby.R;

/**
 * 任务列表和详情里发布人的圆形头像，边框颜色按性别区分（1 男, 2 女, 其它用 border_outside_color）
 */
public class CircleHeaderImageView extends CircleImageView {
	private static final int COLOR_BOY = Color.rgb(74, 144, 226);
	private static final int COLOR_GIRL = Color.rgb(240, 98, 146);

	/**
	 * Kept so that a later setmSex call can still fall back to this colour for an unknown sex
	 * value.
	 */
	private int mOutsideColor;

	public CircleHeaderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.circleHeadImageView);
		// The default border thickness is 2dp in pixels; for example, 6 px at density 3.
		try {
			// 默认 2dp 边框
			mBorderWidth = ta.getDimensionPixelSize(R.styleable.circleHeadImageView_border_thickness,
					(int) (2 * getResources().getDisplayMetrics().density));
			// 没有头像时圆内显示底色
			mFillColor = ta.getColor(R.styleable.circleHeadImageView_border_inside_color, Color.rgb(221, 221, 221));
			// Read before setmSex below, because its default branch copies this value.
			mOutsideColor = ta.getColor(R.styleable.circleHeadImageView_border_outside_color, Color.rgb(204, 204, 204));
			setmSex(ta.getInt(R.styleable.circleHeadImageView_head_sex, 0));
		} finally {
			// recycle sits in finally, so the TypedArray is released even when reading an
			// attribute throws.
			ta.recycle();
		}
	}

	/**
	 * 按性别换边框颜色
	 */
	public void setmSex(int sex) {
		switch (sex) {
		case 1:
			mBorderColor = COLOR_BOY;
			break;
		case 2:
			mBorderColor = COLOR_GIRL;
			break;
		default:
			mBorderColor = mOutsideColor;
			break;
		}
		// invalidate redraws with the new border colour, so calling setmSex after construction
		// takes effect at once.
		invalidate();
	}
}
