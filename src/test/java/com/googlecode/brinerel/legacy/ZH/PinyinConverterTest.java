/*
 * Unit tests of PinyinConverter on a ComposingText built one letter at a time, with no Android
 * runtime. Layer 0 keeps the letters as typed and layer 1 takes the converted spelling, so the
 * tests compare the two layers and the positions the converted segments keep.
 */
package com.googlecode.brinerel.legacy.ZH;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.googlecode.brinerel.legacy.ComposingText;
import com.googlecode.brinerel.legacy.StrSegment;

import org.junit.Test;

public class PinyinConverterTest {
    /** Appends the letters one by one, converting after each when asked, as the service does. */
    private static ComposingText typed(String letters, boolean convert) {
        ComposingText text = new ComposingText();
        for (int i = 0; i < letters.length(); i++) {
            String letter = String.valueOf(letters.charAt(i));
            // Layer 0 and layer 1 get the same one-letter segment, with from and to both set to
            // its index i.
            text.replaceStrSegment(0, new StrSegment[]{new StrSegment(letter, i, i)}, 0);
            text.replaceStrSegment(1, new StrSegment[]{new StrSegment(letter, i, i)}, 0);
            if (convert) {
                // A new converter is made for each letter, so no converter state carries from one
                // letter to the next.
                new PinyinConverter().convert(text);
            }
        }
        return text;
    }

    @Test
    public void convertsTrailingSegmentsAndKeepsTheirPositions() {
        ComposingText text = typed("nvlv", true);
        assertEquals("nvlv", text.getString(0));
        assertEquals("n\u00fcl\u00fc", text.toString(1));
        // a two-letter spelling is split so that its last letter keeps its own position
        StrSegment last = text.getStrSegment(1, text.size(1) - 1);
        assertEquals("\u00fc", last.string);
        // The fourth letter, at index 3, keeps from and to of 3 after conversion.
        assertEquals(3, last.from);
        assertEquals(3, last.to);
    }

    @Test
    public void usesTheChosenTableAndLeavesOtherTextAlone() {
        ComposingText text = typed("ni", true);
        assertEquals("ni", text.toString(1));
        // An empty text converts nothing, so false comes back.
        assertFalse(new PinyinConverter().convert(new ComposingText()));
        ComposingText alternate = typed("lue", false);
        // Table 0 has no entry for lue, while table 1 turns it into lüe, so the table chosen
        // decides the output.
        assertFalse(new PinyinConverter().lookupTable(typed("lue", false), 0));
        assertTrue(new PinyinConverter().lookupTable(alternate, 1));
        assertEquals("lüe", alternate.toString(1));
    }
}
