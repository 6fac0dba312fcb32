/*
 * Opens the SQLite database keyword.db at schema version 1, holding one SearchKeyword table with a
 * single text column Keyword. An upgrade drops that table and recreates it empty, so all stored
 * keywords are lost when the version number rises.
 */
package com.evrovia.allpointsrewards.core.utility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class KeywordDatabaseHelper extends SQLiteOpenHelper {

    public static String[] COLUMNS = { "Keyword" };


    public KeywordDatabaseHelper(final Context context) {
        super(context, "keyword.db", null, 1);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        final String createQuery = "create table SearchKeyword(Keyword text);";
        db.execSQL(createQuery);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS SearchKeyword");
        onCreate(db);
    }

}
