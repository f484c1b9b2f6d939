/*
 * onDraw rebuilds one reused Path as a circle whose radius is half the smaller side, clips the
 * canvas to it, lets ImageView draw, then restores the canvas.
 */
package com.peldavio.nearmefind.localstorage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose content is clipped to the largest circle centred in the view.
 */
public class CircularImageView extends ImageView {
    private final Path circle = new Path();

    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        circle.reset();
        // For a 200×120 view the centre is (100, 60) and the radius is 60.
        circle.addCircle(centerX, centerY, Math.min(centerX, centerY), Path.Direction.CW);
        // Restoring to the saved count removes the clip, so drawing after onDraw is not cut to the
        // circle.
        int saved = canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }
}
