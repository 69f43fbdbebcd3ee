/*
 * Robolectric tests of the symbol and smiley panels opened from the toolbar. The symbol grid
 * depends on the input language and on a full or half width toggle, while the smiley panel
 * switches between two grids. Both panels commit a tapped item and have their own delete and enter
 * buttons. State is checked through the adapter's items and the resource id each button's
 * background was created from.
 */
package com.dalvetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;

import com.googlecode.brinerel.legacy.ImeTestSupport;
import com.googlecode.brinerel.legacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SymbolPanelsTest {

    @Test
    public void symbolsFollowLanguageAndWidthAndCommit() {
        ImeTestSupport ime = new ImeTestSupport();
        tap(ime, R.id.symbols);
        assertEquals(View.VISIBLE, ime.find(R.id.symbols_panel).getVisibility());
        // Chinese input starts on Chinese punctuation
        assertEquals("，。？！、", items(ime, R.id.sym_grid, 5));
        // Nothing is composing yet, so tapping item 1 commits 。 at once.
        ime.tapGridItem(R.id.sym_grid, 1);
        assertEquals("。", ime.text());
        // While pinyin is composed, the symbol follows the candidate picked
        tap(ime, R.id.keyboards);
        // Tapping keyboards first brings the keys back, so the letters compose pinyin.
        ime.type("ni");
        tap(ime, R.id.symbols);
        // While pinyin composes, the tapped comma is held back; picking the first candidate
        // commits the candidate and then the comma.
        ime.tapGridItem(R.id.sym_grid, 0);
        String candidate = ime.candidates().get(0);
        ime.tapGridItem(R.id.candidates, 0);
        assertEquals("。" + candidate + "，", ime.text());

        tap(ime, R.id.keyboards);
        // The language key moves to Uyghur, whose symbol grid starts in half width with the whalf
        // icon.
        ime.press(-114);
        tap(ime, R.id.symbols);
        assertEquals(",.?!:", items(ime, R.id.sym_grid, 5));
        assertIcon(ime, R.id.sym_btn_full, R.drawable.whalf);
        ime.find(R.id.sym_btn_full).performClick();
        // After the toggle the same positions hold full-width forms, and the icon changes to
        // wfull.
        assertEquals("，．？！：", items(ime, R.id.sym_grid, 5));
        assertIcon(ime, R.id.sym_btn_full, R.drawable.wfull);
        // Position 2 is tapped once in full width and once, after toggling back, in half width,
        // which appends ？ and then ?.
        ime.tapGridItem(R.id.sym_grid, 2);
        ime.find(R.id.sym_btn_full).performClick();
        assertIcon(ime, R.id.sym_btn_full, R.drawable.whalf);
        ime.tapGridItem(R.id.sym_grid, 2);
        assertEquals("。" + candidate + "，？?", ime.text());

        // Delete removes the last half-width ? and enter appends a newline, as the final text
        // shows.
        ime.find(R.id.sym_btn_delete).performClick();
        ime.find(R.id.sym_btn_enter).performClick();
        ImeTestSupport.idle();
        assertEquals("。" + candidate + "，？\n", ime.text());
    }

    @Test
    public void smileyPagesSwitchAndCommit() {
        ImeTestSupport ime = new ImeTestSupport();
        tap(ime, R.id.smiley);
        View first = ime.find(R.id.smiley_grid1);
        View second = ime.find(R.id.smiley_grid2);
        assertEquals(View.VISIBLE, ime.find(R.id.smiley_panel).getVisibility());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, second.getVisibility());
        assertIcon(ime, R.id.smiley_btn_switch, R.drawable.wface1);

        // The switch button hides the first grid, shows the second and swaps the icon to wface2; a
        // second press reverses all three.
        ime.find(R.id.smiley_btn_switch).performClick();
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertIcon(ime, R.id.smiley_btn_switch, R.drawable.wface2);
        ime.tapGridItem(R.id.smiley_grid2, 0);
        assertEquals("^_^", ime.text());

        ime.find(R.id.smiley_btn_switch).performClick();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertIcon(ime, R.id.smiley_btn_switch, R.drawable.wface1);
        ime.tapGridItem(R.id.smiley_grid1, 0);
        // The first item of grid 1 is a single emoji stored as a surrogate pair.
        assertEquals("^_^\uD83D\uDE00", ime.text());

        // Delete removes that whole emoji, both surrogate halves, leaving ^_^ before the newline.
        ime.find(R.id.smiley_btn_delete).performClick();
        ime.find(R.id.smiley_btn_enter).performClick();
        ImeTestSupport.idle();
        assertEquals("^_^\n", ime.text());
    }

    private static void tap(ImeTestSupport ime, int toolbarId) {
        ime.find(toolbarId).performClick();
        ImeTestSupport.idle();
    }

    /** The first count items of a panel grid, joined. */
    private static String items(ImeTestSupport ime, int gridId, int count) {
        // Reads ToolsPanelAdapter's items list directly rather than the rendered views.
        ToolsPanelAdapter adapter = (ToolsPanelAdapter) ((GridView) ime.find(gridId)).getAdapter();
        return String.join("", adapter.items.subList(0, count));
    }

    private static void assertIcon(ImeTestSupport ime, int buttonId, int drawableId) {
        // Compares the resource id the background drawable was created from, as recorded by
        // Robolectric's shadow.
        assertEquals(drawableId, shadowOf(ime.find(buttonId).getBackground()).getCreatedFromResId());
    }
}
