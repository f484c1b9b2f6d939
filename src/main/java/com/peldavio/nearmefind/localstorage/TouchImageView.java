package com.peldavio.nearmefind.localstorage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image in the view and lets the user zoom it (pinch, or double tap to
 * toggle) between 1x and MAX_ZOOM and pan it while zoomed. The image never leaves the view's
 * edges, and an image smaller than the view stays centred.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private Matrix matrix;
    private final float[] values = new float[9];
    /**
     * Zoom relative to the fitted image: 1 is fitted.
     */
    private float zoom = 1f;
    private float lastX, lastY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        scaleDetector.setQuickScaleEnabled(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed: back to the fitted image. Fitted: zoom in around the tap.
                zoomBy(zoom > 1f ? 1f / zoom : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }
        });
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can get here before matrix exists; the constructor fits later.
        if (matrix != null) fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // When the first finger lifts, follow the one that stays so the image does not jump.
        int pointer = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress() && zoom > 1f) {
            matrix.postTranslate(event.getX(pointer) - lastX, event.getY(pointer) - lastY);
            keepInside();
        }
        lastX = event.getX(pointer);
        lastY = event.getY(pointer);
        return true;
    }

    /**
     * True when the image is zoomed wider than the view and can still pan in that direction:
     * negative looks at the left edge, positive at the right one.
     */
    public boolean canScrollHorizontallyFroyo(int direction) {
        matrix.getValues(values);
        float left = values[Matrix.MTRANS_X];
        float right = left + imageWidth() * values[Matrix.MSCALE_X];
        if (zoom <= 1f || right - left <= getWidth()) return false;
        return direction < 0 ? left < -1f : direction > 0 && right > getWidth() + 1f;
    }

    private float imageWidth() {
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
    }

    private float imageHeight() {
        return getDrawable() == null ? 0 : getDrawable().getIntrinsicHeight();
    }

    /**
     * Scales the image to fit the view, centred, and resets the zoom.
     */
    private void fitImage() {
        zoom = 1f;
        matrix.reset();
        float w = imageWidth(), h = imageHeight();
        if (w > 0 && h > 0 && getWidth() > 0 && getHeight() > 0) {
            float scale = Math.min(getWidth() / w, getHeight() / h);
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - w * scale) / 2f, (getHeight() - h * scale) / 2f);
        }
        setImageMatrix(matrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        factor = newZoom / zoom;
        zoom = newZoom;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInside();
    }

    /**
     * Centres an axis on which the image is smaller than the view; otherwise keeps the image
     * over the whole view.
     */
    private void keepInside() {
        matrix.getValues(values);
        matrix.postTranslate(
                correction(values[Matrix.MTRANS_X], imageWidth() * values[Matrix.MSCALE_X], getWidth()),
                correction(values[Matrix.MTRANS_Y], imageHeight() * values[Matrix.MSCALE_Y], getHeight()));
        setImageMatrix(matrix);
    }

    private static float correction(float start, float size, float viewSize) {
        if (size <= viewSize) return (viewSize - size) / 2f - start;
        if (start > 0) return -start;
        if (start + size < viewSize) return viewSize - start - size;
        return 0;
    }
}
