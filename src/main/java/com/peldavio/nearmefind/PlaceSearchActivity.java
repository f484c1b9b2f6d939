package com.peldavio.nearmefind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.peldavio.nearmefind.client.PlacesRestClient;
import com.peldavio.nearmefind.client.utils.PlaceListModel;
import com.peldavio.nearmefind.client.utils.PlaceResultModel;
import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.localstorage.UtilityClass;
import com.peldavio.nearmefind.pojos.EmbeddedKeywordModel;
import com.peldavio.nearmefind.pojos.KeywordsIconDictionary;
import com.peldavio.nearmefind.pojos.NetworkDetails;
import com.peldavio.nearmefind.pojos.PlaceSearchAdapter;
import com.peldavio.nearmefind.pojos.PlaceSearchModel;
import com.peldavio.nearmefind.pojos.Utils;
import com.wangjie.androidbucket.utils.ABTextUtil;
import com.wangjie.androidbucket.utils.imageprocess.ABShape;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import de.greenrobot.event.EventBus;

public class PlaceSearchActivity extends AppCompatActivity implements ObservableScrollViewCallbacks,
        RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener
{
    Toolbar toolbar;
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ScrimInsetsFrameLayout leftDrawer;
    double lat, lng;
    Context context;
    ArrayList<EmbeddedKeywordModel> allCategories;
    KeywordsIconDictionary iconMap;
    EmbeddedKeywordModel allPlacesKeyword;
    private ActionBarDrawerToggle mDrawerToggle;
    DatabaseHandler db;
    /**
     * Width passed to Utils.getImageUrlWidth for every place photo URL, so all list thumbnails are
     * requested at 160.
     */
    private final int imageWidth = 160;
    private boolean isMiles = true, sortByDistance = true;
    boolean isType = false, isTextSearch = false;
    private int radius = 5;
    AutoCompleteTextView searchText;
    private RelativeLayout searchBlock, content_frame;
    private ObservableListView placesList;
    TextView txtloadmore;
    String searchFor;
    View footerView;
    ArrayAdapter<PlaceSearchModel> adapter;
    SpannableString spannableText;
    ProgressBar progressWheel;
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaButton;
    private RapidFloatingActionHelper rfabHelper;
    /**
     * Holds only the latest response, first page or next page. Its nextPageToken drives "Load
     * more".
     */
    PlaceListModel places; // model from which google nearby api data is stored
    /**
     * Grows across pages and is reset by every new search, so the map screen gets every row the
     * list shows.
     */
    private PlaceListModel allPlaces; // model which should have all places displayed to pass onto map activity
    private static final int STORAGE_PERMISSION = 201;
    /**
     * Cleared after the first permission result, so onResume stops prompting for the rest of this
     * activity instance.
     */
    private boolean checkPermissions = true;
    /**
     * Starts false and changes only through NetworkDetails events. Until the first event arrives,
     * the map label click reports a network error.
     */
    private boolean netConnection = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.place_list_page);
        // get all xml components as objects and other basic stuff
        content_frame = (RelativeLayout) findViewById(R.id.content_frame);
        rfaButton = (RapidFloatingActionButton) findViewById(R.id.label_list_sample_rfa);
        rfaLayout = (RapidFloatingActionLayout) findViewById(R.id.label_list_sample_rfal);
        leftDrawer = (ScrimInsetsFrameLayout) findViewById(R.id.left_drawer);
        placesList = (ObservableListView) findViewById(R.id.places_list);
        placesList.setScrollViewCallbacks(this);
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.load_more,null,false);
        txtloadmore = (TextView)footerView.findViewById(R.id.label);
        txtloadmore.setTypeface(BaseActivity.exoRegular);
        // The footer is attached before any adapter is set and hidden until the first results
        // arrive.
        placesList.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer_list_view);
        searchText = (AutoCompleteTextView) findViewById(R.id.search_text);
        searchBlock = (RelativeLayout) findViewById(R.id.search_block);
        ImageView search = (ImageView) findViewById(R.id.search_icon);
        progressWheel = (ProgressBar) findViewById(R.id.pw_spinner);
        // extract data passed from previous page.
        Bundle extras = getIntent().getExtras();
        // Without extras there is no keyword or location. The return stops the rest of onCreate
        // after finish().
        if (extras == null) {
            showSnackBar(getString(R.string.error_general));
            finish();
            return;
        }
        // Missing booleans default to false. Missing Lat and Lng read as 0.0.
        isTextSearch = extras.getBoolean("isTextSearch", false);
        isType = extras.getBoolean("isType");
        searchFor = extras.getString("keyword");
        lat = extras.getDouble("Lat");
        lng = extras.getDouble("Lng");
        // object which as icon maped to every keyword
        iconMap = new KeywordsIconDictionary();
        // objects for document and database maintenance purposes
        db = new DatabaseHandler(this);
        // category object to display all places as a category when selected. Dummy object
        // should have same fields are category object to make it work. Useful later
        allPlacesKeyword = new EmbeddedKeywordModel();
        // Appended as the last drawer entry by InitializePage. With an empty keyword and isType
        // false, choosing it runs the general radius search.
        allPlacesKeyword.id = -1;
        allPlacesKeyword.name = "All Places";
        allPlacesKeyword.keyword = "";
        allPlacesKeyword.isSelected = true;
        allPlacesKeyword.isCategory = false;
        allPlacesKeyword.isEmbedded = false;
        allPlacesKeyword.isType = false;
        allPlacesKeyword.containingKeywords = "1.0";
        // radius is read from the database, isMiles and sort order from the preferences
        radius = db.optionsGetRadius() * 1000;
        allPlaces = new PlaceListModel();
        allPlaces.results = new ArrayList<>();
        // Both preferences read true when never saved, so a first run uses miles and distance
        // ranking.
        isMiles = getDefaults("isMiles");
        sortByDistance = getDefaults("sortDistance");
        // self explanatory view creation and assigning basic data / preferences
        placesList.setAdapter(adapter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        UtilityClass.applyFontForToolbarTitle(this);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.toolbar_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
//List of category values with keywords as list on drawer. Using AsynTask to avoid blocking
// from showing UI. Time consuming operation such as reading database are managed in async
        new InitializePage(this).execute();
// calling google places api based on user inputted values. The api callback creates UI for places
        placesGeneralApiCall();
// building rfa button and assigning all updated values for it.
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(context);
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // Item order here fixes the positions 0 to 3 handled in onRFACItemLabelClick and
        // onRFACItemIconClick: map, sort by distance, sort by rating, refresh.
        items.add(new RFACLabelItem<Integer>()
                .setLabel("View in Map")
                .setResId(R.drawable.nearby_places_green)
                .setIconNormalColor(ContextCompat.getColor(this, R.color.places_icon))
                .setIconPressedColor(ContextCompat.getColor(this, R.color.accent))
                .setLabelTextBold(false)
                .setLabelColor(Color.WHITE)
                .setLabelBackgroundDrawable(
                        ABShape.generateCornerShapeDrawable(0xffa00d0d,
                                ABTextUtil.dip2px(this, 4)))
                .setWrapper(0)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Sort by distance")
                .setDrawable(getResources().getDrawable(R.drawable.ic_settings_ethernet_white_18dp))
                .setIconNormalColor(ContextCompat.getColor(this, R.color.places_icon))
                .setIconPressedColor(ContextCompat.getColor(this, R.color.accent))
                .setLabelColor(Color.WHITE)
                .setLabelSizeSp(14)
                .setLabelTextBold(false)
                .setLabelBackgroundDrawable(
                        ABShape.generateCornerShapeDrawable(0xffa00d0d,
                                ABTextUtil.dip2px(this, 4)))
                .setWrapper(1)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Sort by rating")
                .setResId(R.drawable.ic_grade_white_18dp)
                .setIconNormalColor(ContextCompat.getColor(this, R.color.places_icon))
                .setIconPressedColor(ContextCompat.getColor(this, R.color.accent))
                .setLabelColor(Color.WHITE)
                .setLabelTextBold(false)
                .setLabelBackgroundDrawable(
                        ABShape.generateCornerShapeDrawable(0xffa00d0d,
                                ABTextUtil.dip2px(this, 4)))
                .setWrapper(2)
        );
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Refresh")
                .setResId(R.drawable.ic_cached_white_18dp)
                .setIconNormalColor(ContextCompat.getColor(this, R.color.places_icon))
                .setIconPressedColor(ContextCompat.getColor(this, R.color.accent))
                .setLabelColor(Color.WHITE)
                .setLabelTextBold(false)
                .setLabelBackgroundDrawable(
                        ABShape.generateCornerShapeDrawable(0xffa00d0d,
                                ABTextUtil.dip2px(this, 4)))
                .setWrapper(3)
        );
        rfaContent
                .setItems(items)
                .setIconShadowRadius(ABTextUtil.dip2px(context, 5))
                .setIconShadowColor(0xff888888)
                .setIconShadowDy(ABTextUtil.dip2px(context, 5))
        ;
        rfabHelper = new RapidFloatingActionHelper(
                context,
                rfaLayout,
                rfaButton,
                rfaContent
        ).build();
// Defining drawer toggle for drawer open and drawer close states for left drawer
        mDrawerToggle = new Drawer_Toggle(this, this, mDrawerLayout, R.string.drawer_open,
                R.string.drawer_close);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
// Defining what happens when an item of the left drawer list is selected
        mDrawerList.setOnItemClickListener(new Drawer_List_Click(this));
// defining search text. Assigning adapter for autocomplete textview and search button clicks
        String[] autoCompList = getResources().getStringArray(R.array.sug);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item, autoCompList);
        searchText.setAdapter(adapter);
        searchText.setTypeface(BaseActivity.exoRegular);
        searchText.setOnEditorActionListener(new Search_Editing_Listener(this));
        searchText.setOnItemClickListener(new Search_Text_Click(this));
        search.setOnClickListener(new Search_Click(this));
// place list click such as load_more or google place details page
        placesList.setOnItemClickListener(new Place_List_Click(this));
    }

    @Override
    public void onResume() {
        // Runs on every resume until a permission result has been received.
        checkStoragePermission();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_search, menu);
        return super.onCreateOptionsMenu(menu);
    }
// the drawer toggle handles its own clicks. The search item shows the search block, or when it is
// already visible searches for the entered text or hides the empty block.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.search:
                if(searchBlock.getVisibility() == View.VISIBLE)
                {
                    if(searchText.getText().length()>0)
                    {
                        searchForUserKeyword();
                    }
                    else
                    {
                        searchBlock.setVisibility(View.GONE);
                    }
                }
                else
                {
                    searchBlock.setVisibility(View.VISIBLE);
                }
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
/*Sanity check that search value is present then search and after that search block is hidden and
keyboard is also force hidden */
    final void searchForUserKeyword()
    {
        // Repeated here because the menu, the search icon, the keyboard action and a suggestion
        // tap all call this method.
        if(searchText.getText().length()>0)
        {
            // A typed search always overrides any drawer category or type search that came before
            // it.
            isTextSearch = true;
            isType = false;
            searchFor = searchText.getText().toString();
            placesGeneralApiCall();
            searchBlock.setVisibility(View.GONE);
            // The keyboard is hidden only when a view holds focus, since the window token comes
            // from that view.
            View view = PlaceSearchActivity.this.getCurrentFocus();
            if (view != null)
            {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        else
        {
            showSnackBar(getString(R.string.search_2));
        }
    }
// first checks for not empty, then requests for nearby or text search. Also if next page token is empty then message that there is
// no more places is shown.
    final void loadMorePlacesGeneralApiCall()
    {
        // A null or empty token means the API has no further page for the last response.
        if(places.nextPageToken != null && places.nextPageToken.length()>0) {
            if (isTextSearch) {
                textSearchNextPage(places.nextPageToken);
                footerView.setVisibility(View.VISIBLE);
                txtloadmore.setText("Load more");
            } else {
                nearByNextPage(places.nextPageToken);
                footerView.setVisibility(View.VISIBLE);
                txtloadmore.setText("Load more");
            }
        }
        else
        {
            showSnackBar(getString(R.string.no_more_places));
            // Hiding the footer stops further load-more clicks for the current list; the next fresh
            // search shows it again.
            footerView.setVisibility(View.GONE);
        }
    }
/* text search if requested. Otherwise a keyword or type nearby search is done, ranked by distance
when sorting by distance and limited by radius else. Without keyword and type a general radius
search is done. */
    final void placesGeneralApiCall()
    {
        // Location sent as "lat,lng", e.g. 12.97 and 77.59 give "12.97,77.59".
        String latlng = lat + "," + lng;
        // This local shadows the field and carries it as text, e.g. 5000 gives "5000".
        String radius = String.valueOf(PlaceSearchActivity.this.radius);
        // Decision order: text search first, then a keyword search when not a type, then a plain
        // radius search when there is neither keyword nor type, else a type search.
        if(isTextSearch)
        {
            textSearchApiCall(searchFor,latlng,radius);
        }
        else
        {
            if(searchFor.length() > 0 && !isType)
            {
                // Ranking by distance sends no radius. The sort-by-rating choice falls back to a
                // radius-limited search.
                if (sortByDistance && searchFor.length()>0)
                {
                    nearbyKeywordRankByApiCall(searchFor,latlng,"distance");
                }
                else
                {
                    nearbyKeywordRadiusApiCall(searchFor, latlng,radius);
                }
            }
            else
            {
                if(!isType)
                {
                    nearbyGeneralRadiusApiCall(latlng,radius);
                }
                else
                {
                    // A type search with an empty name still goes through the radius branch.
                    if (sortByDistance && searchFor.length()>0)
                    {
                        nearbyTypeRankByApiCall(searchFor,latlng,"distance");
                    }
                    else
                    {
                        nearbyTypeRadiusApiCall(searchFor, latlng,radius);
                    }
                }
            }
        }
    }
// nearby search for place types within radius
    private void nearbyTypeRadiusApiCall(String type,String latlng,String radius)
    {
        progressWheel.setVisibility(View.VISIBLE);
        // Named callback classes are used here. They behave the same as the inline callbacks
        // below.
        PlacesRestClient.get().nearbyTypesRadius(type,latlng,radius, new Near_Radius_Class(this));
    }

    private void nearbyTypeRankByApiCall(String type,String latlng,String rank)
    {
        progressWheel.setVisibility(View.VISIBLE);
        PlacesRestClient.get().nearbyTypesRankBy(type,latlng,rank, new Near_Rank_Class(this));
    }
// nearby search for users keyword within radius
    private void nearbyKeywordRadiusApiCall(String keyword,String latlng,String radius)
    {
        progressWheel.setVisibility(View.VISIBLE);
        PlacesRestClient.get().nearbyKeywordRadius(keyword,latlng,radius, new Callback<PlaceListModel>()
        {
            @Override
            public void success(PlaceListModel results, Response response) {
                places = results;
                setUpPlaces();
                progressWheel.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                handleApiFailure(error);
            }
        });
    }
// nearby search for users keyword ranked by the given rank
    private void nearbyKeywordRankByApiCall(String keyword,String latlng,String rank)
    {
        progressWheel.setVisibility(View.VISIBLE);
        PlacesRestClient.get().nearbyKeywordRankBy(keyword, latlng, rank, new Callback<PlaceListModel>() {
                    @Override
                    public void success(PlaceListModel results, Response response) {
                        places = results;
                        setUpPlaces();
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleApiFailure(error);
                    }
                });
    }
    // api request for general place search with only radius specified
    private void nearbyGeneralRadiusApiCall(String latlng,String radius)
    {
        progressWheel.setVisibility(View.VISIBLE);
        PlacesRestClient.get().nearbyGeneralRadius(latlng,radius, new Callback<PlaceListModel>() {
                    @Override
                    public void success(PlaceListModel results, Response response) {
                        places = results;
                        setUpPlaces();
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleApiFailure(error);
                    }
                });
    }
    // api request for text search
    private void textSearchApiCall(String keyword,String latlng,String radius) {
        progressWheel.setVisibility(View.VISIBLE);
        PlacesRestClient.get().textSearch(keyword, latlng, radius, new Callback<PlaceListModel>() {
                    @Override
                    public void success(PlaceListModel results, Response response) {
                        places = results;
                        setUpPlaces();
                        progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleApiFailure(error);
                    }
                });
    }
    // api request for text search next page
    private void textSearchNextPage(String nextP) {
        // Next-page requests leave the spinner untouched. The footer text is the only progress
        // shown, and handleApiFailure still hides the spinner on failure.
        PlacesRestClient.get().textSearchNextPage(nextP, new Callback<PlaceListModel>() {
                    @Override
                    public void success(PlaceListModel results, Response response) {
                        places = results;
                        setUpNextPage();
                    }
                    @Override
                    public void failure(RetrofitError error) {
                        handleApiFailure(error);
                    }
                });
    }
    // api request for nearby search next page
    private void nearByNextPage(String nextP) {
        PlacesRestClient.get().nearbyNextPage(nextP, new Callback<PlaceListModel>() {
            @Override
            public void success(PlaceListModel results, Response response) {
                places = results;
                setUpNextPage();
            }
            @Override
            public void failure(RetrofitError error) {
                handleApiFailure(error);
            }
        });
    }
// check if it is network error or query error by inferring errorkind
    final void handleApiFailure(RetrofitError error)
    {
        // The spinner is hidden on every failure, including next-page failures that never showed
        // it.
        progressWheel.setVisibility(View.GONE);
        // Only NETWORK failures get the connectivity message. HTTP, conversion and unexpected
        // errors share the general one.
        if (error.getKind() == RetrofitError.Kind.NETWORK)
        {
            showSnackBar(getString(R.string.network_error));
        }
        else
        {
            showSnackBar(getString(R.string.error_general));
        }
    }

    final void setUpNextPage()
    {
        // Only a status of "OK" appends rows. Any other status is treated as the end of the list.
        if(places != null && places.status.contentEquals("OK"))
        {
            if (places.results != null && places.results.size() != 0)
            {
// mapping place object to place search/list object
                for (PlaceResultModel p : places.results)
                {
                    PlaceSearchModel temp = new PlaceSearchModel();
                    // photo reference fetch
                    String photo = p.icon;
                    // The first photo is used when there is one. Otherwise the place's icon URL is
                    // kept and hasImage stays false.
                    if (p.photos != null && p.photos.size() > 0)
                    {
                        photo = Utils.getImageUrlWidth(this, p.photos.get(0).photoReference, imageWidth);
                        temp.hasImage = true;
                    }
// vinicity fetch and could be multiple places
                    String vic = p.vicinity;
                    // Text search results are shown with formattedAddress instead of vicinity.
                    if (isTextSearch) {
                        vic = p.formattedAddress;
                    }
                    // distance fetch
                    float distance = Utils.distanceDiff(lat, lng, p.geometry.locationModel.lat, p.geometry.locationModel.lng);
                    // assign all values to temp
                    temp.name = p.name;
                    temp.rating = p.rating;
                    temp.vinicity = vic;
                    temp.distance = Utils.formatDistance(isMiles, distance);
                    temp.icon = photo;
                    temp.placeId = p.placeId;
                    temp.priceLevel = p.priceLevel;
                    // opening hours may be missing
                    if(p.openingHours != null && p.openingHours.openNow)
                    {
                        temp.isOpen = true;
                    }
                    adapter.add(temp); // add temp object to adapter
                }
                // value before adding
                int prevCount = allPlaces.results.size();
// add new places to all places object from places object which is just a temp holder for google places api
                allPlaces.results.addAll(places.results);
// setting up list adapter and notifying about change in adapter list
                adapter.notifyDataSetChanged();
                // Scrolls only when rows were actually added, so an empty page does not move the
                // list.
                if (allPlaces.results.size() > prevCount)
                {
                    placesList.smoothScrollToPosition(prevCount);
                }
            }
            else
            {
                showSnackBar(getString(R.string.search_3));
            }
        }
        else
        {
            showSnackBar(getString(R.string.no_more_places));
        }
    }

    /**
     * Handles a fresh search. It replaces the adapter and restarts allPlaces from the first page,
     * so earlier pages are dropped.
     */
    final void setUpPlaces()
    {
        if (places != null && places.results != null && places.results.size() > 0)
        {
            // mapping place object to place search/list object
            adapter = new PlaceSearchAdapter(this,parseModel(places));
            placesList.setAdapter(adapter);
            footerView.setVisibility(View.VISIBLE);
            txtloadmore.setText("Load more");
            allPlaces = new PlaceListModel();
            allPlaces.results = new ArrayList<>();
            allPlaces.results.addAll(places.results);
        }
        else
        {
            // A null response gets the general error and ZERO_RESULTS gets the no-results message.
            // Any other status shows nothing, but the drawer still opens so another category can
            // be picked.
            if (places == null)
            {
                showSnackBar(getString(R.string.error_general));
            }
            else if(places != null && places.status.contentEquals("ZERO_RESULTS"))
            {
                showSnackBar(getString(R.string.search_3));
            }
            mDrawerLayout.openDrawer(leftDrawer);
        }
        // This is checked after every load, but the flag is saved in preferences. The drawer is
        // forced open only once per install.
        if(getFirstOpenTime())
        {
            mDrawerLayout.openDrawer(leftDrawer);
            setFirstOpenTime(false);
        }
    }

    /**
     * Returns an empty list when place is null or has no results. The adapter is then built with
     * no rows.
     */
    private List<PlaceSearchModel> parseModel(PlaceListModel place)
    {
        List<PlaceSearchModel> placeList = new ArrayList<>();
        if(place != null && place.results.size()>0)
        {
// mapping place object to place search/list object
            for (PlaceResultModel p : place.results)
            {
                PlaceSearchModel temp = new PlaceSearchModel();
                // photo reference fetch
                String photo = p.icon;
                if(p.photos != null && p.photos.size() > 0)
                {
                    photo = Utils.getImageUrlWidth(this,p.photos.get(0).photoReference, imageWidth);
                    temp.hasImage = true;
                }
                // vinicity fetch and could be multiple places
                String vic = p.vicinity;
                if(isTextSearch)
                {
                    vic = p.formattedAddress;
                }
                // distance fetch
                float distance = Utils.distanceDiff(lat, lng, p.geometry.locationModel.lat,p.geometry.locationModel.lng);
                // assign all values to temp
                temp.name = p.name;
                temp.rating = p.rating;
                temp.vinicity = vic;
                temp.distance = Utils.formatDistance(isMiles,distance);
                temp.icon = photo;
                temp.placeId = p.placeId;
                temp.priceLevel = p.priceLevel;
                if(p.openingHours != null && p.openingHours.openNow)
                {
                    temp.isOpen = true;
                }
                placeList.add(temp);
            }
        }
        return placeList;
    }

    /**
     * A missing key reads as true.
     */
    private boolean getDefaults(String whichDefault) {
        return PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getBoolean(whichDefault,true);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk later. The getDefaults
     * call right after a save already sees the new value.
     */
    private void setDefaults(String whichDefault,boolean val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).edit();
        editor.putBoolean(whichDefault, val);
        editor.apply();
    }
/* used to sync state of drawer toggle. The drawer can be closed either by the toggle on top
or by clicking on items in drawer list.*/
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle icon with the drawer state restored after onCreate.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Builds drawer rows from allCategories. The icon is looked up by category name in iconMap.
     */
    static class DrawerArrayAdapter extends ArrayAdapter<EmbeddedKeywordModel>
    {
        final PlaceSearchActivity activity;
        private LayoutInflater inflater;

        public DrawerArrayAdapter(PlaceSearchActivity activity, Context context, List<EmbeddedKeywordModel> categories)
        {
            super(context, R.layout.dictionary_left_drawer_list_item, R.id.left_drawer_list_item, categories);
            this.activity = activity;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            EmbeddedKeywordModel category = getItem(position);
            TextView title;
            ImageView icon;
/*If doesn't exist create layout, if exist then reuse previous view. Instantiate views by finding
their Id and pass them to holder. Finally assign tags to it */
            if (convertView == null)
            {
                // Inflated without a parent. The holder stored as the tag lets a recycled row skip
                // findViewById.
                convertView = inflater.inflate(R.layout.dictionary_left_drawer_list_item, null);
                title = (TextView) convertView.findViewById(R.id.left_drawer_list_item);
                icon = (ImageView) convertView.findViewById(R.id.icon);
                convertView.setTag(new DrawerViewHolder(activity,title, icon));
            }
            else
            {
                DrawerViewHolder vh = (DrawerViewHolder) convertView.getTag();
                title = vh.title;
                icon = vh.icon;
            }
//Assign all values to those textview and images view. finally assign font style.
            title.setText(category.name);
            title.setTypeface(BaseActivity.exoRegular);
            icon.setImageResource(activity.iconMap.getKeywordsImage(category.name));
            return convertView;
        }
    }

    static class DrawerViewHolder
    {
        final PlaceSearchActivity activity;
        public TextView title;
        public ImageView icon;

        public DrawerViewHolder(PlaceSearchActivity activity, TextView title, ImageView icon)
        {
            this.activity = activity;
            this.title = title;
            this.icon = icon;
        }
    }

    static class Drawer_List_Click implements ListView.OnItemClickListener
    {
        final PlaceSearchActivity activity;

        Drawer_List_Click(PlaceSearchActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
/* this method gets call when keyword is clicked on drawer list. set values and call general
        api search method for search */
            activity.searchFor = activity.allCategories.get(position).keyword;
            activity.isType = activity.allCategories.get(position).isType;
            // A drawer choice always replaces an earlier text search.
            activity.isTextSearch = false;
            activity.mDrawerList.setItemChecked(position, true);
            activity.mDrawerLayout.closeDrawer(activity.leftDrawer);
            activity.placesGeneralApiCall();
        }
    }

    static class Drawer_Toggle extends ActionBarDrawerToggle
    {
        final PlaceSearchActivity activity;

        /**
         * activity gives access to the fields. hostActivity is the Activity handed to
         * ActionBarDrawerToggle.
         */
        Drawer_Toggle(PlaceSearchActivity activity,Activity hostActivity,DrawerLayout layout, int openDescRes, int closeDescRes)
    {
            super(hostActivity,layout, openDescRes, closeDescRes);
            this.activity = activity;
    }

        public void onDrawerClosed(View view)
        {
            activity.toolbar.setTitle(R.string.app_name);
            // Makes the menu rebuild so it follows the drawer state.
            activity.supportInvalidateOptionsMenu();
        }

        public void onDrawerOpened(View drawerView)
        {
            activity.toolbar.setTitle(activity.getString(R.string.open_title));
            activity.supportInvalidateOptionsMenu();
        }
    }

    static class InitializePage extends AsyncTask<String, Void, String>
    {
        final PlaceSearchActivity activity;

        InitializePage(PlaceSearchActivity activity)
        {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Runs on a background thread so the database read does not block the UI. "All Places"
            // is appended after the stored keywords, so it is always last.
            activity.allCategories = activity.db.getAllSelectedEmbeddedKeywords();
            activity.allCategories.add(activity.allPlacesKeyword);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String results)
        {
/* creating drawer array adapter for list holding all keyword search keywords  */
            activity.mDrawerList.setAdapter(new DrawerArrayAdapter(activity,activity, activity.allCategories));
            activity.setSelectedCategory();
        }
    }

    static class Near_Radius_Class implements Callback<PlaceListModel>
    {
        final PlaceSearchActivity activity;

        Near_Radius_Class(PlaceSearchActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void success(PlaceListModel results, Response response) {
            activity.places = results;
            activity.setUpPlaces();
            activity.progressWheel.setVisibility(View.GONE);
        }
        @Override
        public void failure(RetrofitError error)
        {
            activity.handleApiFailure(error);
        }
    }

    static class Near_Rank_Class implements Callback<PlaceListModel>
    {
        final PlaceSearchActivity activity;

        Near_Rank_Class(PlaceSearchActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void success(PlaceListModel results, Response response) {
            activity.places = results;
            activity.setUpPlaces();
            activity.progressWheel.setVisibility(View.GONE);
        }
        @Override
        public void failure(RetrofitError error)
        {
            activity.handleApiFailure(error);
        }
    }

    static class Place_List_Click implements ListView.OnItemClickListener
    {
        final PlaceSearchActivity activity;

        Place_List_Click(PlaceSearchActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The footer sits after the last place row. Any other position maps directly to an
            // adapter item.
            if(view.equals(activity.footerView)) // footer clicked, load the next page
            {
                // loadMorePlacesGeneralApiCall sets this back to "Load more" when another page
                // exists.
                activity.txtloadmore.setText("wait loading...");
                activity.loadMorePlacesGeneralApiCall();
            }
            else
            {
/* getting place id from adapter based on position and passing that and lat/lng along with it to
place details activity */
                Intent intent = new Intent(activity, PlaceDetailsActivity.class);
                intent.putExtra("place_id", activity.adapter.getItem(position).placeId);
                intent.putExtra("lat", activity.lat);
                intent.putExtra("lng", activity.lng);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        }
    }

    static class Search_Click implements View.OnClickListener
    {
        final PlaceSearchActivity activity;

        Search_Click(PlaceSearchActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
/* search icon click iniside search box which has text search */
            activity.searchForUserKeyword();
        }
    }

    static class Search_Editing_Listener implements TextView.OnEditorActionListener
    {
        final PlaceSearchActivity activity;

        Search_Editing_Listener(PlaceSearchActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
        {
/* small check that search button imae is clicked, close search block and then trigger search
for user keyword */
            if(activity.searchText.getImeActionLabel().equals("Search"))
            {
                activity.searchForUserKeyword();
            }
            // Returning false leaves the action unconsumed, so the default IME handling still
            // runs.
            return false;
        }

    }

    static class Search_Text_Click implements AdapterView.OnItemClickListener
    {
        final PlaceSearchActivity activity;

        Search_Text_Click(PlaceSearchActivity activity)
        {
            this.activity = activity;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
/* when search text is clicked, check sanity for value and then search with values. Close search
block and hide keyboard */
            activity.searchForUserKeyword();
        }
    }
// to show which category is selected on drawer
    final void setSelectedCategory()
    {
        // Checks the first category whose keyword equals searchFor. When nothing matches, no
        // drawer row is checked.
        for(int i = 0; i<allCategories.size(); i++)
        {
            if(searchFor.contentEquals(allCategories.get(i).keyword))
            {
                mDrawerList.setItemChecked(i, true);
                break;
            }
        }
    }
    private boolean getFirstOpenTime() {
        return PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getBoolean("first_open_time_search", true);
    }

    private void setFirstOpenTime(boolean val) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).edit();
        editor.putBoolean("first_open_time_search", val);
        editor.apply();
    }
/* clicks on icon as well as on label trigger the same actions. Sort choices are stored in the
preferences and read back into sortByDistance. Finally always close rfa layout content by toggling it. */

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // Position is the index in the items list built in onCreate.
        if(position == 0) {
// the map view needs network connectivity
            if (netConnection) {
                // The map opens only when the latest response has rows, but it receives allPlaces,
                // which holds every loaded page.
                if (places != null && places.results.size() > 0) {
                    Intent intent = new Intent(PlaceSearchActivity.this, PlacesMapActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("allPlacesObject", allPlaces);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } else {
                showSnackBar(getString(R.string.network_error));
            }
        } else if(position == 1)
        {
            // Saved first and then read back, so the choice survives restarts and the field
            // matches the stored value.
            setDefaults("sortDistance", true);
            sortByDistance = getDefaults("sortDistance");
            placesGeneralApiCall();
        }
        else if(position == 2)
        {
            setDefaults("sortDistance",false);
            sortByDistance = getDefaults("sortDistance");
            placesGeneralApiCall();
        }
        else if(position == 3)
        {
            // Refresh repeats the last search with the current flags and starts again from the
            // first page.
            placesGeneralApiCall();
        }
        // Runs for every position, so the menu always closes after a choice.
        rfabHelper.toggleContent();

    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        if(position == 0)
        {
            if(places != null && places.results.size() > 0) {
                Intent intent = new Intent(PlaceSearchActivity.this, PlacesMapActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("allPlacesObject", allPlaces);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
            }
        }
        else if(position == 1)
        {
            setDefaults("sortDistance",true);
            sortByDistance = getDefaults("sortDistance");
            placesGeneralApiCall();
        }
        else if(position == 2)
        {
            setDefaults("sortDistance",false);
            sortByDistance = getDefaults("sortDistance");
            placesGeneralApiCall();
        }
        else if(position == 3)
        {
            placesGeneralApiCall();
        }
        rfabHelper.toggleContent();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
    {
        //ignore this
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return;
        }
        // Scrolling up hides the action bar and scrolling down shows it again. Other states leave
        // it as it is.
        if (scrollState == ScrollState.UP) {
            if (ab.isShowing()) {
                ab.hide();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (!ab.isShowing()) {
                ab.show();
            }
        }
    }
/* self explanotr method to show snackbar with a messge parameter */
    public void showSnackBar(String msg)
    {
        // Concatenating with "" makes a null message show as the text "null".
        Snackbar.make(content_frame,""+msg, Snackbar.LENGTH_LONG).show();
    }
/* requests storage and phone permissions if they are missing, as long as checking is enabled */
    public void checkStoragePermission(){
        if (checkPermissions) {
            // Both permissions are requested together when either one is missing, under a single
            // request code.
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.CALL_PHONE},
                        STORAGE_PERMISSION);
            }
        }
    }
    /* shows a hint when the storage permission was not granted and stops asking again */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showToast("Enable storage permission to your App settings");
                }
                // Set whatever the outcome, so the user is not asked again while this instance
                // lives.
                checkPermissions = false;
            }

        }
    }

    private void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check prevents a second registration when onStart runs again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(NetworkDetails event)
    {
// track network connection changes and tell the user when it is lost
        if(event.isConnected != netConnection)
        {
            netConnection = event.isConnected;
            if(!netConnection)
            {
                showSnackBar(getString(R.string.network_error));
            }
        }
    }
}
