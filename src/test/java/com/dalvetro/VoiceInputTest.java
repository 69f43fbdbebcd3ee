/*
 * Drives voice input end to end. Tapping the toolbar mic opens a recorder dialog; the test types
 * words into the dialog's text field in place of speech, confirms, and checks what reached the
 * editor. The dialog's title shows which cap key the recognizer was given, so the test can tell
 * the default key from the Uyghur one after code -114 is sent.
 */
package com.dalvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.googlecode.brinerel.legacy.ImeTestSupport;
import com.googlecode.brinerel.legacy.R;
import com.velvalia.hcicloudui.recorder.JTAsrRecorderDialog;
import com.velvalia.sys.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceInputTest {

    @Test
    public void micCommitsWhatIsSaidAndUyghurUsesItsCapKey() {
        ImeTestSupport ime = new ImeTestSupport();

        Dialog dialog = say(ime, "salam");
        // In the default mode, the dialog is titled with the plain cap key.
        assertEquals(AccountInfo.getInstance().getCapKey(), shadowOf(dialog).getTitle());
        assertEquals("salam", ime.text());
        assertFalse(dialog.isShowing());

        // An empty result commits nothing, so the text stays as before, but the dialog still
        // closes.
        dialog = say(ime, "");
        assertEquals("salam", ime.text());
        assertFalse(dialog.isShowing());

        // Code -114 is sent straight to the input view manager, not through a keyboard key, and
        // leaves the voice manager in Uyghur mode, as the next assertions show.
        ime.service.inputViewManager.onKey(-114, null);
        dialog = say(ime, "");
        assertTrue(VoiceInputManager.getInstance().uyghurMode);
        assertEquals(AccountInfo.getInstance().getCapKeyUyghur(), shadowOf(dialog).getTitle());
    }

    /** Taps the toolbar mic, types the words into the recorder dialog and confirms. */
    private static Dialog say(ImeTestSupport ime, String words) {
        ime.find(R.id.asr_mic).performClick();
        ImeTestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog returns the last dialog shown, and the one from the previous call was
        // dismissed, so this fails unless the tap opened a new recorder dialog.
        assertTrue(dialog instanceof JTAsrRecorderDialog && dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        // The first EditText and the first Button met in a depth-first walk are taken as the
        // dialog's text field and its confirm button.
        find(content, EditText.class).setText(words);
        find(content, Button.class).performClick();
        ImeTestSupport.idle();
        return dialog;
    }

    /**
     * Pre-order, depth-first search: the view itself is checked before its children, and null
     * comes back when nothing below matches the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
