/*
 * Wraps the app's SQLite database, which holds one table of ad config rows; clearTable empties it
 * and saveAdConfig appends one row per call, each going through getWritableDatabase.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        // Version 1 with no upgrade steps, so onCreate's table is only made when the database file
        // does not yet exist.
        super(context, "fvid.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no key, so rows are only ever removed by clearTable.
        db.execSQL("CREATE TABLE ad (web_link TEXT, adfreq TEXT, startapp_ad TEXT, newapp TEXT,"
                + " fb_banner TEXT, fb_inter TEXT, admob_banner TEXT, admob_inter TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearTable(String table) {
        // A null where clause deletes every row.
        getWritableDatabase().delete(table, null, null);
    }

    public void saveAdConfig(String table, String webLink, String adFreq, String startAppAd, String newApp,
                             String fbBanner, String fbInter, String admobBanner, String admobInter) {
        final ContentValues values = new ContentValues();
        values.put("web_link", webLink);
        values.put("adfreq", adFreq);
        values.put("startapp_ad", startAppAd);
        values.put("newapp", newApp);
        values.put("fb_banner", fbBanner);
        values.put("fb_inter", fbInter);
        values.put("admob_banner", admobBanner);
        values.put("admob_inter", admobInter);
        getWritableDatabase().insert(table, null, values);
    }
}
