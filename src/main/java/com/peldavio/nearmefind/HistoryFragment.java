/*
 * Lists places the user opened recently, read from the local database for the last seven days, and
 * lets the user open one, delete one or clear all. On each resume a GetHistory task queries
 * DatabaseHandler off the main thread, and then updatedHistoryList copies each HistoryModel into a
 * key/value map in dataHistory, the list that HisAdapter renders. The click listeners and dialog
 * buttons are static nested classes that hold the fragment and read its fields directly, and each
 * delete re-runs GetHistory. Location and network state arrive through sticky EventBus events
 * between onStart and onStop, and a tap opens place details only when both are available.
 */
package com.peldavio.nearmefind;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavio.nearmefind.adapter.HisAdapter;
import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.pojos.CardItem;
import com.peldavio.nearmefind.pojos.HistoryModel;
import com.peldavio.nearmefind.pojos.NetworkDetails;
import com.peldavio.nearmefind.pojos.RapidFloatingActionContentCardListView;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HistoryFragment extends Fragment implements RapidFloatingActionContentCardListView.OnRapidFloatingActionContentCardListViewListener {

    DatabaseHandler db;
    /**
     * Filled by GetHistory on a background thread, then converted into dataHistory on the main
     * thread in onPostExecute.
     */
    ArrayList<HistoryModel> historyList = new ArrayList<HistoryModel>();
    HisAdapter adapterHistory;
    /**
     * Backing list shared with HisAdapter; each row is a map keyed place_id, id, name, address,
     * visit_date and phone, and list positions from clicks index straight into it.
     */
    ArrayList<HashMap<String, ?>> dataHistory = new ArrayList<HashMap<String, ?>>();
    /**
     * Number of days passed to getHistoryRange; 7 means today plus the six days before it.
     */
    int selectedDays = 7;
    TextView noitem;
    /**
     * Null until the first Location event arrives; item taps are refused while it is null.
     */
    Location currentLocation;

    //Floating Action Button
    private RapidFloatingActionButton rfaButton;
    private RapidFloatingActionHelper rfabHelper;
    private RapidFloatingActionLayout rfaLayout;
    private RelativeLayout containerLayout;

    /* Last known network state */
    boolean netConnection = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        ListView historyfetch = (ListView) view.findViewById(R.id.historyfetch);
        noitem = (TextView) view.findViewById(R.id.noitem);
        noitem.setTypeface(BaseActivity.exoRegular);
        containerLayout = (RelativeLayout) view.findViewById(R.id.container_layout);

        // Database handle used by GetHistory and by the delete listeners; it is created here, so
        // none of those may run before onCreateView.
        db = new DatabaseHandler(getActivity());
        setHasOptionsMenu(true);

        //Creating Adapters
        adapterHistory = new HisAdapter(getActivity(), dataHistory);
        // The adapter is bound to dataHistory by reference, so later in-place changes to that list
        // appear after notifyDataSetChanged.
        historyfetch.setAdapter(adapterHistory);
        // A tap opens place details, and a long press opens the dialog that deletes a single
        // entry.
        historyfetch.setOnItemClickListener(new History_List_Click(this));
        historyfetch.setOnItemLongClickListener(new History_List_Longclick(this));

        //Floating Action Button----------
        rfaLayout = (RapidFloatingActionLayout) view.findViewById(R.id.rfal);
        rfaButton = (RapidFloatingActionButton) view.findViewById(R.id.rfab);

        RapidFloatingActionContentCardListView rfaContent = new RapidFloatingActionContentCardListView(getActivity());
        rfaContent.setOnRapidFloatingActionContentCardListViewListener(this);
        List<CardItem> list = new ArrayList<>();
        // Only one card exists, so onRFACCardListItemClick treats position 0 as Clear All.
        list.add(new CardItem().setName("Clear All").setResId(R.drawable.ic_info_white));
        rfaContent.setList(list);
        rfaLayout.setIsContentAboveLayout(false);
        rfaLayout.setDisableContentDefaultAnimation(true);

        // build wires the layout, the button and the card list together; the helper it returns is
        // kept so the menu can be closed after a click.
        rfabHelper = new RapidFloatingActionHelper(
                getActivity(),
                rfaLayout,
                rfaButton,
                rfaContent
        ).build();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database each time the fragment returns to the foreground.
        new GetHistory(this).execute();
    }

    @Override
    public void onStart() {
        super.onStart();

        /* Register to the bus */
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop, pairing with the sticky registration in onStart;
        // registerSticky delivers the latest posted Location and NetworkDetails right away, so
        // both are refreshed each time the fragment starts.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /* Callback for current location fetch */
    public void onEvent(Location location) {
        // Only the newest fix is kept; it supplies the lat/lng extras for the details screen.
        this.currentLocation = location;
    }

    /* Callback for current net status fetch */
    public void onEvent(NetworkDetails details) {
        // Acts only when the state changes: netConnection starts false, so a first event that
        // reports no connection shows nothing, while a true-then-false sequence shows the offline
        // snackbar once.
        if (details.isConnected != netConnection) {
            this.netConnection = details.isConnected;
            if (!netConnection) {
                showSnackBar(getString(R.string.feed_err_net));
            }
        }
    }

    final void updatedHistoryList() {
        if (historyList != null) {
            if (historyList.size() > 0) {
                if (dataHistory != null && dataHistory.size() > 0) {
                    // Existing rows are cleared so the rebuilt list matches historyList one to
                    // one, keeping adapter positions aligned with fetched records.
                    dataHistory.clear();
                }
                for (int i = 0; i < historyList.size(); i++) {

                    HashMap<String, Object> listMap = new HashMap<String, Object>();
                    listMap.put("place_id", historyList.get(i).placeIdGoogle);
                    listMap.put("id", historyList.get(i).id);
                    listMap.put("name", historyList.get(i).name);
                    listMap.put("address", historyList.get(i).address);
                    // The "Opened at " prefix is part of the stored value itself.
                    listMap.put("visit_date", "Opened at " + historyList.get(i).visitDate);
                    // A missing phone is stored as the marker string 1.0; showHistoryDialog
                    // compares against the same string to hide the phone field, so the two places
                    // must change together.
                    if (historyList.get(i).phone == null) {
                        listMap.put("phone", "1.0");
                    } else {
                        listMap.put("phone", historyList.get(i).phone);
                    }

                    dataHistory.add(listMap);
                }
            }
        }
    }


    /* Dates (yyyyMMdd) of today and the previous days, range days in total */
    @SuppressLint("SimpleDateFormat")
    final ArrayList<String> getHistoryRange(long range) {
        // With range 3 it returns the dates for now, now minus 24h and now minus 48h, all in the
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        ArrayList<String> dates = new ArrayList<String>();
        for (
                long daysBack = 0;
                daysBack < range; daysBack++)

        {
            // Each step subtracts whole 24-hour spans from the current time; with selectedDays 7
            // the list holds seven date strings, and the first is today's.
            Date d = new Date(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * daysBack);
            dates.add(format.format(d));

        }

        return dates;
    }

    /* Common Dialogue for clear all history dialog */
    private void showClearDialog() {
        // The dialog uses the FullHeightDialog style with a transparent window background, so only
        // the custom layout shows.
        final Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
        dialog.setContentView(R.layout.custom_clrhistory_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Button btn_cls = (Button) dialog.findViewById(R.id.btn_cls);
        Button btn_del = (Button) dialog.findViewById(R.id.btn_del);
        btn_cls.setTypeface(BaseActivity.exoRegular);
        btn_del.setTypeface(BaseActivity.exoRegular);
        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        ((TextView) dialog.findViewById(R.id.customHead)).setText(getString(R.string.clear_all_history));
        ((TextView) dialog.findViewById(R.id.customHead)).setTypeface(BaseActivity.exoRegular);
        tv_message.setText(getString(R.string.are_u_empty));
        tv_message.setTypeface(BaseActivity.exoRegular);
        // Close only dismisses the dialog; Delete clears the table, dismisses the dialog and
        // reloads the list.
        btn_cls.setOnClickListener(new Clr_All_Close(this, dialog));
        btn_del.setOnClickListener(new Clr_All_Delete(this, dialog));
        dialog.show();
    }


    //Show history Dialog
    final void showHistoryDialog(final int i) {
        final Dialog dialog = new Dialog(getActivity(), R.style.FullHeightDialog);
        dialog.setContentView(R.layout.custom_history_item);
        dialog.getWindow()

                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button btn_cls = (Button) dialog.findViewById(R.id.btn_cls);
        Button btn_del = (Button) dialog.findViewById(R.id.btn_del);

        btn_cls.setTypeface(BaseActivity.exoRegular);
        btn_del.setTypeface(BaseActivity.exoRegular);

        TextView plc_name = (TextView) dialog.findViewById(R.id.place_name);
        TextView plc_address = (TextView) dialog.findViewById(R.id.place_address);
        TextView plc_phone = (TextView) dialog.findViewById(R.id.place_phone);

        plc_name.setTypeface(BaseActivity.exoRegular);
        plc_address.setTypeface(BaseActivity.exoRegular);
        plc_phone.setTypeface(BaseActivity.exoRegular);

        ((TextView) dialog.findViewById(R.id.customHead)).setText(getString(R.string.clear_single_history));
        ((TextView) dialog.findViewById(R.id.customHead)).setTypeface(BaseActivity.exoRegular);
        // i is the position from the long press and indexes dataHistory directly, so the list must
        // not be rebuilt between the press and this read.
        plc_name.setText(dataHistory.get(i)

                .get("name").toString());

        plc_address.setText(dataHistory.get(i)

                .get("address").toString());

        // Compares with the 1.0 marker that updatedHistoryList writes for rows without a phone.
        if (dataHistory.get(i)

                .get("phone").toString().equals("1.0")) {

            plc_phone.setVisibility(View.GONE);

        } else {
            plc_phone.setText(dataHistory.get(i).get("phone").toString());
        }

        btn_cls.setOnClickListener(new Clr_Single_Close(this, dialog));

        // The position is captured now and read later, when Delete is pressed.
        btn_del.setOnClickListener(new Clr_Single_Delete(this, i, dialog));

        dialog.show();
    }


    /* Rfa listener */
    @Override
    public void onRFACCardListItemClick(int position) {
        if (position == 0) showClearDialog();
        // Toggles the card menu closed after any item click, whether or not a dialog was opened.
        rfabHelper.toggleContent();
    }

    //Methods to show Custom SnackBar
    public void showSnackBar(String message) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null to Snackbar.
        Snackbar snackbar = Snackbar.make(containerLayout, "" + message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * The listener classes are static and take the fragment explicitly, reaching its
     * package-private fields such as db and dataHistory.
     */
    static class Clr_All_Close implements View.OnClickListener {
        final HistoryFragment fragment;
        final Dialog dialog;

        Clr_All_Close(HistoryFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    static class Clr_All_Delete implements View.OnClickListener {
        final HistoryFragment fragment;
        final Dialog dialog;

        Clr_All_Delete(HistoryFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Clears before dismissing and reloading, so the GetHistory query that follows sees
            // the emptied table.
            fragment.db.clearHistory();
            dialog.dismiss();
            new GetHistory(fragment).execute();
            Toast.makeText(fragment.getActivity(), "To see Changes Go back & come again..", Toast.LENGTH_SHORT).show();

        }
    }

    static class Clr_Single_Close implements View.OnClickListener {
        final HistoryFragment fragment;
        final Dialog dialog;

        Clr_Single_Close(HistoryFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {

            dialog.dismiss();
        }
    }

    static class Clr_Single_Delete implements View.OnClickListener {
        final HistoryFragment fragment;
        final int position;
        final Dialog dialog;

        Clr_Single_Delete(HistoryFragment fragment, int position, Dialog dialog) {
            this.fragment = fragment;
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {

            // Deletes by the row's id value, not by its list position.
            fragment.db.deleteRecent(fragment.dataHistory.get(position)

                    .get("id").toString());

            dialog.dismiss();

            new GetHistory(fragment).execute();
            Toast.makeText(fragment.getActivity(), "To see Changes Go back & come again..", Toast.LENGTH_SHORT).show();
        }
    }

    //Retrieving History
    static class GetHistory extends AsyncTask<String, Void, String> {
        final HistoryFragment fragment;

        GetHistory(HistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Builds the date list and runs the query on the worker thread; historyList is
            // replaced here and only read once onPostExecute runs.
            fragment.historyList = fragment.db.getRecentInRange(fragment.getHistoryRange(fragment.selectedDays));

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread: it rebuilds the rows, notifies the adapter, then shows the
            // empty-list message when the adapter reports zero items.
            fragment.updatedHistoryList();
            fragment.adapterHistory.notifyDataSetChanged();
            if (fragment.adapterHistory.getCount() == 0) {
                fragment.noitem.setVisibility(View.VISIBLE);
            } else {
                fragment.noitem.setVisibility(View.GONE);
            }

        }
    }

    //History Click
    static class History_List_Click implements AdapterView.OnItemClickListener {
        final HistoryFragment fragment;

        History_List_Click(HistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

            // Location is checked first, so with neither location nor network the location message
            // is the one shown.
            if (fragment.currentLocation == null) {
                fragment.showSnackBar(fragment.getString(R.string.feed_err_loc_short));
            } else {
                if (fragment.netConnection) {

                    Intent intent = new Intent(fragment.getActivity(), PlaceDetailsActivity.class);
                    // Passes the row's id value under the place_id key, together with the current
                    // coordinates as doubles.
                    intent.putExtra("place_id", fragment.dataHistory.get(i).get("id").toString());
                    intent.putExtra("lat", fragment.currentLocation.getLatitude());
                    intent.putExtra("lng", fragment.currentLocation.getLongitude());
                    fragment.startActivity(intent);
                    fragment.getActivity().overridePendingTransition(R.anim.anim_pull_in_right, R.anim.anim_push_out_left);
                } else {
                    fragment.showSnackBar(fragment.getString(R.string.feed_err_net));
                }
            }
        }
    }

    static class History_List_Longclick implements AdapterView.OnItemLongClickListener {
        final HistoryFragment fragment;

        History_List_Longclick(HistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {

            // Returning true consumes the long press, so no regular item click follows it.
            fragment.showHistoryDialog(i);

            return true;
        }
    }
}
