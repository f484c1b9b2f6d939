package com.peldavio.nearmefind;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

//History Click
class HistoryFragment$History_List_Click implements AdapterView.OnItemClickListener {
        final HistoryFragment fragment;

        HistoryFragment$History_List_Click(HistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

            // The location check comes first. Without a location the user sees only the location
            // message, even when offline.
            if (fragment.currentLocation == null) {
                fragment.showSnackBar(fragment.getString(R.string.feed_err_loc_short));
            } else {
                if (fragment.netConnection) {

                    Intent intent = new Intent(fragment.getActivity(), PlaceDetailsActivity.class);
                    // The extras come from the clicked row and the current location.
                    // PlaceDetailsActivity reads them under these exact keys.
                    intent.putExtra("place_id", fragment.dataHistory.get(i).get("id").toString());
                    intent.putExtra("lat", fragment.currentLocation.getLatitude());
                    intent.putExtra("lng", fragment.currentLocation.getLongitude());
                    fragment.startActivity(intent);
                    // The forward animation pairs with the reverse one used on back navigation.
                    fragment.getActivity().overridePendingTransition(R.anim.anim_pull_in_right, R.anim.anim_push_out_left);
                } else {
                    fragment.showSnackBar(fragment.getString(R.string.feed_err_net));
                }
            }
        }
    }
