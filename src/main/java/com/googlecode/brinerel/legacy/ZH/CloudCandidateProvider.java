/*
 * Gets Chinese candidates from cloud keyboard recognition and serves them one at a time. predict
 * resets the provider and sends the composing text's layer-0 string to the engine held by
 * CloudEngineManager, which fills that engine's shared recogResults list. getNextCandidate then
 * builds entries lazily from that list through getCandidate, and addCandidate drops duplicates and
 * anything the optional filter rejects. predict must run before getNextCandidate, since it fills
 * the result list and sets lowerInput. convert only clears the collected state, and the remaining
 * interface methods are fixed answers or delegate to the BrineRelZHCN instance.
 */
package com.googlecode.brinerel.legacy.ZH;

import android.content.SharedPreferences;

import com.googlecode.brinerel.legacy.CandidateEngine;
import com.googlecode.brinerel.legacy.ComposingText;
import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.StrSegment;
import com.googlecode.brinerel.legacy.UserDictionaryEntry;
import com.googlecode.brinerel.legacy.VoiceInput;
import com.googlecode.brinerel.legacy.WnnEngine;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.dalvetro.UyghurKeyboardView;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudCandidateProvider
    implements WnnEngine
{

    private String currentInput;
    private int caseMode;

    private int index = 0;
    /**
     * When null, every non-duplicate candidate passes addCandidate; otherwise filter.isAllowed
     * decides.
     */
    private VoiceInput filter = null;

    /**
     * The candidates found so far
     */
    private ArrayList<UserDictionaryEntry> candidates = new ArrayList<UserDictionaryEntry>();

    /**
     * For eliminating duplicate candidates
     */
    private HashMap<String, UserDictionaryEntry> seen = new HashMap<String, UserDictionaryEntry>();

    /**
     * Lowercased layer-1 string from the last successful predict; reset sets it to null, and
     * getCandidate passes it as the second argument of the first entry only.
     */
    private String lowerInput = null;

    /**
     * Position of the next entry getNextCandidate returns; it advances only when an entry is
     * found.
     */
    private int nextIndex = 0;

    /** The next cloud result to read: a result that is not added is not read again */
    private int resultIndex = 0;

    /**
     * Input method instance used only by performAction and getCandidates; the cloud results come
     * from CloudEngineManager instead.
     */
    private CandidateEngine engine = null;

    public CloudCandidateProvider(String dictionaryDir) {
        engine = BrineRelZHCN.getInstance();
    }

    /**
     * Stores input and derives lowerInput and caseMode from its first two characters; an empty
     * string returns false and changes nothing. "Ni" gives caseMode 3, "NI" gives 1, "ni" gives 0,
     * and a lone "N" gives 3 because there is no second character.
     */
    private boolean updateInput(String input) {
        if (input.length() == 0) {
            return false;
        }

        currentInput = input;
        lowerInput = input.toLowerCase();

        // case mode: 0 = lower, 1 = all upper, 3 = first letter upper
        if (Character.isUpperCase(input.charAt(0))) {
            if (input.length() > 1 && Character.isUpperCase(input.charAt(1))) {
                caseMode = 1;
            } else {
                caseMode = 3;
            }
        } else {
            caseMode = 0;
        }

        return true;
    }

    /**
     * Called at the start of predict and by convert, so a new query starts again at the first
     * cloud result with no leftover candidates or seen strings.
     */
    private void reset() {
        candidates.clear();
        seen.clear();
        nextIndex = 0;
        resultIndex = 0;
        // Note: not resetting "input"
        lowerInput = null;
    }

    /**
     * Returns true only when the entry was appended. Null or already seen candidate strings are
     * dropped before the filter is asked, and an entry the filter rejects is not recorded in seen.
     */
    private boolean addCandidate(UserDictionaryEntry ude) {
        if (ude.candidate == null || seen.containsKey(ude.candidate)) {
            return false;
        }

        if (filter == null || filter.isAllowed(ude)) {
            seen.put(ude.candidate, ude);
            candidates.add(ude);
            return true;
        }

        return false;
    }

    /**
     * Returns null when no cloud results exist or i is past the candidates that they give.
     */
    private UserDictionaryEntry getCandidate(int i) {
        if (CloudEngineManager.getInstance().engine.recogResults == null) {
            return null;
        }
        if (CloudEngineManager.getInstance().engine.recogResults.size() == 0) {
            return null;
        }

        int engine_index = i;

        // Each cloud result adds at most one entry, so no candidate i can exist when i is at or
        // past the number of results.
        if (engine_index >= CloudEngineManager.getInstance().engine.recogResults.size()) {
            return null;
        }

        // getNextCandidate calls this with i rising by one, so candidates normally holds i entries
        // here. Each pass reads the next result, until one is added or none is left. The list is
        // capped at 300.
        while (candidates.size() < 300 && engine_index >= candidates.size()
                && resultIndex < CloudEngineManager.getInstance().engine.recogResults.size()) {

            // The first entry takes lowerInput as its second argument, whereas later entries take
            // the result's symbols. resultIndex advances either way, so a first result that is
            // dropped is skipped for good.
            if (candidates.size() == 0) {
                UserDictionaryEntry e = new UserDictionaryEntry(((KbRecogResultItem) CloudEngineManager.getInstance().engine.recogResults.get(resultIndex++)).getResult(), lowerInput);
                addCandidate(e);
                continue;
            }

            // The symbols are read before resultIndex is advanced on the next line, so both values
            // come from the same result.
            String symbols = ((KbRecogResultItem) CloudEngineManager.getInstance().engine.recogResults.get(resultIndex)).getSymbols();

            String target = ((KbRecogResultItem) CloudEngineManager.getInstance().engine.recogResults.get(resultIndex++)).getResult();

            addCandidate(new UserDictionaryEntry(target, symbols));
        }
        // Falls through to null when the results ran out, or the 300 cap was reached, before entry
        // i was filled.
        if (engine_index < candidates.size()) {
            return candidates.get(engine_index);
        }

        return null;
    }

    public int score(UserDictionaryEntry ude) {
        return 0;
    }

    public void flush() {
    }

    public void setFilter(VoiceInput f) {
        filter = f;
    }

    public boolean accept(int index) {
        return true;
    }

    /**
     * Action 1 opens settings and action 2 opens the user dictionary editor, each between
     * setLocked(true) and setLocked(false) on the engine; any other id returns false.
     */
    public boolean performAction(int actionId) {
        boolean handled = true;
        CandidateEngine candidateEngine = engine;

        switch (actionId) {
            case 1:
                candidateEngine.setLocked(true);
                candidateEngine.launchSettings();
                candidateEngine.setLocked(false);
                break;
            case 2:
                candidateEngine.setLocked(true);
                candidateEngine.launchUserDictionaryEditor();
                candidateEngine.setLocked(false);
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    public boolean isValid(UserDictionaryEntry ude) {
        return false;
    }

    /**
     * Returns the engine's own candidate array, read under the same lock, not the list this
     * provider builds.
     */
    public UserDictionaryEntry[] getCandidates() {
        CandidateEngine candidateEngine = engine;
        UserDictionaryEntry[] candidate = null;

        candidateEngine.setLocked(true);
        candidate = candidateEngine.getCandidates();
        candidateEngine.setLocked(false);

        return candidate;
    }

    public void setIndex(int idx) {
        index = idx;
    }

    /**
     * Close this candidate provider
     */
    @Override
    public void close() {
        // Do nothing
    }

    /**
     * Clears the collected candidates
     *
     * @param input The input character sequence
     * @return Always 0
     */
    @Override
    public int convert(ComposingText input) {
        reset();
        return 0;
    }

    @Override
    public UserDictionaryEntry getNextCandidate() {
        // Candidates come out in order 0, 1, 2 and so on; because nextIndex stays put on null,
        // calls after the end keep returning null until reset.
        UserDictionaryEntry ude = getCandidate(nextIndex);
        if (ude != null) {
            nextIndex++;
        }
        return ude;
    }

    @Override
    public void init() {
        // Do nothing
    }

    /**
     * Learning is not supported; the candidate is accepted as is
     *
     * @param candidate A candidate object in the candidate list
     * @return Always true
     */
    @Override
    public boolean learn(UserDictionaryEntry candidate) {
        return true;
    }

    @Override
    public int makeCandidateListOf(int clausePosition) {
        return 0;
    }

    @Override
    public int predict(ComposingText input, int clausePosition, int maxCandidates) {
        // Resets first so candidates from an earlier query are never served. The return value is
        // the raw result count, which can be larger than the number of candidates left after
        // duplicates and the filter are removed. It is 0 when input is null, recognition fails or
        // layer 1 is empty.
        reset();

        if (input == null) {
            return 0;
        }

        StringBuffer search_query = new StringBuffer(input.getString(0));
        UyghurKeyboardView keyboardView = BrineRelZHCN.getInstance().inputViewManager.keyboardView;

        // Layout 5 takes the T9 path: each listed letter is replaced by a digit and other
        // characters stay, so "bdx" is sent as "23x". The first result's symbols are then written
        // back as layer 1.
        if (UyghurKeyboardView.currentLayout == 5) {
            // convert letters to T9 digits
            if (search_query.length() > 0) {
                for (int i = 0; i < search_query.length(); i++) {

                    if (search_query.charAt(i) == 'b') {
                        search_query.setCharAt(i, '2');
                    } else if (search_query.charAt(i) == 'd') {
                        search_query.setCharAt(i, '3');
                    } else if (search_query.charAt(i) == 'h') {
                        search_query.setCharAt(i, '4');
                    } else if (search_query.charAt(i) == 'l') {
                        search_query.setCharAt(i, '5');
                    } else if (search_query.charAt(i) == 'n') {
                        search_query.setCharAt(i, '6');
                    } else if (search_query.charAt(i) == 's') {
                        search_query.setCharAt(i, '7');
                    } else if (search_query.charAt(i) == 't') {
                        search_query.setCharAt(i, '8');
                    } else if (search_query.charAt(i) == 'w') {
                        search_query.setCharAt(i, '9');
                    }
                }
            }

            // call cloud engine
            if (!CloudEngineManager.getInstance().engine.recognizeT9(search_query.toString())) {
                return 0;
            }

            // detect if there is nothing returned
            if (CloudEngineManager.getInstance().engine.recogResults.size() > 0) {
                String symbols = ((KbRecogResultItem) CloudEngineManager.getInstance().engine.recogResults.get(0)).getSymbols();

                StrSegment[] segments = new StrSegment[symbols.length()];

                // Each character of the first result's symbols becomes one segment whose from and
                // to are both its index, and these replace layer 1.
                for (int i = 0; i < symbols.length(); i++) {
                    segments[i] = new StrSegment(
                        String.valueOf(
                            ((KbRecogResultItem) CloudEngineManager.getInstance().engine.recogResults.get(0)).getSymbols().charAt(i)), i, i);
                }

                // hold the number characters
                input.clearLayer(1);
                // set searchkey
                input.setStrSegments(1, segments);
            }

        } else if (!CloudEngineManager.getInstance().engine.recognizeQwerty(search_query.toString())) {
            return 0;
        }

        // A non-zero return needs updateInput to succeed, and this call also sets lowerInput for
        // getCandidate.
        if (!updateInput(input.getString(1))) {
            return 0;
        }

        return CloudEngineManager.getInstance().engine.recogResults.size();
    }

    @Override
    public void setPreferences(SharedPreferences pref) {
        // Do nothing
    }
}
