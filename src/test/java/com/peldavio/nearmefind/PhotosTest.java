/*
 * Opens the photo grid for a place from its details screen, waits for all eight cells to finish
 * loading, taps the third cell and checks that the pager opens on that photo. Zoom and paging are
 * then driven with synthetic touch events sent to the pager: a double tap lets the image pan both
 * ways, a first left swipe pans it to its right edge and only a second one turns the page. The
 * helpers build and send the events and find the page currently in view.
 */
package com.peldavio.nearmefind;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavio.nearmefind.localstorage.ExtendedViewPager;
import com.peldavio.nearmefind.localstorage.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The photo grid from the details screen, the pager at the tapped photo, zoom and paging. */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Test
    public void gridOpensPagerAtTappedPhoto() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        PlaceDetailsActivity details = AppRun.details("pl01_harbor_lights_grill");
        // Photos loaded by earlier tests would come from memory, with no progress to show.
        ImageLoader.getInstance().clearMemoryCache();
        // Both caches are cleared so each cell loads again and its progress bar runs to 100.
        ImageLoader.getInstance().clearDiskCache();
        details.findViewById(R.id.images_block).performClick();
        PlaceImagesActivity grid = AppRun.follow(details, PlaceImagesActivity.class).get();
        assertEquals("Harbor Lights Grill", grid.toolbar.getTitle().toString());

        GridView cells = grid.findViewById(R.id.gridView);
        assertEquals(8, cells.getAdapter().getCount());
        // Eight children and every cell loaded, meaning an image and a hidden progress bar.
        AppRun.waitFor(() -> cells.getChildCount() == 8 && loaded(cells));
        for (int i = 0; i < 8; i++) {
            assertEquals("cell " + i, 100, ((ProgressBar) cells.getChildAt(i).findViewById(R.id.progress)).getProgress());
        }

        // Position 2, the third photo, must become pager item 2.
        cells.performItemClick(cells.getChildAt(2), 2, 2);
        PlaceImagePagerActivity pagerScreen = AppRun.follow(grid, PlaceImagePagerActivity.class).get();
        ExtendedViewPager pager = pagerScreen.findViewById(R.id.image_pager);
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        TouchImageView image = currentPage(pager);
        AppRun.waitFor(() -> image.getDrawable() != null);
        int w = pager.getWidth(), h = pager.getHeight();
        // Unzoomed, the image cannot pan in either direction.
        assertFalse(image.canScrollHorizontallyFroyo(-1) || image.canScrollHorizontallyFroyo(1));

        // Double tap zooms in: the image can pan both ways.
        long t = SystemClock.uptimeMillis();
        // Two taps at the centre, 50 ms down to up and 100 ms apart, fall well inside the
        // platform's double-tap timeout.
        touch(pager, MotionEvent.ACTION_DOWN, t, w / 2f, h / 2f);
        touch(pager, MotionEvent.ACTION_UP, t + 50, w / 2f, h / 2f);
        touch(pager, MotionEvent.ACTION_DOWN, t + 100, w / 2f, h / 2f);
        touch(pager, MotionEvent.ACTION_UP, t + 150, w / 2f, h / 2f);
        assertTrue(image.canScrollHorizontallyFroyo(-1) && image.canScrollHorizontallyFroyo(1));

        // A swipe left pans the zoomed image to its right edge, the page stays; the next one turns it.
        swipeLeft(pager, t + 200);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(image.canScrollHorizontallyFroyo(-1));
        assertFalse(image.canScrollHorizontallyFroyo(1));
        // Started 600 ms after t, well after the first swipe's up at t + 310, so the two are
        // separate gestures.
        swipeLeft(pager, t + 600);
        assertEquals(3, pager.getCurrentItem());
    }

    private static TouchImageView currentPage(ExtendedViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are laid out side by side, so the one in view has its left edge at the pager's
            // scroll offset; with width 480, page 2 at left 960 matches scrollX 960.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (TouchImageView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in view");
    }

    private static void swipeLeft(View view, long t) {
        // From 90% to 10% of the width; with width 480 that is 432 to 48, ten moves of 38.4 pixels
        // 10 ms apart, and the up 110 ms after the down.
        float y = view.getHeight() / 2f, from = view.getWidth() * 0.9f, to = view.getWidth() * 0.1f;
        touch(view, MotionEvent.ACTION_DOWN, t, from, y);
        for (int i = 1; i <= 10; i++) {
            touch(view, MotionEvent.ACTION_MOVE, t + 10 * i, from + (to - from) * i / 10, y);
        }
        touch(view, MotionEvent.ACTION_UP, t + 110, to, y);
        AppRun.idle();
    }

    private static void touch(View view, int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Sent synchronously, then handed back to the MotionEvent pool.
        event.recycle();
    }

    private static boolean loaded(GridView cells) {
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            if (((ImageView) cell.findViewById(R.id.image)).getDrawable() == null
                    || cell.findViewById(R.id.progress).getVisibility() != View.GONE) {
                return false;
            }
        }
        return true;
    }
}
