package com.peldavio.nearmefind.pojos;

import com.peldavio.nearmefind.R;

/**
 * The pages of the About screen, in page order: each a layout and the string shown as its title.
 */
public enum ModelObject {

    ABOUT(R.string.about_page_about, R.layout.about_page_about),
    FEATURES(R.string.about_page_features, R.layout.about_page_features),
    USAGE(R.string.about_page_usage, R.layout.about_page_usage);

    private final int mTitleResId;
    private final int mLayoutResId;

    ModelObject(int titleResId, int layoutResId) {
        mTitleResId = titleResId;
        mLayoutResId = layoutResId;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }
}
