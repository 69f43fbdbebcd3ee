/*
 * Orders user dictionary entries by their reading string.
 */
package com.googlecode.brinerel.legacy.ZH.CN;

import com.googlecode.brinerel.legacy.UserDictionaryEntry;

import java.util.Comparator;

public class UserDictionaryEntryComparator implements Comparator
{
    final UserDictionaryToolsListZHCN owner;

    protected UserDictionaryEntryComparator(UserDictionaryToolsListZHCN list)
    {
      owner = list;
    }

    public int compareEntries(UserDictionaryEntry first, UserDictionaryEntry second)
    {
    	// String.compareTo compares by UTF-16 code unit, so "bei" sorts before "ma". A null
    	// reading on either entry throws NullPointerException.
    	return first.reading.compareTo(second.reading);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
    	// Because the Comparator is raw, both arguments must be UserDictionaryEntry or the cast
    	// throws ClassCastException.
    	return compareEntries((UserDictionaryEntry)obj, (UserDictionaryEntry)obj1);
    }
}
