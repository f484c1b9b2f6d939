/*
 * Builds ViewPager pages from the ModelObject enum: each position indexes ModelObject.values(),
 * whose layout resource is inflated and attached in instantiateItem and whose title resource gives
 * the page title. The page count is the enum's size, and the inflated layout itself is the page's
 * key object. So isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.peldavio.nearmefind.pojos;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    private int mNumberOfPage = 0;

    public CustomPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        ModelObject modelObject = ModelObject.values()[position];
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false, so the view is attached once by the explicit addView on the next
        // line rather than twice.
        ViewGroup layout = (ViewGroup) inflater.inflate(modelObject.getLayoutResId(), collection, false);
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // The count follows the enum size, so adding an enum constant adds a page without other
        // changes.
        return ModelObject.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ModelObject customPagerEnum = ModelObject.values()[position];
        return mContext.getString(customPagerEnum.getTitleResId());
    }

    public void setNumberOfPage(int number) {
        mNumberOfPage = number;
    }
}
