package com.googlecode.brinerel.legacy;

import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.dalvetro.CandidateListener;
import com.dalvetro.PanelView;
import com.dalvetro.SymbolPicker;
import com.dalvetro.TextCandidateAdapter;
import com.dalvetro.UyghurInputController;
import com.dalvetro.UyghurKeyboardView;

import java.util.ArrayList;

/**
 * Base of the soft keyboards: keeps the keyboard table and the input view with its toolbar and
 * panels. Keyboards live in keyboardTable[language][0][layout][shift][mode][0].
 */
public abstract class BaseSoftKeyboard implements KeyboardView.OnKeyboardActionListener {
    /** Event codes of the settings panel items, handled by UyghurInputController.handleEvent */
    private static final int[] settingsCodes = {
        -268435371, -268435370, -268435369, -268435367, -268435365,
        -268435391, -268435368, -268435415, -268435353
    };
    private static final int[] settingsLabels = {
        R.string.set_default_uyghur_keyboard, R.string.set_default_chinese_keyboard,
        R.string.select_uyghur_keyboard, R.string.select_number_keyboard, R.string.hwr_settings,
        R.string.select_input_method, R.string.preference_title, R.string.cursor_panel,
        R.string.keyboards_panel
    };
    /** Event codes of the keyboards panel items */
    private static final int[] keyboardsCodes = {
        -268435404, -268435403, -268435402, -268435401, -268435416, -268435405
    };
    private static final int[] keyboardsLabels = {
        R.string.radio_uyghur_27_keyboard_txt, R.string.radio_uyghur_34_keyboard_txt,
        R.string.radio_uyghur_34b_keyboard_txt, R.string.radio_chinese_pinyin_txt,
        R.string.english_keyboard, R.string.number_keyboard
    };
    /** Cursor panel buttons and the key codes they send through handleEventData */
    private static final int[] cursorButtons = {R.id.cursor_left, R.id.cursor_right, R.id.cursor_enter, R.id.cursor_delete};
    private static final int[] cursorCodes = {-218, -217, -216, -214};

    protected Keyboard[][][][][][] keyboardTable;
    protected int languageIndex;
    protected int layoutIndex;
    protected int shiftState;
    protected int modeIndex;
    protected boolean pinyinEnabled = true;
    protected boolean noPendingInput = true;
    protected boolean inputLocked = false;
    protected boolean shiftPressed = false;
    protected BrineRelZHCN inputService;
    public UyghurKeyboardView keyboardView;
    protected Keyboard currentKeyboard;
    /**
     * A candidate view over the keys, which makes the keyboard's delete do nothing while it shows;
     * this input view has none: its candidate list lies above the keyboard, and delete edits the
     * composing text.
     */
    public View candidateView;
    public boolean keyboardShown = true;
    public ViewGroup hwrSettingsView;
    public char lastInputChar = '\u0000';
    protected View inputView;

    public View initView(BrineRelZHCN parent, int width, int height) {
        inputService = parent;
        createKeyboards(parent);
        inputView = LayoutInflater.from(parent).inflate(R.layout.uyghur_input_view, null);
        UyghurInputController.initToolbar(inputView.findViewById(R.id.toolbar));
        UyghurInputController.setPanelView(PanelView.Keyboard, inputView.findViewById(R.id.keyboard_panel));
        UyghurInputController.setPanelView(PanelView.HandWriting, inputView.findViewById(R.id.hwr_panel));
        UyghurInputController.setPanelView(PanelView.Settings, inputView.findViewById(R.id.settings_panel));
        UyghurInputController.setPanelView(PanelView.Symbols, inputView.findViewById(R.id.symbols_panel));
        UyghurInputController.setPanelView(PanelView.Smiley, inputView.findViewById(R.id.smiley_panel));
        UyghurInputController.setPanelView(PanelView.Cursor, inputView.findViewById(R.id.cursor_panel));
        UyghurInputController.setPanelView(PanelView.Keyboards, inputView.findViewById(R.id.keyboards_panel));
        hwrSettingsView = inputView.findViewById(R.id.hwr_setting_panel);

        keyboardView = inputView.findViewById(R.id.keyboard_view);
        // UyghurKeyboardView puts itself in between for both: it passes key actions on to this
        // controller, and handles the touches itself (a repeated key's release).
        keyboardView.setOnKeyboardActionListener(this);
        keyboardView.setOnTouchListener(keyboardView);

        setUpGrid(R.id.settings_panel, settingsLabels, settingsCodes);
        setUpGrid(R.id.keyboards_panel, keyboardsLabels, keyboardsCodes);
        for (int i = 0; i < cursorButtons.length; i++) {
            final int keyCode = cursorCodes[i];
            inputView.findViewById(cursorButtons[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    inputService.onEvent(new KeyInputEvent(-268435406, keyCode));
                }
            });
        }
        new SymbolPicker(parent, inputView.findViewById(R.id.symbols_panel), inputView.findViewById(R.id.smiley_panel));
        // showPanel sizes the panels from the keyboard's laid-out height, so it waits for layout.
        inputView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                inputView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                UyghurInputController.showPanel(PanelView.Keyboard);
            }
        });
        return inputView;
    }

    /** A grid of labels, each sending its event code when tapped. */
    private void setUpGrid(int gridId, int[] labelIds, final int[] codes) {
        final ArrayList labels = new ArrayList();
        for (int labelId : labelIds) {
            labels.add(inputService.getString(labelId));
        }
        TextCandidateAdapter adapter = new TextCandidateAdapter(inputService, labels, codes, codes.length);
        adapter.setShowImage(false);
        adapter.setItemListener(new CandidateListener() {
            public void onCandidateSelected(String label) {
                inputService.onEvent(new KeyInputEvent(codes[labels.indexOf(label)]));
            }
        });
        ((GridView) inputView.findViewById(gridId)).setAdapter(adapter);
    }

    public View getCurrentView() {
        return keyboardView;
    }

    public void setPreferences(SharedPreferences pref, android.view.inputmethod.EditorInfo editor) {
    }

    protected abstract void createKeyboards(BrineRelZHCN parent);

    public void onUpdateState(BrineRelZHCN parent) {
    }

    /**
     * Shows the given keyboard with the current shift state; null is ignored.
     */
    public void changeKeyboard(Keyboard keyboard) {
        if (keyboard == null) {
            return;
        }
        currentKeyboard = keyboard;
        if (keyboardView != null) {
            keyboardView.setKeyboard(keyboard);
            keyboardView.setShifted(shiftState != 0);
        }
    }

    /** The keyboard of the current mode in the given shift state, or null if there is none. */
    protected Keyboard getShiftChangeKeyboard(int shift) {
        return getKeyboard(layoutIndex, shift, modeIndex);
    }

    /** The keyboard of the given mode in the current shift state, or null if there is none. */
    protected Keyboard getModeChangeKeyboard(int mode) {
        return getKeyboard(layoutIndex, shiftState, mode);
    }

    private Keyboard getKeyboard(int layout, int shift, int mode) {
        Keyboard[][] modes = keyboardTable[languageIndex][0][layout][shift];
        return (mode >= 0 && mode < modes.length) ? modes[mode][0] : null;
    }

    /** Closes the keyboard's popups when the keyboard goes away. */
    public void setHardKeyboardHidden(boolean hidden) {
        if (hidden && keyboardView != null) {
            keyboardView.closing();
        }
    }

    /** Switches between the two keyboard types of the table, where the other one exists. */
    public void toggleKeyMode() {
        int other = layoutIndex == 0 ? 1 : 0;
        Keyboard keyboard = getKeyboard(other, shiftState, modeIndex);
        if (keyboard != null) {
            layoutIndex = other;
            changeKeyboard(keyboard);
        }
    }

    public void toggleShiftLock() {
        setShiftState(shiftState == 0 ? 1 : 0);
    }

    private void setShiftState(int shift) {
        shiftState = shift;
        keyboardView.setShifted(shift != 0);
        changeKeyboard(getShiftChangeKeyboard(shift));
    }

    /**
     * A cursor panel key code goes to onKey as if its key had been pressed on the keyboard.
     */
    public void handleEventData(Object data) {
        if (data instanceof Integer) {
            int keyCode = (Integer) data;
            keyboardView.repeatKeyCode = keyCode;
            onKey(keyCode, null);
        }
    }

    public void onPress(int primaryCode) {
    }

    public void onRelease(int primaryCode) {
    }

    public void onText(CharSequence text) {
    }

    public void swipeLeft() {
    }

    public void swipeRight() {
    }

    public void swipeDown() {
    }

    public void swipeUp() {
    }
}
