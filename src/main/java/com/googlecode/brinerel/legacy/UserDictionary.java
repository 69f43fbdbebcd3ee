/*
 * Stores user words in an SQLite table named words through SQLiteOpenHelper, which runs onCreate
 * to make the table on first open. Adding is a single insert, listing reads every row in one
 * query, and clearing deletes every row. Duplicates are refused by the table's UNIQUE constraint
 * over reading and candidate, not by any check in Java.
 */
package com.googlecode.brinerel.legacy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The user's words with their readings, one row each in an SQLite table.
 */
public class UserDictionary extends SQLiteOpenHelper
{
    public UserDictionary(Context context)
    {
        // The database file is user_dictionary.db at schema version 1; only a higher version
        // number here would make the helper call onUpgrade.
        super(context, "user_dictionary.db", null, 1);
    }

    /**
     * Returns false when the word is already there with the same reading.
     */
    public boolean addWord(UserDictionaryEntry entry)
    {
        ContentValues cv = new ContentValues();
        cv.put("reading", entry.reading);
        cv.put("candidate", entry.candidate);
        // SQLiteDatabase.insert returns -1 instead of throwing when the UNIQUE pair already
        // exists, so a duplicate entry yields false.
        return getWritableDatabase().insert("words", null, cv) != -1;
    }

    /**
     * While in use the database stays open; leaving use closes it.
     */
    public void setInUseState(boolean inUse)
    {
        if (inUse) {
            getWritableDatabase();
        } else {
            close();
        }
    }

    public UserDictionaryEntry[] getUserDictionaryWords()
    {
        Cursor c = getReadableDatabase().query("words", new String[] {"candidate", "reading"}, null, null, null, null, null);
        // The array is sized from the row count before reading, so every slot is filled as the
        // cursor advances; an empty table gives an empty array, not null.
        UserDictionaryEntry[] words = new UserDictionaryEntry[c.getCount()];
        for (int i = 0; c.moveToNext(); i++) {
            // Column 0 is candidate and column 1 is reading, following the projection order, which
            // also matches the entry constructor's argument order.
            words[i] = new UserDictionaryEntry(c.getString(0), c.getString(1));
        }
        c.close();
        return words;
    }

    /**
     * Nothing is learned into this store (the candidate engines do not learn), so there is
     * nothing to clear.
     */
    public void clearLearnDictionary()
    {
    }

    public void clearUserDictionary()
    {
        // A null where clause deletes every row but keeps the table itself.
        getWritableDatabase().delete("words", null, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE words (reading TEXT NOT NULL, candidate TEXT NOT NULL, UNIQUE (reading, candidate))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Only version 1 exists.
    }
}
