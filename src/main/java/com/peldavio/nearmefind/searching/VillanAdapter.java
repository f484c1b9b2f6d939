/*
 * List adapter that shows names from a shared list and narrows it by substring search. The
 * constructor copies the list once into allVillans. filter then clears the shared list and refills
 * it from that copy, so the caller's list and the view change together. Items added to the
 * caller's list after construction are not in the copy.
 */
package com.peldavio.nearmefind.searching;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldavio.nearmefind.BaseActivity;
import com.peldavio.nearmefind.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * villanList is the caller's list and is what is shown. allVillans is a private snapshot of all
 * items, taken at construction.
 */
public class VillanAdapter extends BaseAdapter {


    LayoutInflater inflater;
    ArrayList<Villans> villanList;
    ArrayList<Villans> allVillans = new ArrayList<Villans>();
    Context ctx;

    public VillanAdapter(Context context, ArrayList<Villans> villan) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        villanList = villan;
        allVillans = new ArrayList<Villans>();
        allVillans.addAll(villanList);
        this.ctx = context;

    }

    public int getCount() {
        return villanList.size();
    }

    public Object getItem(int position) {
        return villanList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        VillanViewHolder holder;
        // A recycled row already carries its holder in its tag, so the TextView lookup runs only
        // once per inflated row.
        if (view == null) {
            view = inflater.inflate(R.layout.item_villan, parent, false);
            holder = new VillanViewHolder(this, view);
            view.setTag(holder);

        } else {
            holder = (VillanViewHolder) view.getTag();
        }
        Villans villan = (Villans) getItem(position);
        holder.tvTitle.setText(villan.getName());
        holder.tvTitle.setTypeface(BaseActivity.exoRegular);
        return view;
    }

    // Keeps only the names that contain the given text
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        villanList.clear();
        // Empty text restores every item; otherwise, given Bank and Cafe, "an" keeps only Bank.
        if (charText.length() == 0) {
            villanList.addAll(allVillans);

        } else {
            for (Villans villan : allVillans) {
                if (villan.getName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    villanList.add(villan);
                }
            }
        }
        notifyDataSetChanged();
    }
}
