/*
 * Sets up the shared list screen with this package's editor activity and sorts entries with a
 * UserDictionaryEntryComparator, which is given this activity.
 */
package com.googlecode.brinerel.legacy.ZH.CN;

import com.googlecode.brinerel.legacy.UserDictionaryToolsListBase;

import java.util.Comparator;

/**
 * The user dictionary list in reading order.
 */
public class UserDictionaryToolsListZHCN extends UserDictionaryToolsListBase
{
    public UserDictionaryToolsListZHCN() {
        // The add button's intent is built from these names, so they must match the editor's
        // declared class and package.
        editViewName = "com.googlecode.brinerel.legacy.ZH.CN.UserDictionaryToolsEditZHCN";
        packageName = "com.googlecode.brinerel.legacy";
    }

    @Override
    protected Comparator getComparator() {
        return new UserDictionaryEntryComparator(this);
    }
}
