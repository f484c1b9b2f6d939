/*
 * Feeds a ListView with saved places, each held as a map with string keys. It inflates one
 * fav_activity_item row per entry and fills in name, address and phone through a FavViewHolder
 * that is kept in the row's tag. The list is read on every getCount and getView call and is not
 * copied, so changes made by the owner show up once the adapter is notified. All text uses the
 * shared BaseActivity.exoRegular typeface.
 */
package com.peldavio.nearmefind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldavio.nearmefind.BaseActivity;
import com.peldavio.nearmefind.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FavAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Each map must hold non-null "name", "address" and "phone" values. getView calls toString on
     * them, so a missing key throws NullPointerException.
     */
    private ArrayList<HashMap<String, ?>> dataFavorite = null;
    Context ctx;

    public FavAdapter(Context ctx, ArrayList<HashMap<String, ?>> dataFavorite){

        this.inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataFavorite = dataFavorite;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return dataFavorite.size();
    }

    @Override
    public Object getItem(int position) {
        return dataFavorite.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        FavViewHolder holder = null;

        // A null view means no recycled row is available, so a row is inflated and a new holder
        // attached. Otherwise the holder stored in the reused row's tag is taken back, which
        // avoids repeated findViewById lookups.
        if (view == null) {

            view = inflater.inflate(R.layout.fav_activity_item, parent, false);

            holder = new FavViewHolder(this, view);
            view.setTag(holder);

        } else {
            holder = (FavViewHolder) view.getTag();
        }

        holder.place_name.setText(dataFavorite.get(position).get("name").toString());
        holder.place_name.setTypeface(BaseActivity.exoRegular);

        holder.place_address.setText(dataFavorite.get(position).get("address").toString());
        holder.place_address.setTypeface(BaseActivity.exoRegular);

        // "1.0" marks an entry without a phone number
        if (dataFavorite.get(position).get("phone").toString().equals("1.0")) {

            // Visibility is set in both branches because a recycled row may still carry the hidden
            // or shown state of the entry it displayed before.
            holder.phone_Layout.setVisibility(View.GONE);
        }
        else {
            holder.phone_Layout.setVisibility(View.VISIBLE);
            holder.place_phone.setText(dataFavorite.get(position).get("phone").toString());
            holder.place_phone.setTypeface(BaseActivity.exoRegular);
        }
        return view;
    }
}
