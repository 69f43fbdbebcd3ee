/*
 * An activity base that shows every user dictionary word in a two-line list, with the reading on
 * top and the word below, sorted by the subclass's comparator. The add button starts the editor
 * activity named by packageName and editViewName, which subclasses set. The list is rebuilt from
 * the database on every resume, not once at creation.
 */
package com.googlecode.brinerel.legacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the user dictionary, reading over word, in the subclass's order; "add" opens the editor.
 */
public abstract class UserDictionaryToolsListBase extends Activity
{
    /** Class and package of the editor screen */
    protected String editViewName;
    protected String packageName;

    protected abstract Comparator getComparator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dictionary_tools_list);
        findViewById(R.id.dict_add).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(packageName, editViewName);
                startActivity(intent);
            }
        });
    }

    /** Reloads the words, so one added in the editor shows on return. */
    @Override
    protected void onResume() {
        super.onResume();
        // A fresh helper is opened for the single read and closed right after, so no database
        // stays open while the list is shown.
        UserDictionary dictionary = new UserDictionary(this);
        UserDictionaryEntry[] words = dictionary.getUserDictionaryWords();
        dictionary.close();
        // Sorting is done in place after the database is closed; the comparator receives
        // UserDictionaryEntry objects.
        Arrays.sort(words, getComparator());

        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (UserDictionaryEntry entry : words) {
            // The keys reading and word must match the from array below, which maps them to text1
            // and text2 of the platform's two-line item layout.
            Map<String, String> row = new HashMap<String, String>();
            row.put("reading", entry.reading);
            row.put("word", entry.candidate);
            rows.add(row);
        }
        ((ListView) findViewById(R.id.dict_words)).setAdapter(new SimpleAdapter(this, rows,
                android.R.layout.simple_list_item_2, new String[] {"reading", "word"},
                new int[] {android.R.id.text1, android.R.id.text2}));
    }
}
