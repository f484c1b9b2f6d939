/*
 * Adapts a list of EmbeddedKeywordModel items to drawer rows. Each row shows the keyword's name in
 * the shared Exo font beside an icon looked up by that name in KeywordsIconDictionary. Rows are
 * reused: a newly inflated row caches its two views in a DrawerViewHolder tag, and a recycled row
 * reads them back instead of searching again.
 */
package com.peldavio.nearmefind.pojos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavio.nearmefind.BaseActivity;
import com.peldavio.nearmefind.R;

import java.util.ArrayList;

public class HomePagePlacesAdapter extends ArrayAdapter<EmbeddedKeywordModel> {

    private LayoutInflater inflater;
    /**
     * Built once per adapter in the constructor, so the dictionary's table is filled once rather
     * than on every getView call.
     */
    private KeywordsIconDictionary iconMap = null;

    public HomePagePlacesAdapter(Context context, int resource, ArrayList<EmbeddedKeywordModel> keywords) {
        super(context, resource, keywords);
        this.inflater = LayoutInflater.from(context);
        iconMap = new KeywordsIconDictionary();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmbeddedKeywordModel keyword = getItem(position);

        TextView name;
        ImageView icon;
        int keywordIcon;

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // Inflated with a null parent, so the layout params on the item's root are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.drawer_list_item, null);

            name = (TextView) convertView.findViewById(R.id.title);
            icon = (ImageView) convertView.findViewById(R.id.icon);

            // Cache views for faster future access
            convertView.setTag(new DrawerViewHolder(this, name, icon));

        } else {
            // A recycled row always carries the holder set in the branch above, because only this
            // adapter inflates these rows.
            DrawerViewHolder holder = (DrawerViewHolder) convertView.getTag();
            name = holder.name;
            icon = holder.icon;
        }

        // Populate the data into the template view using the data object
        name.setText(keyword.name);
        name.setTypeface(BaseActivity.exoRegular);
        keywordIcon = iconMap.getKeywordsImage(keyword.name);
        // Zero is not a valid resource id, so the image is only set for a real id; otherwise a
        // recycled row keeps the icon it already had.
        if (keywordIcon != 0) {
            icon.setImageResource(keywordIcon);
        }

        // Return the completed view to render on screen
        return convertView;
    }
}
