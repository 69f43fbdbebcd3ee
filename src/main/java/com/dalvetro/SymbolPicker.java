/*
 * Builds the symbols grid and the two smiley grids once, in the constructor, and keeps their views
 * in static fields that refresh, setChineseMode and updateFullWidth use later. Both panels share
 * commitListener, so a tapped symbol or smiley takes the same path: it goes straight to the
 * service's candidate commit, or waits in pendingText while composing. wireKeys gives the delete
 * and enter buttons of both panels the same listeners. refresh rebuilds the symbols adapter from
 * chineseMode and fullWidth whenever either of them changes.
 */
package com.dalvetro;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.googlecode.brinerel.legacy.BaseSoftKeyboard;
import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs the symbols panel and the two-page smiley panel. A tapped item is committed at once; while
 * text is being composed it waits in pendingText and follows the candidate that is picked.
 */
public class SymbolPicker {
    /** Chinese punctuation, full width in either state */
    private static final String[] chineseSymbols = {
        "，", "。", "？", "！", "、", "：", "；", "“", "”", "‘", "’", "（", "）",
        "《", "》", "【", "】", "…", "—", "·", "￥"
    };
    /** ASCII symbols and digits, shown in their full-width forms while fullWidth is set */
    private static final String asciiSymbols = ",.?!:;'\"()[]{}<>@#$%^&*-_+=/\\|~`0123456789";
    /**
     * First smiley page, which is visible when the panel is built.
     */
    private static final String[] firstSmileys = {
        "😀", "😁", "😂", "😃", "😄", "😅", "😆", "😉", "😊", "😋", "😎", "😍",
        "😘", "😗", "🙂", "😐", "😑", "😏", "😣", "😥", "😮", "😪", "😴", "😜"
    };
    /**
     * Second smiley page, which stays hidden until the switch button shows it.
     */
    private static final String[] secondSmileys = {
        "^_^", "^o^", "T_T", ">_<", "-_-", "o_O", "*^_^*", "(^_^)/", ":-)", ";-)", ":-(", ":-D",
        ":-P", ":-O", "<3", "👍", "👏", "🙏", "❤", "🌹", "🎉", "🍵", "☀", "🌙"
    };

    /**
     * Written by setChineseMode and updateFullWidth. refresh reads it to choose both the glyphs
     * and the full/half button icon.
     */
    public static boolean fullWidth = false;
    public static View firstPanel = null;
    public static View secondPanel = null;
    /**
     * Holds whichever smiley page is visible. It starts at firstPanel, matching the visibilities
     * set in the constructor.
     */
    public static View currentPanel = null;
    private static boolean chineseMode = false;
    private static GridView symbolGrid = null;
    private static Button fullButton = null;

    /**
     * Ends a repeating delete on the keyboard view when a delete button is let go, like
     * UyghurKeyboardView.onTouch; the button's click still runs.
     */
    public static final View.OnTouchListener resetTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                BrineRelZHCN.getInstance().inputViewManager.keyboardView.repeatKeyCode = -1;
            }
            return false;
        }
    };

    private static final CandidateListener commitListener = new CandidateListener() {
        public void onCandidateSelected(String item) {
            BrineRelZHCN service = BrineRelZHCN.getInstance();
            // While composing, the item is only stored, and BrineRelZHCN.onCandidateSelected
            // commits it after the chosen candidate. A second tap before that pick replaces the
            // first item, so only the last one is committed.
            if (service.inputState.isComposing()) {
                service.pendingText = item;
            } else {
                service.onCandidateSelected(item);
            }
        }
    };

    /**
     * The fields are static, so building a new picker rebinds them to the new views. symbolGrid
     * and fullButton must be set before refresh, because refresh returns early while symbolGrid is
     * null.
     */
    public SymbolPicker(Context context, View symbolsPanel, View smileyPanel) {
        symbolGrid = symbolsPanel.findViewById(R.id.sym_grid);
        fullButton = symbolsPanel.findViewById(R.id.sym_btn_full);
        fullButton.setOnClickListener(new FullHalfToggleListener());
        wireKeys(symbolsPanel.findViewById(R.id.sym_btn_delete), symbolsPanel.findViewById(R.id.sym_btn_enter));
        refresh();

        firstPanel = smileyPanel.findViewById(R.id.smiley_grid1);
        secondPanel = smileyPanel.findViewById(R.id.smiley_grid2);
        fillSmileys(context, (GridView) firstPanel, firstSmileys);
        fillSmileys(context, (GridView) secondPanel, secondSmileys);
        firstPanel.setVisibility(View.VISIBLE);
        // Hiding the second page keeps only one page visible, matching currentPanel.
        secondPanel.setVisibility(View.GONE);
        currentPanel = firstPanel;
        Button switchButton = smileyPanel.findViewById(R.id.smiley_btn_switch);
        switchButton.setBackgroundResource(R.drawable.wface1);
        switchButton.setOnClickListener(new PanelSwitchListener(switchButton));
        wireKeys(smileyPanel.findViewById(R.id.smiley_btn_delete), smileyPanel.findViewById(R.id.smiley_btn_enter));
    }

    private static void wireKeys(View deleteButton, View enterButton) {
        deleteButton.setOnClickListener(new BackspaceListener());
        deleteButton.setOnTouchListener(resetTouchListener);
        enterButton.setOnClickListener(new EnterKeyListener());
    }

    private static void fillSmileys(Context context, GridView grid, String[] smileys) {
        // No tile sheet is set, so each smiley is drawn from its text.
        ImageCandidateAdapter adapter = new ImageCandidateAdapter(context, new ArrayList(Arrays.asList(smileys)), null, smileys.length);
        adapter.setShowText(false);
        adapter.setItemListener(commitListener);
        grid.setAdapter(adapter);
    }

    /**
     * Fills the symbols grid for the current language and width, and sets the full/half icon.
     * Does nothing before the panel exists.
     */
    public static void refresh() {
        if (symbolGrid == null) {
            return;
        }
        // Chinese punctuation, when shown, comes before the ASCII set. That gives 21 + 42 = 63
        // items in Chinese mode and 42 otherwise.
        ArrayList items = new ArrayList();
        if (chineseMode) {
            items.addAll(Arrays.asList(chineseSymbols));
        }
        // Every character in asciiSymbols lies in 0x21..0x7E, so adding 0xFEE0 always lands in the
        // full-width block. For example ',' (0x2C) becomes U+FF0C.
        for (char c : asciiSymbols.toCharArray()) {
            // The full-width forms U+FF01..U+FF5E lie 0xFEE0 above ASCII 0x21..0x7E.
            items.add(String.valueOf(fullWidth ? (char) (c + 0xFEE0) : c));
        }
        // A fresh adapter is built on every call, so the grid shows the new items without a
        // data-change notification.
        TextCandidateAdapter adapter = new TextCandidateAdapter(symbolGrid.getContext(), items, null, items.size());
        adapter.setShowImage(false);
        adapter.setItemListener(commitListener);
        symbolGrid.setAdapter(adapter);
        fullButton.setBackgroundResource(fullWidth ? R.drawable.wfull : R.drawable.whalf);
    }

    /**
     * Chinese input shows the Chinese punctuation and full width; other languages the ASCII set
     * in half width.
     */
    public static void setChineseMode(Context context, boolean chinese) {
        // Switching language overrides any manual full/half choice: Chinese forces full width and
        // every other language forces half width.
        chineseMode = chinese;
        fullWidth = chinese;
        refresh();
    }

    /**
     * Called by FullHalfToggleListener after the flip; the symbols shown follow the new width.
     */
    public static void updateFullWidth(BaseSoftKeyboard keyboard, boolean full) {
        // The grid and the icon are rebuilt right away, so they match the new width before the
        // next tap.
        fullWidth = full;
        refresh();
    }
}
