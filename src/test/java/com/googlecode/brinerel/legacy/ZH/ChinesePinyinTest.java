/*
 * Tests pinyin input from the keyboard, through the cloud candidate provider, to the editor.
 * Letters are composed inline in the editor and candidates appear in the grid; tapping one commits
 * it and ends composing. pick asserts that a candidate is offered before clicking its row. One
 * test gives the provider a prepared result list to check that repeated and empty results are
 * dropped, and another sets the Chinese keyboard mode to check two other layouts.
 */
package com.googlecode.brinerel.legacy.ZH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvetro.UyghurInputController;
import com.dalvetro.UyghurKeyboardView;
import com.googlecode.brinerel.legacy.ImeTestSupport;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChinesePinyinTest {
    private static void pick(ImeTestSupport ime, String candidate) {
        List<String> candidates = ime.candidates();
        // The message lists every candidate offered, so a failure shows what was there.
        assertTrue(candidates + " has " + candidate, candidates.contains(candidate));
        ime.candidateView(candidates.indexOf(candidate)).performClick();
        ImeTestSupport.idle();
    }

    private static KbRecogResultItem result(String text) {
        KbRecogResultItem item = new KbRecogResultItem();
        item.setResult(text);
        // Every item carries the same symbols; only the result text differs.
        item.setSymbols("ni");
        return item;
    }

    @Test
    public void repeatedAndEmptyCloudResultsAreSkipped() {
        // The instance is not kept: building it resets the shared statics and starts the service
        // before the provider is used.
        new ImeTestSupport();
        CloudCandidateProvider provider = new CloudCandidateProvider(null);
        ArrayList results = new ArrayList();
        results.add(result("\u4f60"));
        results.add(result("\u4f60"));
        results.add(result(null));
        results.add(result("\u5c3c"));
        CloudEngineManager.getInstance().engine.recogResults = results;
        // Of the four results, the repeated one and the null one are skipped, so two candidates
        // come back and then null.
        provider.convert(null);
        assertEquals("\u4f60", provider.getNextCandidate().candidate);
        assertEquals("\u5c3c", provider.getNextCandidate().candidate);
        assertNull(provider.getNextCandidate());
    }

    @Test
    public void composesPinyinAndCommitsTheTappedCandidate() {
        ImeTestSupport ime = new ImeTestSupport();
        // delete takes back the last composed letter
        ime.type("nih");
        // After h is deleted, the editor still shows the composed ni, and candidates for it are
        // offered again.
        ime.press(-100);
        assertEquals("ni", ime.text());
        assertTrue(ime.candidates().contains("\u4f60"));
        ime.type("hao");
        assertEquals("nihao", ime.text());
        pick(ime, "\u4f60\u597d");
        assertEquals("\u4f60\u597d", ime.text());
        assertFalse(ime.service.inputState.isComposing());
        assertTrue(ime.candidates().isEmpty());

        // Enter commits the letters as typed; delete with nothing composed deletes before the cursor
        ime.type("ni");
        // Enter commits ni as plain letters, and the following delete removes the i, leaving n.
        ime.press(-101);
        ime.press(-100);
        assertEquals("\u4f60\u597dn", ime.text());

        // punctuation waits for the pick while composing, and is committed at once otherwise
        ime.type("hao");
        // The comma typed while hao is composing is held, then committed right after the picked
        // candidate.
        ime.press(',');
        pick(ime, "\u597d");
        // With nothing composing, the period and the space go straight in.
        ime.press('.');
        ime.press(' ');
        assertEquals("\u4f60\u597dn\u597d\uff0c\u3002 ", ime.text());

        // no candidates: the letters stay composing, shown pre-converted
        ime.type("vvv");
        assertTrue(ime.candidates().isEmpty());
        assertTrue(ime.service.inputState.isComposing());
        assertEquals("\u4f60\u597dn\u597d\uff0c\u3002 \u00fc\u00fc\u00fc", ime.text());
        // deleting the last composed letter ends composing
        for (int i = 0; i < 3; i++) {
            ime.press(-100);
        }
        assertFalse(ime.service.inputState.isComposing());
        assertTrue(ime.candidates().isEmpty());
        assertEquals("\u4f60\u597dn\u597d\uff0c\u3002 ", ime.text());
    }

    @Test
    public void pinyin2AndT9LayoutsGiveCandidates() {
        ImeTestSupport ime = new ImeTestSupport();
        // The mode is set directly, then code -114 is sent twice; with mode 1 the layout ends at
        // 4.
        UyghurInputController.chineseKeyboardMode = 1;
        ime.press(-114);
        ime.press(-114);
        assertEquals(4, UyghurKeyboardView.currentLayout);
        ime.type("nih");
        ime.press('1'); // the final "ao"
        pick(ime, "\u4f60\u597d");
        // the separator key (label \u2019) splits syllables, as T9's 1 does
        ime.type("xi");
        // The separator key's code is the letter L, so it is pressed by that code.
        ime.press('L');
        ime.press('2'); // the final "an"
        pick(ime, "\u897f\u5b89");

        UyghurInputController.chineseKeyboardMode = 2;
        ime.press(-114);
        ime.press(-114);
        assertEquals(5, UyghurKeyboardView.currentLayout);
        // The five digit presses are shown in the editor as the letters nihao, and candidates for
        // that reading are offered.
        ime.type("64426");
        assertTrue(ime.text().endsWith("nihao"));
        pick(ime, "\u4f60\u597d");
        // The three picks add up in the editor with no composed letters left over.
        assertEquals("\u4f60\u597d\u897f\u5b89\u4f60\u597d", ime.text());
    }
}
