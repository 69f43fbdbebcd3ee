/*
 * Rewrites the tail of layer 1 of a composing text. It looks up the last one to three segments in
 * a pinyin table and replaces the first match with the table's string, split into one or two
 * segments. convert uses the primary table, and lookupTable with any mode other than 0 uses the
 * secondary one.
 */
package com.googlecode.brinerel.legacy.ZH;

import android.content.SharedPreferences;

import com.googlecode.brinerel.legacy.ComposingText;
import com.googlecode.brinerel.legacy.LetterConverter;
import com.googlecode.brinerel.legacy.StrSegment;

import java.util.HashMap;

public class PinyinConverter
    implements LetterConverter
{
    private final static HashMap primaryTable = new PinyinTableStd();
    private final static HashMap secondaryTable = new PinyinTableAlt();

    @Override
    public boolean convert(ComposingText searchKey)
    {
        return lookupTable(searchKey, 0);
    }

    public boolean lookupTable(ComposingText searchKey, int tableMode)
    {
        boolean found = false;
        // With no segments in layer 1, nothing is changed and false is returned.
        int strCount = searchKey.size(1);

        if (strCount > 0)
        {
            // Filled from the end: subStr[2] is the last segment, subStr[1] the one before it and
            // subStr[0] the third from last. Slots left null when there are fewer segments are
            // never read, because caret starts past them.
            StrSegment[] subStr = new StrSegment[3];
            int caret;
            int i = 2;

            subStr[i] = searchKey.getStrSegment(1, strCount - 1);

            if (strCount >= 2)
            {
                i--;
                subStr[i] = searchKey.getStrSegment(1, strCount - 2);

                if (strCount >= 3)
                {
                    i--;
                    subStr[i] = searchKey.getStrSegment(1, strCount - 3);
                }
            }

            // start with the longest run of trailing segments available
            caret = i;

            StringBuffer key = new StringBuffer();

            // Tries the longest key first and drops the leftmost segment each round, so three
            // segments give the keys s0+s1+s2, then s1+s2, then s2 alone; the first key found
            // wins.
            while (caret < 3 && !found)
            {
                for (i = caret; i < 3; i++)
                {
                    key.append(subStr[i].string);
                }

                String target;

                if (tableMode == 0)
                {
                    target = (String)primaryTable.get(key.toString().toLowerCase());
                }
                else
                {
                    target = (String)secondaryTable.get(key.toString().toLowerCase());
                }

                if (target != null)
                {
                    if (target.length() == 1)
                    {
                        StrSegment[] replace = new StrSegment[1];
                        replace[0] = new StrSegment(target, subStr[caret].from, subStr[2].to);
                        // A one-character target replaces the 3 - caret matched segments with a
                        // single segment running from the first match's from to the last match's
                        // to.
                        searchKey.replaceStrSegment(1, replace, 3 - caret);
                    }
                    else
                    {
                        // A longer target is split so that its last character gets its own
                        // segment. For matched segments covering 4 to 6 and the target "ab", layer
                        // 1 gets "a" over 4 to 5 and "b" at 6.
                        StrSegment[] replace = new StrSegment[2];
                        replace[0] = new StrSegment(target.substring(0, target.length() - 1), subStr[caret].from, subStr[2].to - 1);
                        replace[1] = new StrSegment(target.substring(target.length() - 1), subStr[2].to, subStr[2].to);

                        searchKey.replaceStrSegment(1, replace, 3 - caret);
                    }

                    found = true;
                    break;
                }

                caret++;
                // Cleared so the next, shorter key is built from scratch.
                key.delete(0, key.length());
            }
        }

        return found;
    }

    @Override
    public void setPreferences(SharedPreferences pref)
    {
        // Do nothing
    }
}
