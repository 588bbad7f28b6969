/*
 * Keeps carrier rows and a single preferred-APN id in SQLite. A query on the preferapn path joins
 * the two tables. An update there replaces the stored id rather than editing carrier rows.
 */
package pl.meldetro.securebrowser.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Stands in for Android's telephony carriers provider (authority "telephony"):
 * content://telephony/carriers (carrier rows) and content://telephony/carriers/preferapn
 * (the preferred APN, updated with the value "apn_id"). Rows sit in an in-memory SQLite
 * database; columns keep the platform's positions: 0 _id, 1 name, 2 numeric, 3 mcc, 4 mnc,
 * 5 apn, 6 type. Tests register it under authority "telephony" and seed it with insert().
 */
public class TelephonyCarriersProvider extends ContentProvider {

    private static final String COLUMNS = "_id, name, numeric, mcc, mnc, apn, type";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, name TEXT, numeric TEXT,"
                + " mcc TEXT, mnc TEXT, apn TEXT, type TEXT)");
        db.execSQL("CREATE TABLE preferapn (apn_id INTEGER)");
        return true;
    }

    private static boolean isPreferApn(Uri uri) {
        return "preferapn".equals(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (isPreferApn(uri)) {
            return db.rawQuery("SELECT " + COLUMNS + " FROM carriers WHERE _id IN"
                    + " (SELECT apn_id FROM preferapn)", null);
        }
        return db.query("carriers", projection, selection, selectionArgs, null, null,
                sortOrder == null ? "_id" : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("carriers", null, values);
        return Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (isPreferApn(uri)) {
            db.delete("preferapn", null, null);
            return db.insert("preferapn", null, values) >= 0 ? 1 : 0;
        }
        return db.update("carriers", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (isPreferApn(uri)) return db.delete("preferapn", null, null);
        return db.delete("carriers", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
