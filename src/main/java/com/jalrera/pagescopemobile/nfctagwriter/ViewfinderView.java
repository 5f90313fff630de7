package com.jalrera.pagescopemobile.nfctagwriter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Viewfinder drawn over the camera preview: a mask outside the QR reading area, a frame round it
 * and a laser line across its middle. Nothing is drawn while the camera has no framing rect.
 */
public final class ViewfinderView extends View {

	/** Width of the frame and of the laser line */
	private static final int LINE_WIDTH = 2;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private CameraManager cameraManager;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = context.getResources().getColor(R.color.viewfinder_mask);
		frameColor = context.getResources().getColor(R.color.viewfinder_frame);
		laserColor = context.getResources().getColor(R.color.viewfinder_laser);
	}

	/**
	 * Takes the camera manager whose framing rect is drawn.
	 */
	void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
		invalidate();
	}

	/**
	 * Redraws the viewfinder.
	 */
	void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = (cameraManager == null) ? null : cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		int width = getWidth();
		int height = getHeight();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(laserColor);
		int middle = frame.centerY();
		canvas.drawRect(frame.left, middle - LINE_WIDTH / 2, frame.right, middle + LINE_WIDTH / 2, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(LINE_WIDTH);
		paint.setColor(frameColor);
		canvas.drawRect(frame, paint);
	}
}
