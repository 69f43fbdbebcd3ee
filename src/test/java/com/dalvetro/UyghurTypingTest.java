/*
 * Robolectric tests of typing through ImeTestSupport. They cover letters and long-press hints on
 * each Uyghur layout, the language key cycling between Chinese and the saved Uyghur layout, and a
 * bare UyghurKeyboardView delivering keys. Expected text is written as escaped strings, and
 * layouts are read from the static currentLayout.
 */
package com.dalvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.KeyboardView;

import com.googlecode.brinerel.legacy.ImeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UyghurTypingTest {
    /**
     * Finds the key by its code, long-presses it through the keyboard view and idles, so any
     * committed text is in place before the asserts.
     */
    private static void longPress(ImeTestSupport ime, int code) {
        ime.keyboardView().onLongPress(ime.findKey(code));
        ImeTestSupport.idle();
    }

    @Test
    public void typesUyghurOnEachLayoutWithHintsAndEditingKeys() {
        ImeTestSupport ime = new ImeTestSupport();
        ime.press(-114);
        assertEquals(InputLanguage.UYGHUR, ime.keyboardView().getInputLanguage());
        assertEquals(0, UyghurKeyboardView.currentLayout);
        ime.type("ql");
        assertEquals("\u0686\u0644", ime.text());
        // Each long press commits that key's hint after the two typed letters; the l key's hint is
        // two characters.
        longPress(ime, 'a');
        longPress(ime, 's');
        longPress(ime, 'l');
        assertEquals("\u0686\u0644\u00ab\u00bb\u0644\u0627", ime.text());
        // The two -100 presses delete the l key's two-character hint, then space and -101 append a
        // space and a newline.
        ime.press(-100);
        ime.press(-100);
        ime.press(32);
        ime.press(-101);
        assertEquals("\u0686\u0644\u00ab\u00bb \n", ime.text());

        // The text is cleared so each layout's output is checked on its own.
        ime.editText.setText("");
        ime.event(-268435403);
        assertEquals(1, UyghurKeyboardView.currentLayout);
        ime.press('q');
        // On layout 1, q commits one character and each long press on j adds one bracket, giving
        // the pair.
        longPress(ime, 'j');
        longPress(ime, 'j');
        assertEquals("\u0627()", ime.text());

        ime.editText.setText("");
        ime.event(-268435402);
        assertEquals(2, UyghurKeyboardView.currentLayout);
        ime.press('q');
        assertEquals("\u0686", ime.text());
    }

    @Test
    public void languageKeyCyclesChineseAndTheDefaultUyghurLayout() {
        ImeTestSupport ime = new ImeTestSupport();
        // a Uyghur layout from the keyboards panel commits at once; the pinyin item composes again
        ime.event(-268435404);
        ime.type("qw ");
        assertEquals("\u0686\u06cb ", ime.text());
        ime.event(-268435401);
        ime.type("ni");
        assertTrue(ime.candidates().contains("\u4f60"));

        // With the static saved mode set to 1, the language key goes to layout 1, then to Chinese,
        // then back to layout 1, so the cycle returns to the saved layout.
        UyghurInputController.uyghurKeyboardMode = 1;
        ime.press(-114);
        assertEquals(1, UyghurKeyboardView.currentLayout);
        ime.press(-114);
        assertEquals(InputLanguage.CHINESE, ime.keyboardView().getInputLanguage());
        ime.press(-114);
        assertEquals(InputLanguage.UYGHUR, ime.keyboardView().getInputLanguage());
        assertEquals(1, UyghurKeyboardView.currentLayout);
    }

    @Test
    public void aKeyboardViewWithOnlyAnActionListenerDrawsAndDeliversKeys() {
        ImeTestSupport ime = new ImeTestSupport();
        // The view is built directly with a null attribute set, outside the service, to check that
        // it works with only a listener attached.
        UyghurKeyboardView view = new UyghurKeyboardView(ime.editText.getContext(), null);
        // drawn before it has a keyboard or a size
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        view.setKeyboard(ime.keyboardView().getKeyboard());
        view.setOnKeyboardActionListener(ime.service.inputViewManager);
        // The listener is read back through KeyboardView's private getter by reflection; sending
        // it a space code must commit a space through the service's inputViewManager.
        KeyboardView.OnKeyboardActionListener listener =
                ReflectionHelpers.callInstanceMethod(KeyboardView.class, view, "getOnKeyboardActionListener");
        listener.onKey(32, new int[] {32});
        assertEquals(" ", ime.text());
    }
}
