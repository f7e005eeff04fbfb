/*
 * Exposes one SQLite table of key/value rows through a content provider, answering both the
 * whole-table URI and a single-row URI that ends in a numeric id. onCreate builds the URI matcher
 * and the database helper. Each CRUD method matches the incoming URI to pick a case. The
 * table-wide case passes the caller's selection straight through, while the row case prefixes an
 * id condition. Delete and insert notify the content resolver of changes, and row queries register
 * their cursor for change notification. The nested helper creates the table on first open and
 * drops and recreates it on an upgrade.
 */
package com.garletor.bsjsdk.profile.ContentProvider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.garletor.bsjsdk.profile.SdkConstants;
import com.garletor.bsjsdk.profile.SdkManager;

public final class GarletorProvider extends ContentProvider {
    private DbHelper dbHelper = null;
    private UriMatcher uriMatcher;

    @Override
    public boolean onCreate() {
        try {
            // Two patterns are registered: the bare table path maps to the table-wide code, and
            // the table path plus one numeric segment maps to the row code. Any other URI matches
            // NO_MATCH, which makes the CRUD methods throw IllegalArgumentException.
            uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            uriMatcher.addURI(SdkConstants.ProviderContract.authority,
                              SdkConstants.ProviderContract.tableName,
                              SdkConstants.ProviderContract.uriDirCode);
            uriMatcher.addURI(SdkConstants.ProviderContract.authority,
                              SdkConstants.ProviderContract.tableName + "/#",
                              SdkConstants.ProviderContract.uriItemCode);
            // SQLiteOpenHelper opens the database only on the first getWritableDatabase or
            // getReadableDatabase call, so creating the helper here does no disk work.
            dbHelper = new DbHelper(getContext());
        }catch (Exception e) {
            SdkManager.log("GarletorProvider.Create exception: " + e.getMessage());
        }

        // Returns true whether or not setup threw, leaving any field not yet assigned as null.
        // Each method below checks one of the two fields before using it.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        if (uriMatcher == null) {
            throw new IllegalArgumentException("DBHelpe is null");
        }

        String mimeType = "";
        // The content URI followed by /5 yields the row code and the item MIME type; the bare
        // content URI yields the directory MIME type.
        switch (uriMatcher.match(uri))
        {    case SdkConstants.ProviderContract.uriItemCode:
            mimeType = SdkConstants.ProviderContract.mimeItem;
            break;
            case SdkConstants.ProviderContract.uriDirCode:
                mimeType = SdkConstants.ProviderContract.mimeDir;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return mimeType;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (dbHelper == null)
            throw new IllegalArgumentException("DBHelpe is null");
        if (uri == null)
            throw new IllegalArgumentException("Unknown URI " +
                    uri);
        int deletedNum = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri))
        {    case SdkConstants.ProviderContract.uriDirCode:
            deletedNum = db.delete(SdkConstants.ProviderContract.tableName,
                    selection, selectionArgs);
            break;
            case SdkConstants.ProviderContract.uriItemCode:
                // For a row URI ending in /7 with selection "k=?", the clause becomes id=7 and
                // (k=?). The caller's selection is parenthesised so that an OR inside it cannot
                // widen the match beyond that id.
                String primaryKey = "id=" + ContentUris.parseId(uri);
                String where = primaryKey
                        + (!TextUtils.isEmpty(selection) ? " and (" +
                        selection + ")" : "");
                deletedNum = db.delete(SdkConstants.ProviderContract.tableName,
                        where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " +
                        uri);
        }
        db.close();
        // Observers of this URI are notified even when deletedNum is zero.
        ContentResolver cr = getContext().getContentResolver();
        if (cr != null) {
            cr.notifyChange(uri, null);
        }
        return deletedNum;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (dbHelper == null) {
            throw new IllegalArgumentException("DBHelpe is null");
        }
        // Inserts are accepted only on the table-wide URI, because the database assigns the row
        // id.
        if (uri == null || uriMatcher.match(uri) != SdkConstants.ProviderContract.uriDirCode) {
            throw  new IllegalArgumentException("Unknown URI " + uri);
        }
        // Substituting empty values means db.insert never receives a null ContentValues.
        if (values == null)
            values = new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // On failure db.insert returns -1 rather than throwing.
        long rowId = db.insert(SdkConstants.ProviderContract.tableName, null, values);
        // The item URI is built even when rowId is -1, which gives a URI ending in /-1. A change
        // notification is sent only for a real row id.
        Uri itemUri = ContentUris.withAppendedId(SdkConstants.ProviderContract.contentUri, rowId);
        if (rowId >= 0)
            getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uriMatcher == null)
            throw new IllegalArgumentException("DBHelpe is null");
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Only the row case below registers its cursor for change notification; the table-wide
        // cursor is returned without one.
        switch (uriMatcher.match(uri))
        {    case SdkConstants.ProviderContract.uriDirCode:
            return db.query(SdkConstants.ProviderContract.tableName, projection, selection,
                    selectionArgs, null, null, sortOrder);
            case SdkConstants.ProviderContract.uriItemCode:
                // Builds the same id-plus-selection clause as delete.
                String primaryKey = "id=" + ContentUris.parseId(uri);
                String where = primaryKey
                        + (!TextUtils.isEmpty(selection) ? " and (" +
                        selection + ")" : "");
                Cursor c = db.query(SdkConstants.ProviderContract.tableName, projection, where,
                        selectionArgs, null, null, sortOrder);
// 若要在执行query后，若数据集发生了改变，执行后续语句，需为此Cursor注册一个
//ContentObserver 对象并调用此setNotificationUri方法即可
                if (getContext().getContentResolver() != null){
                    c.setNotificationUri(getContext().getContentResolver(), uri);}
                return c;
        }
        // Reached for any URI the matcher did not recognise.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (dbHelper == null) {
            throw new IllegalArgumentException("DBHelpe is null");
        }
        int modifiedRecord = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri))
        {    case SdkConstants.ProviderContract.uriDirCode:
            modifiedRecord = db.update(SdkConstants.ProviderContract.tableName,
                    values, selection, selectionArgs);
            break;
            case SdkConstants.ProviderContract.uriItemCode:
                // Builds the same id-plus-selection clause as delete.
                String primaryKey = "id=" + ContentUris.parseId(uri);
                String where = primaryKey
                        + (!TextUtils.isEmpty(selection) ? " and (" +
                        selection + ")" : "");
                modifiedRecord = db.update(SdkConstants.ProviderContract.tableName,
                        values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " +
                        uri);
        }
        db.close();
        return modifiedRecord;
    }

    /**
     * Owns the database file named in the contract and keeps its schema at the contract's version
     * number.
     */
    private static final class DbHelper  extends SQLiteOpenHelper{
        public DbHelper(Context context) {
            super(context, SdkConstants.ProviderContract.databaseName, null,
                                    SdkConstants.ProviderContract.databaseVersion);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            if (db == null) {
                SdkManager.log("DBOpenHelper.onCreate exception: db=null");
                return;
            }
            // The table holds an auto-incrementing integer id plus columns k and v, which the
            // contract names keyColumn and valueColumn. Nothing here makes k unique;
            // ProviderPrefs.put checks for an existing entry before inserting.
            String sqlCreateTable = "CREATE TABLE " + SdkConstants.ProviderContract.tableName
                    + " (id integer primary key autoincrement, k varchar(127), v varchar(256));";
            db.execSQL(sqlCreateTable);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (db == null) {
                SdkManager.log("DBOpenHelper.onUpgrade exception: db=null");
                return;
            }
            // An upgrade discards every stored row and rebuilds the empty table through onCreate.
            db.execSQL("DROP TABLE IF EXISTS " + SdkConstants.ProviderContract.tableName);
            onCreate(db);
        }
    }
}
