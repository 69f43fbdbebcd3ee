/* Stands in for the cloud speech SDK's AsrRecogResult (stubs/): the recognised items in order. */
package com.velvalia.hcicloudsdk.common.asr;

import java.util.ArrayList;

public class AsrRecogResult {
    private final ArrayList<AsrRecogItem> recogItemList = new ArrayList<AsrRecogItem>();

    public ArrayList<AsrRecogItem> getRecogItemList() {
        return recogItemList;
    }
}
