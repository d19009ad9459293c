/*
 * Stores favourite channels in one SQLite table, keyed by the channel's own Id. Callers build a Db
 * with the name and version from ApplicationStateManager. KanalListActivity calls KanalFavorilerde
 * once per channel to set each row's flag, and MyChannelListActivity shows the result of
 * GetFavorites. Each call opens the database through SQLiteOpenHelper and runs synchronously on
 * the caller's thread.
 */
package com.lanvanex.livetvchannels.Dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvanex.livetvchannels.Entities.Kanal;

import java.util.ArrayList;

/**
 * The local database: the channels that the user keeps as favourites.
 */
public class Db extends SQLiteOpenHelper {

    private static final String TABLO_FAVORILER = "Favoriler";

    public Db(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Id is INTEGER PRIMARY KEY, so it
        // stores the channel id it is given rather than a generated one.
        db.execSQL("CREATE TABLE " + TABLO_FAVORILER + " (Id INTEGER PRIMARY KEY, Adi TEXT, ServerUrl TEXT, KanalUrl TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, so every saved favourite is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLO_FAVORILER);
        onCreate(db);
    }

    public void AddFavorite(Kanal kanal) {
        ContentValues values = new ContentValues();
        values.put("Id", kanal.getId());
        values.put("Adi", kanal.getAdi());
        values.put("ServerUrl", kanal.getServerUrl());
        values.put("KanalUrl", kanal.getKanalUrl());
        // CONFLICT_REPLACE makes a second add of the same Id overwrite the row, so adding channel
        // 7 twice still leaves one row.
        getWritableDatabase().insertWithOnConflict(TABLO_FAVORILER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void DeleteFavorite(int kanalId) {
        // Deleting an Id that is not stored removes nothing and raises no error.
        getWritableDatabase().delete(TABLO_FAVORILER, "Id = ?", new String[]{String.valueOf(kanalId)});
    }

    public boolean KanalFavorilerde(int kanalId) {
        Cursor cursor = getReadableDatabase().query(TABLO_FAVORILER, new String[]{"Id"}, "Id = ?",
                new String[]{String.valueOf(kanalId)}, null, null, null);
        try {
            // True when at least one row matched; the finally block closes the cursor either way.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public ArrayList<Kanal> GetFavorites() {
        ArrayList<Kanal> kanallar = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLO_FAVORILER, new String[]{"Id", "Adi", "ServerUrl", "KanalUrl"},
                null, null, null, null, "Id");
        try {
            while (cursor.moveToNext()) {
                Kanal kanal = new Kanal();
                kanal.setId(cursor.getInt(0));
                kanal.setAdi(cursor.getString(1));
                kanal.setServerUrl(cursor.getString(2));
                kanal.setKanalUrl(cursor.getString(3));
                // Every stored row is a favourite, so the flag is set without a lookup. Rows come
                // sorted by Id, and an empty table gives an empty list.
                kanal.setFavori(1);
                kanallar.add(kanal);
            }
        } finally {
            cursor.close();
        }
        return kanallar;
    }
}
