/*
 * Shows a home screen with a list of search keywords loaded from the local database, plus an "All
 * Places" entry that is built in code, and a floating action menu for editing, adding, settings
 * and refresh. GetKeywordsOperation loads the keywords on resume and after each add or delete; it
 * replaces allCategories, sets the list adapter and rebuilds the menu. Network state and location
 * arrive as sticky EventBus events between onStart and onStop. Both must be present before a tap
 * on a keyword opens PlaceSearchActivity with that keyword and the coordinates. A long press
 * offers to remove a keyword.
 */
package com.peldavio.nearmefind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.pojos.EmbeddedKeywordModel;
import com.peldavio.nearmefind.pojos.KeywordsIconDictionary;
import com.peldavio.nearmefind.pojos.NetworkDetails;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.wangjie.androidbucket.utils.imageprocess.ABShape;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HomeFragment extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    private RelativeLayout containerLayout;
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaButton;
    private RapidFloatingActionHelper rfabHelper;
    /**
     * Package-private so GetKeywordsOperation can set its adapter; the listeners index
     * allCategories by row position, so the adapter must be built from that same list.
     */
    ListView categoriesList;
    /**
     * Set in onAttach; GeoCodeLocation passes it to Utils.getStreetName.
     */
    Activity mActivity;
    DatabaseHandler db;
    /**
     * Latest location from a sticky EventBus event; null until one arrives, and while null,
     * keyword searches are refused.
     */
    Location currentLocation;
    /**
     * Built in onCreateView, not read from the database; GetKeywordsOperation appends it after the
     * loaded keywords, so it is always the last row.
     */
    EmbeddedKeywordModel allPlacesKeyword;
    /**
     * Replaced as a whole by GetKeywordsOperation off the main thread; null until the first load
     * ends, which is also when the list gets its adapter, so row clicks only happen afterwards.
     */
    ArrayList<EmbeddedKeywordModel> allCategories;
    /**
     * False until a NetworkDetails event arrives, so searches are refused until network state is
     * known.
     */
    boolean netConnection = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_fragment, container, false);
        containerLayout = (RelativeLayout)rootView.findViewById(R.id.containerLayout);
        rfaLayout = (RapidFloatingActionLayout)rootView.findViewById(R.id.activity_main_rfal);
        rfaButton = (RapidFloatingActionButton)rootView.findViewById(R.id.activity_main_rfab);
        categoriesList = (ListView)rootView.findViewById(R.id.categoriesList);
        setHasOptionsMenu(true);
        // Shared with the dialogs below and with GetKeywordsOperation.
        db = new DatabaseHandler(getActivity());
        allPlacesKeyword = new EmbeddedKeywordModel();
        // Id -1 and the cleared flags set this entry apart from stored keywords; its empty keyword
        // is what a tap on it sends as the search keyword.
        allPlacesKeyword.id = -1;
        // The long-press handler compares against this exact name, so renaming it here means
        // changing that check too.
        allPlacesKeyword.name = "All Places";
        allPlacesKeyword.keyword = "";
        allPlacesKeyword.isSelected = true;
        allPlacesKeyword.isCategory = false;
        allPlacesKeyword.isEmbedded = false;
        allPlacesKeyword.isType = false;
        allPlacesKeyword.containingKeywords = "1.0";
        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
                // position indexes allCategories directly, which matches the rows because the
                // adapter is built from this list.
                String clickedKeyword = allCategories.get(position).keyword;
                // Network is checked before location, so with neither available only the
                // no-internet message shows. Example: netConnection true and currentLocation null
                // gives the location alert and, if GPS is off, the enable-GPS dialog.
                if(!netConnection){
                    showSnackBar(getString(R.string.NoInternet));
                }
                else if(currentLocation==null){
                    showSnackBar(getString(R.string.LocationFailedAlert));
                    statusLocationCheck();
                }
                else {
                    // Extras: isType and keyword from the tapped row, isTextSearch false, and
                    // Lat/Lng taken from currentLocation.
                    Intent mIntent = new Intent(getActivity(), PlaceSearchActivity.class);
                    mIntent.putExtra("isType", allCategories.get(position).isType);
                    mIntent.putExtra("isTextSearch", false);
                    mIntent.putExtra("keyword", clickedKeyword);
                    mIntent.putExtra("Lat", currentLocation.getLatitude());
                    mIntent.putExtra("Lng", currentLocation.getLongitude());
                    startActivity(mIntent);
                    // Replaces the default transition with a slide; it must come right after
                    // startActivity.
                    getActivity().overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
                }
            }
        });
        categoriesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, final int position, long id) {
                // The All Places row has no database entry to remove, so it is excluded by name.
                if (!allCategories.get(position).name.contentEquals("All Places")) {
                    displayKeywordInformation(position);
                }
                // Returning true consumes the long press so no item click follows it.
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(getActivity());
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so keyword changes made in EditKeywordsActivity show on return.
        new GetKeywordsOperation(this).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky hands over the latest posted NetworkDetails and Location at once, so
        // state posted before this fragment started is not lost; the guard stops the same
        // subscriber from being registered twice.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop(){
        // No events arrive while stopped; onStart registers again and receives the sticky values
        // anew.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus picks the handler by parameter type: this one receives NetworkDetails posts, the
     * next one Location posts.
     */
    public void onEvent(NetworkDetails networkDetails){
        netConnection = networkDetails.isConnected;
    }

    public void onEvent(Location userLocation){
        // The new GeoCodeLocation reads currentLocation, so this assignment must come before
        // starting it; each location event starts one more task.
        currentLocation = userLocation;
        new GeoCodeLocation(HomeFragment.this).execute();
    }

    /**
     * The delete listener reads allCategories.get(position) only when pressed, so it uses whatever
     * list is current at that moment.
     */
    final void displayKeywordInformation(final int position) {
        final Dialog keywordInformationDialog = new Dialog(getActivity(), R.style.KeywordDialogStyle);
        // A transparent window background lets the layout's own shape show; addKeyword sets up its
        // dialog the same way.
        keywordInformationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        keywordInformationDialog.setContentView(R.layout.info_dialog);
        TextView heading = (TextView) keywordInformationDialog.findViewById(R.id.headingtv);
        heading.setTypeface(BaseActivity.exoRegular);
        ImageView keywordType = (ImageView)keywordInformationDialog.findViewById(R.id.keywordTypeIconimageView);
        Button closeButton = (Button) keywordInformationDialog.findViewById(R.id.actionclose);
        closeButton.setTypeface(BaseActivity.exoRegular);
        Button deleteButton = (Button) keywordInformationDialog.findViewById(R.id.actionDelete);
        deleteButton.setTypeface(BaseActivity.exoRegular);
        TextView informationTV = (TextView)keywordInformationDialog.findViewById(R.id.information);
        informationTV.setText(getString(R.string.DeleteKeywordMsg)+" '"+allCategories.get(position).name+"'");
        informationTV.setTypeface(BaseActivity.exoRegular);
        // Embedded keywords get an icon looked up by their name; user-added ones share a single
        // generic icon.
        if(allCategories.get(position).isEmbedded) {
            keywordType.setBackgroundResource((new KeywordsIconDictionary()).getKeywordsImage(allCategories.get(position).name));
        }
        else {
            keywordType.setBackgroundResource(R.drawable.savedkeywordicon);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keywordInformationDialog.dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Embedded keywords are only deselected; user keywords are deleted
                if(allCategories.get(position).isEmbedded){
                    db.setKeywordSelected(allCategories.get(position).id, false);
                    // Both branches reload the list, so the removed row disappears and the
                    // remaining rows are renumbered.
                    new GetKeywordsOperation(HomeFragment.this).execute();
                }
                else {
                    // User-added keywords are removed from the database by id.
                    db.deleteKeyword(allCategories.get(position).id);
                    new GetKeywordsOperation(HomeFragment.this).execute();
                }
                keywordInformationDialog.dismiss();
            }
        });
        keywordInformationDialog.show();
    }

    private void addKeyword(){
        final Dialog addKeywordDialog = new Dialog(getActivity(), R.style.KeywordDialogStyle);
        addKeywordDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        addKeywordDialog.setContentView(R.layout.addkeyword_dialog);
        TextView heading = (TextView) addKeywordDialog.findViewById(R.id.headingtv);
        heading.setTypeface(BaseActivity.exoRegular);
        TextView information = (TextView)addKeywordDialog.findViewById(R.id.information);
        information.setTypeface(BaseActivity.exoRegular);
        final EditText keywordInputEditText = (EditText)addKeywordDialog.findViewById(R.id.keywordInputEditText);
        keywordInputEditText.setTypeface(BaseActivity.exoRegular);
        Button addButton = (Button)addKeywordDialog.findViewById(R.id.actionAdd);
        addButton.setTypeface(BaseActivity.exoRegular);
        Button cancelButton = (Button)addKeywordDialog.findViewById(R.id.actionclose);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addKeywordDialog.dismiss();
            }
        });
        cancelButton.setTypeface(BaseActivity.exoRegular);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open with a prompt; a string of only spaces has
                // length above zero and passes this check.
                if(keywordInputEditText.getText().toString().length()>0){
                    // keywordExists returns -1 for an unknown keyword; any other value is a
                    // duplicate, which shows a message and keeps the dialog open.
                    if(db.keywordExists(keywordInputEditText.getText().toString())==-1) {
                        db.insertKeyword(keywordInputEditText.getText().toString());
                        showSnackBar(getString(R.string.KeywordAdded));
                        // Reloads so the new keyword appears; the dialog closes only on this
                        // success path.
                        new GetKeywordsOperation(HomeFragment.this).execute();
                        addKeywordDialog.dismiss();
                    }
                    else {
                        showSnackBar(getString(R.string.EnterNewKeyword));
                    }
                }
                else {
                    showSnackBar(getString(R.string.EnterSomeKeyword));
                }
            }
        });
        addKeywordDialog.show();
    }

    private void searchForUserKeyword(){
        if(!netConnection){
            showSnackBar(getString(R.string.NoInternet));
        }
        else if(currentLocation==null){
            showSnackBar(getString(R.string.LocationFailedAlert));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Builds the menu once the view exists; GetKeywordsOperation calls initRFAB again after
        // each load, creating a new content list and helper each time.
        initRFAB();
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // Positions follow the order of items in initRFAB: 0 Edit keywords, 1 Add keyword, 2
        // Settings, 3 Refresh; reordering there means changing these checks and
        // onRFACItemIconClick. Settings and Refresh cast the host to HomeActivity, so the fragment
        // must live in that activity.
        if(position==0){
            startActivity(new Intent(getActivity(), EditKeywordsActivity.class));
            getActivity().overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        }
        else if(position==1){
            addKeyword();
        }
        else if(position==2){
            ((HomeActivity)getActivity()).openOptionsFragment("Options");
        }
        else if(position==3){
            ((HomeActivity)getActivity()).initializeLocation(true);
        }
        // Collapses the menu after any item, including a position that matches no branch.
        rfabHelper.toggleContent();
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        // Same dispatch as onRFACItemLabelClick, so tapping an icon or its label does the same
        // thing.
        if(position==0){
            startActivity(new Intent(getActivity(), EditKeywordsActivity.class));
            getActivity().overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        }
        else if(position==1){
            addKeyword();
        }
        else if(position==2){
            ((HomeActivity)getActivity()).openOptionsFragment("Options");
        }
        else if(position==3){
            ((HomeActivity)getActivity()).initializeLocation(true);
        }
        rfabHelper.toggleContent();
    }

    final void initRFAB() {
        // rfaButton is only assigned in onCreateView; called before that, this does nothing.
        if(rfaButton!=null) {
            RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getActivity());
            rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
            // Each item's wrapper value equals its index in this list, and that index is the
            // position the click handlers test.
            List<RFACLabelItem> items = new ArrayList<>();
            items.add(new RFACLabelItem<Integer>()
                    .setLabel("Edit keywords")
                    .setResId(R.drawable.edit)
                    .setIconNormalColor(ContextCompat.getColor(getActivity(), R.color.colorIcon))
                    .setIconPressedColor(ContextCompat.getColor(getActivity(), R.color.colorIconPressed))
                    .setLabelTextBold(false)
                    .setLabelColor(ContextCompat.getColor(getActivity(), R.color.HeadingTextColor))
                    .setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(0xFFA00D0D, ABTextUtil.dip2px(getActivity(), 4)))
                    .setWrapper(0)
            );
            items.add(new RFACLabelItem<Integer>()
                    .setLabel("Add keyword")
                    .setResId(R.drawable.plus)
                    .setIconNormalColor(ContextCompat.getColor(getActivity(), R.color.colorIcon))
                    .setIconPressedColor(ContextCompat.getColor(getActivity(), R.color.colorIconPressed))
                    .setLabelSizeSp(14)
                    .setLabelTextBold(false)
                    .setLabelColor(ContextCompat.getColor(getActivity(), R.color.HeadingTextColor))
                    .setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(0xFFA00D0D, ABTextUtil.dip2px(getActivity(), 4)))
                    .setWrapper(1)
            );
            items.add(new RFACLabelItem<Integer>()
                    .setLabel("Settings")
                    .setResId(R.drawable.gear)
                    .setIconNormalColor(ContextCompat.getColor(getActivity(), R.color.colorIcon))
                    .setIconPressedColor(ContextCompat.getColor(getActivity(), R.color.colorIconPressed))
                    .setLabelTextBold(false)
                    .setLabelColor(ContextCompat.getColor(getActivity(), R.color.HeadingTextColor))
                    .setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(0xFFA00D0D, ABTextUtil.dip2px(getActivity(), 4)))
                    .setWrapper(2)
            );
            items.add(new RFACLabelItem<Integer>()
                    .setLabel("Refresh")
                    .setResId(R.drawable.refresh)
                    .setIconNormalColor(ContextCompat.getColor(getActivity(), R.color.colorIcon))
                    .setIconPressedColor(ContextCompat.getColor(getActivity(), R.color.colorIconPressed))
                    .setLabelColor(ContextCompat.getColor(getActivity(), R.color.HeadingTextColor))
                    .setLabelBackgroundDrawable(ABShape.generateCornerShapeDrawable(0xFFA00D0D, ABTextUtil.dip2px(getActivity(), 4)))
                    .setLabelTextBold(false)
                    .setWrapper(3)
            );
            // Icon shadow radius and vertical offset are 5dp, converted to pixels for this screen.
            rfaContent.setItems(items)
                    .setIconShadowRadius(ABTextUtil.dip2px(getActivity(), 5))
                    .setIconShadowDy(ABTextUtil.dip2px(getActivity(), 5))
            ;
            // build() ties the content to the layout and button; rfabHelper then holds the menu
            // that toggleContent opens and closes.
            rfabHelper = new RapidFloatingActionHelper(
                    getActivity(),
                    rfaLayout,
                    rfaButton,
                    rfaContent
            ).build();
        }
    }

    public void showSnackBar(String msg){
        // Anchored on containerLayout, so it needs the view from onCreateView; the concatenation
        // turns a null msg into the text "null".
        Snackbar.make(containerLayout, ""+msg, Snackbar.LENGTH_LONG).show();
    }

    public void statusLocationCheck() {
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; if it is enabled nothing is shown, even when no
        // location has arrived.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();
        }
    }
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Not cancelable, so the back key cannot dismiss it and the user must pick Yes or No.
        builder.setMessage("Your GPS seems to be disabled,  you should  enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // Opens the system screen for location source settings.
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }
}
