/*
 * Runs the input method. onCreate stores the single instance that other classes reach through
 * getInstance, loads the saved dialog defaults into UyghurInputController, and feeds the stored
 * user words to the cloud engine. onEvent is the hub: text events either grow the typed letters,
 * which updateComposing turns into composing text and candidates, or are committed directly, and
 * unknown codes fall through to UyghurInputController.handleEvent. The composing state spans
 * typed, composingText and inputState, and endComposing resets all three along with the candidate
 * grid. A tapped candidate comes back through onCandidateSelected, which commits it and then any
 * pendingText.
 */
package com.googlecode.brinerel.legacy;

import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.GridView;

import com.dalvetro.CandidateListener;
import com.dalvetro.DialogChoiceListener;
import com.dalvetro.DialogId;
import com.dalvetro.InputLanguage;
import com.dalvetro.PanelView;
import com.dalvetro.SettingsDatabase;
import com.dalvetro.TextCandidateAdapter;
import com.dalvetro.UyghurInputController;
import com.googlecode.brinerel.legacy.ZH.ChineseKeyboardController;
import com.googlecode.brinerel.legacy.ZH.CloudCandidateProvider;
import com.googlecode.brinerel.legacy.ZH.CloudEngineManager;
import com.googlecode.brinerel.legacy.ZH.PinyinConverter;
import com.googlecode.brinerel.legacy.ZH.CN.UserDictionaryToolsListZHCN;
import com.velvalia.hwr.BrineRelEngineHWR;
import com.velvalia.hwr.HwrActivity;
import com.velvalia.hwr.HwrSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The Uyghur and Chinese input method service. Keys, toolbar buttons and panels send it
 * KeyInputEvents through onEvent; the Chinese mode composes pinyin and offers candidates.
 */
public class BrineRelZHCN extends InputMethodService implements CandidateListener, CandidateEngine {
    /**
     * Assigned only in onCreate, so getInstance returns null before the service is created.
     */
    private static BrineRelZHCN instance = null;

    public ChineseKeyboardController inputViewManager;
    public InputState inputState = new InputState();
    /** Punctuation typed while composing, committed after the chosen candidate */
    public String pendingText = null;
    /** false while a long-pressed hint is sent, so that it is committed as it is */
    public boolean defaultInputHandling = true;
    public ArrayList mStrokes = new ArrayList();

    private SettingsDatabase preferences;
    /** Mode 0 composes Chinese; any other mode inputs directly */
    private int inputMode = 0;
    /** The letters typed for the text being composed */
    private final StringBuilder typed = new StringBuilder();
    private final ComposingText composingText = new ComposingText();
    private final PinyinConverter letterConverter = new PinyinConverter();
    /** Made in onCreate: the engines reach the service through getInstance() */
    private CloudCandidateProvider candidateProvider;
    private BrineRelEngineHWR hwrEngine;
    private TextCandidateAdapter candidateAdapter;
    /**
     * The list last shown. getCandidates pairs each of its entries with the current typed letters.
     */
    private ArrayList shownCandidates = new ArrayList();
    private GridView candidateGrid;
    /**
     * Bound to the main looper, so setCandidates can update views from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BrineRelZHCN getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        candidateProvider = new CloudCandidateProvider(null);
        hwrEngine = new BrineRelEngineHWR(null);
        preferences = new SettingsDatabase(this);
        // The saved dialog defaults go into the controller's static fields before inputViewManager
        // is created.
        UyghurInputController.uyghurKeyboardMode = preferences.getUyghurImSetting();
        UyghurInputController.chineseKeyboardMode = preferences.getChineseImSetting();
        UyghurInputController.numberKeyboardMode = preferences.getKeyNumber();
        inputViewManager = new ChineseKeyboardController();
        // The keyboard engine keeps the user's words in memory only: it is handed the stored ones
        UserDictionary dictionary = new UserDictionary(this);
        for (UserDictionaryEntry word : dictionary.getUserDictionaryWords()) {
            CloudEngineManager.getInstance().engine.commit(word.candidate);
        }
        dictionary.close();
    }

    @Override
    public View onCreateInputView() {
        // A view made again (a rotation, a new instance) needs its own handwriting panels and
        // dialogs: they are made once, for the view and window they first show in
        HwrActivity.hwr = null;
        HwrSettingActivity.hwr = null;
        UyghurInputController.uyghurDialog = null;
        UyghurInputController.chineseDialog = null;
        UyghurInputController.keyboardDialog = null;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        View view = inputViewManager.initView(this, dm.widthPixels, dm.heightPixels);
        // The adapter starts empty. Until it exists, showCandidates only records the list and
        // leaves the views alone.
        candidateAdapter = new TextCandidateAdapter(this, new ArrayList(), null, 0);
        candidateAdapter.setShowImage(false);
        candidateAdapter.setItemListener(this);
        candidateGrid = view.findViewById(R.id.candidates);
        candidateGrid.setAdapter(candidateAdapter);
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // A new field starts with nothing composed. Letters typed in the previous field are
        // dropped rather than committed.
        endComposing();
        inputViewManager.setPreferences(PreferenceManager.getDefaultSharedPreferences(this), attribute);
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
            int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        inputViewManager.onUpdateState(this);
    }

    public SettingsDatabase getPreferences() {
        return preferences;
    }

    public boolean onEvent(KeyInputEvent event) {
        switch (event.code) {
            case -268435450:
                // A char[] becomes its characters, and anything else goes through String.valueOf.
                // For example, char[]{'n','i'} gives "ni".
                String text = event.data instanceof char[] ? new String((char[]) event.data) : String.valueOf(event.data);
                // In the Chinese mode everything joins the composing text but a lone space; a Uyghur
                // layout from the keyboards panel or dialog leaves the mode as it is, and commits
                if (inputMode == 0 && defaultInputHandling && (typed.length() > 0 || !text.equals(" "))
                        && inputViewManager.keyboardView.getInputLanguage() != InputLanguage.UYGHUR) {
                    typed.append(text);
                    updateComposing();
                } else {
                    // commitTyped runs first, so letters that were already composed land before
                    // the new text.
                    commitTyped();
                    commitText(text);
                }
                return true;
            case -268435442:
                return onKeyEvent((KeyEvent) event.data);
            case -268435441:
                // The data must be an Integer. A non-zero mode commits the pending letters as
                // typed so they are not lost, while mode 0 keeps them composing.
                inputMode = (Integer) event.data;
                if (inputMode != 0) {
                    commitTyped();
                }
                return true;
            case -268435440:
                commitTyped();
                return true;
            case -268435437:
                UserDictionaryEntry entry = (UserDictionaryEntry) event.data;
                // Because of &&, the engine gets the word only when addWord returns true, and the
                // result is true only when both steps succeed.
                return new UserDictionary(this).addWord(entry)
                        && CloudEngineManager.getInstance().engine.commit(entry.candidate);
            case -268435428:
                // Saved and applied as a choice in the settings panel's default Chinese keyboard dialog
                int mode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                        .getString("default_chinese_keyboard", "0"));
                new DialogChoiceListener(DialogId.DefaultChineseIM).onClick(null, mode);
                return true;
            default:
                // This covers every code without its own case, including settings and panel items.
                boolean handled = UyghurInputController.handleEvent(inputViewManager, event);
                // Leaving the handwriting panel without a pick drops its candidates
                if (inputState.composing && handwritingEnded()) {
                    endComposing();
                }
                return handled;
        }
    }

    /**
     * True when handwriting, the composing with no letters typed, has ended without a pick:
     * its panel was left, or its ink was cleared at pen-up with no candidate to pick.
     */
    boolean handwritingEnded() {
        // Letters in typed mean pinyin composing, which never counts as ended handwriting. A null
        // HwrActivity.hwr is treated like a session without an id.
        return typed.length() == 0
                && (UyghurInputController.getPanelView(PanelView.HandWriting).getVisibility() != View.VISIBLE
                || ((HwrActivity.hwr == null || HwrActivity.hwr.mnSessionId == null)
                        && candidateGrid.getVisibility() != View.VISIBLE));
    }

    /**
     * ENTER commits the composing letters as typed and DEL removes the last one; other keys, and
     * any key while nothing is composed, go to the editor.
     */
    private boolean onKeyEvent(KeyEvent keyEvent) {
        // Only key-down events are intercepted here. The matching key-up of ENTER or DEL falls
        // through and is sent to the editor.
        if (typed.length() > 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                commitTyped();
                return true;
            }
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                typed.deleteCharAt(typed.length() - 1);
                if (typed.length() > 0) {
                    updateComposing();
                } else {
                    // The editor's composing span is cleared here because endComposing resets only
                    // local state and the candidate list.
                    getCurrentInputConnection().setComposingText("", 1);
                    endComposing();
                }
                return true;
            }
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return false;
        }
        // A down event is followed by a key-up built with changeAction, so the editor sees a
        // complete press. An up event is sent on its own.
        ic.sendKeyEvent(keyEvent);
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            ic.sendKeyEvent(KeyEvent.changeAction(keyEvent, KeyEvent.ACTION_UP));
        }
        return true;
    }

    /**
     * Rebuilds the composing text from the typed letters, pre-converting layer 1 letter by letter,
     * and shows it with the candidates for it.
     */
    private void updateComposing() {
        // Both layers are rebuilt from scratch on every call. Layer 0 holds the raw letters and
        // layer 1 their conversion, so typing "n" then "i" replays n and then i, converting after
        // each letter.
        composingText.clearLayer(0);
        composingText.clearLayer(1);
        for (int i = 0; i < typed.length(); i++) {
            String letter = String.valueOf(typed.charAt(i));
            composingText.replaceStrSegment(0, new StrSegment[]{new StrSegment(letter, i, i)}, 0);
            composingText.replaceStrSegment(1, new StrSegment[]{new StrSegment(letter, i, i)}, 0);
            letterConverter.convert(composingText);
        }
        // Setting this flag makes SymbolPicker park tapped symbols in pendingText instead of
        // committing them.
        inputState.composing = true;
        ArrayList candidates = new ArrayList();
        // A count of 0 or less means there are no candidates. Otherwise getNextCandidate is read
        // until it returns null.
        if (candidateProvider.predict(composingText, 0, -1) > 0) {
            UserDictionaryEntry entry;
            while ((entry = candidateProvider.getNextCandidate()) != null) {
                candidates.add(entry.candidate);
            }
        }
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // The editor shows layer 1, the converted form, rather than the raw letters.
            ic.setComposingText(composingText.toString(1), 1);
        }
        showCandidates(candidates);
    }

    /** Commits the composing letters as typed. */
    private void commitTyped() {
        // With nothing typed this does nothing at all, so handwriting candidates stay on screen.
        if (typed.length() > 0) {
            commitText(typed.toString());
            endComposing();
        }
    }

    private void endComposing() {
        typed.setLength(0);
        composingText.clearLayer(0);
        composingText.clearLayer(1);
        inputState.clear();
        showCandidates(new ArrayList());
    }

    private void commitText(String text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            ic.commitText(text, 1);
        }
    }

    private void showCandidates(ArrayList candidates) {
        // The list is recorded even while the adapter is null, so getCandidates works before the
        // input view exists.
        shownCandidates = candidates;
        if (candidateAdapter != null) {
            candidateAdapter.setItems(candidates, null, candidates.size());
            candidateAdapter.notifyDataSetChanged();
            // Hiding the grid when the list is empty is what handwritingEnded checks to detect ink
            // cleared with nothing left to pick.
            candidateGrid.setVisibility(candidates.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shows handwriting results as candidates; it may be called from the recogniser's timer thread.
     */
    public void setCandidates(final List<String> list, final boolean show) {
        // The work runs later on the main thread, and only then is list copied. A caller that
        // changes list before that point changes the result.
        handler.post(new Runnable() {
            public void run() {
                hwrEngine.mHwrRecogResult = new ArrayList(list);
                ArrayList candidates = new ArrayList();
                ComposingText key = new ComposingText();
                // Layer 1 of the key receives the first result, and only when show is set and the
                // list is not empty. Otherwise an empty key is passed to predict.
                if (show && !list.isEmpty()) {
                    key.replaceStrSegment(1, new StrSegment[]{new StrSegment(list.get(0), 0, 0)}, 0);
                }
                if (hwrEngine.predict(key, 0, -1) > 0) {
                    UserDictionaryEntry entry;
                    while ((entry = hwrEngine.getNextCandidate()) != null) {
                        candidates.add(entry.candidate);
                    }
                }
                showCandidates(candidates);
            }
        });
    }

    /** While locked, the keyboard drops every key */
    public void setLocked(boolean locked) {
        inputViewManager.inputLocked = locked;
    }

    public void launchSettings() {
        // The code is not one of onEvent's own cases, so it reaches
        // UyghurInputController.handleEvent through the default branch, just like a tap in the
        // settings panel.
        onEvent(new KeyInputEvent(-268435368));
    }

    public void launchUserDictionaryEditor() {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
        // context, not from an activity.
        startActivity(new Intent(this, UserDictionaryToolsListZHCN.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The candidates shown, with the letters typed for them */
    public UserDictionaryEntry[] getCandidates() {
        UserDictionaryEntry[] entries = new UserDictionaryEntry[shownCandidates.size()];
        for (int i = 0; i < entries.length; i++) {
            // Every entry carries the same, current typed letters. After endComposing, typed is
            // empty.
            entries[i] = new UserDictionaryEntry((String) shownCandidates.get(i), typed.toString());
        }
        return entries;
    }

    public void setKeyboardHidden(boolean hidden) {
        if (hidden) {
            // Only hiding is acted on; passing false does nothing.
            requestHideSelf(0);
        }
    }

    /**
     * Commits the chosen text, ends composing, then commits the punctuation that waited for it.
     */
    @Override
    public void onCandidateSelected(String text) {
        commitText(text);
        endComposing();
        if (pendingText != null) {
            commitText(pendingText);
            // Clearing the field makes sure the waiting punctuation is committed once only.
            pendingText = null;
        }
    }
}
