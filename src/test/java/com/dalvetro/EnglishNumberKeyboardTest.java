/*
 * Robolectric tests that drive the input method through ImeTestSupport. They cover switching to
 * English and back, auto-capitalisation under the auto_caps preference, and the number keyboard's
 * saved choice. Each test builds a fresh ImeTestSupport and checks the committed text together
 * with UyghurKeyboardView's static currentLayout. Because currentLayout is static, a later
 * instance sees what an earlier one set unless the code under test resets it.
 */
package com.dalvetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.text.InputType;

import com.googlecode.brinerel.legacy.ImeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EnglishNumberKeyboardTest {
    @Test
    public void englishCommitsLettersWithShiftAndKeyboardsButtonRestoresTheLayout() {
        ImeTestSupport ime = new ImeTestSupport();
        ime.press(-114);
        ime.event(-268435416);
        assertEquals(InputLanguage.ENGLISH, ime.keyboardView().getInputLanguage());
        // Pressing -1 before typing capitalises only the next letter, as the expected Hi shows.
        ime.press(-1);
        ime.type("hi");
        assertEquals("Hi", ime.text());

        // After this event the test expects Uyghur again on layout 0.
        ime.event(-268435419);
        assertEquals(InputLanguage.UYGHUR, ime.keyboardView().getInputLanguage());
        assertEquals(0, UyghurKeyboardView.currentLayout);
    }

    @Test
    public void autoCapsFollowsThePreference() {
        int capSentences = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        ImeTestSupport ime = new ImeTestSupport(capSentences);
        ime.event(-268435416);
        ime.type("a. b");
        // With sentence caps requested by the field, only the letter after the full stop and space
        // is capitalised; the leading a stays lower case.
        assertEquals("a. B", ime.text());

        // The second instance is built after the preference is committed, so it starts with
        // auto_caps off and leaves the b lower case.
        PreferenceManager.getDefaultSharedPreferences(ime.service).edit().putBoolean("auto_caps", false).commit();
        ImeTestSupport off = new ImeTestSupport(capSentences);
        off.event(-268435416);
        off.type("a. b");
        assertEquals("a. b", off.text());
    }

    @Test
    public void numberKeyboardFollowsTheSavedChoice() {
        ImeTestSupport ime = new ImeTestSupport();
        ime.event(-268435405);
        assertEquals(7, UyghurKeyboardView.currentLayout);
        ime.type("12");
        assertEquals("12", ime.text());

        ime.event(-268435420);
        ime.event(-268435367);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 0 in the dialog is expected to switch to layout 6 once the looper has run.
        shadowOf(dialog).clickOnItem(0);
        ImeTestSupport.idle();
        assertEquals(6, UyghurKeyboardView.currentLayout);
        // The percent sign commits directly after the earlier digits, which shows that the new
        // layout is live.
        ime.press('%');
        assertEquals("12%", ime.text());

        // A new instance must come back on layout 6, proving the choice was saved and not only
        // applied.
        ImeTestSupport restarted = new ImeTestSupport();
        restarted.event(-268435405);
        assertEquals(6, UyghurKeyboardView.currentLayout);
    }
}
