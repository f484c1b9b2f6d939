/*
 * Shows PlaceSearchModel results as list rows: name, vicinity, distance text and rating, plus a
 * remote icon or photo loaded through Universal Image Loader. A recycled row view is reused, but
 * its child views are looked up again on every call into a fresh ViewHolder that is not stored.
 * Open places reveal an extra details block.
 */
package com.peldavio.nearmefind.pojos;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peldavio.nearmefind.BaseActivity;
import com.peldavio.nearmefind.R;

import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PlaceSearchAdapter extends ArrayAdapter<PlaceSearchModel> {
    private final Activity context;

    private final List<PlaceSearchModel> list;

    private ImageLoader imageLoader;

    public PlaceSearchAdapter(Activity context, List<PlaceSearchModel> list) {
        super(context, R.layout.place_search_list_item, list);
        this.context = context;
        this.list = list;
        // Returns the process-wide loader, which Universal Image Loader requires to be initialized
        // before displayImage is called.
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // Inflated with a null parent, so the item root's layout params are not applied
            // against the list.
            view = inflater.inflate(R.layout.place_search_list_item, null);
        }
        // A new holder is made on each call and never set as the tag, so the nine findViewById
        // lookups repeat for every row shown.
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.name = (TextView) view.findViewById(R.id.name);
        viewHolder.address = (TextView) view.findViewById(R.id.address);
        viewHolder.distance = (TextView) view.findViewById(R.id.distance);
        viewHolder.rating = (RatingBar) view.findViewById(R.id.ratingBar);
        viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
        viewHolder.image = (ImageView) view.findViewById(R.id.image);
        viewHolder.extraDetails = (LinearLayout) view.findViewById(R.id.extraDetails);
        viewHolder.ratingIs = (TextView) view.findViewById(R.id.ratingIs);
        viewHolder.isOpen = (TextView) view.findViewById(R.id.isOpen);

        viewHolder.name.setText(list.get(position).name);
        viewHolder.address.setText(list.get(position).vinicity);
        viewHolder.distance.setText(list.get(position).distance);
        viewHolder.isOpen.setTypeface(BaseActivity.exoRegular);
        viewHolder.name.setTypeface(BaseActivity.exoRegular);
        viewHolder.address.setTypeface(BaseActivity.exoRegular);
        viewHolder.distance.setTypeface(BaseActivity.exoRegular);
        viewHolder.ratingIs.setTypeface(BaseActivity.exoRegular);

        viewHolder.rating.setRating(list.get(position).rating);

        // hasImage chooses which of two ImageViews shows the URL in icon, and the other is set to
        // GONE so it takes no space. Both branches set both visibilities, so a recycled row never
        // keeps the previous item's choice.
        if (list.get(position).hasImage) {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.icon.setVisibility(View.GONE);
            // displayImage loads asynchronously into the given view, so the row returns before the
            // picture arrives.
            imageLoader.displayImage(list.get(position).icon, viewHolder.image);
        } else {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            imageLoader.displayImage(list.get(position).icon, viewHolder.icon);
        }

        // Closed places hide the whole extraDetails block. Inside the open branch isOpen is always
        // true, so the isOpen label is always made visible there.
        if (!list.get(position).isOpen) {
            viewHolder.extraDetails.setVisibility(View.GONE);
        } else {
            viewHolder.extraDetails.setVisibility(View.VISIBLE);
            if (list.get(position).isOpen) {
                viewHolder.isOpen.setVisibility(View.VISIBLE);
            } else {
                viewHolder.isOpen.setVisibility(View.GONE);
            }
        }

        return view;
    }
}
