/*
 * Keeps video entries in two local SQLite tables with the same column layout: bookmark holds
 * favourites and download holds downloaded items. Each add method copies a ModelVideoList into a
 * row with fixed flag values, and the matching list query filters on that flag and rebuilds
 * ModelVideoList objects from the rows. The delete methods remove rows by id. The SQLiteOpenHelper
 * base opens the file on first use, running onCreate for a new database and onUpgrade when
 * DATABASE_VERSION is higher than the stored one.
 */
package daily.updated.video.status.videostatus.documentscanner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import daily.updated.video.status.videostatus.documentscanner.model.ModelVideoList;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 8;

    // Database Name
    private static final String DATABASE_NAME = "PandeVideoStatus";

    // Table Names
    private static final String TABLE_BOOKMARK    = "bookmark";
    /**
     * Both tables are created with the identical column list in onCreate, so one ModelVideoList
     * mapping serves either table.
     */
    private static final String TABLE_download    = "download";

    // Common column names
    private static final String KEY_ID              = "id";
    private static final String KEY_NAME            = "name";
    private static final String KEY_IMAGE_URL       = "imgurl";
    private static final String KEY_IS_FAVOURITE    = "is_fav";
    private static final String KEY_VIDEO_URL       = "videourl";
    private static final String KEY_TAG             = "tag";
    private static final String KEY_DOWNLOAD        = "downloads";
    private static final String KEY_SHARE           = "share";
    private static final String KEY_VIEW            = "view";
    /**
     * Flag columns: bookmark rows are written with status "0" and is_fav "1", download rows with
     * status "1" and is_fav "0", and the list queries select on these values.
     */
    private static final String KEY_STATUS          = "status";
    private static final String KEY_DATE_TIME       = "datetime";

    /**
     * No database file is opened here; that happens on the first getWritableDatabase or
     * getReadableDatabase call.
     */
    public Database(Context mContext) {
        super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except id is TEXT, so counts such as downloads and view are kept as strings
        // exactly as the model holds them.
        String CREATE_TABLE_BOOKMARK = ("CREATE TABLE " + TABLE_BOOKMARK + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_IMAGE_URL + " TEXT,"
                + KEY_VIDEO_URL + " TEXT," + KEY_TAG + " TEXT," + KEY_DOWNLOAD + " TEXT,"
                + KEY_VIEW + " TEXT," + KEY_SHARE + " TEXT," + KEY_STATUS + " TEXT,"
                + KEY_DATE_TIME + " TEXT," + KEY_IS_FAVOURITE + " TEXT)");
        db.execSQL(CREATE_TABLE_BOOKMARK);
        String CREATE_TABLE_download = ("CREATE TABLE " + TABLE_download + "(" + KEY_ID
                + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT," + KEY_IMAGE_URL + " TEXT,"
                + KEY_VIDEO_URL + " TEXT," + KEY_TAG + " TEXT," + KEY_DOWNLOAD + " TEXT,"
                + KEY_VIEW + " TEXT," + KEY_SHARE + " TEXT," + KEY_STATUS + " TEXT,"
                + KEY_DATE_TIME + " TEXT," + KEY_IS_FAVOURITE + " TEXT)");
        db.execSQL(CREATE_TABLE_download);
    }

    /**
     * No migration is done: whatever oldVersion is, both tables are dropped and rebuilt empty by
     * onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_download);

        // create new tables
        onCreate(db);
    }

    /**
     * Saves a video as a favourite; all model fields except the user fields are copied, and the
     * flags are forced so getAllFavStatus and checkFavourite will match the row.
     */
    public void addFavStatus(ModelVideoList model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, model.getId());
        values.put(KEY_NAME, model.getName());
        values.put(KEY_IMAGE_URL, model.getImgurl());
        values.put(KEY_VIDEO_URL, model.getVideourl());
        values.put(KEY_TAG, model.getTag());
        values.put(KEY_DOWNLOAD, model.getDownloads());
        values.put(KEY_VIEW, model.getView());
        values.put(KEY_SHARE, model.getShare());
        values.put(KEY_STATUS, "0");
        values.put(KEY_DATE_TIME, model.getDatetime());
        values.put(KEY_IS_FAVOURITE, "1");

        // Inserting Row
        db.insert(TABLE_BOOKMARK, null, values);
        // Closes the helper's shared connection, so the next method call reopens it through
        // getWritableDatabase.
        db.close(); // Closing database connection
    }

    /**
     * Deletes the bookmark row whose id equals userid, whatever its is_fav value; an unknown id
     * deletes nothing.
     */
    public void deleteFavouriteStatus(String userid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(TABLE_BOOKMARK, KEY_ID + " = ?", new String[]{String.valueOf(userid)});
    }

    /**
     * Returns true when a bookmark row has this id and is_fav 1. The column's TEXT affinity turns
     * the literal 1 into "1", so a row from addFavStatus with id "42" makes checkFavourite("42")
     * return true.
     */
    public Boolean checkFavourite(String userid) {
        String selectQuery = "SELECT  * FROM " + TABLE_BOOKMARK + " where " + KEY_ID + "=? and "+KEY_IS_FAVOURITE +"=1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userid)});
        // A count of zero gives null, so the method returns false; any positive count returns
        // true.
        Integer in = cursor.getCount() > 0 ? 1 : null;
        cursor.close();
        return in != null;
    }

    /**
     * Rebuilds every bookmark row with is_fav 1 into a ModelVideoList; the is_fav column is not
     * copied because the model has no field for it.
     */
    public ArrayList<ModelVideoList> getAllFavStatus() {
        ArrayList<ModelVideoList> allStatus = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + TABLE_BOOKMARK + " where "+KEY_IS_FAVOURITE +" = 1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // moveToFirst returns false for an empty result, so the method then returns an empty list,
        // never null.
        if (cursor.moveToFirst()) {
            do {
                ModelVideoList contact = new ModelVideoList();
                contact.setId((cursor.getString(cursor.getColumnIndex(KEY_ID))));
                contact.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
                contact.setImgurl(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_URL)));
                contact.setVideourl(cursor.getString(cursor.getColumnIndex(KEY_VIDEO_URL)));
                contact.setTag(cursor.getString(cursor.getColumnIndex(KEY_TAG)));
                contact.setDownloads(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD)));
                contact.setView(cursor.getString(cursor.getColumnIndex(KEY_VIEW)));
                contact.setShare(cursor.getString(cursor.getColumnIndex(KEY_SHARE)));
                contact.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                contact.setDatetime(cursor.getString(cursor.getColumnIndex(KEY_DATE_TIME)));
                allStatus.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return allStatus;
    }

    /**
     * Saves a video in the download table with status "1", which is the value
     * getAllDownloadedStatus selects on.
     */
    public void addDownloadedStatus(ModelVideoList model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, model.getId());
        values.put(KEY_NAME, model.getName());
        values.put(KEY_IMAGE_URL, model.getImgurl());
        values.put(KEY_VIDEO_URL, model.getVideourl());
        values.put(KEY_TAG, model.getTag());
        values.put(KEY_DOWNLOAD, model.getDownloads());
        values.put(KEY_VIEW, model.getView());
        values.put(KEY_SHARE, model.getShare());
        values.put(KEY_STATUS, "1");
        values.put(KEY_DATE_TIME, model.getDatetime());
        values.put(KEY_IS_FAVOURITE, "0");

        // Inserting Row
        db.insert(TABLE_download, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Deletes the download row with this id; an unknown id deletes nothing.
     */
    public void deleteDownloadStatus(String userid) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        sqLiteDatabase.delete(TABLE_download, KEY_ID + " = ?", new String[]{String.valueOf(userid)});
    }

    public ArrayList<ModelVideoList> getAllDownloadedStatus() {
        ArrayList<ModelVideoList> allStatus = new ArrayList<>();
        // Every row written by addDownloadedStatus has status "1" and so is returned here.
        String selectQuery = "SELECT  * FROM " + TABLE_download + " where status = 1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                ModelVideoList contact = new ModelVideoList();
                contact.setId((cursor.getString(cursor.getColumnIndex(KEY_ID))));
                contact.setName((cursor.getString(cursor.getColumnIndex(KEY_NAME))));
                contact.setImgurl(cursor.getString(cursor.getColumnIndex(KEY_IMAGE_URL)));
                contact.setVideourl(cursor.getString(cursor.getColumnIndex(KEY_VIDEO_URL)));
                contact.setTag(cursor.getString(cursor.getColumnIndex(KEY_TAG)));
                contact.setDownloads(cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD)));
                contact.setView(cursor.getString(cursor.getColumnIndex(KEY_VIEW)));
                contact.setShare(cursor.getString(cursor.getColumnIndex(KEY_SHARE)));
                contact.setStatus(cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
                contact.setDatetime(cursor.getString(cursor.getColumnIndex(KEY_DATE_TIME)));
                allStatus.add(contact);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return allStatus;
    }
}
