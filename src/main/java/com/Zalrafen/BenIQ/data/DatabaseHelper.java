package com.Zalrafen.BenIQ.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database that holds the card table. One helper serves the whole process; Card closes
 * the database after each use, and the next get...Database call opens it again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cards.db";
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * A row inserted with only a name starts temporary (temp = 1); saveCard sets temp to 0, and
     * only those rows are listed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE card ("
                + Card.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Card.COLUMN_NAME + " TEXT, "
                + Card.COLUMN_IS_TEMP + " INTEGER NOT NULL DEFAULT 1);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
