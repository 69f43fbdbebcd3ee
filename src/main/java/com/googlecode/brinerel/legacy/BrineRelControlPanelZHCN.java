/*
 * Shows a preference screen built from the brinerel_pref_zhcn XML resource. super.onCreate runs
 * first, before the preferences are added to the activity.
 */
package com.googlecode.brinerel.legacy;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The input method's preferences: auto caps, the default Chinese keyboard and the user dictionary.
 */
public class BrineRelControlPanelZHCN extends PreferenceActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.brinerel_pref_zhcn);
    }
}
