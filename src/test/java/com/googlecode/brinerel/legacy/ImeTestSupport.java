/*
 * Hosts the input method service in an ordinary activity so tests can press keys, send events and
 * read back the editor text and the candidate list. The constructor resets the controllers' static
 * state, lays out the editor and the input view in one window, focuses it, and starts input with
 * one shared EditorInfo. Every action then drains the main looper, so work the service posts is
 * done before the test checks anything. Keys go through the keyboard view's own action listener,
 * so the service handles them as it would a tap.
 */
package com.googlecode.brinerel.legacy;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvetro.UyghurInputController;
import com.dalvetro.UyghurKeyboardView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the input method on an EditText the way the system does, and presses its keys.
 */
public class ImeTestSupport {
    public final BrineRelZHCN service;
    public final EditText editText;
    public View inputView;
    private final LinearLayout screen;
    /**
     * Shared by startInput, onStartInputView and remakeInputView, so a remade view starts against
     * the same editor description.
     */
    private final EditorInfo info = new EditorInfo();

    public ImeTestSupport() {
        // By default the editor is a multi-line text field.
        this(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    public ImeTestSupport(int inputType) {
        // Reset before the service is created, so every instance, even a second one in the same
        // test, starts from the same modes and layout.
        resetSharedState();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        editText = new EditText(activity);
        service = Robolectric.setupService(BrineRelZHCN.class);
        inputView = service.onCreateInputView();
        // The input view is laid out in the activity's window, under the editor, as on a screen
        screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(editText);
        screen.addView(inputView);
        activity.setContentView(screen);
        editText.requestFocus();
        // Key events from the input method reach only a focused window
        editText.getViewRootImpl().windowFocusChanged(true);
        editText.setInputType(inputType);
        // The editor fills info as it creates the connection, and that same info is then handed to
        // the service.
        InputConnection ic = editText.onCreateInputConnection(info);
        ((InputMethod) service.onCreateInputMethodInterface()).startInput(ic, info);
        service.onStartInputView(info, false);
        // Runs the work posted while the service started, before the constructor returns.
        idle();
    }

    /** The controllers keep their state in statics, which a new process starts afresh. */
    private static void resetSharedState() {
        UyghurInputController.uyghurKeyboardMode = 0;
        UyghurInputController.chineseKeyboardMode = 0;
        UyghurInputController.keyboardIndex = 0;
        // Number mode starts at 1 and both layouts at 3. A test that changes them, such as setting
        // chineseKeyboardMode, is undone by the next instance.
        UyghurInputController.numberKeyboardMode = 1;
        UyghurInputController.keySoundMode = 0;
        UyghurInputController.keyVibrateMode = 0;
        UyghurKeyboardView.currentLayout = 3;
        UyghurKeyboardView.savedLayout = 3;
    }

    /** As on a screen rotation: the service makes its input view again, in place of the old one. */
    public void remakeInputView() {
        screen.removeView(inputView);
        inputView = service.onCreateInputView();
        screen.addView(inputView);
        // The true flag marks a restart of input in the same editor.
        service.onStartInputView(info, true);
        idle();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    public String text() {
        return editText.getText().toString();
    }

    public UyghurKeyboardView keyboardView() {
        return service.inputViewManager.keyboardView;
    }

    /** Presses the key with this code on the keyboard shown; it must be there. */
    public void press(int code) {
        UyghurKeyboardView view = keyboardView();
        // Only the first code of each key is compared, so a code held in a later slot of a key is
        // not found.
        Keyboard.Key key = findKey(code);
        if (key == null) {
            throw new AssertionError("no key " + code + " on the keyboard shown");
        }
        // The listener KeyboardView itself calls, which the service's wiring sets
        KeyboardView.OnKeyboardActionListener listener =
                ReflectionHelpers.callInstanceMethod(KeyboardView.class, view, "getOnKeyboardActionListener");
        // Press, key and release arrive in the order a real tap gives, with the key's full code
        // array as the second argument of onKey.
        listener.onPress(code);
        listener.onKey(code, key.codes);
        listener.onRelease(code);
        idle();
    }

    public void type(String letters) {
        for (char c : letters.toCharArray()) {
            // Each char is pressed by its own code, so every letter must be on the keyboard shown;
            // otherwise press throws an AssertionError.
            press(c);
        }
    }

    public Keyboard.Key findKey(int code) {
        for (Keyboard.Key key : keyboardView().getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /** Sends an event as a toolbar button or panel item does. */
    public void event(int code) {
        // Goes straight to the service's event handler, bypassing the keyboard.
        service.onEvent(new KeyInputEvent(code));
        idle();
    }

    public View find(int id) {
        return inputView.findViewById(id);
    }

    /** The texts of the candidate list, empty when it is hidden. */
    public List<String> candidates() {
        List<String> list = new ArrayList<String>();
        GridView grid = (GridView) find(R.id.candidates);
        // A hidden grid gives an empty list, even if its adapter still holds items.
        if (grid.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                list.add(candidateView(i).getText().toString());
            }
        }
        return list;
    }

    public android.widget.TextView candidateView(int position) {
        GridView grid = (GridView) find(R.id.candidates);
        // A new row is built from the adapter on each call, not taken from the screen, so its text
        // and listeners are the ones getView sets.
        return (android.widget.TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.text);
    }

    /** Taps the item at this position of a tools grid (settings, keyboards, candidates). */
    public void tapGridItem(int gridId, int position) {
        AdapterView grid = (AdapterView) find(gridId);
        View item = grid.getAdapter().getView(position, null, grid);
        View image = item.findViewById(R.id.image);
        (image.getVisibility() == View.VISIBLE ? image : item.findViewById(R.id.text)).performClick();
        idle();
    }
}
