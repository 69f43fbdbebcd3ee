/*
 * Chinese soft keyboard controller that picks a keyboard layout and input mode for each editor,
 * switches modes on special keys and turns key presses into events sent to inputService.
 * setPreferences reads the editor's input type into allowedModes or preferredMode, and
 * applyPreferredMode passes the choice to setMode. setMode filters it through resolveMode,
 * releases shift, tells inputService the candidate view mode and swaps the keyboard. onKey maps
 * negative key codes to cursor, enter, delete and mode actions and sends character keys as text.
 * Auto-capitalisation is re-checked after most keys and state updates, but it only acts in mode 2.
 */
package com.googlecode.brinerel.legacy.ZH;

import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.googlecode.brinerel.legacy.BaseSoftKeyboard;
import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.R;
import com.dalvetro.UyghurInputController;
import com.dalvetro.VoiceInputManager;

/**
 * Soft keyboard for Chinese input. Keyboards live in
 * keyboardTable[language][?][layout][shift][mode][0], and this class only fills language slot 2.
 * Modes 5 to 8 also drive the static UyghurKeyboardView.currentLayout field.
 */
public class ChineseKeyboardController extends BaseSoftKeyboard {

    // Modes visited in turn by the mode-change key
    private static final int[] cycleModes = {0, 2};

    /**
     * Modes the current editor allows, or null when any mode may be used; resolveMode falls back
     * to its first entry.
     */
    private int[] allowedModes = null;
    /**
     * Mode to start in for the current editor, or -1 for none; applyPreferredMode checks it before
     * allowedModes.
     */
    private int preferredMode = -1;
    /**
     * Input type of the previous setPreferences pass that got past the early return; the start
     * mode is re-applied only when the type differs, so returning to a field of the same type
     * keeps the mode the user chose.
     */
    private int lastInputType = 0;
    private boolean uyghurActive = false;
    /**
     * Read from the auto_caps preference, defaulting to true.
     */
    private boolean autoCapsEnabled = true;

    /**
     * Set when pinyin is enabled and the editor reports input type 0; while set, the mode-cycling
     * key (-114) does nothing.
     */
    private boolean modeSwitchLocked = false;

    public ChineseKeyboardController() {
        // Language slot 2 is the only one loadKeyboards fills, so initView starts from keyboard
        // [2][0][0][0][0][0], the default_cn_qwerty_pinyin one.
        this.languageIndex = 2;
        this.layoutIndex = 0;
        this.shiftState = 0;
        this.modeIndex = 0;
    }

    /**
     * Fills language 2 for both values of the second index. Within each, the fourth index is shift
     * (0 or 1) and the fifth is the mode: 0 gets the pinyin QWERTY layouts, 1 full symbols, 2
     * plain QWERTY, 3 the 12-key phone pad and 4 the half-width number pad or half symbols. It
     * must run after createKeyboards allocates keyboardTable.
     */
    private void loadKeyboards(BrineRelZHCN context) {
        Keyboard[][] table = keyboardTable[2][0][0][0];
        table[2][0] = new Keyboard(context, R.xml.default_cn_qwerty);
        table[4][0] = new Keyboard(context, R.xml.keyboard_12key_half_num);
        table[3][0] = new Keyboard(context, R.xml.keyboard_12key_phone);
        table[0][0] = new Keyboard(context, R.xml.default_cn_qwerty_pinyin);
        table[1][0] = new Keyboard(context, R.xml.default_cn_full_symbols);

        Keyboard[][] shiftTable = keyboardTable[2][0][0][1];
        // Shifted mode 2 reuses the same Keyboard object as unshifted mode 2, so state set on one
        // is seen on the other.
        shiftTable[2][0] = keyboardTable[2][0][0][0][2][0];
        shiftTable[4][0] = new Keyboard(context, R.xml.keyboard_12key_half_num);
        shiftTable[3][0] = new Keyboard(context, R.xml.keyboard_12key_phone);
        shiftTable[0][0] = new Keyboard(context, R.xml.default_cn_qwerty_pinyin_shift);
        shiftTable[1][0] = new Keyboard(context, R.xml.default_cn_full_symbols_shift);

        Keyboard[][] halfTable = keyboardTable[2][1][0][0];
        halfTable[2][0] = new Keyboard(context, R.xml.default_cn_qwerty);
        halfTable[4][0] = new Keyboard(context, R.xml.default_cn_half_symbols);
        halfTable[3][0] = new Keyboard(context, R.xml.keyboard_12key_phone);
        halfTable[0][0] = new Keyboard(context, R.xml.default_cn_qwerty_pinyin);
        halfTable[1][0] = new Keyboard(context, R.xml.default_cn_full_symbols);

        Keyboard[][] halfShiftTable = keyboardTable[2][1][0][1];
        // As above, shifted and unshifted mode 2 share one Keyboard instance here too.
        halfShiftTable[2][0] = keyboardTable[2][1][0][0][2][0];
        halfShiftTable[4][0] = new Keyboard(context, R.xml.default_cn_half_symbols_shift);
        halfShiftTable[3][0] = new Keyboard(context, R.xml.keyboard_12key_phone);
        halfShiftTable[0][0] = new Keyboard(context, R.xml.default_cn_qwerty_pinyin_shift);
        halfShiftTable[1][0] = new Keyboard(context, R.xml.default_cn_full_symbols_shift);
    }

    /**
     * Maps a requested mode to the one to use, or -1 meaning stay put. Without pinyin, 4 becomes 2
     * and 1 becomes 0. With allowedModes {2, 4}, a request for 0 while in mode 0 returns 2, the
     * first allowed mode. The same request while already in mode 4 returns -1, because the current
     * mode is allowed.
     */
    private int resolveMode(int mode) {
        boolean notListed = true;
        int[] modes = allowedModes;

        if (!pinyinEnabled) {
            if (mode == 4) {
                mode = 2;
            } else if (mode == 1) {
                mode = 0;
            }
        }

        if (modes != null) {
            int count = modes.length;
            int current = modeIndex;
            // Cleared when the current mode appears in the list; it only matters once the loop has
            // run to the end without a match.
            boolean retry = true;
            for (int i = 0; i < count; i++) {
                if (mode == modes[i]) {
                    notListed = false;
                    break;
                }
                if (current == modes[i]) {
                    retry = false;
                }
            }
            // Mode not in the allowed list: fall back to the first one unless the current mode is allowed
            if (notListed) {
                return retry ? allowedModes[0] : -1;
            }
        }

        return mode;
    }

    /**
     * Sends the event only when noPendingInput is false; setPreferences sets it true for each new
     * editor.
     */
    private void flushPendingInput() {
        if (!noPendingInput) {
            inputService.onEvent(new KeyInputEvent(-268435440));
        }
    }

    /**
     * Only in mode 2 with auto caps enabled: sets shiftState from the editor's cursor caps mode
     * and swaps to the matching shift keyboard.
     */
    private void updateAutoCaps() {
        if (autoCapsEnabled && modeIndex == 2) {
            EditorInfo info = inputService.getCurrentInputEditorInfo();
            shiftState = computeCapsMode(info);
            changeKeyboard(getShiftChangeKeyboard(shiftState));
        }
    }

    /**
     * Returns 1 when the current connection reports any caps mode at the cursor for this input
     * type, else 0; with no connection it returns 0.
     */
    protected int computeCapsMode(EditorInfo info) {
        InputConnection ic = inputService.getCurrentInputConnection();
        return (ic != null && ic.getCursorCapsMode(info.inputType) != 0) ? 1 : 0;
    }

    @Override
    public View initView(BrineRelZHCN context, int width, int height) {
        View view = super.initView(context, width, height);
        // The entry is non-null only if loadKeyboards ran, which createKeyboards does only with
        // pinyin enabled.
        changeKeyboard(keyboardTable[languageIndex][0][layoutIndex][shiftState][modeIndex][0]);
        return view;
    }

    @Override
    public void setPreferences(SharedPreferences prefs, EditorInfo info) {
        super.setPreferences(prefs, info);

        int inputType = info.inputType;

        // With pinyin enabled, input type 0 locks mode cycling and returns before modes, auto caps
        // or the status icon are touched; any other type unlocks it.
        if (pinyinEnabled) {
            if (inputType == 0) {
                if (!modeSwitchLocked) {
                    modeSwitchLocked = true;
                }
                return;
            }
            if (modeSwitchLocked) {
                modeSwitchLocked = false;
            }
        }

        autoCapsEnabled = prefs.getBoolean("auto_caps", true);

        // Reset for every editor so restrictions from the previous field do not carry over.
        allowedModes = null;
        preferredMode = -1;
        noPendingInput = true;
        inputLocked = false;
        shiftPressed = false;

        // A URI field prefers mode 2, and email and password fields are limited to modes 2 and 4.
        // Number and date fields prefer 4, and phone fields allow only 3 with pinyin or only 2
        // without. Other classes and text variations leave both unset, so applyPreferredMode falls
        // back to mode 0.
        switch (inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                switch (inputType & InputType.TYPE_MASK_VARIATION) {
                    case InputType.TYPE_TEXT_VARIATION_URI:
                        preferredMode = 2;
                        break;
                    case InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS:
                        allowedModes = new int[]{2, 4};
                        break;
                    case InputType.TYPE_TEXT_VARIATION_PASSWORD:
                        allowedModes = new int[]{2, 4};
                        break;
                }
                break;
            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
                preferredMode = 4;
                break;
            case InputType.TYPE_CLASS_PHONE:
                if (pinyinEnabled) {
                    allowedModes = new int[]{3};
                } else {
                    allowedModes = new int[]{2};
                }
                break;
        }

        if (inputType != lastInputType) {
            applyPreferredMode();
            lastInputType = inputType;
        }

        updateStatusIcon();
        updateAutoCaps();
    }

    @Override
    protected void createKeyboards(BrineRelZHCN context) {
        // Allocates the whole table empty; without pinyin every entry stays null.
        keyboardTable = new Keyboard[3][2][4][2][7][2];
        if (pinyinEnabled) {
            loadKeyboards(context);
        }
        inputService.onEvent(new KeyInputEvent(-268435441, 105));
    }

    @Override
    public void onUpdateState(BrineRelZHCN context) {
        super.onUpdateState(context);
        // Skipped while shift is held so an explicit shift is not overridden by the cursor's caps
        // mode.
        if (!shiftPressed) {
            updateAutoCaps();
        }
    }

    /**
     * Switches to a mode after resolveMode; a result of -1 leaves everything unchanged. Pending
     * input is flushed and a held shift released before the keyboard changes, and shiftState is
     * reset to 0.
     */
    public void setMode(int mode) {
        int resolved = resolveMode(mode);
        if (resolved == -1) {
            return;
        }

        flushPendingInput();

        if (shiftPressed) {
            inputService.onEvent(
                new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT))
            );
            shiftPressed = false;
        }

        shiftState = 0;
        Keyboard keyboard = getModeChangeKeyboard(resolved);
        modeIndex = resolved;
        com.dalvetro.InputLanguage language = com.dalvetro.InputLanguage.CHINESE;
        // Modes 0 to 4 keep CHINESE unless changed below; mode 3 takes the default branch, so it
        // keeps CHINESE with candidate view mode 1.
        int candidateViewMode = 0;

        switch (resolved) {
            case 0:
                uyghurActive = false;
                break;
            case 1:
                language = com.dalvetro.InputLanguage.NUMBER;
                candidateViewMode = 1;
                break;
            case 2:
                language = com.dalvetro.InputLanguage.ENGLISH;
                candidateViewMode = 2;
                break;
            case 4:
                language = com.dalvetro.InputLanguage.NUMBER;
                candidateViewMode = 1;
                break;
            // Modes 5 to 8 set the shared static layout on UyghurKeyboardView, which onKey reads
            // when deciding how typed characters are sent.
            case 5:
                com.dalvetro.UyghurKeyboardView.currentLayout = 0;
                language = com.dalvetro.InputLanguage.UYGHUR;
                uyghurActive = true;
                candidateViewMode = 3;
                break;
            case 6:
                com.dalvetro.UyghurKeyboardView.currentLayout = 1;
                language = com.dalvetro.InputLanguage.UYGHUR;
                uyghurActive = true;
                candidateViewMode = 4;
                break;
            case 7:
                com.dalvetro.UyghurKeyboardView.currentLayout = 2;
                language = com.dalvetro.InputLanguage.UYGHUR;
                uyghurActive = true;
                candidateViewMode = 5;
                break;
            case 8:
                com.dalvetro.UyghurKeyboardView.currentLayout = 2;
                language = com.dalvetro.InputLanguage.UYGHUR;
                uyghurActive = true;
                candidateViewMode = 6;
                break;
            default:
                candidateViewMode = 1;
                break;
        }

        // Runs after modeIndex is updated, so the icon reflects the new mode.
        updateStatusIcon();
        if (keyboardView != null) {
            keyboardView.setInputMode(language, keyboard);
        }
        // Candidate view mode is 0 for mode 0, 1 for number and unlisted modes, 2 for mode 2, and
        // 3 to 6 for modes 5 to 8.
        inputService.onEvent(new KeyInputEvent(-268435441, candidateViewMode));
        changeKeyboard(keyboard);
    }

    /**
     * Mode 0 returns to Chinese; any other value is offset by
     * UyghurInputController.uyghurKeyboardMode plus 3, so with that field at 0 a request for 2
     * calls setMode(5). uyghurActive is set after setMode, overriding what setMode chose.
     */
    public void setUyghurMode(int mode) {
        if (mode != 0) {
            setMode(UyghurInputController.uyghurKeyboardMode + mode + 3);
            uyghurActive = true;
            UyghurInputController.showUyghurKeyboard(keyboardView, currentKeyboard);
        } else {
            setMode(mode);
            uyghurActive = false;
            UyghurInputController.showChineseKeyboard(keyboardView, currentKeyboard);
        }
    }

    public boolean isUyghurActive() {
        return uyghurActive;
    }

    /**
     * Chooses preferredMode, then the first allowed mode, then 0; setMode still runs the choice
     * through resolveMode, so without pinyin a preferred 4 becomes 2.
     */
    public void applyPreferredMode() {
        int mode;
        if (preferredMode != -1) {
            mode = preferredMode;
        } else if (allowedModes != null) {
            mode = allowedModes[0];
        } else {
            mode = 0;
        }
        setMode(mode);
    }

    /**
     * Steps to the next entry of cycleModes after the current mode, treating any mode above 4 as
     * 2: from mode 0 it tries 2, and from mode 6 it tries 0. Each candidate passes through
     * resolveMode, and at most cycleModes.length candidates are tried. Modes 1, 3 and 4 are not in
     * the cycle, so they go back to the editor's start mode instead.
     */
    public void cycleMode() {
        int index = -1;
        boolean found = false;

        for (int i = 0; i < cycleModes.length; i++) {
            if (cycleModes[i] == modeIndex || (cycleModes[i] == 2 && modeIndex > 4)) {
                index = i;
                found = true;
                break;
            }
        }

        if (found) {
            int length = cycleModes.length;
            int resolved = -1;
            for (int i = 0; i < length; i++) {
                index = (index + 1) % length;
                resolved = resolveMode(cycleModes[index]);
                if (resolved != -1) {
                    break;
                }
            }
            if (resolved != -1) {
                // Goes through setUyghurMode, so a non-zero result is offset before it reaches
                // setMode.
                setUyghurMode(resolved);
            }
        } else {
            applyPreferredMode();
        }
    }

    public void switchToAlphabet() {
        // Sends the same event code that setMode uses, with value 1.
        inputService.onEvent(new KeyInputEvent(-268435441, 1));
    }

    /**
     * Modes 5 and above match no case and show icon 0.
     */
    protected void updateStatusIcon() {
        int icon = 0;

        switch (modeIndex) {
            case 0:
                icon = R.drawable.immodeic_chinese;
                break;
            case 1:
                icon = R.drawable.immodeic_full_number;
                break;
            case 2:
                icon = R.drawable.immodeic_half_alphabet;
                break;
            case 3:
            case 4:
                icon = R.drawable.immodeic_half_number;
                break;
        }

        inputService.showStatusIcon(icon);
    }

    /**
     * Starts voice recording, with uyghurActive chosen at init time.
     */
    public void startVoiceInput() {
        // Each call re-initialises the instance returned by getInstance before recording, and the
        // panel listener is set only after recording starts.
        VoiceInputManager.getInstance().init(BrineRelZHCN.getInstance().getContext(), uyghurActive);
        VoiceInputManager.getInstance().startRecording(BrineRelZHCN.getInstance().getContext(), keyboardView);
        VoiceInputManager.getInstance().setPanelListener(BrineRelZHCN.getInstance());
    }

    public void hideKeyboard() {
        setHardKeyboardHidden(true);
        BrineRelZHCN.getInstance().setKeyboardHidden(true);
    }

    @Override
    public void onKey(int keyCode, int[] codes) {
        // While inputLocked is set every key is ignored, including the auto caps update at the
        // end.
        if (inputLocked) {
            return;
        }

        switch (keyCode) {
            case -218:
                inputService.onEvent(
                    new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT))
                );
                break;
            case -217:
                inputService.onEvent(
                    new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))
                );
                break;
            case -216:
            case -101:
                inputService.onEvent(
                    new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                );
                break;
            case -214:
            case -100:
                // While a candidate view is visible, this key sends nothing from here.
                if (candidateView == null || candidateView.getVisibility() != View.VISIBLE) {
                    if (keyboardView.repeatKeyCode != -1) {
                        inputService.onEvent(
                            new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        );
                    }
                }
                break;
            case -115:
                setMode(0);
                break;
            case -114:
                if (!modeSwitchLocked) {
                    cycleMode();
                }
                break;
            case -113:
                setMode(2);
                break;
            case -112:
                setMode(4);
                break;
            case -108:
                setMode(1);
                break;
            case -106:
                flushPendingInput();
                inputService.onEvent(new KeyInputEvent(-268435441, 104));
                break;
            case -103:
                toggleKeyMode();
                break;
            case -1:
                toggleShiftLock();
                break;
            case 8212:
            case 8230:
                // The character for this key code is sent twice in a row.
                inputService.onEvent(new KeyInputEvent(-268435450, (char) keyCode));
                inputService.onEvent(new KeyInputEvent(-268435450, (char) keyCode));
                break;
            default:
                // Negative codes not listed above are dropped.
                if (keyCode >= 0) {
                    // Label comes from keyboardView for the typed character and is upper-cased
                    // while the view is shifted.
                    String label = keyboardView.getLabelForChar((char) keyCode);
                    if (keyboardView.isShifted()) {
                        label = label.toUpperCase();
                    }

                    // Direct commit applies in the Chinese language, outside layouts 4 and 5, for
                    // any key other than an unshifted a to z. Unshifted letters fall through and
                    // are sent as text only. For example, in Chinese '1' takes this path while 'a'
                    // does not, and 'A' with shift does.
                    boolean passthrough = keyboardView.getInputLanguage() == com.dalvetro.InputLanguage.CHINESE
                        && com.dalvetro.UyghurKeyboardView.currentLayout != 4
                        && com.dalvetro.UyghurKeyboardView.currentLayout != 5
                        && (keyCode < 'a' || keyCode > 'z' || keyboardView.isShifted());

                    // Layout 4 treats codes below '0' this way; layout 5 also includes '0' itself.
                    boolean punctuationMode = com.dalvetro.UyghurKeyboardView.currentLayout == 4 && keyCode < '0';
                    boolean t9Punctuation = com.dalvetro.UyghurKeyboardView.currentLayout == 5 && keyCode <= '0';

                    if (passthrough) {
                        // pendingText keeps the label while the input state is composing.
                        // Otherwise the label is sent, followed by an ENTER key-down for anything
                        // but a space, and pendingText is cleared.
                        BrineRelZHCN.getInstance().pendingText = label;
                        if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
                            inputService.onEvent(new KeyInputEvent(-268435450, label.toCharArray()));
                            if (keyCode != ' ') {
                                inputService.onEvent(
                                    new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                                );
                            }
                            BrineRelZHCN.getInstance().pendingText = null;
                        }
                    } else if (punctuationMode) {
                        // Same steps as the direct-commit branch above.
                        BrineRelZHCN.getInstance().pendingText = label;
                        if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
                            inputService.onEvent(new KeyInputEvent(-268435450, label.toCharArray()));
                            if (keyCode != ' ') {
                                inputService.onEvent(
                                    new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                                );
                            }
                            BrineRelZHCN.getInstance().pendingText = null;
                        }
                    } else if (t9Punctuation) {
                        // Same steps as the direct-commit branch above.
                        BrineRelZHCN.getInstance().pendingText = label;
                        if (!BrineRelZHCN.getInstance().inputState.isComposing()) {
                            inputService.onEvent(new KeyInputEvent(-268435450, label.toCharArray()));
                            if (keyCode != ' ') {
                                inputService.onEvent(
                                    new KeyInputEvent(-268435442, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                                );
                            }
                            BrineRelZHCN.getInstance().pendingText = null;
                        }
                    } else {
                        // Letters typed for composition and all other characters are sent as text
                        // with no ENTER.
                        inputService.onEvent(new KeyInputEvent(-268435450, label.toCharArray()));
                    }
                }
                break;
        }

        // Skipped for the shift-lock key (-1) and while shift is held, so neither is undone by
        // auto caps.
        if (!shiftPressed && keyCode != -1) {
            updateAutoCaps();
        }
    }
}
