/*
 * Tests the directions screen reached from a place's details map block, in one test whose steps
 * build on each other. It waits for the route description, then checks the two end markers, the
 * route line and the camera centred between them. It then opens the step list, taps a step to draw
 * it over the route and zoom to its start, and checks that back first hides the list and only then
 * finishes the activity.
 */
package com.peldavio.nearmefind;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The route from the details' map block. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsTest {

    @Test
    public void routeMarkersDescriptionAndSteps() {
        PlaceDetailsActivity details = PlaceDetailsTest.open("Food", "Harbor Lights Grill");
        details.findViewById(R.id.map_block).performClick();
        DirectionsActivity directions = AppRun.follow(details, DirectionsActivity.class).get();
        TextView description = (TextView) directions.findViewById(R.id.description);
        // The description is filled in after the screen opens, so the test waits for it before
        // reading the map.
        AppRun.waitFor(() -> description.getText().length() > 0);
        // Runs tasks posted to the main looper, such as the camera-change report the map posts
        // after each move.
        AppRun.idle();
        GoogleMap map = PlaceDetailsTest.map(directions);

        assertEquals("Distance 0.4 ml, Duration 1 min", description.getText().toString());
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        // Marker 0 is the device fix and marker 1 is the destination, so the assertions depend on
        // the order the markers were added.
        assertEquals(AppRun.LAT, markers.get(0).getPosition().latitude, 1e-6);
        assertEquals(40.7607, markers.get(1).getPosition().latitude, 1e-6);
        assertEquals(1, map.getPolylines().size());
        assertTrue(map.getPolylines().get(0).getPoints().size() > 1);
        CameraPosition camera = map.getCameraPosition();
        // The camera target is the midpoint of the fix and the destination: (LAT + 40.7607) / 2,
        // and for longitude (LNG + -73.99022) / 2.
        assertEquals((AppRun.LAT + 40.7607) / 2, camera.target.latitude, 1e-6);
        assertEquals((AppRun.LNG - 73.99022) / 2, camera.target.longitude, 1e-6);

        ListView steps = (ListView) directions.findViewById(R.id.directions_list);
        // The step list stays hidden until the description container is tapped.
        assertFalse(steps.isShown());
        directions.findViewById(R.id.description_container).performClick();
        AppRun.idle();
        assertTrue(steps.isShown());
        assertEquals(3, steps.getAdapter().getCount());
        // Builds row 1 straight from the adapter; its count label is the position plus one, so it
        // reads "2.".
        View row = steps.getAdapter().getView(1, null, steps);
        assertEquals("2.", ((TextView) row.findViewById(R.id.direction_count)).getText().toString());
        assertEquals("Turn left to head west", ((TextView) row.findViewById(R.id.direction)).getText().toString());

        // a step tap draws that step over the route and zooms to its start
        steps.performItemClick(row, 1, 1);
        AppRun.idle();
        // The tapped step is drawn as a second polyline, so get(1) relies on it being added after
        // the route.
        assertEquals(2, map.getPolylines().size());
        LatLng start = map.getPolylines().get(1).getPoints().get(0);
        assertEquals(start.latitude, map.getCameraPosition().target.latitude, 1e-5);
        assertEquals(start.longitude, map.getCameraPosition().target.longitude, 1e-5);
        // The map keeps zoom between 2 and 21, so a requested zoom of 15 comes back unchanged.
        assertEquals(15f, map.getCameraPosition().zoom, 0.01);

        // The first back press only collapses the list; the second one finishes the activity.
        directions.onBackPressed();
        assertFalse(steps.isShown());
        assertFalse(directions.isFinishing());
        directions.onBackPressed();
        assertTrue(directions.isFinishing());
    }
}
