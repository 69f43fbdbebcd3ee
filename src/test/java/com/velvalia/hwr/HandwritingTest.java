/*
 * Drives handwriting input by dispatching touch events to the stroke view and reading the
 * candidates and editor text that result. Each draw is one stroke followed by the short
 * pre-recognition delay. waitPenUp moves the clock far enough for the pen-up recognition that
 * clears the ink and the session. Settings are changed through the settings panel's dialogs and
 * checked both on the drawing view's fields and in shared preferences. Other tests cover panels in
 * a rebuilt input view, the line-split toggle, a stroke longer than the buffer, and loading a
 * point file.
 */
package com.velvalia.hwr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.googlecode.brinerel.legacy.ImeTestSupport;
import com.googlecode.brinerel.legacy.R;
import com.velvalia.util.SharePreferencesUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {
    private ImeTestSupport ime;

    @Before
    public void startIme() {
        // A new harness for each test resets the statics, so every test starts on the default
        // keyboard.
        ime = new ImeTestSupport();
    }

    @Test
    public void strokesGiveCandidatesAndButtonsWork() {
        ime.find(R.id.hand_write).performClick();
        ImeTestSupport.idle();
        View pad = ime.find(R.id.hwr_strokeview);

        // Points alternate x and y: this stroke runs from (20,60) through (80,61) to (140,60).
        draw(pad, 20, 60, 80, 61, 140, 60);
        assertEquals(Arrays.asList("一", "乙"), ime.candidates());
        // past pen-up the candidates wait for a pick, and a symbol waits to follow it
        waitPenUp();
        ime.find(R.id.hwr_buttonright_sym4).performClick();
        // The symbol is held, so the editor stays empty until the pick.
        assertEquals("", ime.text());
        ime.tapGridItem(R.id.candidates, 0);
        // The pick commits the candidate, and the held symbol follows right after it.
        assertEquals("一：", ime.text());

        // pre-recognition sends one stroke at a time; the session adds them up
        draw(pad, 20, 40, 140, 40);
        draw(pad, 20, 120, 140, 121);
        // Two separate strokes give a single candidate, so the second was recognized together with
        // the first.
        assertEquals(Arrays.asList("二"), ime.candidates());
        ime.tapGridItem(R.id.candidates, 0);
        waitPenUp();

        ime.find(R.id.hwr_button_sym1).performClick();
        ImeTestSupport.idle();
        // The editor text is the assertion message, so a failure prints all of it.
        assertTrue(ime.text(), ime.text().startsWith("一：二！"));

        // ink that matches nothing ends composing at pen-up: a symbol is committed at once
        draw(pad, 20, 40, 140, 50, 20, 60, 140, 70, 20, 80);
        assertTrue(ime.candidates().isEmpty());
        waitPenUp();
        ime.find(R.id.hwr_buttonright_sym4).performClick();
        ImeTestSupport.idle();
        assertTrue(ime.text(), ime.text().endsWith("！："));

        // two strokes of a character match nothing yet; the session keeps them for the third
        draw(pad, 40, 20, 41, 150);
        draw(pad, 80, 20, 81, 150);
        draw(pad, 120, 20, 121, 150);
        assertEquals(Arrays.asList("川"), ime.candidates());

        // leaving the panel without a pick drops the candidates: space is committed at once
        ime.find(R.id.keyboards).performClick();
        ImeTestSupport.idle();
        assertTrue(ime.candidates().isEmpty());
        ime.press(' ');
        assertTrue(ime.text(), ime.text().endsWith("： "));
        // Lets the pen-up timer from the strokes above run out before the test returns to
        // handwriting.
        waitPenUp();
        ime.find(R.id.hand_write).performClick();
        ImeTestSupport.idle();

        // line mode: strokes side by side are read as one character each
        ime.find(R.id.hwr_buttonright_sym1).performClick();
        // The toggle rewrites the stored recognition config with splitMode=line.
        assertTrue(SharePreferencesUtil.readString(ime.service, "hwr_recog_config").contains("splitMode=line"));
        draw(pad, 10, 80, 60, 80);
        draw(pad, 100, 80, 150, 80);
        // The two strokes come back as one candidate that holds two characters.
        assertEquals(Arrays.asList("一一"), ime.candidates());
    }

    @Test
    public void settingsAreSavedAndUsed() {
        // This event shows the handwriting settings panel, as the next assertion checks.
        ime.event(-268435365);
        View settings = ime.find(R.id.hwr_setting_panel);
        assertEquals(View.VISIBLE, settings.getVisibility());
        Button candNum = (Button) settings.findViewById(R.id.hwr_setting_cand_num_spinner);
        // The candidate count starts at 10.
        assertEquals("10", candNum.getText().toString());

        candNum.performClick();
        // Item 8 of the count dialog sets the count to 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
        assertEquals("2", candNum.getText().toString());
        settings.findViewById(R.id.hwr_setting_pencolor).performClick();
        // Pen color item 1 is saved as penc 1 and reaches the pad as Color.RED.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((SeekBar) settings.findViewById(R.id.hwr_setting_penwide)).setProgress(8);
        // The chosen color and width are already on the drawing view before the panel is left.
        HwrHandwriteView pad = HwrActivity.getInstance().mHwrHandwriteView;
        assertEquals(Color.RED, pad.mScriptColor);
        assertEquals(8, pad.mScriptWidth);
        assertEquals(1, SharePreferencesUtil.readInt(ime.service, "penc"));
        assertEquals(8, SharePreferencesUtil.readInt(ime.service, "penw"));

        // Going back hides this panel, shows the main settings panel and writes candNum=2 into the
        // stored config.
        settings.findViewById(R.id.btngoback).performClick();
        ImeTestSupport.idle();
        assertEquals(View.GONE, settings.getVisibility());
        assertEquals(View.VISIBLE, ime.find(R.id.settings_panel).getVisibility());
        assertTrue(SharePreferencesUtil.readString(ime.service, "hwr_recog_config").contains("candNum=2"));

        ime.event(-268435418);
        draw(ime.find(R.id.hwr_strokeview), 80, 20, 81, 80, 80, 150);
        // The vertical stroke gives exactly two candidates, matching the count of 2 just saved.
        assertEquals(Arrays.asList("丨", "亅"), ime.candidates());
    }

    @Test
    public void panelsAndDialogsWorkInAViewMadeAgain() {
        ime.event(-268435418);
        ime.event(-268435365);
        ime.event(-268435420);
        // Position 0 of the settings grid opens a dialog, as the end of this test also relies on.
        ime.tapGridItem(R.id.settings_panel, 0);

        // a rotation makes the input view again
        ime.remakeInputView();
        ime.event(-268435365);
        // The rebuilt panel shows the stored count, here still the default 10.
        assertEquals("10", ((Button) ime.find(R.id.hwr_setting_cand_num_spinner)).getText().toString());
        ime.event(-268435418);
        draw(ime.find(R.id.hwr_strokeview), 20, 60, 80, 61, 140, 60);
        ime.tapGridItem(R.id.candidates, 0);
        ime.find(R.id.hwr_buttonright_sym4).performClick();
        assertEquals("一：", ime.text());

        // a new instance in the same process shows the dialog over its own window
        ImeTestSupport again = new ImeTestSupport();
        again.event(-268435420);
        again.tapGridItem(R.id.settings_panel, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is attached by the second instance's input view token, not by the first
        // instance's.
        assertSame(again.inputView.getWindowToken(), dialog.getWindow().getAttributes().token);
    }

    @Test
    public void lineToggleWithNothingStoredSwitchesTheDefaultConfig() {
        ime.find(R.id.hand_write).performClick();
        ImeTestSupport.idle();
        ime.find(R.id.hwr_buttonright_sym1).performClick();
        // With no config stored, the toggle starts from the default range and appends the line
        // mode; the whole stored string is compared.
        assertEquals("recogRange=gbk+alnum,splitMode=line", SharePreferencesUtil.readString(ime.service, "hwr_recog_config"));
    }

    @Test
    public void fullInkRepeatedResultsAndPointFiles() throws IOException {
        // Uyghur handwriting reads all the ink at pen-up: a stroke past the buffer, then one more
        ime.press(-114);
        ime.find(R.id.hand_write).performClick();
        ImeTestSupport.idle();
        View pad = ime.find(R.id.hwr_strokeview);
        // 2100 points of an x and a y each make 4200 ints. y climbs from 20 in integer steps; for
        // example, point 1050 gives 20 + 1050*130/2100 = 85.
        int[] longStroke = new int[2 * 2100];
        for (int i = 0; i < 2100; i++) {
            longStroke[2 * i] = 80;
            longStroke[2 * i + 1] = 20 + i * 130 / 2100;
        }
        draw(pad, longStroke);
        draw(pad, 20, 60, 140, 61);
        waitPenUp();
        // The stroke past the buffer does not stop recognition: the ink is still read and the
        // expected letter is among the candidates.
        assertTrue(ime.candidates().toString(), ime.candidates().contains("\u0627"));

        // Repeated entries handed to setCandidates are shown once, in the order they first appear.
        ime.service.setCandidates(Arrays.asList("\u4e00", "\u4e00", "\u4e8c"), true);
        ImeTestSupport.idle();
        assertEquals(Arrays.asList("\u4e00", "\u4e8c"), ime.candidates());

        // a point file is drawn as it is, with no line back to the origin
        File file = File.createTempFile("ink", ".txt");
        FileWriter writer = new FileWriter(file);
        // Three points, one x,y pair per CRLF-ended line.
        writer.write("20,60\r\n80,61\r\n140,60\r\n");
        writer.close();
        HwrHandwriteView view = HwrActivity.getInstance().mHwrHandwriteView;
        assertTrue(view.loadFile(file.getPath()));
        RectF bounds = new RectF();
        ReflectionHelpers.<Path>getField(view, "mPath").computeBounds(bounds, true);
        // The bounds stay at the file's own points; a line drawn back to the origin would pull
        // left and top down to 0.
        assertTrue(bounds.toString(), bounds.left >= 20 && bounds.top >= 50);
        // A missing file gives false.
        assertFalse(view.loadFile(file.getPath() + ".missing"));
    }

    /** One stroke through the given x,y points, then the pre-recognition delay. */
    private static void draw(View pad, int... xy) {
        // Event times start at the current uptime and grow by i milliseconds, so the points are
        // ordered in time.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first point is DOWN, the last is UP and the rest are MOVE. A call with a single
            // point sends DOWN and no UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        // Moves the looper clock by 100 ms so the pre-recognition posted after the stroke runs,
        // then drains whatever that posted.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ImeTestSupport.idle();
    }

    /** Past the pen-up time: the final recognition runs and the ink and session are cleared. */
    private static void waitPenUp() {
        // Two seconds pass on the main looper's clock, with no real waiting.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }
}
