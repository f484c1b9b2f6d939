// Stand-in for FinestWebView (com.thefinestartist:finestwebview is not served from the repositories
// this build uses), so the app runs under Robolectric. Only the Builder members the app calls; the page
// opens in the device's browser instead of an in-app web view, so the look settings have nothing to style.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.thefinestartist.finestwebview.listeners.WebViewListener;

public final class FinestWebView {

    private FinestWebView() {
    }

    /** show(url) opens the page with an ACTION_VIEW intent and plays the opening animations. */
    public static class Builder {
        private final Activity activity;
        private int animationOpenEnter;
        private int animationOpenExit;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder titleDefault(String title) {
            return this;
        }

        public Builder showUrl(boolean showUrl) {
            return this;
        }

        public Builder theme(int theme) {
            return this;
        }

        public Builder iconDefaultColor(int color) {
            return this;
        }

        public Builder menuColor(int color) {
            return this;
        }

        public Builder menuTextColor(int color) {
            return this;
        }

        public Builder showProgressBar(boolean showProgressBar) {
            return this;
        }

        public Builder progressBarColor(int color) {
            return this;
        }

        public Builder setWebViewListener(WebViewListener listener) {
            return this;
        }

        public Builder setCustomAnimations(int openEnter, int openExit, int closeEnter, int closeExit) {
            this.animationOpenEnter = openEnter;
            this.animationOpenExit = openExit;
            return this;
        }

        public Builder titleFont(String font) {
            return this;
        }

        public Builder urlFont(String font) {
            return this;
        }

        public Builder menuTextFont(String font) {
            return this;
        }

        public Builder toolbarScrollFlags(int flags) {
            return this;
        }

        public Builder titleSize(float size) {
            return this;
        }

        public void show(String url) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            activity.overridePendingTransition(animationOpenEnter, animationOpenExit);
        }
    }
}
