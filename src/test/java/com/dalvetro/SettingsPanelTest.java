/*
 * Robolectric tests of the settings panel grid. Each test taps an item by position and checks the
 * dialog, activity, panel or layout it leads to. Native graphics mode lets the cursor panel move
 * by the real text layout. Two shadows count picker and hide requests, which have no system
 * service here. Choices made in the default-keyboard dialogs are checked through the service's
 * preferences and again through a restarted instance, so they must persist across instances.
 */
package com.dalvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.view.View;

import com.googlecode.brinerel.legacy.BrineRelControlPanelZHCN;
import com.googlecode.brinerel.legacy.ImeTestSupport;
import com.googlecode.brinerel.legacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the cursor moves by the real text layout
@Config(shadows = {UyghurMainWindowTest.PickerShadow.class, SettingsPanelTest.HideShadow.class})
public class SettingsPanelTest {
    /** Records the request to hide, which has no system service to reach here. */
    @Implements(InputMethodService.class)
    public static class HideShadow {
        /**
         * The counter is static, so it must be reset before it is checked; the test zeroes it just
         * before the hide event.
         */
        static int hideRequests = 0;

        @Implementation
        protected void requestHideSelf(int flags) {
            hideRequests++;
        }
    }

    /** Opens the settings panel, taps an item and returns the dialog it shows, if any. */
    private static AlertDialog settingsItem(ImeTestSupport ime, int position) {
        // Each call reopens the panel first, so items can be tapped one after another even when a
        // tap switches to another panel.
        ime.event(-268435420);
        ime.tapGridItem(R.id.settings_panel, position);
        // This returns the latest dialog shown so far, which may be an older one when the tap
        // shows none; callers that ignore the result rely on that.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void defaultKeyboardDialogsSaveAndApplyTheChoice() {
        ImeTestSupport ime = new ImeTestSupport();
        // Before the event the keyboard panel is visible; opening settings replaces it, as the
        // next two asserts check.
        assertEquals(View.VISIBLE, ime.find(R.id.keyboard_panel).getVisibility());
        ime.event(-268435420);
        assertEquals(View.VISIBLE, ime.find(R.id.settings_panel).getVisibility());
        assertEquals(View.GONE, ime.find(R.id.keyboard_panel).getVisibility());

        AlertDialog uyghur = settingsItem(ime, 0);
        // The first dialog opens with item 0 checked.
        assertTrue(uyghur.getListView().isItemChecked(0));
        shadowOf(uyghur).clickOnItem(1);
        // The chained call opens the second item's dialog and picks its item 2; the next asserts
        // expect the stored settings to equal the clicked positions, 1 and 2.
        shadowOf(settingsItem(ime, 1)).clickOnItem(2);
        assertEquals(1, ime.service.getPreferences().getUyghurImSetting());
        assertEquals(2, ime.service.getPreferences().getChineseImSetting());

        ImeTestSupport restarted = new ImeTestSupport();
        // On the restarted instance the first language key press lands on layout 1, the saved
        // Uyghur choice, and a second press lands on layout 5 while the Chinese setting is 2.
        restarted.press(-114);
        assertEquals(1, UyghurKeyboardView.currentLayout);
        restarted.press(-114);
        assertEquals(5, UyghurKeyboardView.currentLayout);

        // Item 2 of the third item's dialog is expected to apply layout 2 once the looper idles.
        shadowOf(settingsItem(restarted, 2)).clickOnItem(2);
        ImeTestSupport.idle();
        assertEquals(2, UyghurKeyboardView.currentLayout);
        // On this layout q and a space commit at once, and nothing is left composing.
        restarted.type("q ");
        assertEquals("\u0686 ", restarted.text());
        assertFalse(restarted.service.inputState.isComposing());
    }

    @Test
    public void otherItemsOpenPickerControlPanelCursorAndKeyboardsAndHide() {
        ImeTestSupport ime = new ImeTestSupport();
        // The shared static counter is zeroed because other tests, including those in
        // UyghurMainWindowTest, also increment it.
        UyghurMainWindowTest.PickerShadow.pickerRequests = 0;
        // Position 5 is expected to open the input method picker exactly once.
        settingsItem(ime, 5);
        assertEquals(1, UyghurMainWindowTest.PickerShadow.pickerRequests);
        settingsItem(ime, 6);
        // Position 6 must start BrineRelControlPanelZHCN, read from the application's
        // started-activity queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrineRelControlPanelZHCN.class.getName(), started.getComponent().getClassName());

        // With the cursor at the end of abc: left moves it after b, delete removes b, right
        // returns to the end and enter appends a newline, giving ac followed by a newline.
        ime.editText.setText("abc");
        ime.editText.setSelection(3);
        settingsItem(ime, 7);
        assertEquals(View.VISIBLE, ime.find(R.id.cursor_panel).getVisibility());
        ime.find(R.id.cursor_left).performClick();
        ime.find(R.id.cursor_delete).performClick();
        ime.find(R.id.cursor_right).performClick();
        ime.find(R.id.cursor_enter).performClick();
        ImeTestSupport.idle();
        assertEquals("ac\n", ime.text());

        settingsItem(ime, 8);
        assertEquals(View.VISIBLE, ime.find(R.id.keyboards_panel).getVisibility());
        // After position 8 shows the keyboards panel, its item 1 selects layout 1.
        ime.tapGridItem(R.id.keyboards_panel, 1);
        assertEquals(1, UyghurKeyboardView.currentLayout);

        HideShadow.hideRequests = 0;
        // This event is expected to request hiding exactly once through the shadowed
        // requestHideSelf.
        ime.event(-268435293);
        assertEquals(1, HideShadow.hideRequests);
    }
}
