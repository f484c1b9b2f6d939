/*
 * Calls a token-change tracker, a per-request activity result dispatcher and two exception types
 * directly, the way app code or the SDK would. Broadcasts go through sendBroadcastSync, so the
 * tracker's callback has run before the assertions read what it recorded.
 */
package unnamed;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

/** The unnamed library parts, called as a caller (and the SDK's broadcasts) would. */
@RunWith(RobolectricTestRunner.class)
public class UnnamedTest {

    @Test
    public void tokenChangesDispatcherAndExceptions() throws Exception {
        List<AccessToken[]> changes = new ArrayList<>();
        // The tracker is never stored; only its callback, which records each old and new token
        // pair, matters here.
        new AccessTokenTracker(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken old, AccessToken current) {
                changes.add(new AccessToken[]{old, current});
            }
        };
        AccessToken a = token("old"), b = token("new");
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // An intent with another action must not reach the callback, so two broadcasts leave one
        // recorded change.
        broadcasts.sendBroadcastSync(new Intent("some.other.ACTION")
                .putExtra(AccessTokenManager.EXTRA_NEW_ACCESS_TOKEN, b));
        broadcasts.sendBroadcastSync(new Intent(AccessTokenManager.ACTION_CURRENT_ACCESS_TOKEN_CHANGED)
                .putExtra(AccessTokenManager.EXTRA_OLD_ACCESS_TOKEN, a)
                .putExtra(AccessTokenManager.EXTRA_NEW_ACCESS_TOKEN, b));
        assertEquals(1, changes.size());
        assertSame(a, changes.get(0)[0]);
        assertSame(b, changes.get(0)[1]);

        // Each create call gives a new object, and the first is cast to the dispatcher to reach
        // registerListener.
        ActivityResultDispatcher first = (ActivityResultDispatcher) ActivityResultListenerFactory.create();
        ActivityResultListener second = ActivityResultListenerFactory.create();
        assertNotSame(first, second);
        List<Integer> seen = new ArrayList<>();
        // The listener records request * 100 + result, so request 7 with result 1 is stored as
        // 701.
        first.registerListener(7, (request, result, data) -> seen.add(request * 100 + result));
        assertTrue(first.onActivityResult(7, 1, null));
        // Results are handled only for a registered request code and only by the instance it was
        // registered on. Both misses return false and record nothing.
        assertFalse(first.onActivityResult(8, 1, null));
        assertFalse(second.onActivityResult(7, 1, null));
        assertEquals(Collections.singletonList(701), seen);

        // The message is the pattern formatted with the arguments, and toString gives that bare
        // message with no class name.
        SdkRuntimeException formatted = new SdkRuntimeException("code %d for %s", 5, "me");
        assertEquals("code 5 for me", formatted.getMessage());
        assertEquals("code 5 for me", formatted.toString());

        Constructor<GraphResponse> made = GraphResponse.class.getDeclaredConstructor(
                GraphRequest.class, HttpURLConnection.class, FacebookRequestError.class);
        // The constructor is reached by reflection and made accessible, then called with every
        // argument null.
        made.setAccessible(true);
        GraphResponse response = made.newInstance(null, null, null);
        GraphResponseException failure = new GraphResponseException(response, "failed");
        assertSame(response, failure.getGraphResponse());
        assertEquals("failed", failure.toString());
    }

    private static AccessToken token(String value) {
        // Builds a token whose value is the given string; only the value differs between the two
        // tokens the test compares.
        return new AccessToken(value, "app", "user", null, null, AccessTokenSource.DEVICE_AUTH,
                new Date(4_000_000_000_000L), new Date(), null);
    }
}
