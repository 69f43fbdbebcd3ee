package com.velvalia.hcicloudsdk.common.kb;

/** Stand-in for the keyboard cloud SDK's KbSyllableResultItem (stubs/): one pinyin syllable of the query. */
public class KbSyllableResultItem {
    private String syllableResultItem;

    public String getSyllableResultItem() {
        return syllableResultItem;
    }

    public void setSyllableResultItem(String syllable) {
        syllableResultItem = syllable;
    }
}
