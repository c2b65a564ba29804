/*
 * Opens the favourites SQLite database at version 1 and creates its one table on first use.
 * getInstance hands out a single shared helper built on the application context.
 */
package com.image.singleselector.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites database: table favorite_table (favorite_path, favorite_time, favorite_duration).
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {
    private static FavoriteDbHelper instance;
    private final Context context;

    private FavoriteDbHelper(Context context) {
        super(context, "favorite.db", null, 1);
        this.context = context;
    }

    /** One helper per application. */
    public static synchronized FavoriteDbHelper getInstance(Context context) {
        // A new helper replaces the stored one when its context differs from the caller's
        // application context. Comparing against the application context is why the constructor is
        // given that context.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FavoriteDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // favorite_path is the primary key, so each path can be stored only once.
        db.execSQL("CREATE TABLE favorite_table (favorite_path TEXT PRIMARY KEY, favorite_time INTEGER, favorite_duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
