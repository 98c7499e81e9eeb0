/*
 * Stores the user's favourite stations, per-station play counts and recently listened stations in
 * a local SQLite database of three tables, each keyed by station id. One writable connection is
 * opened by openDb and kept in a field that every data method uses, so openDb must run before them
 * and closeDb releases it. onCreate builds the schema, and onUpgrade brings older databases to the
 * current version or rebuilds them through reset. Favourites carry an index_order that the getters
 * sort on, that new entries extend and that two stations can swap. The listened table keeps a play
 * count that goes up on each addStationListened call after a station's first.
 */
package au.com.quavovan.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import au.com.quavovan.model.data.StationItem;
import au.com.quavovan.model.data.StationListened;

import com.renvolia.framework.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Constructing the helper does not create or open the database file; SQLiteOpenHelper does that on
 * the first getWritableDatabase call in openDb, running onCreate or onUpgrade as needed.
 */
public class UserInfoManager extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
     * next open; onUpgrade steps stored versions 1 and 2 forward and rebuilds any other.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "radioapp";

    private static final String TABLE_FAVOURITES = "favourites_stations";
    /**
     * station_id and station_name are column names in all three tables, and station_id is the
     * primary key of each, so a station appears at most once per table.
     */
    private static final String KEY_STATION_ID = "station_id";
    private static final String INDEX_ORDER = "index_order";
    private static final String STATION_NAME = "station_name";

    private static final String TABLE_STATIONS_LISTENED = "stations_listened";
    private static final String NUMBER_PLAY = "number_play";

    private static final String TABLE_STATIONS_LAST_TEN_LISTENED = "stations_last_ten_listened";

    /**
     * The single connection the data methods use; null before openDb and after closeDb. Methods
     * that catch exceptions log a failed call on it and return their fallback value instead of
     * throwing.
     */
    private SQLiteDatabase db;

    public UserInfoManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Opens the connection only while the field is null, so repeated calls while open do nothing
     * and one closeDb undoes them.
     */
    public void openDb() {
        if (db == null) {
            Log.d("openDb()");
            db = this.getWritableDatabase();
        }
    }

    /**
     * Clearing the field after closing lets a later openDb reopen the database.
     */
    public void closeDb() {
        if (db != null) {
            Log.d("closeDb()");
            db.close();
            db = null;
        }
    }

    /**
     * Column order matters because readers fetch by position: station_id at 0, index_order at 1,
     * station_name at 2. Databases upgraded from version 1 get station_name appended by ALTER
     * TABLE, which keeps that order.
     */
    private void createFavs(SQLiteDatabase db) {
        String CREATE_FAVOURITES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITES + "("
                + KEY_STATION_ID + " TEXT PRIMARY KEY, "
                + INDEX_ORDER + " INTEGER, "
                + STATION_NAME + " TEXT "
                + ")";
        db.execSQL(CREATE_FAVOURITES_TABLE);
    }

    /**
     * Inserts omit number_play, so a new row takes the default 1, counting the first play;
     * getStationsListened and getNumberOfPlayById read it at position 2.
     */
    private void createStationListened(SQLiteDatabase db) {
        String CREATE_FAVOURITES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_STATIONS_LISTENED + "("
                + KEY_STATION_ID + " TEXT PRIMARY KEY, "
                + STATION_NAME + " TEXT, "
                + NUMBER_PLAY + " INTEGER DEFAULT 1" + ")";
        db.execSQL(CREATE_FAVOURITES_TABLE);
    }
    
    /**
     * Only ids and names are stored; nothing in this table records when or how often a station was
     * played.
     */
    private void createLastTenStationListened(SQLiteDatabase db) {
        String CREATE_FAVOURITES_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_STATIONS_LAST_TEN_LISTENED + "("
                + KEY_STATION_ID + " TEXT PRIMARY KEY, "
                + STATION_NAME + " TEXT "
                + ")";
        db.execSQL(CREATE_FAVOURITES_TABLE);
    }

    /**
     * Runs when the database file is first created; reset also calls it to rebuild the tables
     * after dropping them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createFavs(db);
        createStationListened(db);
        createLastTenStationListened(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion picks the steps. Each branch adds what every later version introduced, and
        // CREATE TABLE IF NOT EXISTS lets a create run again on a database that already has the
        // table.
        if (oldVersion == 2) {
            createLastTenStationListened(db);
        } else if (oldVersion == 1) {
            // Adding the column at the end keeps the positional reads of columns 0 and 1 valid,
            // and existing favourites get a null name.
            db.execSQL("ALTER TABLE favourites_stations ADD COLUMN station_name TEXT");
            createStationListened(db);
            createLastTenStationListened(db);
        } else {
            reset();
        }
    }

    /**
     * Adds the station as a favourite, or replaces its row when the id is already stored. Failures
     * are logged and swallowed, so the caller gets no signal either way.
     */
    public void addFavouriteStation(StationItem station) {
        Cursor dbCur = null;
        try {
            ContentValues values = new ContentValues();
            // MAX returns one row even on an empty table, holding null, which is why the value
            // below checks isNull and starts the order at 0.
            dbCur = db.rawQuery("SELECT MAX(" + INDEX_ORDER + ") FROM " + TABLE_FAVOURITES,
                    null);
            values.put(KEY_STATION_ID, station.id);
            // The new favourite's index_order is one past the highest stored, so it lands last:
            // with indexes 0 to 2 stored it gets 3. Re-adding an existing id replaces its row and
            // also moves it to the end, because the maximum includes that row.
            values.put(INDEX_ORDER, dbCur.moveToFirst() && !dbCur.isNull(0)
                    ? dbCur.getInt(0) + 1 : 0);
            values.put(STATION_NAME, station.name);
            db.insertWithOnConflict(TABLE_FAVOURITES, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
        } finally {
            if (dbCur != null) {
                dbCur.close();
            }
        }
    }

    /**
     * Returns the number of rows changed: 1 when the id is a favourite, 0 when it is not, and -1
     * for a null or empty id or when the update throws.
     */
    public int updateFavouriteStationName(String stationId, String name) {
        if (stationId == null || stationId.isEmpty()) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(STATION_NAME, name);

            return db.update(TABLE_FAVOURITES, values, KEY_STATION_ID + " = ?",
                    new String[]{stationId});
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
        }
        return -1;
    }

    // Swaps the index order of the two given favourite stations.
    public void updateFavouriteStationsIndex(String stationId, String nextStationId) {
        // Both ids come back from one query; since station_id is the primary key, at most two rows
        // match.
        Cursor dbCur = null;
        try {
            dbCur = db.query(TABLE_FAVOURITES, null, KEY_STATION_ID + " in (?, ?)",
                    new String[]{stationId, nextStationId}, null, null, null, null);
            // A count of two means both stations are favourites; if either is missing, or both
            // arguments are the same id, nothing changes. Example: A at index 1 and B at index 2
            // end with A at 2 and B at 1.
            if (dbCur.getCount() > 1) {
                int stationIndex = 0;
                int nextStationIndex = 0;
                while (dbCur.moveToNext()) {
                    if (dbCur.getString(0).equals(stationId)) {
                        stationIndex = dbCur.getInt(1);
                    } else if (dbCur.getString(0).equals(nextStationId)) {
                        nextStationIndex = dbCur.getInt(1);
                    }
                }
                ContentValues stationValues = new ContentValues();
                stationValues.put(INDEX_ORDER, nextStationIndex);
                ContentValues nextStationValues = new ContentValues();
                nextStationValues.put(INDEX_ORDER, stationIndex);
                db.update(TABLE_FAVOURITES, stationValues, KEY_STATION_ID + " = ?", new String[]{stationId});
                db.update(TABLE_FAVOURITES, nextStationValues, KEY_STATION_ID + " = ?", new String[]{nextStationId});
            }
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
        } finally {
            if (dbCur != null) {
                dbCur.close();
            }
        }
    }

    /**
     * Deleting an unknown id changes nothing. The removed index_order value is left as a gap;
     * readers only sort on the column and addFavouriteStation still appends after the maximum.
     */
    public void deleteFavouriteStation(String id) {
        Log.d("deleteFavourite(" + id + ")");
        try {
            Log.d("deleteFavourite(" + id + ") delete");
            db.delete(TABLE_FAVOURITES, KEY_STATION_ID + " = ?", new String[]{id});
        } catch (Exception e) {
            Log.e("deleteFavouriteShow Exception: " + e.getMessage());
        }
    }

    /**
     * Returns false both when the id is absent and when the query throws, so an error reads as not
     * favourited.
     */
    public boolean containsFavouritedStation(String id) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_FAVOURITES, null, KEY_STATION_ID + " = ?",
                    new String[]{id}, null, null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            Log.e("containsFavouritedStation Exception: " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<String> getFavouriteStationIds() {
        String[] stationIds = null;
        Cursor c = null;
        try {
            // Ids come out in index_order, as set by appending in addFavouriteStation and by
            // swaps; column 0 is station_id. An empty table, like any exception, yields an empty
            // list.
            String st = "SELECT  * FROM " + TABLE_FAVOURITES + " ORDER BY " + INDEX_ORDER + " ASC";
            c = db.rawQuery(st, null);
            // The array is sized from the row count so each row fills one slot in cursor order.
            stationIds = new String[c.getCount()];
            if (c.moveToFirst()) {
                String stationId;
                int count = 0;
                do {
                    stationId = new String();
                    stationId = c.getString(0);
                    stationIds[count] = stationId;
                    count++;
                } while (c.moveToNext());
            }
            return new ArrayList<String>(Arrays.asList(stationIds));
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<>();
    }

    public ArrayList<String> getFavouriteStationNames() {
        String[] stationNames = null;
        Cursor c = null;
        try {
            // Same ordering as getFavouriteStationIds, so the two lists line up index by index
            // when nothing changes between the calls; column 2 is station_name, null for rows from
            // before the column existed.
            String st = "SELECT  * FROM " + TABLE_FAVOURITES + " ORDER BY " + INDEX_ORDER + " ASC";
            c = db.rawQuery(st, null);
            stationNames = new String[c.getCount()];
            if (c.moveToFirst()) {
                String name;
                int count = 0;
                do {
                    name = new String();
                    name = c.getString(2);
                    stationNames[count] = name;
                    count++;
                } while (c.moveToNext());
            }
            return new ArrayList<String>(Arrays.asList(stationNames));
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return new ArrayList<>();
    }

    /**
     * True when at least one favourite row exists; a failed query reads as false.
     */
    public boolean hasFavouritesStation() {
        Cursor c = null;
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_FAVOURITES;
            c = db.rawQuery(selectQuery, null);
            boolean hasFavs = c.getCount() > 0;
            return hasFavs;
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Empties only the favourites table; play counts and recent stations are kept.
     */
    public void cleanSubscriptions() {
        try {
            db.delete(TABLE_FAVOURITES, null, null);
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Drops all three tables on the connection held in db and recreates them empty through
     * onCreate, erasing every favourite, play count and recent station. Unlike most methods here
     * it catches no exceptions.
     */
    public void reset() {
        Log.d("reset()");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATIONS_LISTENED);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_STATIONS_LAST_TEN_LISTENED);
        onCreate(db);
    }

    /**
     * A station's first call inserts a row whose number_play is 1 from the column default; each
     * later call goes through updateStationListened and adds one, so three calls leave a count of
     * 3. Null or empty ids are ignored.
     */
    public void addStationListened(String stationId, String stationName) {
        if (stationId == null || stationId.isEmpty()) {
            return;
        }
        try {
            if (containsStationListened(stationId)) {
                updateStationListened(stationId);
            } else {
                ContentValues values = new ContentValues();
                db.query(TABLE_STATIONS_LISTENED, null, null, null, null, null,
                        null,
                        null).close();
                values.put(KEY_STATION_ID, stationId);
                values.put(STATION_NAME, stationName);
                db.insertWithOnConflict(TABLE_STATIONS_LISTENED, null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
        }
    }

    /**
     * Increments by reading then writing: the count comes from getNumberOfPlayById, so a stored 4
     * is written back as 5. For an id with no row the read gives 0 and the update touches no rows,
     * returning 0; -1 means a null or empty id or an exception.
     */
    public int updateStationListened(String stationId) {
        if (stationId == null || stationId.isEmpty()) {
            return -1;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(NUMBER_PLAY, getNumberOfPlayById(stationId) + 1);

            return db.update(TABLE_STATIONS_LISTENED, values, KEY_STATION_ID + " = ?",
                    new String[]{stationId});
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
        }
        return -1;
    }

    /**
     * Returns 0 for a null or empty id, an unknown id or a failed query, so a 0 does not tell an
     * unplayed station from an error. Column 2 is number_play.
     */
    public long getNumberOfPlayById(String id) {
        if (id == null || id.isEmpty()) {
            return 0;
        }
        long numberOfSubscription = 0;
        Cursor c = null;
        try {
            c = db.query(TABLE_STATIONS_LISTENED, null, KEY_STATION_ID + " = ?",
                    new String[]{id}, null, null, null,
                    null);
            if (c.getCount() > 0 && c.moveToFirst()) {
                numberOfSubscription = c.getInt(2);
            }
            return numberOfSubscription;
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return numberOfSubscription;
    }

    /**
     * True when the listened table has no rows; since getStationsListened returns an empty list on
     * error, a failed query also reports a first play.
     */
    public boolean isFirstPlay() {
        if (getStationsListened().isEmpty()) {
            return true;
        }
        return false;
    }

    public boolean containsStationListened(String id) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_STATIONS_LISTENED, null, KEY_STATION_ID + " = ?",
                    new String[]{id}, null, null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            Log.e("containsFavouritedCatchUp Exception: " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public ArrayList<StationListened> getStationsListened() {
        StationListened[] stations = null;
        Cursor c = null;
        try {
            // Most-played stations come first. Like the favourites getters, this returns an
            // empty list when the query throws.
            String selectQuery = "SELECT  * FROM " + TABLE_STATIONS_LISTENED + " ORDER BY "
                    + NUMBER_PLAY + " DESC";
            c = db.rawQuery(selectQuery, null);
            stations = new StationListened[c.getCount()];
            if (c.moveToFirst()) {
                StationListened station;
                int count = 0;
                do {
                    station = new StationListened();
                    // Columns by position match createStationListened: 0 station_id, 1
                    // station_name, 2 number_play.
                    station.stationId = c.getString(0);
                    station.stationName = c.getString(1);
                    station.numberOfPlay = c.getInt(2);
                    stations[count] = station;
                    count++;
                } while (c.moveToNext());
            }
            return new ArrayList<>(Arrays.asList(stations));
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
            return new ArrayList<>();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Null or empty ids are ignored. An id already present is deleted and inserted again, so each
     * call leaves exactly one row for it, carrying the newest name.
     */
    public void addStationToLast10Listened(String id, String stationName) {
        if (id == null || id.isEmpty()) {
            return;
        }
        Cursor dbCur = null;
        try {
            if (containsStationLast10Listened(id)) {
                deleteStationsLast10Listened(id);
            }
            ContentValues values = new ContentValues();
            dbCur = db.query(TABLE_STATIONS_LAST_TEN_LISTENED, null, null, null, null, null, null,
                    null);
            values.put(KEY_STATION_ID, id);
            values.put(STATION_NAME, stationName);
            db.insertWithOnConflict(TABLE_STATIONS_LAST_TEN_LISTENED, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
        } finally {
            if (dbCur != null) {
                dbCur.close();
            }
        }
    }

    /**
     * Returns false when the id is absent or when the query throws.
     */
    public boolean containsStationLast10Listened(String id) {
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_STATIONS_LAST_TEN_LISTENED, null, KEY_STATION_ID + " = ?",
                    new String[]{id}, null, null, null, null);
            return cursor.getCount() > 0;
        } catch (Exception e) {
            Log.e("containsFavouritedCatchUp Exception: " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fills stationId and stationName only; numberOfPlay stays unset because this table has no
     * count. The query sets no ORDER BY, so the list carries no ordering guarantee. An exception
     * yields an empty list.
     */
    public ArrayList<StationListened> getStationsLast10Listened() {
        ArrayList<StationListened> stations = new ArrayList<>();
        Cursor c = null;
        try {
            String selectQuery = "SELECT  * FROM " + TABLE_STATIONS_LAST_TEN_LISTENED;
            c = db.rawQuery(selectQuery, null);
            if (c.moveToFirst()) {
                StationListened station;
                do {
                    station = new StationListened();
                    station.stationId = c.getString(0);
                    station.stationName = c.getString(1);
                    stations.add(station);
                } while (c.moveToNext());
            }
            return stations;
        } catch (Exception e) {
            Log.e("Exception: " + e.getMessage());
            return new ArrayList<>();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Removes the station's row if present, logging and swallowing errors;
     * addStationToLast10Listened calls it before inserting the row again.
     */
    public void deleteStationsLast10Listened(String id) {
        Log.d("deleteFavourite(" + id + ")");
        try {
            Log.d("deleteFavourite(" + id + ") delete");
            db.delete(TABLE_STATIONS_LAST_TEN_LISTENED, KEY_STATION_ID + " = ?", new String[]{id});
        } catch (Exception e) {
            Log.e("deleteFavouriteShow Exception: " + e.getMessage());
        }
    }

}
