/*
 * Keeps best times per board size in a local SQLite table, where each row holds an auto-assigned
 * id, a size string and a time. Callers are expected to check checkSizeExsits first, then either
 * insert with addTime or overwrite with updateHighScore, and read back with getHighScoreBySize.
 * addTime never checks for an existing row, so calling it for a size already stored adds a second
 * row. Each method gets its own database handle and closes it before returning.
 */
package com.alnorix.birdspuzzle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper
{
   // All Static variables
   // Database Version
   private static final int DATABASE_VERSION = 1;
   
   // Database Name
   private static final String DATABASE_NAME = "best_time.db";
   
   // Best time table name
   private static final String TABLE_BESTTIME = "besttime";
   
   // Best time table column names
   private static final String KEY_ID = "id";
   /**
    * Size is stored as TEXT and matched by exact string equality in every query below.
    */
   private static final String KEY_SIZE = "size";
   /**
    * Times are written from HighScore.getTime and read back with getLong; no unit is applied here.
    */
   private static final String KEY_TIME = "time";
   
   public DatabaseHandler(Context context)
   {
      // A null cursor factory gives default cursors; raising DATABASE_VERSION makes onUpgrade drop
      // and rebuild the table, losing all stored times.
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
   }
   
   // Adding new best time
   public void addTime(HighScore highScore)
   {
      SQLiteDatabase db = this.getWritableDatabase();
      
      ContentValues values = new ContentValues();
      // The id column is left out, so the INTEGER PRIMARY KEY column gets the next rowid
      // automatically.
      values.put(KEY_SIZE, highScore.getSize());
      values.put(KEY_TIME, highScore.getTime());
      
      // Inserting Row
      db.insert(TABLE_BESTTIME, null, values);
      db.close(); // Closing database connection
   }
   
   public boolean checkSizeExsits(String Size)
   {
      boolean exsits = false;
      
      SQLiteDatabase db = this.getReadableDatabase();
      
      String Query = "SELECT * FROM " + TABLE_BESTTIME + " WHERE "
            + KEY_SIZE + " = ?";
      
      // String.valueOf on a null Size yields the text "null", so a null argument matches only rows
      // with that literal size.
      Cursor cursor = db.rawQuery(Query, new String[] { String.valueOf(Size) });
      // Any matching row counts, so duplicate rows for one size still report true.
      if (cursor.getCount() <= 0)
      {
         cursor.close();
         db.close();
         exsits = false;
      }
      else
      {
         cursor.close();
         db.close();
         exsits = true;
      }
      return exsits;
   }
   
   // Getting the best time for a board size
   public HighScore getHighScoreBySize(String Size)
   {
      SQLiteDatabase db = this.getReadableDatabase();
      HighScore highscore = null;
      
      // Columns are requested in the order id, size, time so that indexes 0, 1 and 2 below line up
      // with them.
      Cursor cursor = db.query(TABLE_BESTTIME, new String[] {
            KEY_ID,
            KEY_SIZE,
            KEY_TIME }, KEY_SIZE + "=?",
            new String[] { String.valueOf(Size) }, null, null, null, null);
      if (cursor != null)
      {
         cursor.moveToFirst();
         // Only the first matching row is read; the id comes back as text and is parsed to an int.
         highscore = new HighScore(Integer.parseInt(cursor.getString(0)),
               cursor.getString(1), cursor.getLong(2));
         cursor.close();
         db.close();
         
      }
      else
      {
         db.close();
      }
      
      // return best time
      return highscore;
   }
   
   // Creating Tables
   @Override
   public void onCreate(SQLiteDatabase db)
   {
      // Builds the single table; for example, the resulting statement begins CREATE TABLE
      // besttime(id INTEGER PRIMARY KEY, size TEXT, ...
      String CREATE_BESTTIME_TABLE = "CREATE TABLE " + TABLE_BESTTIME
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_SIZE + " TEXT,"
            + KEY_TIME + " LONG" + ")";
      db.execSQL(CREATE_BESTTIME_TABLE);
   }
   
   // Upgrading database
   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
   {
      // Drop older table if existed
      db.execSQL("DROP TABLE IF EXISTS " + TABLE_BESTTIME);
      
      // Create tables again
      onCreate(db);
   }
   
   /**
    * Overwrites the time of every row with this size without comparing it to the stored value, so
    * the caller must decide whether the new time is better.
    */
   public void updateHighScore(String Size, long Time)
   {
      SQLiteDatabase db = this.getWritableDatabase();
      
      ContentValues newValues = new ContentValues();
      newValues.put(KEY_TIME, Time);
      
      db.update(TABLE_BESTTIME, newValues, KEY_SIZE + " = ?",
            new String[] { String.valueOf(Size) });
      db.close(); // Closing database connection
   }
   
}
