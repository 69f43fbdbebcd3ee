/*
 * Under Robolectric, checks how HwrActivity edits a comma-separated key=value config: DeleteStr
 * drops a key's pair, and ReplaceStr sets a key's value or appends the pair.
 */
package com.velvalia.hwr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HwrConfigStringTest {
    @Test
    public void deletesAndReplacesKeysOfTheRecognitionConfig() {
        HwrActivity hwr = new HwrActivity();
        assertEquals("a=1,b=2", hwr.DeleteStr("a=1,penw=3,b=2", "penw"));
        // With the key last, only its pair goes and the comma before it stays, giving "a=1,".
        assertEquals("a=1,", hwr.DeleteStr("a=1,penw=3", "penw"));
        assertEquals("a=1", hwr.DeleteStr("a=1", "penw"));
        assertEquals("splitMode=overlap,recogRange=x", hwr.ReplaceStr("splitMode=line,recogRange=x", "splitMode", "overlap"));
        assertEquals("recogRange=x", hwr.ReplaceStr("recogRange=gbk", "recogRange", "x"));
        assertEquals("a=1,splitMode=line", hwr.ReplaceStr("a=1", "splitMode", "line"));
    }
}
