// Stand-in for FinestWebView (com.thefinestartist:finestwebview is not served from the repositories
// this build uses), so the app runs under Robolectric. Only the callbacks the app overrides.
package com.thefinestartist.finestwebview.listeners;

/**
 * Hears about the page a FinestWebView shows.
 */
public abstract class WebViewListener {

    public abstract void onProgressChanged(int progress);

    public abstract void onPageFinished(String url);
}
