package com.dalvetro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SettingsDatabase extends SQLiteOpenHelper 
{
    public SettingsDatabase(Context context)
    {
        super(context, "uyghur.db", null, 1);
    }
    
    public int getUyghurImSetting()
    {
        return getSetting("def_uyghur_im");
    }
    
    public int setUyghurImSetting(int im)
    {
        return setSetting("def_uyghur_im", im);
    }
    
    /**
     * Reads one integer column of row ID 1; key must name a column of settings.
     */
    public int getSetting(String key)
    {
        SQLiteDatabase db = getReadableDatabase();
        
        String[] columns = new String[1];
        columns[0] = key;

        String selection = "ID LIKE ?";
        String[] selectionArgs = new String[1];
        // Only row 1 exists; onCreate inserts it.
        selectionArgs[0] = "1";
        
        Cursor c = db.query(
            "settings"     ,  // The table to query
            columns                       ,  // The columns to return
            selection                     ,  // The columns for the WHERE clause
            selectionArgs                 ,  // The values for the WHERE clause
            null                          ,  // don't group the rows
            null                          ,  // don't filter by row groups
            null                             // The sort order
            );
        
        // If row 1 is missing the cursor is empty and getInt throws.
        c.moveToFirst();
        
        int value = c.getInt(c.getColumnIndexOrThrow(key));
        c.close();
        return value;
    }
    
    /**
     * Returns rows updated: 1 when row 1 exists, otherwise 0, since ID is the primary key.
     */
    public int setSetting(String key, int value)
    {
        // Gets the data repository in write mode
        SQLiteDatabase db = getWritableDatabase();
        
        ContentValues cv = new ContentValues();
        cv.put(key, Integer.valueOf(value));

        // Which row to update, based on the ID
        String selection = "ID LIKE ?";
        String[] selectionArgs = new String[1];
        selectionArgs[0] = "1";

        int count = db.update(
                "settings",
                cv,
                selection,
                selectionArgs);
        
        return count;
    }
    
    public int getChineseImSetting()
    {
        return getSetting("def_chinese_im");
    }
    
    public int setChineseImSetting(int im)
    {
        return setSetting("def_chinese_im", im);
    }
    
    
    public int getKeyNumber()
    {
        return getSetting("keyNumber");
    }
    
    public int setKeyNumber(int Number)
    {
        return setSetting("keyNumber", Number);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) 
    {
        db.execSQL("CREATE TABLE " + "settings" + " (ID INTEGER PRIMARY KEY, def_uyghur_im INTEGER, def_chinese_im INTEGER,  keySound INTEGER, keyVibrate INTEGER, keyNumber INTEGER)");
        // Values map to columns by position in this list, not table order: keyNumber gets
        // numberKeyboardMode, keySound keySoundMode, keyVibrate keyVibrateMode.
        db.execSQL("INSERT INTO " + "settings" + " (ID, def_uyghur_im, def_chinese_im,  keyNumber, keySound, keyVibrate) " + " VALUES (1, " + UyghurInputController.uyghurKeyboardMode + ", " + UyghurInputController.chineseKeyboardMode + ", " + UyghurInputController.numberKeyboardMode + ", " + UyghurInputController.keySoundMode + ", "+ UyghurInputController.keyVibrateMode + ")");
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int old_ver, int new_ver) 
    {
        // Stored settings are lost; defaults are rewritten by onCreate. Runs only when the version
        // passed above increases.
        db.execSQL("DROP TABLE IF EXISTS " + "settings");
        onCreate(db);
    }
}
