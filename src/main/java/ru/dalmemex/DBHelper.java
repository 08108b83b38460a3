/*
 * Opens the local SQLite database and defines its two tables, exposing table and column names as
 * constants so screens such as Budget can query by name.
 */
package ru.dalmemex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
 
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "contactDb";
     public static final String TABLE_CONTACTS = "contacts";
     public static final String TABLE_CONTACTS2 = "contacts2";
 
    public static final String KEY_ID = "_id";
     public static final String KEY_DATE = "date";
     public static final String KEY_AVANS = "avans";
     public static final String KEY_ZP = "zp";
     public static final String KEY_RAZNOE = "zraznoe";
    public static final String KEY_PRODUKT = "produkt";
    public static final String KEY_CENA = "cena";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every value column is text, so readers such as onBudget parse dates and amounts
        // themselves; declaring _id as integer primary key makes it the row id.
        db.execSQL("create table " + TABLE_CONTACTS + "(" + KEY_ID
                + " integer primary key," + KEY_DATE + " text," + KEY_AVANS + " text," + KEY_ZP + " text," + KEY_RAZNOE + " text" + ")");
        db.execSQL("create table " + TABLE_CONTACTS2 + "(" + KEY_ID
                + " integer primary key," + KEY_DATE + " text," + KEY_PRODUKT + " text," + KEY_CENA + " text" + ")");
        }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when DATABASE_VERSION is raised above the stored version; both tables are dropped
        // with all their rows and rebuilt empty.
        db.execSQL("drop table if exists " + TABLE_CONTACTS);
        db.execSQL("drop table if exists " + TABLE_CONTACTS2);
        onCreate(db);
    }
}
