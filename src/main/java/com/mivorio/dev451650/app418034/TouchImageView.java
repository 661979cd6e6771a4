package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image to the view, zooms it with a pinch between minScale and
 * maxScale, pans it with one finger and treats a short tap as a click. The two listeners do the
 * gesture work on these fields.
 */
public class TouchImageView extends ImageView {
	Matrix matrix = new Matrix();
	/** 0 none, 1 panning, 2 zooming. */
	int mode = 0;
	PointF lastPoint = new PointF();
	PointF startPoint = new PointF();
	/** Scale relative to the fitted image: 1 is fitted, 3 is the top. */
	float minScale = 1.0F;
	float maxScale = 3.0F;
	float[] matrixValues = new float[9];
	float redundantXSpace;
	float redundantYSpace;
	float viewWidth;
	float viewHeight;
	float currentScale = 1.0F;
	/** Size of the fitted image at scale 1. */
	float imageWidth;
	float imageHeight;
	float maxTranslateX;
	float maxTranslateY;
	ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		super.setClickable(true);
		scaleDetector = new ScaleGestureDetector(context, new TouchImageScaleListener(this));
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new TouchImageTouchListener(this));
	}

	/**
	 * Fits the image inside the view keeping its aspect ratio, centres it and resets the zoom.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		Drawable drawable = getDrawable();
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		float bitmapWidth = drawable.getIntrinsicWidth();
		float bitmapHeight = drawable.getIntrinsicHeight();
		float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
		matrix.setScale(scale, scale);
		currentScale = 1.0F;
		// e.g. a 200x100 bitmap in a 400x400 view: scale 2, 400x200, 100 px above and below.
		redundantXSpace = (viewWidth - scale * bitmapWidth) / 2.0F;
		redundantYSpace = (viewHeight - scale * bitmapHeight) / 2.0F;
		matrix.postTranslate(redundantXSpace, redundantYSpace);
		imageWidth = viewWidth - 2.0F * redundantXSpace;
		imageHeight = viewHeight - 2.0F * redundantYSpace;
		maxTranslateX = viewWidth * currentScale - viewWidth - 2.0F * redundantXSpace * currentScale;
		maxTranslateY = viewHeight * currentScale - viewHeight - 2.0F * redundantYSpace * currentScale;
		setImageMatrix(matrix);
	}
}
