/*
 * Adapts the user dictionary edit screen to the ZH/CN setup. Entries are inserted by handing a key
 * event to the BrineRelZHCN singleton, and the list screen is the ZH/CN list. Both constructors
 * fill in the list view class name and the package name.
 */
package com.googlecode.brinerel.legacy.ZH.CN;

import android.view.View;

import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.UserDictionaryToolsEdit;
import com.googlecode.brinerel.legacy.UserDictionaryToolsListBase;

public class UserDictionaryToolsEditZHCN extends UserDictionaryToolsEdit
{
    public UserDictionaryToolsEditZHCN() {
        configureList();
    }

    public UserDictionaryToolsEditZHCN(View mainView, View editView) {
        super(mainView, editView);

        // This runs after the superclass constructor, so these names are in place when
        // construction ends.
        configureList();
    }

    @Override
    protected boolean insertEntry(KeyInputEvent event)
    {
        boolean result = false;
        // The result stays false when onEvent throws, because the exception is swallowed.
        try {
            BrineRelZHCN brineRel = BrineRelZHCN.getInstance();
            result = brineRel.onEvent(event);
        } catch (Exception ex) {}

        return result;
    }
    
    @Override
    protected UserDictionaryToolsListBase createList()
    {
    	return new UserDictionaryToolsListZHCN();
    }

    public void configureList()
    {
    	listViewName = "com.googlecode.brinerel.legacy.ZH.CN.UserDictionaryToolsListZHCN";
        packageName = "com.googlecode.brinerel.legacy";
    }
}
