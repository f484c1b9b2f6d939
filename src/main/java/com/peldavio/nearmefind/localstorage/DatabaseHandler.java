/*
 * Keeps the app's local SQLite data: saved favourite places, a dated visit history, a single
 * options row with search radius and provider, and a list of place keywords seeded with built-in
 * categories and extended with user-entered ones. On first open the helper creates five tables and
 * seeds the keywords, and on every version upgrade it empties Recent and Favorite. Each method
 * without a database parameter opens the database through getWritableDatabase, does one read or
 * write, and closes it before returning. Cursor reads use column positions, which follow the
 * column order of the CREATE statements.
 */
package com.peldavio.nearmefind.localstorage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.format.DateUtils;

import com.peldavio.nearmefind.pojos.EmbeddedKeywordModel;
import com.peldavio.nearmefind.pojos.FavoritesModel;
import com.peldavio.nearmefind.pojos.HistoryModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * SQLiteOpenHelper hands out one cached database object, so the close at the end of each method
 * ends the shared connection and the next call reopens it; a database or cursor from this class
 * should not be kept across calls.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs, which empties
     * Recent and Favorite.
     */
    private static final int DB_VERSION = 4;

    private final String CREATE_TABLE_ALARMS = "CREATE TABLE IF NOT EXISTS Alarms ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "Alarm_count TEXT,"
            + "Name TEXT,"
            + "Address TEXT,"
            + "Phone TEXT,"
            + "Time TEXT,"
            + "Reference TEXT,"
            + "Id_place TEXT"
            + ");";

    /**
     * Columns run id, Name, Address, Reference, Phone, Id_place; getAllFavorites reads them by
     * position, so new columns belong at the end.
     */
    private final String CREATE_TABLE_FAVORITE = "CREATE TABLE IF NOT EXISTS Favorite ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "Name TEXT,"
            + "Address TEXT,"
            + "Reference TEXT,"
            + "Phone TEXT,"
            + "Id_place TEXT"
            + ");";

    /**
     * visit_date holds yyyyMMdd_HHmmss strings; SMALLDATETIME gives the column NUMERIC affinity in
     * SQLite, but the underscore keeps the values as text, so sorting and the cutoff in
     * deleteOldRecent are string comparisons that follow time order because the layout is
     * fixed-width.
     */
    private final String CREATE_TABLE_RECENT = "CREATE TABLE IF NOT EXISTS Recent ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "name TEXT,"
            + "address TEXT,"
            + "reference TEXT,"
            + "phone TEXT,"
            + "visit_date SMALLDATETIME,"
            + "id_place TEXT"
            + ");";

    /**
     * One row is expected; the readers take the first row and fall back to radius 5 and provider
     * "2" on an empty table, the same values insertDefaulOptions stores.
     */
    private final String CREATE_TABLE_OPTIONS = "CREATE TABLE IF NOT EXISTS Options ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "Radius INTEGER,"
            + "Provider TEXT"
            + ");";

    /**
     * The four is_ columns hold 0 or 1 and the readers turn any value above 0 into true; this
     * column order fixes the positions 0 to 7 used by the keyword readers.
     */
    private final String CREATE_TBL_KEYWORDS = "CREATE TABLE IF NOT EXISTS embedded_keywords(" +
            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name VARCHAR(200)," +
            "keyword VARCHAR(200)," +
            "containing_keywords VARCHAR(300)," +
            "is_selected INTEGER," +
            "is_embedded INTEGER," +
            "is_category INTEGER," +
            "is_type INTEGER" +
            ");";

    public DatabaseHandler(Context context) {
        // The file is opened or created lazily: onCreate or onUpgrade run on the first
        // getWritableDatabase call, not in this constructor.
        super(context, "Near_me_find.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_FAVORITE);
        sqLiteDatabase.execSQL(CREATE_TABLE_RECENT);
        sqLiteDatabase.execSQL(CREATE_TABLE_OPTIONS);
        sqLiteDatabase.execSQL(CREATE_TABLE_ALARMS);
        sqLiteDatabase.execSQL(CREATE_TBL_KEYWORDS);
        // The seeding receives this database handle because calling getWritableDatabase from
        // inside onCreate would reenter the helper while it is still opening.
        insertDefaultEmbeddedKeywords(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Installs older than version 3 gain the keyword table with its seed rows and the Recent
        // table, and lose Place_Keyword; IF NOT EXISTS and the name check in the seeding make this
        // harmless when a table already exists.
        if (oldVersion < 3) {
            sqLiteDatabase.execSQL(CREATE_TBL_KEYWORDS);
            insertDefaultEmbeddedKeywords(sqLiteDatabase);
            sqLiteDatabase.execSQL(CREATE_TABLE_RECENT);
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Place_Keyword");
        }
        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this branch
        // runs on every upgrade: favourites and history are emptied while Options, Alarms and
        // keyword rows, including user keywords and selections, are kept.
        if (oldVersion < newVersion) {
            sqLiteDatabase.delete("Recent", null, null);
            sqLiteDatabase.delete("Favorite", null, null);
        }
    }

    /**
     * The same place id goes into both Reference and Id_place; no duplicate check is made here,
     * and getFavoriteId tells whether the place is already stored.
     */
    public void insertFavorite(String name, String address, String phone, String placeIdGoogle) {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("Name", name);
        contentValues.put("Address", address);
        contentValues.put("Reference", placeIdGoogle);
        contentValues.put("Phone", phone);
        contentValues.put("Id_place", placeIdGoogle);

        sqLiteDatabase.insert("Favorite", null, contentValues);
        sqLiteDatabase.close();
    }

    public ArrayList<FavoritesModel> getAllFavorites() {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ArrayList<FavoritesModel> list = new ArrayList<>();
        final Cursor cursor = sqLiteDatabase.query("Favorite", null, null, null, null, null, null);

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            final FavoritesModel model = new FavoritesModel();
            model.name = cursor.getString(1);
            model.address = cursor.getString(2);
            // Position 3 is Reference and position 5 is Id_place; because insertFavorite writes
            // the same value to both, placeIdGoogle and id end up holding the same place id.
            model.placeIdGoogle = cursor.getString(3);
            model.phone = cursor.getString(4);
            model.id = cursor.getString(5);
            list.add(model);
            cursor.moveToNext();
        }

        cursor.close();
        sqLiteDatabase.close();
        return list;
    }

    public long getFavoriteId(final String placeIdStr) {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        long favoriteId = -1;

        try {
            final SQLiteStatement stmt = sqLiteDatabase.compileStatement("SELECT id FROM Favorite  WHERE Id_place=?");
            // String.valueOf turns a null id into the text "null" instead of letting bindString
            // reject null, so a null id searches for that text.
            stmt.bindString(1, String.valueOf(placeIdStr));
            // simpleQueryForLong throws when no row matches, and the catch leaves the -1 set
            // above; with several matches the first row's id is returned.
            favoriteId = stmt.simpleQueryForLong();
        } catch (Exception ignored) {
        }

        sqLiteDatabase.close();
        return favoriteId;
    }

    /**
     * Removes every favourite row with this place id; an id with no rows leaves the table
     * unchanged.
     */
    public void deleteFavorite(final String placeId) {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        final SQLiteStatement stmt = sqLiteDatabase.compileStatement("delete from Favorite where Id_place=?");
        stmt.bindString(1, String.valueOf(placeId));
        stmt.execute();
        sqLiteDatabase.close();
    }

    /**
     * Removes all favourites; AUTOINCREMENT keeps counting from the highest id ever used rather
     * than restarting at 1.
     */
    public void clearFavoritesTable() {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        final SQLiteStatement stmt = sqLiteDatabase.compileStatement("delete from Favorite");
        stmt.execute();
        sqLiteDatabase.close();
    }

    /**
     * fecha must use the yyyyMMdd_HHmmss layout that getRecentInRange slices and deleteOldRecent
     * compares against.
     */
    public void insertRecent(String name, String address, String phone, String placeIdGoogle, String fecha) {

        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("address", address);
        contentValues.put("reference", placeIdGoogle);
        contentValues.put("phone", phone);
        contentValues.put("visit_date", fecha);
        contentValues.put("id_place", placeIdGoogle);

        // SQLite table names are case-insensitive, so "recent" addresses the Recent table.
        sqLiteDatabase.insert("recent", null, contentValues);
        sqLiteDatabase.close();
    }

    public void updateRecent(int id, String fecha) {

        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("visit_date", fecha);

        // Only visit_date changes on the row with this primary key, which moves the row within the
        // visit_date DESC order of getRecentInRange.
        sqLiteDatabase.update("recent", contentValues,
                "id" + "=" + id, null);

        sqLiteDatabase.close();
    }

    /**
     * acceptedRange lists day strings in yyyyMMdd form; a row is returned, newest first, when its
     * first 8 visit_date characters appear in the list, so covering a week takes all seven day
     * strings.
     */
    public ArrayList<HistoryModel> getRecentInRange(ArrayList<String> acceptedRange) {

        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ArrayList<HistoryModel> data = new ArrayList<>();
        Cursor c = sqLiteDatabase.query("Recent", null, null, null, null, null, "visit_date DESC");

        c.moveToFirst();

        while (!c.isAfterLast()) {
            // Each visit_date must be non-null and at least 13 characters long, since this slicing
            // and the formatting below would otherwise throw.
            if (acceptedRange.contains(c.getString(5).substring(0, 8))) {
                HistoryModel model = new HistoryModel();
                model.name = c.getString(1);
                model.address = c.getString(2);
                model.placeIdGoogle = c.getString(3);
                model.phone = c.getString(4);
                model.visitDate = c.getString(5);
                model.visitDate = model.visitDate.replaceAll("_", " ");
                // Turns yyyyMMdd_HHmmss into yyyy/MM/dd HH:mm: after the underscore becomes a
                // space, slices 0-4, 4-6 and 6-8 give the date parts and 9-11 and 11-13 the hour
                // and minute; seconds are dropped.
                model.visitDate = model.visitDate.substring(0, 4) + "/" + model.visitDate.substring(4, 6) + "/" + model.visitDate.substring(6, 8) + " " + model.visitDate.substring(9, 11) + ":" + model.visitDate.substring(11, 13);
                // Position 6 is id_place, so id holds the place id, not the row id.
                model.id = c.getString(6);
                data.add(model);
            }
            c.moveToNext();
        }

        c.close();

        sqLiteDatabase.close();

        return data;
    }

    @SuppressLint("SimpleDateFormat")
    public void deleteOldRecent(int daysToBeKept) {
        long milliseconds = System.currentTimeMillis();
        // DAY_IN_MILLIS is a long, so large day counts don't overflow int:
        // 30 days is 2,592,000,000 ms, which is above Integer.MAX_VALUE.
        milliseconds = milliseconds - daysToBeKept * DateUtils.DAY_IN_MILLIS;

        // The cutoff uses the stored layout and the device's default time zone, so the <=
        // comparison removes every visit at or before now minus daysToBeKept days; 0 removes all
        // visits up to now, and a negative count moves the cutoff into the future.
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(milliseconds);

        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        final SQLiteStatement stmt = sqLiteDatabase.compileStatement("delete from Recent where visit_date <= '" + date + "'");
        stmt.execute();
        sqLiteDatabase.close();
    }

    /**
     * Returns the id of the first Recent row for the place, or -1 when none matches or the query
     * throws.
     */
    public long getRecentId(final String placeIdStr) {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        long recentId = -1;

        try {
            final SQLiteStatement stmt = sqLiteDatabase.compileStatement("SELECT id FROM Recent WHERE id_place=?");
            stmt.bindString(1, String.valueOf(placeIdStr));
            recentId = stmt.simpleQueryForLong();
        } catch (Exception ignored) {
        }

        sqLiteDatabase.close();
        return recentId;
    }

    /**
     * Deletes every history row with this place id, so a place recorded several times disappears
     * entirely.
     */
    public void deleteRecent(final String placeId) {

        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        final SQLiteStatement stmt = sqLiteDatabase.compileStatement("delete from Recent where id_place=?");
        stmt.bindString(1, String.valueOf(placeId));
        stmt.execute();
        sqLiteDatabase.close();
    }

    /**
     * Empties the history only; favourites, options and keywords stay.
     */
    public void clearHistory() {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        final SQLiteStatement stmt = sqLiteDatabase.compileStatement("delete from Recent");
        stmt.execute();
        sqLiteDatabase.close();
    }

    /**
     * Returns the number of Options rows rather than a flag; 0 means no options row exists yet.
     */
    public long OptionsExists() {
        long total;
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        SQLiteStatement s = sqLiteDatabase.compileStatement("SELECT COUNT(*) FROM Options");
        total = s.simpleQueryForLong();
        sqLiteDatabase.close();
        return total;
    }

    /**
     * Stores the same radius and provider the getters return on an empty table, so values read
     * before and after this call match.
     */
    public void insertDefaulOptions() {

        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("Radius", 5);
        contentValues.put("Provider", "2");
        sqLiteDatabase.insert("Options", null, contentValues);
        sqLiteDatabase.close();
    }

    public int optionsGetRadius() {

        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        int Value = 5;
        Cursor c = sqLiteDatabase.query("Options", null, null, null, null, null, null);

        c.moveToFirst();

        if (!c.isAfterLast()) {
            // Column 1 is Radius, read from the first row only.
            Value = c.getInt(1);
        }

        c.close();
        sqLiteDatabase.close();
        return Value;
    }

    public String optionsGetProvider() {

        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        String Value = "2";
        Cursor c = sqLiteDatabase.query("Options", null, null, null, null, null, null);

        c.moveToFirst();

        if (c.isAfterLast()) {
            c.close();
            sqLiteDatabase.close();
            return Value;
        }

        // Column 2 is Provider, stored as text.
        Value = c.getString(2);

        c.close();
        sqLiteDatabase.close();
        return Value;
    }

    /**
     * Returns the primary key of the first options row, or 0 on an empty table; AUTOINCREMENT ids
     * start at 1, so 0 matches no row and UpdateOptions with it changes nothing.
     */
    public int OptionsId() {

        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        Cursor c = sqLiteDatabase.query("Options", null, null, null, null, null, null);

        c.moveToFirst();

        if (c.isAfterLast()) {
            c.close();
            sqLiteDatabase.close();
            return 0;
        }

        int Value = c.getInt(0);

        c.close();
        sqLiteDatabase.close();
        return Value;
    }

    /**
     * Overwrites both settings on the row with this id, which OptionsId supplies.
     */
    public void UpdateOptions(int radius, String provider, int id) {

        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("Radius", radius);
        contentValues.put("Provider", provider);

        sqLiteDatabase.update("Options", contentValues,
                "id" + "=" + id, null);

        sqLiteDatabase.close();
    }

    /**
     * Inserts only when no row has this name, so rerunning the seeding adds just the missing
     * entries and keeps existing is_selected choices. If the count query throws, nameCount stays
     * -1 and nothing is inserted; a null database is ignored. The database is not closed because
     * the caller owns it, which lets onCreate and onUpgrade pass their own handle. isCategory
     * precedes isEmbedded in the parameters while the columns run the other way; values are
     * matched by column name.
     */
    public void insertEmbeddedKeywordOnUpgrade(String name, String value, String containingKeywords,
                                               int isSelected, int isCategory, int isEmbedded,
                                               int isType, SQLiteDatabase sqLiteDatabase) {
        if (sqLiteDatabase != null) {
            long nameCount = -1;
            try {
                SQLiteStatement stmt = sqLiteDatabase.compileStatement("SELECT COUNT(*) FROM embedded_keywords  WHERE name=?");
                stmt.bindString(1, String.valueOf(name));
                nameCount = stmt.simpleQueryForLong();
            } catch (Exception ignored) {
            }
            if (nameCount == 0) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("name", name);
                contentValues.put("keyword", value);
                contentValues.put("containing_keywords", containingKeywords);
                contentValues.put("is_selected", isSelected);
                contentValues.put("is_category", isCategory);
                contentValues.put("is_embedded", isEmbedded);
                contentValues.put("is_type", isType);
                sqLiteDatabase.insert("embedded_keywords", null, contentValues);
            }
        }
    }

    /**
     * Arguments run name, keyword, containing keywords, isSelected, isCategory, isEmbedded,
     * isType. Entries whose keyword joins several place types with "|" are the only ones with
     * isCategory 1, every seed has isEmbedded 1, and only Hotel and Port have isType 0; the names
     * are distinct, so on an empty table every entry is inserted.
     */
    public void insertDefaultEmbeddedKeywords(SQLiteDatabase sqLiteDatabase) {
        insertEmbeddedKeywordOnUpgrade("Atm", "atm", "atm", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Bank", "bank", "bank", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Bar", "bar", "bar", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Night Club", "night_club", "night club", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Liquor Store", "liquor_store", "liquor store", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Police", "police", "police", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Food", "food|restaurant|meal_takeaway", "food, restaurant, meal takeaway", 1, 1, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Meal Delivery", "meal_delivery", "meal delivery", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Bakery", "bakery", "bakery", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Cafe", "cafe", "cafe", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Amusement Park", "amusement_park", "amusement park", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Park", "park", "park", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Cinema", "movie_theater", "movie theater", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Museum", "museum", "museum", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Health", "dentist|doctor|health|physiotherapist|hospital", "dentist, doctor, health, physiotherapist, hospital", 1, 1, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Pharmacy", "pharmacy", "pharmacy", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Gym", "gym", "gym", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Laundry", "laundry", "laundry", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Hotel", "hotel", "hotel", 1, 0, 1, 0, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Transportations", "taxi_stand|train_station|subway_station|car_rental|bus_station", "taxi stand, train station, subway station, car rental, bus station", 1, 1, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Car Services", "car_dealer|car_rental|car_repair|car_wash", "car dealer, car rental, car repair, car wash", 0, 1, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Gas Station", "gas_station", "gas station", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Airport", "airport", "airport", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Campground", "campground", "campground", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Casino", "casino", "casino", 1, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Department Store", "department_store|electronics_store|shopping_mall|shoe_store|clothing_store", "department store, electronics store, shopping mall, shoe store, clothing store", 1, 1, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Personal Care", "beauty_salon|hair_care|spa", "beauty salon, hair care, spa", 1, 1, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Library", "library", "library", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Parking", "parking", "parking", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Post Office", "post_office", "post office", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Train Station", "train_station", "train station", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Bus station", "bus_station", "bus station", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Taxi Stand", "taxi_stand", "taxi stand", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Subway Station", "subway_station", "subway station", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Zoo", "zoo", "zoo", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Aquarium", "aquarium", "aquarium", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Art Gallery", "art_gallery", "art gallery", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Bowling", "bowling_alley", "bowling", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Florist", "florist", "florist", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Convenience Store", "convenience_store|grocery_or_supermarket", "convenience store, grocery or supermarket", 1, 1, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("General Contractors", "plumber|roofing_contractor|general_contractor", "plumber, roofing contractor, general contractor", 0, 1, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Hardware Store", "hardware_store", "hardware store", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Jewelry Store", "jewelry_store", "jewelry store", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Locksmith", "locksmith", "locksmith", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Movie Rental", "movie_rental", "movie rental", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Stadium", "stadium", "stadium", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Travel Agency", "travel_agency", "travel agency", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("University", "university", "university", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Bicycle Store", "bicycle_store", "bicycle store", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Embassy", "embassy", "embassy", 0, 0, 1, 1, sqLiteDatabase);
        insertEmbeddedKeywordOnUpgrade("Port", "port", "port", 0, 0, 1, 0, sqLiteDatabase);
    }

    /**
     * keywordId is compared with the id column, not with a list index.
     */
    public void setKeywordSelected(int keywordId, boolean selected) {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Stores 1 or 0, the values getAllSelectedEmbeddedKeywords filters on; an id with no row
        // changes nothing.
        contentValues.put("is_selected", selected ? 1 : 0);

        sqLiteDatabase.update("embedded_keywords", contentValues,
                "id" + "=" + keywordId, null);

        sqLiteDatabase.close();
    }

    public ArrayList<EmbeddedKeywordModel> getAllEmbeddedKeywords() {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ArrayList<EmbeddedKeywordModel> keywords = new ArrayList<>();

        // Sorting by name uses SQLite's default binary collation, so capitalised names sort before
        // lowercase ones, and a lowercase user keyword lands after every seeded name.
        Cursor c = sqLiteDatabase.query("embedded_keywords", null, null, null, null, null, "name ASC");

        c.moveToFirst();

        while (!c.isAfterLast()) {

            EmbeddedKeywordModel model = new EmbeddedKeywordModel();

            model.id = c.getInt(0);
            model.name = c.getString(1);
            model.keyword = c.getString(2);
            model.containingKeywords = c.getString(3);
            // Positions 4 to 7 follow table order is_selected, is_embedded, is_category, is_type.
            model.isSelected = c.getInt(4) > 0;
            model.isEmbedded = c.getInt(5) > 0;
            model.isCategory = c.getInt(6) > 0;
            model.isType = c.getInt(7) > 0;
            keywords.add(model);

            c.moveToNext();
        }

        c.close();
        sqLiteDatabase.close();

        return keywords;
    }

    public ArrayList<EmbeddedKeywordModel> getAllSelectedEmbeddedKeywords() {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ArrayList<EmbeddedKeywordModel> keywords = new ArrayList<>();

        String sql = "is_selected=?";
        // The text "1" is compared with an INTEGER column; SQLite's type affinity converts it, so
        // rows storing 1 match.
        String[] sqlArr = {"1"};

        Cursor c = sqLiteDatabase.query("embedded_keywords", null, sql, sqlArr, null, null, "name ASC");

        c.moveToFirst();

        while (!c.isAfterLast()) {
            EmbeddedKeywordModel model = new EmbeddedKeywordModel();
            // Fields are filled in a different order from getAllEmbeddedKeywords, but each
            // position maps to the same field.
            model.isSelected = c.getInt(4) > 0;
            model.id = c.getInt(0);
            model.name = c.getString(1);
            model.keyword = c.getString(2);
            model.containingKeywords = c.getString(3);
            model.isEmbedded = c.getInt(5) > 0;
            model.isCategory = c.getInt(6) > 0;
            model.isType = c.getInt(7) > 0;
            keywords.add(model);
            c.moveToNext();
        }

        c.close();
        sqLiteDatabase.close();

        return keywords;
    }

    /**
     * Returns the id of the row with exactly this name, or -1 when none matches or the query
     * throws; under the default collation "atm" does not find "Atm".
     */
    public long keywordExists(final String name) {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        long keywordId = -1;
        try {
            SQLiteStatement stmt = sqLiteDatabase.compileStatement("SELECT id FROM embedded_keywords  WHERE name=?");
            stmt.bindString(1, String.valueOf(name));
            keywordId = stmt.simpleQueryForLong();
        } catch (Exception ignored) {
        }
        sqLiteDatabase.close();
        return keywordId;
    }

    public void insertKeyword(String keyword) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // A user keyword uses its text as name, keyword and containing keywords, starts selected
        // and has isEmbedded 0, which sets it apart from seeded rows; nothing is added when any
        // row, seeded or not, already has this name.
        insertEmbeddedKeywordOnUpgrade(keyword, keyword, keyword, 1, 0, 0, 0, sqLiteDatabase);
        sqLiteDatabase.close();
    }

    public void deleteKeyword(final int id) {
        final SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Removes the row with this primary key, the id column value the readers put into
        // model.id, whether the row was seeded or user-added.
        final SQLiteStatement stmt = sqLiteDatabase.compileStatement("delete from embedded_keywords where id=" + id);
        stmt.execute();
        sqLiteDatabase.close();
    }
}
