package com.velvalia.hcicloudsdk.common.kb;

import java.util.ArrayList;

/**
 * Stand-in for the keyboard cloud SDK's KbRecogResult (stubs/): one page of candidates, the
 * syllables of the query, and whether more pages remain. HciCloudKb refills it on every call.
 */
public class KbRecogResult {
    private final ArrayList<KbRecogResultItem> recogResultItemList = new ArrayList<KbRecogResultItem>();
    private final ArrayList<KbSyllableResultItem> syllableResultItemList = new ArrayList<KbSyllableResultItem>();
    private boolean bmore;

    public ArrayList<KbRecogResultItem> getRecogResultItemList() {
        return recogResultItemList;
    }

    public ArrayList<KbSyllableResultItem> getSyllableResultItemList() {
        return syllableResultItemList;
    }

    public boolean getBmore() {
        return bmore;
    }

    public void setBmore(boolean bmore) {
        this.bmore = bmore;
    }
}
