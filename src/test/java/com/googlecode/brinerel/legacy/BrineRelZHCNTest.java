/*
 * Checks that starting the input method on a text field shows a toolbar of nine icon buttons and a
 * visible keyboard with a layout loaded, and that a key pressed through the keyboard's listener
 * lands in the editor.
 */
package com.googlecode.brinerel.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrineRelZHCNTest {
    @Test
    public void startShowsToolbarAndKeyboardAndKeysReachTheEditor() {
        ImeTestSupport ime = new ImeTestSupport();
        ViewGroup toolbar = (ViewGroup) ime.find(R.id.toolbar);
        assertEquals(9, toolbar.getChildCount());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Each toolbar child is cast to ImageView, so a child of any other type ends the test
            // with a ClassCastException, not an assertion failure.
            assertNotNull(((ImageView) toolbar.getChildAt(i)).getDrawable());
        }
        assertEquals(View.VISIBLE, ime.find(R.id.keyboard_panel).getVisibility());
        assertTrue(ime.keyboardView().isShown());
        assertNotNull(ime.keyboardView().getKeyboard());

        ime.press(' ');
        assertEquals(" ", ime.text());
    }
}
