/*
 * init() installs a window-insets listener that stores the system bar insets in the insets rect,
 * turns drawing on only when some inset is non-zero, requests a redraw and consumes the insets so
 * they are not dispatched further. draw() paints the children first and then the four inset strips
 * over them with scrimPaint.
 */
package com.peldavio.nearmefind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drawer container that takes the system window insets (status and navigation bars) and draws a
 * translucent scrim over those edges, so the drawer can lie under the bars.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {
    private final Paint scrimPaint = new Paint();
    private final Rect insets = new Rect();

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        init();
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // ARGB black with alpha 0x44, roughly 27% opacity.
        scrimPaint.setColor(0x44000000);
        // Until insets arrive there is nothing to paint, so the view's own drawing pass is
        // skipped.
        setWillNotDraw(true);
        ViewCompat.setOnApplyWindowInsetsListener(this, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
                insets.set(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(),
                        windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
                // Nothing to draw while there are no insets.
                setWillNotDraw(insets.isEmpty());
                ViewCompat.postInvalidateOnAnimation(ScrimInsetsFrameLayout.this);
                return windowInsets.consumeSystemWindowInsets();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Top and bottom strips span the full width; the side strips fill only the height between
        // them, so the corners are not painted twice.
        canvas.drawRect(0, 0, width, insets.top, scrimPaint);
        canvas.drawRect(0, height - insets.bottom, width, height, scrimPaint);
        canvas.drawRect(0, insets.top, insets.left, height - insets.bottom, scrimPaint);
        canvas.drawRect(width - insets.right, insets.top, width, height - insets.bottom, scrimPaint);
    }
}
