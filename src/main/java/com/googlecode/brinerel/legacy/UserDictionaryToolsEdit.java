/*
 * An activity base that reads a reading and a word from two text fields and checks that neither is
 * blank. It then wraps them in a KeyInputEvent and hands it to the subclass's insertEntry. On
 * success it starts the list screen named by packageName and listViewName and finishes itself. On
 * any failure it shows a short toast and stays open, so the user can correct the input. Subclasses
 * supply insertEntry and createList, and the two name fields must hold the list screen's names
 * before a save succeeds.
 */
package com.googlecode.brinerel.legacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Adds one word with its reading to the user dictionary, then goes back to the list.
 */
public abstract class UserDictionaryToolsEdit extends Activity
{
    /** Class and package of the list screen that a saved word returns to */
    protected String listViewName;
    protected String packageName;

    /** The views that had the focus when this editor was made, if any */
    protected View mainView;
    protected View editView;

    public UserDictionaryToolsEdit() {
    }

    public UserDictionaryToolsEdit(View mainView, View editView) {
        this.mainView = mainView;
        this.editView = editView;
    }

    /** Hands the add-word event to the input method; true when the word was added */
    protected abstract boolean insertEntry(KeyInputEvent event);

    protected abstract UserDictionaryToolsListBase createList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dictionary_tools_edit);
        // The save button is wired only here, so save runs only from a click after the layout has
        // been set.
        findViewById(R.id.dict_save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Both fields are trimmed, so input made only of spaces counts as empty. The reading is
        // checked first, so with both fields empty only the reading toast shows.
        String reading = ((EditText) findViewById(R.id.dict_reading)).getText().toString().trim();
        String word = ((EditText) findViewById(R.id.dict_word)).getText().toString().trim();
        if (reading.length() == 0) {
            Toast.makeText(this, R.string.dict_empty_reading, Toast.LENGTH_SHORT).show();
            return;
        }
        if (word.length() == 0) {
            Toast.makeText(this, R.string.dict_empty_word, Toast.LENGTH_SHORT).show();
            return;
        }
        // The entry goes into data with the word first and the reading second, following the
        // UserDictionaryEntry constructor.
        KeyInputEvent event = new KeyInputEvent(-268435437);
        event.data = new UserDictionaryEntry(word, reading);
        if (!insertEntry(event)) {
            Toast.makeText(this, R.string.dict_add_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(packageName, listViewName);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a list screen already in the task and drops the
        // activities above it, so returning does not stack a second list. The list's onResume then
        // reloads the words.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
