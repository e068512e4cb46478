/*
 * Draws the image clipped to a circle centred in the padded area, with an optional ring border.
 * The constructor reads the border width, colour and overlay flag from XML attributes, then forces
 * center-crop so the image fills the circle's square. onDraw clips first, paints the fill colour
 * and the image inside the circle, then restores the canvas. It strokes the border after the
 * restore, so the clip never cuts the ring.
 */
package com.synovik.yqby.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.synovik.yqby.R;

/**
 * 圆形头像：图片裁成圆形显示，可加一圈边框（border_width, border_color, border_overlay）
 */
public class CircleImageView extends ImageView {

	protected int mBorderWidth;
	protected int mBorderColor;
	// 圆内底色，图片为空或透明时可见
	protected int mFillColor = Color.TRANSPARENT;
	// true: 边框压在图片上; false: 图片缩在边框以内
	private boolean mBorderOverlay;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mClipPath = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		try {
			mBorderWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
			mBorderColor = ta.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
			mBorderOverlay = ta.getBoolean(R.styleable.CircleImageView_border_overlay, false);
		} finally {
			ta.recycle();
		}
		// Without center-crop, an image whose shape differs from the view could leave empty
		// corners inside the circle, where mFillColor would show.
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// w and h are the content size inside the padding; the circle fits the shorter side. For
		// example, a 100x80 view with no padding gives centre (50, 40) and radius 40.
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		float radius = Math.min(w, h) / 2f;
		// 图片只画在圆内
		mClipPath.reset();
		// When overlay is off, the clip shrinks by the border width so the image sits inside the
		// ring: radius 40 with border 4 clips at 36.
		mClipPath.addCircle(cx, cy, mBorderOverlay ? radius : radius - mBorderWidth, Path.Direction.CW);
		// The save/restore pair limits the clip to the fill and the image; the border drawn below
		// is not clipped.
		canvas.save();
		canvas.clipPath(mClipPath);
		canvas.drawColor(mFillColor);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mBorderWidth);
			mPaint.setColor(mBorderColor);
			// A stroke is centred on its path, so drawing at radius minus half the width keeps the
			// whole ring inside the circle. Radius 40 with border 4 draws at 38 and covers 36 to
			// 40.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mPaint);
		}
	}
}
