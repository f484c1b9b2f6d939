// Stand-in for FinestWebView (com.thefinestartist:finestwebview is not served from the repositories
// this build uses), so the app runs under Robolectric. Only the Builder members the app calls; the page
// opens in the device's browser instead of an in-app web view.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.thefinestartist.finestwebview.listeners.WebViewListener;

public final class FinestWebView {

    private FinestWebView() {
    }

    /**
     * Collects the look of the web view screen; show(url) opens the page with an ACTION_VIEW intent
     * and, from an activity, plays the opening animations. The other settings are kept but have no
     * screen of their own to style.
     */
    public static class Builder {
        private final Context context;
        private String titleDefault;
        private Boolean showUrl;
        private Integer theme;
        private Integer iconDefaultColor;
        private Integer menuColor;
        private Integer menuTextColor;
        private Boolean showProgressBar;
        private Integer progressBarColor;
        private WebViewListener webViewListener;
        private Integer animationOpenEnter;
        private Integer animationOpenExit;
        private Integer animationCloseEnter;
        private Integer animationCloseExit;
        private String titleFont;
        private String urlFont;
        private String menuTextFont;
        private Integer toolbarScrollFlags;
        private Float titleSize;

        public Builder(Activity activity) {
            this.context = activity;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder titleDefault(String title) {
            this.titleDefault = title;
            return this;
        }

        public Builder showUrl(boolean showUrl) {
            this.showUrl = showUrl;
            return this;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder iconDefaultColor(int color) {
            this.iconDefaultColor = color;
            return this;
        }

        public Builder menuColor(int color) {
            this.menuColor = color;
            return this;
        }

        public Builder menuTextColor(int color) {
            this.menuTextColor = color;
            return this;
        }

        public Builder showProgressBar(boolean showProgressBar) {
            this.showProgressBar = showProgressBar;
            return this;
        }

        public Builder progressBarColor(int color) {
            this.progressBarColor = color;
            return this;
        }

        public Builder setWebViewListener(WebViewListener listener) {
            this.webViewListener = listener;
            return this;
        }

        public Builder setCustomAnimations(int openEnter, int openExit, int closeEnter, int closeExit) {
            this.animationOpenEnter = openEnter;
            this.animationOpenExit = openExit;
            this.animationCloseEnter = closeEnter;
            this.animationCloseExit = closeExit;
            return this;
        }

        public Builder titleFont(String font) {
            this.titleFont = font;
            return this;
        }

        public Builder urlFont(String font) {
            this.urlFont = font;
            return this;
        }

        public Builder menuTextFont(String font) {
            this.menuTextFont = font;
            return this;
        }

        public Builder toolbarScrollFlags(int flags) {
            this.toolbarScrollFlags = flags;
            return this;
        }

        public Builder titleSize(float size) {
            this.titleSize = size;
            return this;
        }

        public void show(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (context instanceof Activity && animationOpenEnter != null) {
                ((Activity) context).overridePendingTransition(animationOpenEnter, animationOpenExit);
            }
        }
    }
}
