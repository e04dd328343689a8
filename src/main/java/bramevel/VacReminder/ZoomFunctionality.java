/*
 * Pans and pinch-zooms an image inside its view by editing one Matrix, which is handed to the view
 * after every change. Touches go first to a scale detector and then to a gesture detector. After
 * each scale or drag step, keepInside shifts the matrix back over the view. The zoom field tracks
 * the scale applied so far so the limits can be kept. fit rebuilds the matrix at zoom 1 on every
 * size change and double tap.
 */
package bramevel.VacReminder;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView for a full-screen picture: the image starts fitted to the view; pinch zooms
 * between 1x and the maximum zoom (setMaxZoom), a drag moves the zoomed image within its edges,
 * and a double tap goes back to the fitted image.
 */
public class ZoomFunctionality extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float maxZoom = 3f;
	private float zoom = 1f;

	public ZoomFunctionality(Context context) {
		super(context);
		// The MATRIX scale type makes the view draw with the matrix set through setImageMatrix
		// instead of fitting the image itself.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The wanted zoom is clamped to [1, maxZoom] and the factor is recomputed from it,
				// so the matrix never passes a bound. At zoom 2.5 with maxZoom 3, a factor of 1.6
				// would give 4; this is cut to 3, and the applied factor becomes 3 / 2.5 = 1.2.
				float newZoom = Math.max(1f, Math.min(maxZoom, zoom * factor));
				factor = newZoom / zoom;
				zoom = newZoom;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				keepInside();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX and distanceY are the previous position minus the current one, so they
				// are negated to move the image with the finger.
				matrix.postTranslate(-distanceX, -distanceY);
				keepInside();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				fit();
				return true;
			}
		});
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the later move and up events of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The view has no width before its first layout, and fit skips the fitting while the width
		// is zero.
		fit();
	}

	/** Shows the whole image centred in the view, at zoom 1. */
	private void fit() {
		Drawable drawable = getDrawable();
		zoom = 1f;
		matrix.reset();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
			matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(matrix);
	}

	/** Keeps the image over the view: centred along a side smaller than the view, else edge to edge. */
	private void keepInside() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(bounds);
		float dx = 0, dy = 0;
		if (bounds.width() <= getWidth()) {
			dx = (getWidth() - bounds.width()) / 2f - bounds.left;
		} else if (bounds.left > 0) {
			dx = -bounds.left;
		} else if (bounds.right < getWidth()) {
			dx = getWidth() - bounds.right;
		}
		if (bounds.height() <= getHeight()) {
			dy = (getHeight() - bounds.height()) / 2f - bounds.top;
		} else if (bounds.top > 0) {
			dy = -bounds.top;
		} else if (bounds.bottom < getHeight()) {
			dy = getHeight() - bounds.bottom;
		}
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
