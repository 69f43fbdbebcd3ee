package com.velvalia.hcicloudsdk.common.hwr;

/** Stand-in for the cloud SDK's HwrRecogResultItem (stubs/): one candidate of a recognition. */
public class HwrRecogResultItem {
    private final String result;

    public HwrRecogResultItem(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
