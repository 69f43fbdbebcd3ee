/*
 * Robolectric tests of the setup window at two screen sizes. At 320 by 480 dp a notice is visible,
 * and the two buttons open the system input method settings and the picker. At 1280 by 800 dp the
 * notice is gone. The picker shadow replaces showInputMethodPicker with a counter and is reused by
 * SettingsPanelTest.
 */
package com.dalvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.googlecode.brinerel.legacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UyghurMainWindowTest.PickerShadow.class)
public class UyghurMainWindowTest {
    /** Records the picker request, which has no system service to reach here. */
    @Implements(InputMethodManager.class)
    public static class PickerShadow extends ShadowInputMethodManager {
        /**
         * The counter is static and shared across tests and classes, so callers zero it before
         * counting.
         */
        static int pickerRequests = 0;

        @Implementation
        protected void showInputMethodPicker() {
            pickerRequests++;
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void smallScreenShowsNoticeAndButtonsOpenImeScreens() {
        UyghurMainWindow window = Robolectric.buildActivity(UyghurMainWindow.class).setup().get();
        assertEquals(View.VISIBLE, window.findViewById(R.id.useonlybigscreen_id).getVisibility());

        window.findViewById(R.id.uyghur_activate_btn_id).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The activate button must start an intent whose action is the platform's input method
        // settings action, read from the application shadow.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // The counter is zeroed so the single expected request from the select button is counted
        // alone.
        PickerShadow.pickerRequests = 0;
        window.findViewById(R.id.uyghur_select_btn_id).performClick();
        assertEquals(1, PickerShadow.pickerRequests);
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-mdpi")
    public void largeScreenHidesNotice() {
        UyghurMainWindow window = Robolectric.buildActivity(UyghurMainWindow.class).setup().get();
        // The notice must be GONE, not merely INVISIBLE, on a large screen.
        assertTrue(window.findViewById(R.id.useonlybigscreen_id).getVisibility() == View.GONE);
    }
}
