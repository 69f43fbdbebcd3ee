/*
 * Exercises the Chinese settings screen and the user dictionary it links to, then checks that
 * their choices reach the running input method. Words are saved one at a time through the edit
 * activity, read back through the list activity and offered as candidates while typing. The
 * keyboard picked in the settings list ends up both in a static controller field and in the
 * service's preferences. A second test reaches the same screens through the cloud candidate
 * provider's actions, then counts and clears the saved words through the handwriting engine.
 */
package com.googlecode.brinerel.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvetro.UyghurInputController;
import com.googlecode.brinerel.legacy.ZH.CloudCandidateProvider;
import com.googlecode.brinerel.legacy.ZH.CloudEngineManager;
import com.googlecode.brinerel.legacy.ZH.CN.KeyboardListPreferenceZHCN;
import com.googlecode.brinerel.legacy.ZH.CN.UserDictionaryToolsEditZHCN;
import com.googlecode.brinerel.legacy.ZH.CN.UserDictionaryToolsListZHCN;
import com.velvalia.hcicloudsdk.api.kb.HciCloudKb;
import com.velvalia.hwr.BrineRelEngineHWR;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ControlPanelTest {

    @Test
    public void controlPanelKeyboardListAndUserDictionary() {
        ImeTestSupport ime = new ImeTestSupport();
        BrineRelControlPanelZHCN panel = Robolectric.buildActivity(BrineRelControlPanelZHCN.class).setup().get();
        assertTrue(((CheckBoxPreference) panel.findPreference("auto_caps")).isChecked());
        assertTrue(panel.findPreference("default_chinese_keyboard") instanceof KeyboardListPreferenceZHCN);
        assertEquals(UserDictionaryToolsListZHCN.class.getName(),
                panel.findPreference("user_dictionary").getIntent().getComponent().getClassName());

        // A valid save finishes the edit screen and starts the list screen.
        Activity edit = addWord("zhongguo", "中国");
        assertTrue(edit.isFinishing());
        assertEquals(UserDictionaryToolsListZHCN.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        addWord("ai", "爱");
        addWord("nihao", "你好啊");
        // An empty reading, or a word that is only a space, keeps the screen open with the
        // matching toast and stores nothing, so the list below holds three entries, not five.
        assertFalse(addWord("", "空").isFinishing());
        assertEquals(panel.getString(R.string.dict_empty_reading), ShadowToast.getTextOfLatestToast());
        assertFalse(addWord("kong", " ").isFinishing());
        assertEquals(panel.getString(R.string.dict_empty_word), ShadowToast.getTextOfLatestToast());

        ListView words = (ListView) Robolectric.buildActivity(UserDictionaryToolsListZHCN.class).setup().get()
                .findViewById(R.id.dict_words);
        assertEquals(3, words.getAdapter().getCount());
        // Entries come back ordered by reading, not in the order they were added (zhongguo, ai,
        // nihao were saved; ai, nihao, zhongguo are listed).
        String[] expected = {"ai", "爱", "nihao", "你好啊", "zhongguo", "中国"};
        for (int i = 0; i < 3; i++) {
            View row = words.getAdapter().getView(i, null, words);
            assertEquals(expected[2 * i], ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            assertEquals(expected[2 * i + 1], ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        }

        ime.type("nihao");
        // The user's word for this reading is the first candidate offered.
        assertEquals("你好啊", ime.candidates().get(0));

        // pinyin T9, the third item of the keyboard list
        panel.getListView().performItemClick(null, 1, 1);
        // The click on position 1 opened the keyboard list preference's dialog, which is now the
        // latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        // the item's click posts the dialog's dismiss, which does not run here: dismiss as it would
        dialog.dismiss();
        ImeTestSupport.idle();
        // The tapped index is kept as it is: item 2 becomes mode 2, both in the controller and in
        // the saved preferences.
        assertEquals(2, UyghurInputController.chineseKeyboardMode);
        assertEquals(2, ime.service.getPreferences().getChineseImSetting());

        // after a restart, whose keyboard engine starts with an empty memory, the words are offered again
        ReflectionHelpers.<Map>getStaticField(HciCloudKb.class, "userPhrases").clear();
        CloudEngineManager.instance = null;
        ImeTestSupport restarted = new ImeTestSupport();
        restarted.type("nihao");
        assertEquals("你好啊", restarted.candidates().get(0));
    }

    @Test
    public void candidateEnginesOpenTheScreensAndClearTheUserDictionary() {
        ImeTestSupport ime = new ImeTestSupport();
        CloudCandidateProvider provider = new CloudCandidateProvider(null);
        // Action 1 starts the control panel and action 2 the dictionary list. Each returns true,
        // and the started intents are read from the application.
        assertTrue(provider.performAction(1));
        assertEquals(BrineRelControlPanelZHCN.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(provider.performAction(2));
        assertEquals(UserDictionaryToolsListZHCN.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        addWord("zhongguo", "中国");
        BrineRelEngineHWR hwrEngine = new BrineRelEngineHWR(null);
        // The word saved through the Chinese edit screen is counted by the handwriting engine, and
        // initializeDictionary(2) leaves it with no words.
        assertEquals(1, hwrEngine.getUserDictionaryWords().length);
        assertTrue(hwrEngine.initializeDictionary(2));
        assertEquals(0, hwrEngine.getUserDictionaryWords().length);
    }

    /**
     * Builds a new edit activity for each word, fills in the reading and the word, and taps save.
     * The activity is returned so callers can check whether it finished.
     */
    private static Activity addWord(String reading, String word) {
        Activity edit = Robolectric.buildActivity(UserDictionaryToolsEditZHCN.class).setup().get();
        ((EditText) edit.findViewById(R.id.dict_reading)).setText(reading);
        ((EditText) edit.findViewById(R.id.dict_word)).setText(word);
        edit.findViewById(R.id.dict_save).performClick();
        return edit;
    }
}
