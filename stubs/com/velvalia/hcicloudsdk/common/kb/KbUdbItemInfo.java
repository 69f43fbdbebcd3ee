package com.velvalia.hcicloudsdk.common.kb;

/** Stand-in for the keyboard cloud SDK's KbUdbItemInfo (stubs/): a user-dictionary phrase. */
public class KbUdbItemInfo {
    private KbRecogResultItem recogResultItem;

    public KbRecogResultItem getRecogResultItem() {
        return recogResultItem;
    }

    public void setRecogResultItem(KbRecogResultItem item) {
        recogResultItem = item;
    }
}
