package com.velvalia.hcicloudsdk.common.hwr;

import java.util.ArrayList;

/**
 * Stand-in for the cloud SDK's HwrRecogResult (stubs/): the candidates that HciCloudHwr.hciHwrRecog
 * fills in, best first.
 */
public class HwrRecogResult {
    private final ArrayList<HwrRecogResultItem> items = new ArrayList<HwrRecogResultItem>();

    public ArrayList<HwrRecogResultItem> getResultItemList() {
        return items;
    }
}
