/*
 * Broadcast receiver that passes Facebook SDK access token change broadcasts to its tracker as an
 * old and new token pair; intents with any other action are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;

class AccessTokenChangeReceiver extends BroadcastReceiver {
    final AccessTokenTracker tracker;

    AccessTokenChangeReceiver(AccessTokenTracker tracker) {
        this.tracker = tracker;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED".equals(action)) {
            // getParcelableExtra gives null for a missing extra, so either token may reach the
            // tracker as null.
            AccessToken oldAccessToken = (AccessToken)intent.getParcelableExtra("com.facebook.sdk.EXTRA_OLD_ACCESS_TOKEN");
            AccessToken currentAccessToken = (AccessToken)intent.getParcelableExtra("com.facebook.sdk.EXTRA_NEW_ACCESS_TOKEN");
            this.tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
        }

    }
}
