/*
 * Static hub that switches the input method's panels, sizes them, draws the toolbar and answers
 * toolbar and settings events. setPanelView registers panel views in panelViews. showPanel hides
 * the current panel, shows the requested one and sets its height, and currentPanel then lends its
 * window token to the choice dialogs that createDialog builds. initToolbar maps the toolbar
 * ImageViews, cuts their icons from a nine-tile strip with cropTile and attaches click listeners;
 * updateToolbarIcons later redraws them with one button highlighted. handleEvent dispatches event
 * codes to panel switches, layout changes, dialogs and the settings activity, while the mode
 * fields hold chosen dialog positions that showUyghurKeyboard and showChineseKeyboard act on.
 */
package com.dalvetro;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.googlecode.brinerel.legacy.BaseSoftKeyboard;
import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelControlPanelZHCN;
import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.R;
import com.googlecode.brinerel.legacy.ZH.ChineseKeyboardController;
import com.velvalia.hwr.HwrActivity;
import com.velvalia.hwr.HwrSettingActivity;

import java.util.EnumMap;

public class UyghurInputController {
    private static final String logTag = UyghurInputController.class.getSimpleName();
    /**
     * Toolbar ImageView for each ToolbarButton, filled by initToolbar. A button whose view was not
     * found maps to null and is skipped when icons are drawn.
     */
    private static EnumMap toolbarButtons;
    private static boolean toolbarReady;
    private static boolean initialized;
    private static KeyboardPopup asrController;
    private static com.dalvetro.SymbolPicker symbolPicker;
    /**
     * Panel now visible. showPanel hides it before switching, and createDialog takes its window
     * token, so a panel must have been shown before any dialog is created.
     */
    private static View currentPanel;
    /**
     * Panel view for each PanelView, set by setPanelView. The Keyboard entry must exist before
     * showPanel runs, because showPanel reads its height on every call.
     */
    private static EnumMap panelViews;
    /**
     * Pixel height last given to a shown panel.
     */
    static int keyboardHeight;
    /**
     * Dialogs that createDialog builds are kept in these fields and returned again on later calls
     * instead of being rebuilt.
     */
    public static AlertDialog uyghurDialog;
    public static AlertDialog chineseDialog;
    public static AlertDialog keyboardDialog;
    static AlertDialog numberDialog;
    /**
     * Each array lists string resource ids in choice order; a choice's position in its array is
     * the number stored in the matching mode field.
     */
    static int[] uyghurDialogItems;
    static int[] chineseDialogItems;
    static int[] uyghurKeyboardItems;
    static int[] numberKeyboardItems;
    static int[] keyFeedbackItems;
    /**
     * Position in uyghurDialogItems: 0 to 2 select a keyboard layout in showUyghurKeyboard, and 3
     * selects the handwriting panel. createDialog reloads it from preferences.
     */
    public static int uyghurKeyboardMode;
    /**
     * Position in chineseDialogItems, read by showChineseKeyboard the same way; createDialog
     * reloads it from preferences.
     */
    public static int chineseKeyboardMode;
    /**
     * Preselected position of the UyghurKeyboard dialog; createDialog uses it as is, without
     * reading preferences.
     */
    public static int keyboardIndex;
    /**
     * Position in numberKeyboardItems. It starts at 1, the second item, until createDialog or
     * handleEvent reloads it from preferences.
     */
    public static int numberKeyboardMode;
    public static int keySoundMode;
    public static int keyVibrateMode;
    private static UyghurInputController instance;

    static {
        toolbarButtons = new EnumMap(ToolbarButton.class);
        toolbarReady = false;
        initialized = false;
        asrController = null;
        symbolPicker = null;
        currentPanel = null;
        panelViews = new EnumMap(PanelView.class);
        // showPanel overwrites it before it is applied to any panel.
        keyboardHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        uyghurDialog = null;
        chineseDialog = null;
        keyboardDialog = null;
        numberDialog = null;
        // uyghurKeyboardItems repeats the first three uyghurDialogItems entries without the
        // handwriting one.
        uyghurDialogItems = new int[]{R.string.radio_uyghur_27_keyboard_txt, R.string.radio_uyghur_34_keyboard_txt, R.string.radio_uyghur_34b_keyboard_txt, R.string.radio_uyghur_handwriting_txt};
        chineseDialogItems = new int[]{R.string.radio_chinese_pinyin_txt, R.string.radio_chinese_pinyin2_txt, R.string.radio_chinese_pinyint9_txt, R.string.radio_chinese_handwriting_txt};
        uyghurKeyboardItems = new int[]{R.string.radio_uyghur_27_keyboard_txt, R.string.radio_uyghur_34_keyboard_txt, R.string.radio_uyghur_34b_keyboard_txt};
        numberKeyboardItems = new int[]{R.string.number_keyboard, R.string.number_12key_keyboard};
        keyFeedbackItems = new int[]{R.string.key_hit_sound, R.string.key_hit_vibrate};
        uyghurKeyboardMode = 0;
        chineseKeyboardMode = 0;
        keyboardIndex = 0;
        numberKeyboardMode = 1;
        keySoundMode = 0;
        keyVibrateMode = 0;
        instance = null;
    }

    /**
     * Private, since every member is static.
     */
    private UyghurInputController() {
    }

    /**
     * Returns the single-choice dialog for dialogId, building it on first use. The first switch
     * picks the cached dialog, the preselected position, the item ids and the title. For the two
     * default-IM dialogs and the number dialog it also reloads the matching mode field from
     * preferences, and that reload happens even when a cached dialog is returned. A built dialog
     * gets an OK button that only dismisses it and is attached to the current panel's window.
     */
    public static AlertDialog createDialog(final DialogId dialogId) {
        AlertDialog dialog;
        int checkedItem;
        int[] items = null;
        String title = null;
        switch (dialogId) {
            case UyghurKeyboard: {
                dialog = UyghurInputController.keyboardDialog;
                checkedItem = UyghurInputController.keyboardIndex;
                items = UyghurInputController.uyghurKeyboardItems;
                title = BrineRelZHCN.getContext().getString(R.string.select_uyghur_keyboard);
                break;
            }
            case DefaultUyghurIM:
                dialog = UyghurInputController.uyghurDialog;
                // Assignment inside the expression: the preference value becomes both
                // uyghurKeyboardMode and the preselected item.
                checkedItem = (UyghurInputController.uyghurKeyboardMode = BrineRelZHCN.getInstance().getPreferences().getUyghurImSetting());
                items = UyghurInputController.uyghurDialogItems;
                title = BrineRelZHCN.getContext().getString(R.string.set_default_uyghur_keyboard);
                break;
            case DefaultChineseIM:
                dialog = UyghurInputController.chineseDialog;
                checkedItem = (UyghurInputController.chineseKeyboardMode = BrineRelZHCN.getInstance().getPreferences().getChineseImSetting());
                items = UyghurInputController.chineseDialogItems;
                title = BrineRelZHCN.getContext().getString(R.string.set_default_chinese_keyboard);
                break;
            case KeyboardSettings:
                dialog = UyghurInputController.numberDialog;
                checkedItem = (UyghurInputController.numberKeyboardMode = BrineRelZHCN.getInstance().getPreferences().getKeyNumber());
                items = UyghurInputController.numberKeyboardItems;
                title = BrineRelZHCN.getContext().getString(R.string.select_number_keyboard);
                break;
            case VoiceInputSettings:
            case IMSettings:
            default: {
                title = null;
                dialog = null;
                checkedItem = -1;
                break;
            }
        }
        // A cached dialog is returned as is, so the checkedItem computed above is applied only
        // when the dialog is first built.
        if (dialog == null) {
            final String[] labels = new String[items.length];
            final CharSequence[] choices = new CharSequence[items.length];
            for (int i = 0; i < choices.length; ++i) {
                final String label = BrineRelZHCN.getContext().getString(items[i]);
                labels[i] = label;
                // A subSequence over the whole length yields the label's full text as the
                // CharSequence shown in the list.
                choices[i] = label.subSequence(0, label.length());
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(BrineRelZHCN.getContext()).setTitle(title);
            // Number keyboard picks go to KeyboardChoiceListener, which stores the choice and
            // posts an event. Every other dialog gets a DialogChoiceListener that is told which
            // dialog it serves.
            switch (dialogId) {
                case KeyboardSettings: {
                    builder.setSingleChoiceItems(choices, checkedItem, new KeyboardChoiceListener());
                    builder.setPositiveButton(android.R.string.yes, new DismissClickListener());
                    break;
                }
                default: {
                    builder.setSingleChoiceItems(choices, checkedItem, new DialogChoiceListener(dialogId))
                            .setPositiveButton(android.R.string.yes, new DismissClickListener());
                    break;
                }
            }
            dialog = builder.create();
            // The dialog is shown from the input method, so it is attached to the panel's window
            final Window window = dialog.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            // currentPanel must already be set by an earlier showPanel, or this line throws.
            attributes.token = UyghurInputController.currentPanel.getWindowToken();
            // A sub-window of the panel's window.
            attributes.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
            window.setAttributes(attributes);
            // FLAG_ALT_FOCUSABLE_IM changes how this focusable window interacts
            // with the input method.
            window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Only these three dialogs are cached; a KeyboardSettings dialog is built anew on each
            // call.
            switch (dialogId) {
                case UyghurKeyboard: {
                    UyghurInputController.keyboardDialog = dialog;
                    break;
                }
                case DefaultUyghurIM: {
                    UyghurInputController.uyghurDialog = dialog;
                    break;
                }
                case DefaultChineseIM: {
                    UyghurInputController.chineseDialog = dialog;
                    break;
                }
                default:
                    break;
            }
        }
        return dialog;
    }

    // Cuts the tile with the given index out of a sprite sheet laid out row by row.
    public static Bitmap cropTile(final Bitmap bitmap, int tileWidth, int tileHeight, int index) {
        // Returns null for a null bitmap or for an index past the last whole tile, and tile sizes
        // must be positive. Partial tiles at the right and bottom edges are ignored by rounding
        // the sheet down to whole tiles. Example: a 300x200 sheet with 100x100 tiles has
        // usableWidth 300. Index 4 has offset 400, so y = 400/300*100 = 100 and x = 400%300 = 100,
        // the second tile of row two. Index 6 gives y = 200, and 200+100 exceeds 200, so the
        // result is null.
        Bitmap tile = null;
        if (bitmap != null) {
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final int usableWidth = width / tileWidth * tileWidth;
            final int usableHeight = height / tileHeight * tileHeight;
            // offset is the tile's left edge as if all tiles sat in one long row; dividing by the
            // row width gives the row, and the remainder gives the column.
            final int offset = tileWidth * index;
            final int y = offset / usableWidth * tileHeight;
            if (y + tileHeight <= usableHeight) {
                final int x = offset % usableWidth / tileWidth * tileWidth;
                if (x + tileWidth <= usableWidth) {
                    tile = Bitmap.createBitmap(bitmap, x, y, tileWidth, tileHeight);
                }
            }
        }
        return tile;
    }

    /**
     * Returns the registered view, or null if setPanelView was never called for that panel.
     */
    public static View getPanelView(final PanelView panelView) {
        return (View) UyghurInputController.panelViews.get(panelView);
    }

    /**
     * Redraws every toolbar icon, highlighting the button whose view id equals selectedId, and
     * leaves the click listeners set by initToolbar untouched. The four resources are decoded
     * again on each call. An id that no button has draws all icons unselected.
     */
    public static void updateToolbarIcons(final int selectedId) {
        int index = 0;
        final Bitmap normalIcons = BitmapFactory.decodeResource(BrineRelZHCN.getContext().getResources(), R.drawable.uyghur_toolbar);
        final Bitmap focusIcons = BitmapFactory.decodeResource(BrineRelZHCN.getContext().getResources(), R.drawable.uyghur_toolbarfocus);
        final Bitmap micIcon = BitmapFactory.decodeResource(BrineRelZHCN.getContext().getResources(), R.drawable.uyghur_mic);
        final Bitmap micFocusIcon = BitmapFactory.decodeResource(BrineRelZHCN.getContext().getResources(), R.drawable.uyghur_micfocus);
        // The normal strip must decode to a bitmap, and the focus strip is cut with the same tile
        // size. Nine tiles sit side by side: a 900-pixel strip gives (900+1)/9 = 100 pixels per
        // tile.
        final int height = normalIcons.getHeight();
        final int tileWidth = (normalIcons.getWidth() + 1) / 9;
        // Order here is the tile order in the strips: the button at position n gets tile n.
        final ToolbarButton[] buttons = {ToolbarButton.Settings, ToolbarButton.Keyboards, ToolbarButton.Handwriting, ToolbarButton.AsrMic, ToolbarButton.English, ToolbarButton.Number, ToolbarButton.Symbols, ToolbarButton.Smiley, ToolbarButton.HideKeyboard};
        final boolean uyghurActive = BrineRelZHCN.getInstance().inputViewManager.isUyghurActive();
        for (final ToolbarButton toolbarButton : buttons) {
            final ImageView imageView = (ImageView) UyghurInputController.toolbarButtons.get(toolbarButton);
            int nextIndex;
            // A missing view does not consume a tile, so every later button takes the tile one
            // position earlier.
            if (imageView == null) {
                nextIndex = index;
            }
            else if (selectedId == imageView.getId()) {
                nextIndex = index + 1;
                final Bitmap tile = cropTile(focusIcons, tileWidth, height, index);
                if (tile != null && toolbarButton != ToolbarButton.Cursor) {
                    // With Uyghur active, the mic button shows the separate focused mic bitmap
                    // instead of its strip tile.
                    if (uyghurActive && toolbarButton == ToolbarButton.AsrMic) {
                        setToolbarIcon(toolbarButton, micFocusIcon);
                    }
                    else {
                        setToolbarIcon(toolbarButton, tile);
                    }
                }
            }
            else {
                nextIndex = index + 1;
                final Bitmap tile = cropTile(normalIcons, tileWidth, height, index);
                if (tile != null && toolbarButton != ToolbarButton.Cursor) {
                    // Same substitution, using the unfocused mic bitmap.
                    if (uyghurActive && toolbarButton == ToolbarButton.AsrMic) {
                        setToolbarIcon(toolbarButton, micIcon);
                    }
                    else {
                        setToolbarIcon(toolbarButton, tile);
                    }
                }
            }
            index = nextIndex;
        }
    }

    /**
     * Maps the nine toolbar ImageViews from viewGroup, then gives each one its tile from the
     * toolbar strip and a click listener. If the strip fails to decode, nothing is mapped and
     * toolbarReady stays false. Must run before updateToolbarIcons, which only draws into the
     * views mapped here.
     */
    public static void initToolbar(final ViewGroup viewGroup) {
        final Bitmap toolbarIcons = BitmapFactory.decodeResource(BrineRelZHCN.getContext().getResources(), R.drawable.uyghur_toolbar);
        if (toolbarIcons != null) {
            UyghurInputController.toolbarReady = true;
            UyghurInputController.toolbarButtons.put(ToolbarButton.Settings, (ImageView) viewGroup.findViewById(R.id.settings));
            UyghurInputController.toolbarButtons.put(ToolbarButton.Keyboards, (ImageView) viewGroup.findViewById(R.id.keyboards));
            UyghurInputController.toolbarButtons.put(ToolbarButton.Handwriting, (ImageView) viewGroup.findViewById(R.id.hand_write));
            UyghurInputController.toolbarButtons.put(ToolbarButton.AsrMic, (ImageView) viewGroup.findViewById(R.id.asr_mic));
            UyghurInputController.toolbarButtons.put(ToolbarButton.English, (ImageView) viewGroup.findViewById(R.id.english));
            UyghurInputController.toolbarButtons.put(ToolbarButton.Number, (ImageView) viewGroup.findViewById(R.id.number));
            UyghurInputController.toolbarButtons.put(ToolbarButton.Symbols, (ImageView) viewGroup.findViewById(R.id.symbols));
            UyghurInputController.toolbarButtons.put(ToolbarButton.Smiley, (ImageView) viewGroup.findViewById(R.id.smiley));
            UyghurInputController.toolbarButtons.put(ToolbarButton.HideKeyboard, (ImageView) viewGroup.findViewById(R.id.hide_keyboard));
            final int height = toolbarIcons.getHeight();
            // Tile width is the strip width over nine; for example, a 900-pixel strip gives 100.
            final int tileWidth = toolbarIcons.getWidth() / 9;
            int index = 0;
            final ToolbarButton[] buttons = {ToolbarButton.Settings, ToolbarButton.Keyboards, ToolbarButton.Handwriting, ToolbarButton.AsrMic, ToolbarButton.English, ToolbarButton.Number, ToolbarButton.Symbols, ToolbarButton.Smiley, ToolbarButton.HideKeyboard};
            for (int length = buttons.length, i = 0; i < length; ++i) {
                final ToolbarButton toolbarButton = buttons[i];
                // Here the tile index advances for every button, so each button keeps its fixed
                // strip position even when its view is missing.
                final int nextIndex = index + 1;
                final Bitmap tile = cropTile(toolbarIcons, tileWidth, height, index);
                if (tile != null && toolbarButton != ToolbarButton.Cursor) {
                    bindToolbarIcon(toolbarButton, tile);
                }
                index = nextIndex;
            }
        }
    }

    /**
     * Shows the panel for uyghurKeyboardMode: 0 to 2 load that keyboard layout into the view, and
     * 3 opens handwriting. Any other value changes nothing.
     */
    public static void showUyghurKeyboard(final UyghurKeyboardView uyghurKeyboardView, final Keyboard keyboard) {
        switch (UyghurInputController.uyghurKeyboardMode) {
            case 0: {
                uyghurKeyboardView.setLayout(0, keyboard);
                showPanel(PanelView.Keyboard);
                break;
            }
            case 1: {
                uyghurKeyboardView.setLayout(1, keyboard);
                showPanel(PanelView.Keyboard);
                break;
            }
            case 2: {
                uyghurKeyboardView.setLayout(2, keyboard);
                showPanel(PanelView.Keyboard);
                break;
            }
            case 3: {
                // Highlights the handwriting toolbar button before the panel is switched.
                updateToolbarIcons(R.id.hand_write);
                showPanel(PanelView.HandWriting);
                // Runs after showPanel because showPanel sets the handwriting mode from
                // isUyghurActive; this call then forces Uyghur mode.
                HwrActivity.getInstance().ChangeMode(true);
                break;
            }
        }
    }

    /**
     * Replaces any view already registered for panelView. The new view is used from the next
     * showPanel on; currentPanel keeps pointing at the old one until then.
     */
    public static void setPanelView(final PanelView panelView, final View view) {
        UyghurInputController.panelViews.put(panelView, view);
    }

    /**
     * Besides setting the image as setToolbarIcon does, this attaches the click listener. The
     * event code comes from KeyInputEvent.toolbarCodes at the button's getIndex(), and
     * ToolbarClickListener sends it along with the clicked view.
     */
    private static void bindToolbarIcon(final ToolbarButton toolbarButton, final Bitmap imageBitmap) {
        final ImageView imageView = (ImageView) UyghurInputController.toolbarButtons.get(toolbarButton);
        if (imageView != null) {
            imageView.setImageBitmap(imageBitmap);
            final int eventCode = KeyInputEvent.toolbarCodes[toolbarButton.getIndex()];
            imageView.setOnClickListener(new ToolbarClickListener(eventCode));
        }
    }

    /**
     * Acts on one event code. Most codes switch panels or keyboard layouts through showPanel and
     * the view manager; some open dialogs or the settings activity. Codes not listed do nothing
     * beyond closing the handwriting settings view, and true is returned for every code. Cases
     * that cast viewManager need it to be a ChineseKeyboardController whose current view is a
     * UyghurKeyboardView.
     */
    public static boolean handleEvent(final BaseSoftKeyboard viewManager, final KeyInputEvent event) {
        // Any event closes the handwriting settings view,
        // reading its recognition config before hiding it.
        if (BrineRelZHCN.getInstance().inputViewManager.hwrSettingsView.getVisibility() == View.VISIBLE) {
            HwrSettingActivity.getInstance().getRecogConfig();
            BrineRelZHCN.getInstance().inputViewManager.hwrSettingsView.setVisibility(View.GONE);
        }
        switch (event.code) {
            case -268435420: {
                showPanel(PanelView.Settings);
                break;
            }
            case -268435419: {
                // Restores the keyboard from savedLayout. For each known layout, the panel is
                // shown, the mode is reset to 0, the layout is switched, and the panel is shown
                // again before the layout-specific mode is set. savedLayout 0, 1 and 2 end in
                // modes 5, 6 and 7; 4 and 5 stay in mode 0; any other value falls through to
                // Chinese layout 3.
                BrineRelZHCN.getInstance().inputViewManager.keyboardShown = true;
                if (UyghurKeyboardView.savedLayout == 0) {
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(0);
                    ((UyghurKeyboardView) viewManager.getCurrentView()).switchLayout(0);
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(5);
                    updateToolbarIcons(R.id.keyboards);
                }
                else if (UyghurKeyboardView.savedLayout == 1) {
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(0);
                    ((UyghurKeyboardView) viewManager.getCurrentView()).switchLayout(1);
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(6);
                    updateToolbarIcons(R.id.keyboards);
                }
                else if (UyghurKeyboardView.savedLayout == 2) {
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(0);
                    ((UyghurKeyboardView) viewManager.getCurrentView()).switchLayout(2);
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(7);
                    updateToolbarIcons(R.id.keyboards);
                }
                else if (UyghurKeyboardView.savedLayout == 2) {
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(0);
                    ((UyghurKeyboardView) viewManager.getCurrentView()).switchLayout(2);
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(8);
                    updateToolbarIcons(R.id.keyboards);
                }
                else if (UyghurKeyboardView.savedLayout == 4) {
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(0);
                    ((UyghurKeyboardView) viewManager.getCurrentView()).switchLayout(4);
                    showPanel(PanelView.Keyboard);
                    updateToolbarIcons(R.id.keyboards);
                }
                else if (UyghurKeyboardView.savedLayout == 5) {
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(0);
                    ((UyghurKeyboardView) viewManager.getCurrentView()).switchLayout(5);
                    showPanel(PanelView.Keyboard);
                    updateToolbarIcons(R.id.keyboards);
                }
                else {
                    showPanel(PanelView.Keyboard);
                    ((ChineseKeyboardController) viewManager).setMode(0);
                    ((UyghurKeyboardView) viewManager.getCurrentView()).setChineseLayout(3);
                }
                // The panel is shown once more after whichever branch ran.
                showPanel(PanelView.Keyboard);
                break;
            }
            case -268435418: {
                // Handwriting panel; showPanel also clears keyboardShown for it.
                BrineRelZHCN.getInstance().inputViewManager.keyboardShown = false;
                showPanel(PanelView.HandWriting);
                break;
            }
            case -268435417: {
                ((ChineseKeyboardController) viewManager).startVoiceInput();
                break;
            }
            case -268435416: {
                // The layout to come back to: the visible one if the keyboard is up, otherwise the
                // one already saved.
                int lastLayout;
                if (BrineRelZHCN.getInstance().inputViewManager.keyboardShown) {
                    lastLayout = UyghurKeyboardView.currentLayout;
                }
                else {
                    lastLayout = UyghurKeyboardView.savedLayout;
                }
                BrineRelZHCN.getInstance().inputViewManager.keyboardShown = true;
                showPanel(PanelView.Keyboard);
                ((ChineseKeyboardController) viewManager).setMode(0);
                ((UyghurKeyboardView) viewManager.getCurrentView()).setChineseLayout(3);
                ((ChineseKeyboardController) viewManager).setMode(2);
                ((UyghurKeyboardView) viewManager.getCurrentView()).setEnglishMode();
                // Written back after the switches, so savedLayout holds the pre-switch layout that
                // the restore case above reads. A value of -1 leaves savedLayout as the switches
                // left it.
                if (lastLayout != -1) {
                    UyghurKeyboardView.savedLayout = lastLayout;
                }
                // A shifted layout is sent one shift key to leave
                // it unshifted.
                if (((UyghurKeyboardView) viewManager.getCurrentView()).isShifted()) {
                    BrineRelZHCN.getInstance().inputViewManager.onKey(Keyboard.KEYCODE_SHIFT, null);
                    break;
                }
                break;
            }
            case -268435415: {
                showPanel(PanelView.Cursor);
                break;
            }
            case -268435408: {
                // Symbols panel; the picker's content is refreshed after the panel is shown.
                BrineRelZHCN.getInstance().inputViewManager.keyboardShown = false;
                showPanel(PanelView.Symbols);
                SymbolPicker.refresh();
                break;
            }
            case -268435407: {
                BrineRelZHCN.getInstance().inputViewManager.keyboardShown = false;
                showPanel(PanelView.Smiley);
                break;
            }
            case -268435406: {
                // Passes the event's data to the view manager as it is.
                viewManager.handleEventData(event.data);
                break;
            }
            // Also the code posted by KeyboardChoiceListener. The number layout is taken from
            // preferences rather than from the field, so the stored choice decides the layout.
            case -268435405: {
                BrineRelZHCN.getInstance().inputViewManager.keyboardShown = false;
                showPanel(PanelView.Keyboard);
                UyghurInputController.numberKeyboardMode = BrineRelZHCN.getInstance().getPreferences().getKeyNumber();
                ((UyghurKeyboardView) viewManager.getCurrentView()).switchNumberLayout(UyghurInputController.numberKeyboardMode);
                ((ChineseKeyboardController) viewManager).switchToAlphabet();
                break;
            }
            // This code and the next two switch straight to layouts 0, 1 and 2 without touching
            // the controller's mode.
            case -268435404: {
                BrineRelZHCN.getInstance().inputViewManager.keyboardShown = true;
                showPanel(PanelView.Keyboard);
                ((UyghurKeyboardView) viewManager.getCurrentView()).switchLayout(0);
                break;
            }
            case -268435403: {
                BrineRelZHCN.getInstance().inputViewManager.keyboardShown = true;
                showPanel(PanelView.Keyboard);
                ((UyghurKeyboardView) viewManager.getCurrentView()).switchLayout(1);
                break;
            }
            case -268435402: {
                BrineRelZHCN.getInstance().inputViewManager.keyboardShown = true;
                showPanel(PanelView.Keyboard);
                ((UyghurKeyboardView) viewManager.getCurrentView()).switchLayout(2);
                break;
            }
            // Shows the keyboard and resets the controller to mode 0 without switching layout.
            case -268435401: {
                BrineRelZHCN.getInstance().inputViewManager.keyboardShown = true;
                showPanel(PanelView.Keyboard);
                ((ChineseKeyboardController) viewManager).setMode(0);
                break;
            }
            case -268435391: {
                UyghurMainWindow.showInputMethodPicker(BrineRelZHCN.getContext());
                break;
            }
            case -268435371: {
                // createDialog needs currentPanel set, so the dialog codes only work after a panel
                // has been shown.
                createDialog(DialogId.DefaultUyghurIM).show();
                break;
            }
            case -268435370: {
                createDialog(DialogId.DefaultChineseIM).show();
                break;
            }
            case -268435369: {
                createDialog(DialogId.UyghurKeyboard).show();
                break;
            }
            case -268435368: {
                final Intent intent = new Intent(BrineRelZHCN.getInstance().getBaseContext(), BrineRelControlPanelZHCN.class);
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BrineRelZHCN.getInstance().getBaseContext().startActivity(intent);
                break;
            }
            case -268435367: {
                createDialog(DialogId.KeyboardSettings).show();
                break;
            }
            case -268435365: {
                // Creates the handwriting settings once per input view, inside the settings view
                // owned by the keyboard controller.
                if (HwrSettingActivity.hwr == null) {
                    HwrSettingActivity.getInstance().onCreate(BrineRelZHCN.getInstance().getBaseContext(), BrineRelZHCN.getInstance().inputViewManager.hwrSettingsView);
                }
                // The settings panel is hidden directly rather than through showPanel, so
                // currentPanel still points at it. The next event closes the handwriting settings
                // view at the top of handleEvent.
                final View view = (View) UyghurInputController.panelViews.get(PanelView.Settings);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                BrineRelZHCN.getInstance().inputViewManager.hwrSettingsView.setVisibility(View.VISIBLE);
                break;
            }
            case -268435353: {
                showPanel(PanelView.Keyboards);
                break;
            }
            case -268435293: {
                ((ChineseKeyboardController) viewManager).hideKeyboard();
                break;
            }
        }
        return true;
    }

    /**
     * Shows the panel for chineseKeyboardMode in chineseDialogItems order. 0 puts the view in
     * Chinese input mode, 1 and 2 load layouts 4 and 5, and 3 opens handwriting in non-Uyghur
     * mode; other values change nothing.
     */
    public static void showChineseKeyboard(final UyghurKeyboardView uyghurKeyboardView, final Keyboard keyboard) {
        switch (UyghurInputController.chineseKeyboardMode) {
            case 0: {
                updateToolbarIcons(R.id.keyboards);
                uyghurKeyboardView.setInputMode(InputLanguage.CHINESE, keyboard);
                showPanel(PanelView.Keyboard);
                break;
            }
            case 1: {
                uyghurKeyboardView.setLayout(4, keyboard);
                showPanel(PanelView.Keyboard);
                break;
            }
            case 2: {
                uyghurKeyboardView.setLayout(5, keyboard);
                showPanel(PanelView.Keyboard);
                break;
            }
            case 3: {
                updateToolbarIcons(R.id.hand_write);
                showPanel(PanelView.HandWriting);
                // Called after showPanel so it overrides the mode that showPanel set from
                // isUyghurActive.
                HwrActivity.getInstance().ChangeMode(false);
                break;
            }
        }
    }

    /**
     * Makes the registered view for panelView the visible panel and sets its height. An
     * unregistered panel is ignored and currentPanel stays as it was. The Keyboard panel must be
     * registered, since its height is read on every call. Showing the same panel twice hides it
     * and shows it again.
     */
    public static void showPanel(final PanelView panelView) {
        final View view = (View) UyghurInputController.panelViews.get(panelView);
        if (view != null) {
            if (UyghurInputController.currentPanel != null) {
                UyghurInputController.currentPanel.setVisibility(View.GONE);
            }
            UyghurInputController.currentPanel = view;
            switch (panelView) {
                case HandWriting: {
                    // Handwriting never counts as the keyboard being shown.
                    BrineRelZHCN.getInstance().inputViewManager.keyboardShown = false;
                    // The handwriting engine is created once per input view, inside its handwriting
                    // panel.
                    if (HwrActivity.hwr == null) {
                        HwrActivity.getInstance().onCreate(BrineRelZHCN.getContext(), (ViewGroup) UyghurInputController.currentPanel);
                    }
                    final boolean uyghurActive = BrineRelZHCN.getInstance().inputViewManager.isUyghurActive();
                    HwrActivity.getInstance().ChangeMode(uyghurActive);
                    HwrActivity.getInstance().SetTextOutput(BrineRelZHCN.getInstance());
                    HwrActivity.getInstance().resetHwrWriteView();
                    break;
                }
            }
            UyghurInputController.currentPanel.setVisibility(View.VISIBLE);
            // Starts from the Keyboard panel's measured height, which is 0 before its first layout
            // pass.
            UyghurInputController.keyboardHeight = ((View) UyghurInputController.panelViews.get(PanelView.Keyboard)).getHeight();
            if (PanelView.HandWriting != panelView) {
                final ViewGroup.LayoutParams layoutParams = UyghurInputController.currentPanel.getLayoutParams();
                if (PanelView.Keyboard == panelView && UyghurInputController.currentPanel.getHeight() > 0) {
                    UyghurInputController.keyboardHeight = UyghurInputController.currentPanel.getHeight();
                }
                // Uyghur panels use a fixed height of 237dp
                if (BrineRelZHCN.getInstance().inputViewManager.isUyghurActive()) {
                    // Converts dp to pixels, rounding to nearest: at density 1.5, 237 * 1.5 =
                    // 355.5, and adding 0.5 then truncating gives 356.
                    UyghurInputController.keyboardHeight = (int)(237.0f * BrineRelZHCN.getContext().getResources().getDisplayMetrics().density + 0.5);
                }
                // Without Uyghur active, non-handwriting panels take the Keyboard panel's height,
                // so the input area keeps its size when switching.
                layoutParams.height = UyghurInputController.keyboardHeight;
                UyghurInputController.currentPanel.setLayoutParams(layoutParams);
                UyghurInputController.currentPanel.requestLayout();
            }
            else {
                final ViewGroup.LayoutParams layoutParams2 = UyghurInputController.currentPanel.getLayoutParams();
                // Handwriting always gets the 237dp height, whatever language is active.
                UyghurInputController.keyboardHeight = (int)(237.0f * BrineRelZHCN.getContext().getResources().getDisplayMetrics().density + 0.5);
                layoutParams2.height = UyghurInputController.keyboardHeight;
                UyghurInputController.currentPanel.setLayoutParams(layoutParams2);
                UyghurInputController.currentPanel.requestLayout();
            }
        }
    }

    /**
     * Changes only the image; the click listener bound by initToolbar stays. Buttons without a
     * view are skipped.
     */
    private static void setToolbarIcon(final ToolbarButton toolbarButton, final Bitmap imageBitmap) {
        final ImageView imageView = (ImageView) UyghurInputController.toolbarButtons.get(toolbarButton);
        if (imageView != null) {
            imageView.setImageBitmap(imageBitmap);
        }
    }
}
