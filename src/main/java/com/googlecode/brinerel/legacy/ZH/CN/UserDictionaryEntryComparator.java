package com.googlecode.brinerel.legacy.ZH.CN;

import com.googlecode.brinerel.legacy.UserDictionaryEntry;

import java.util.Comparator;

/**
 * Orders user dictionary entries by reading alone, with String.compareTo, so the order is by
 * UTF-16 code unit and entries with equal readings compare as equal.
 */
public class UserDictionaryEntryComparator implements Comparator
{
    final UserDictionaryToolsListZHCN owner;

    protected UserDictionaryEntryComparator(UserDictionaryToolsListZHCN userdictionarytoolslist)
    {
      owner = userdictionarytoolslist;
    }

    public int compareEntries(UserDictionaryEntry userdictionaryentry, UserDictionaryEntry userdictionaryentry1)
    {
    	return userdictionaryentry.reading.compareTo(userdictionaryentry1.reading);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
    	// Unchecked casts: any element that is not a UserDictionaryEntry throws
    	// ClassCastException.
    	return compareEntries((UserDictionaryEntry)obj, (UserDictionaryEntry)obj1);
    }
}
