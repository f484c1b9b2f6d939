/*
 * Inflates the About layout and gives its ViewPager a CustomPagerAdapter built on the host
 * activity, which supplies every page; the fragment itself keeps no state.
 */
package com.peldavio.nearmefind;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peldavio.nearmefind.pojos.CustomPagerAdapter;

/**
 * About screen: the ModelObject pages in a ViewPager, titled by its tab strip.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // getActivity() is non-null here because onCreateView only runs while the fragment is
        // attached to its activity.
        viewPager.setAdapter(new CustomPagerAdapter(getActivity()));
        return rootView;
    }
}
