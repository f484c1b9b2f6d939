/*
 * One Robolectric test that checks three helpers on a bare Activity. MoreAppsActivityAdapter must
 * fill title, description and icon into a row and reuse a row passed back to it. The two-button
 * dialog layout must use the cached Exo font. LocalCache values written through one context must
 * read back through another.
 */
package com.peldavio.nearmefind;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavio.nearmefind.client.btnFont.FontCache;
import com.peldavio.nearmefind.localstorage.LocalCache;
import com.peldavio.nearmefind.pojos.MoreAppsActivityAdapter;
import com.peldavio.nearmefind.pojos.MoreAppsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The More-apps rows, the Exo fonts of the dialog layouts, and LocalCache. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void moreAppsRowsFontsAndLocalCache() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two apps are given so the second getView can reuse the first row.
        MoreAppsActivityAdapter adapter = new MoreAppsActivityAdapter(activity, R.layout.more_apps_row,
                new MoreAppsModel[]{new MoreAppsModel(R.drawable.atm, "Atm", "Cash near you"),
                        new MoreAppsModel(R.drawable.cafe, "Cafe", "Coffee near you")});
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(0, null, parent);
        assertRow(row, "Atm", "Cash near you", R.drawable.atm);
        // assertSame shows the adapter fills the passed view instead of inflating a new one; the
        // next assert checks it now holds Cafe.
        assertSame(row, adapter.getView(1, row, parent));
        assertRow(row, "Cafe", "Coffee near you", R.drawable.cafe);

        View dialog = activity.getLayoutInflater().inflate(R.layout.custom_two_button_dialog, null);
        String exo = "fonts/Exo2-Regular.ttf";
        // assertSame requires the very Typeface object FontCache holds for that path, not just an
        // equal one.
        assertSame(FontCache.get(exo, activity), ((TextView) dialog.findViewById(R.id.rateNow)).getTypeface());
        assertEquals(FontCache.get(exo, activity), ((TextView) dialog.findViewById(R.id.header)).getTypeface());

        LocalCache cache = new LocalCache(activity);
        cache.setValue("name", "Times Square");
        cache.setIntValue("visits", 11);
        // 5_000_000_000 is above Integer.MAX_VALUE (2_147_483_647), so it reads back intact only
        // if stored as a long.
        cache.setLongValue("seen", 5_000_000_000L);
        LocalCache reopened = new LocalCache(activity.getApplicationContext());
        assertEquals("Times Square", reopened.getValue("name"));
        assertEquals(11, reopened.getIntValue("visits"));
        assertEquals(5_000_000_000L, reopened.getLongValue("seen"));
        // The value is read directly from the FindNearMeDetails preferences file in private mode
        // 0.
        assertEquals(11, activity.getSharedPreferences("FindNearMeDetails", 0).getInt("visits", 0));
    }

    private static void assertRow(View row, String title, String desc, int icon) {
        assertEquals(title, ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(desc, ((TextView) row.findViewById(R.id.desc)).getText().toString());
        // Icons are compared by the resource id their drawable was created from.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.app_icon)).getDrawable()).getCreatedFromResId());
    }
}
