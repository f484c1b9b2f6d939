/*
 * Shows the favorites saved in the local database as a list, and lets the user open one, delete
 * one or clear them all. GetFavorites reads the rows off the main thread into favoritesList, then
 * updatedFavoriteList turns each into a key-value row in dataFavorite, the list FavAdapter was
 * given, and the adapter is refreshed. This reload runs on every resume, after each delete and
 * from the Refresh card. Location and network state arrive as EventBus events between onStart and
 * onStop and decide whether tapping a row opens its details.
 */
package com.peldavio.nearmefind;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavio.nearmefind.adapter.FavAdapter;
import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.pojos.CardItem;
import com.peldavio.nearmefind.pojos.FavoritesModel;
import com.peldavio.nearmefind.pojos.NetworkDetails;
import com.peldavio.nearmefind.pojos.RapidFloatingActionContentCardListView;
import com.peldavio.nearmefind.pojos.RapidFloatingActionContentCardListView.OnRapidFloatingActionContentCardListViewListener;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class FavoritesFragment extends Fragment implements OnRapidFloatingActionContentCardListViewListener {

    /**
     * Database rows from the last GetFavorites run; read by updatedFavoriteList on the main
     * thread.
     */
    ArrayList<FavoritesModel> favoritesList = new ArrayList<>();
    /**
     * Rows shown by the list, keyed by "place_id", "id", "name", "address" and "phone"; the
     * dialogs and click handlers index it by adapter position.
     */
    ArrayList<HashMap<String, ?>> dataFavorite = new ArrayList<>();
    TextView noitem;
    FavAdapter adapterFavorite;
    DatabaseHandler db;
    /**
     * Latest location from EventBus; stays null until the first Location event, and while null a
     * tap only shows a snackbar.
     */
    Location currentLocation;
    /**
     * Starts false, so details cannot be opened until a connected NetworkDetails event arrives.
     */
    boolean netConnection = false;
    private RelativeLayout containerLayout; //Container is used for SnackBar showing

    //FAB
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaButton;
    private RapidFloatingActionHelper rfabHelper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_favorites, container, false);
        ListView list = (ListView) view.findViewById(R.id.fav_listview);
        noitem = (TextView) view.findViewById(R.id.fav_noitem);
        noitem.setTypeface(BaseActivity.exoRegular);
        containerLayout = (RelativeLayout) view.findViewById(R.id.container);

        db = new DatabaseHandler(getActivity());
        setHasOptionsMenu(true);

        //Fill the listview with favorites data
        adapterFavorite = new FavAdapter(getActivity(), dataFavorite);

        // The adapter is given dataFavorite itself; updatedFavoriteList later clears and refills
        // that same list rather than assigning a new one.
        list.setAdapter(adapterFavorite);
        // A long press opens the delete dialog, a plain tap opens the place details.
        list.setOnItemLongClickListener(new FavoritesList_LongClick());
        list.setOnItemClickListener(new FavoritesList_Click());

        //FAB
        rfaLayout = (RapidFloatingActionLayout)view. findViewById(R.id.activity_main_rfal);
        rfaButton = (RapidFloatingActionButton)view. findViewById(R.id.activity_main_rfab);

        RapidFloatingActionContentCardListView rfaCardContent = new RapidFloatingActionContentCardListView(getActivity());
        rfaCardContent.setOnRapidFloatingActionContentCardListViewListener(this);

        List<CardItem> data = new ArrayList<>();
        // The order of these cards sets the positions handled in onRFACCardListItemClick: 0 is
        // Clear All, 1 is Refresh.
        data.add(new CardItem().setName("Clear All").setResId(R.drawable.circle_red));
        data.add(new CardItem().setName("Refresh").setResId(R.drawable.ic_action_refresh));
        rfaCardContent.setList(data);

        rfaLayout.setIsContentAboveLayout(false);
        rfaLayout.setDisableContentDefaultAnimation(true);

        // build() wires the layout, button and card content together; the helper is kept so the
        // content can be toggled after a card is chosen.
        rfabHelper = new RapidFloatingActionHelper(
                getActivity(),
                rfaLayout,
                rfaButton,
                rfaCardContent
        ).build();

        return view;


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so favorites added or removed on other screens show up.
        new GetFavorites(this).execute();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The guard avoids registering twice, which EventBus treats as an error; registerSticky
        // also delivers the last posted sticky Location and NetworkDetails right away, so state is
        // current as soon as the fragment starts.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        // Pairs with the registration in onStart, so events stop reaching the fragment once it is
        // stopped.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called by EventBus for each posted Location; only the latest is kept.
     */
    public void onEvent(Location mLocation) {
        currentLocation = mLocation;
    }

    //region Clear All Dialog
    private void showClearDialog() {
        // Reuses the favorites alert layout, with its title and text replaced by the delete-all
        // strings.
        final Dialog Dialog = new Dialog(getActivity(), R.style.PauseDialog);
        Dialog.setContentView(R.layout.list_item_fav_alert_dialog);
        Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button bClose = (Button) Dialog.findViewById(R.id.btclose);
        Button bDelete = (Button) Dialog.findViewById(R.id.btdelete);
        bClose.setTypeface(BaseActivity.exoRegular);
        bDelete.setTypeface(BaseActivity.exoRegular);
        TextView fav_name = (TextView) Dialog.findViewById(R.id.fav_name);
        fav_name.setTypeface(BaseActivity.exoRegular);
        ((TextView) Dialog.findViewById(R.id.eventTitle)).setText(getString(R.string.delete_all));
        ((TextView) Dialog.findViewById(R.id.eventTitle)).setTypeface(BaseActivity.exoRegular);
        fav_name.setText(getString(R.string.delete_all_description));

        bClose.setOnClickListener(new Fav_alert_Close(Dialog));
        // Only the delete button touches the database; closing just dismisses the dialog.
        bDelete.setOnClickListener(new Fav_alert_Delete(Dialog));
        Dialog.show();

    }
    //endregion

    //region Pop up Dialog on Long Click item to Delete
    final void showFavoriteDialog(int position) {
        final Dialog Dialog = new Dialog(getActivity(), R.style.PauseDialog);
        Dialog.setContentView(R.layout.list_item_fav_detail_dialog);
        Dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button bClose = (Button) Dialog.findViewById(R.id.btclose);
        Button bDelete = (Button) Dialog.findViewById(R.id.btdelete);
        TextView fav_name = (TextView) Dialog.findViewById(R.id.fav_name);
        TextView fav_address = (TextView) Dialog.findViewById(R.id.address);
        TextView fav_phone = (TextView) Dialog.findViewById(R.id.phone);
        fav_name.setTypeface(BaseActivity.exoRegular);
        fav_address.setTypeface(BaseActivity.exoRegular);
        fav_phone.setTypeface(BaseActivity.exoRegular);
        bClose.setTypeface(BaseActivity.exoRegular);
        bDelete.setTypeface(BaseActivity.exoRegular);
        ((TextView) Dialog.findViewById(R.id.eventTitle)).setText(getString(R.string.delete_dialog_heading));
        ((TextView) Dialog.findViewById(R.id.eventTitle)).setTypeface(BaseActivity.exoRegular);
        // The position is the adapter position of the long-pressed row, so it indexes dataFavorite
        // directly.
        fav_name.setText(dataFavorite.get(position).get("name").toString());
        fav_address.setText(dataFavorite.get(position).get("address").toString());

        // A phone of "1.0" is the no-phone marker set in updatedFavoriteList, so the phone line is
        // hidden instead of showing that text.
        if (dataFavorite.get(position).get("phone").toString().equals("1.0"))
            fav_phone.setVisibility(View.GONE);
        else
            fav_phone.setText(dataFavorite.get(position).get("phone").toString());

        bClose.setOnClickListener(new Remove_Fav_Close(Dialog));
        // The delete handler keeps this position and reads the row's id only when the button is
        // pressed.
        bDelete.setOnClickListener(new Remove_Fav_Delete(position, Dialog));
        Dialog.show();
    }//endregion

    //Rebuilds the list data from favoritesList
    final void updatedFavoriteList() {
        // Cleared in place rather than replaced, so the list the adapter holds is the one that
        // gets refilled.
        if (dataFavorite != null && dataFavorite.size() > 0) {
            dataFavorite.clear();
        }

        // With a null or empty favoritesList nothing is added, leaving dataFavorite empty, and the
        // empty-state text then shows after the reload.
        if (favoritesList != null && favoritesList.size() > 0) {
            int favoritesCount = favoritesList.size();
            for (int i = 0; i < favoritesCount; i++) {
                HashMap<String, Object> favoriteRow = new HashMap<>();
                favoriteRow.put("place_id", favoritesList.get(i).placeIdGoogle);
                favoriteRow.put("id", favoritesList.get(i).id);
                favoriteRow.put("name", favoritesList.get(i).name);
                favoriteRow.put("address", favoritesList.get(i).address);
                // "1.0" marks a favorite without a phone number
                if (favoritesList.get(i).phone == null)
                    favoriteRow.put("phone", "1.0");
                else
                    favoriteRow.put("phone", favoritesList.get(i).phone);
                dataFavorite.add(favoriteRow);
            }
        }
    }

    //region FAB listener
    @Override
    public void onRFACCardListItemClick(int position) {
        if (position == 0) {
            showClearDialog();
        } else if (position == 1) {
            new GetFavorites(this).execute();
        }
        // Toggles the card content after either choice, so the expanded menu collapses once an
        // action is picked.
        rfabHelper.toggleContent();
    }

    //region toolbar snackbar show
    public void showSnackBar(String message) {
        // String concatenation turns a null message into the text "null".
        Snackbar.make(containerLayout, "" + message, Snackbar.LENGTH_LONG)
                .show();
    }
    //endregion
    //endregion

    class FavoritesList_Click implements ListView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            // Both a known location and a connection are needed; location is checked first, so
            // with neither available only the location message appears and nothing opens.
            if(currentLocation==null) {
                showSnackBar(getString(R.string.click_after_location_found));
            }else {

                if (netConnection) {

                    //passing the favorite id and the current location to the detail page
                    Intent intent = new Intent(getActivity(), PlaceDetailsActivity.class);
                    // The row's local database id is sent under the extra name "place_id",
                    // together with the current coordinates.
                    intent.putExtra("place_id", dataFavorite.get(position).get("id").toString());
                    intent.putExtra("lat", currentLocation.getLatitude());
                    intent.putExtra("lng", currentLocation.getLongitude());
                    startActivity(intent);

                    // Applied right after startActivity so the new screen slides in from the
                    // right.
                    getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

                } else {
                    showSnackBar(getString(R.string.no_internet_connection));
                }
            }

        }


    }

    class GetFavorites extends AsyncTask<String, Void, String> {
        final FavoritesFragment fragment;

        GetFavorites(FavoritesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected String doInBackground(String... params) {

            // Runs on a background thread and replaces the favoritesList reference; the rows
            // become dataFavorite only in onPostExecute on the main thread.
            favoritesList = db.getAllFavorites();
            // Always returns "Executed"; onPostExecute does not examine the result.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // The rows are rebuilt first and the adapter notified after, so it redraws from the
            // new data.
            updatedFavoriteList();

            adapterFavorite.notifyDataSetChanged();

            // Shows the empty-state text when the reload produced no rows, and hides it otherwise.
            if (adapterFavorite.getCount() == 0) {
                noitem.setVisibility(View.VISIBLE);
            } else {
                noitem.setVisibility(View.GONE);
            }
        }
    }

    //Allow user to delete individual Item
    class FavoritesList_LongClick implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parentView, View selectedItemView, int position, long id) {
            showFavoriteDialog(position);
            // Returning true consumes the long press, so the plain item click does not also fire.
            return true;
        }

    }

    class Remove_Fav_Close implements View.OnClickListener {
        private final Dialog dialog;

        Remove_Fav_Close(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    }

    class Remove_Fav_Delete implements View.OnClickListener {
        final int position;
        final Dialog dialog;

        Remove_Fav_Delete(int position, Dialog dialog) {
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {

            // Deletes by the "id" of the row at the captured position, then reloads so positions
            // and the empty-state text match the database again.
            db.deleteFavorite(dataFavorite.get(position).get("id").toString());
            dialog.dismiss();
            new GetFavorites(FavoritesFragment.this).execute();

        }
    }

    //region Closing the popup dialog on cancel
    class Fav_alert_Close implements View.OnClickListener {
        private final Dialog dialog;

        Fav_alert_Close(Dialog dialog) {
            this.dialog = dialog;

        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }

    }

    class Fav_alert_Delete implements View.OnClickListener {
        private final Dialog dialog;

        Fav_alert_Delete(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {

            // Empties the whole favorites table; the reload that follows leaves the list empty and
            // shows the empty-state text.
            db.clearFavoritesTable();

            dialog.dismiss();
            new GetFavorites(FavoritesFragment.this).execute();
        }
    }

    //endregion
    public void onEvent(NetworkDetails networkDetails) {
        // Acts only when the state changes: since netConnection starts false, a first connected
        // event sets it true with no message, a later disconnected event sets it back and shows
        // the snackbar, and repeated events with the same state do nothing.
        if (networkDetails.isConnected != netConnection) {
            netConnection = networkDetails.isConnected;
            if (!netConnection) {
                showSnackBar(getString(R.string.no_internet_connection));
            }
        }

    }
}
