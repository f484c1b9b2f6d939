package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.AccessToken;

/**
 * Receives the SDK's local token-change broadcasts from construction on and hands each change to
 * onCurrentAccessTokenChanged with the old and new tokens.
 */
public abstract class AccessTokenTracker {
    static final String ACTION_CURRENT_ACCESS_TOKEN_CHANGED = "com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED";

    public AccessTokenTracker(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new AccessTokenChangeReceiver(this),
                new IntentFilter(ACTION_CURRENT_ACCESS_TOKEN_CHANGED));
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
