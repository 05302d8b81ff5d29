package com.obveria.fotoalbumgpslite;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms its image with a two-finger pinch and moves it with one finger while
 * zoomed.
 */
public class TouchImageView extends ImageView {

	private Matrix matrix = new Matrix();
	private float escala = 1f;
	private PointF ultimo = new PointF();
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The first pinch starts from the fitted image.
						if (getScaleType() != ScaleType.MATRIX) {
							matrix.set(getImageMatrix());
							setScaleType(ScaleType.MATRIX);
						}
						float factor = detector.getScaleFactor();
						escala *= factor;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && escala > 1f
				&& event.getPointerCount() == 1) {
			matrix.postTranslate(event.getX() - ultimo.x, event.getY() - ultimo.y);
			setImageMatrix(matrix);
		}
		// When a finger of a pinch lifts, the other one goes on moving the image.
		int indice = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
				&& event.getActionIndex() == 0 ? 1 : 0;
		ultimo.set(event.getX(indice), event.getY(indice));
		return true;
	}
}
