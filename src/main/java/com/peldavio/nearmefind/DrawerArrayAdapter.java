/*
 * Supplies the drawer's list rows. Each HomePageDrawerModel becomes a row that shows its name in
 * the shared Exo font and its icon resource. Rows are recycled. A DrawerViewHolder stored as the
 * view tag keeps the views already looked up, so a reused row skips findViewById.
 */
package com.peldavio.nearmefind;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavio.nearmefind.pojos.HomePageDrawerModel;

import java.util.List;

class DrawerArrayAdapter extends ArrayAdapter<HomePageDrawerModel> {
    final HomeActivity activity;
    private LayoutInflater inflater;

    public DrawerArrayAdapter(HomeActivity activity, Context context, List<HomePageDrawerModel> list) {
        // The layout and R.id.title also go to ArrayAdapter, though getView below builds the rows
        // itself.
        super(context, R.layout.drawer_list_item, R.id.title, list);
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public @NonNull
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View item = convertView;
        TextView title;
        ImageView icon;
        final HomePageDrawerModel homePageText = getItem(position);

        // A null convertView means a new row: inflate it and cache its child views in the tag.
        // Otherwise the holder set here earlier is read back from the tag.
        if (item == null) {
            item = inflater.inflate(R.layout.drawer_list_item, null);
            title = (TextView) item.findViewById(R.id.title);
            icon = (ImageView) item.findViewById(R.id.icon);
            DrawerViewHolder vh = new DrawerViewHolder(activity, title, icon);
            item.setTag(vh);
        } else {
            DrawerViewHolder vh = (DrawerViewHolder) item.getTag();
            title = vh.title;
            icon = vh.icon;
        }

        title.setText(homePageText.name);
        title.setTypeface(BaseActivity.exoRegular);
        icon.setImageResource(homePageText.icon);

        return item;
    }
}
