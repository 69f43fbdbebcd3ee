package com.velvalia.hcicloudsdk.common.kb;

/**
 * Stand-in for the keyboard cloud SDK's KbRecogResultItem (stubs/): a Hanzi candidate and the
 * pinyin letters of the query it covers.
 */
public class KbRecogResultItem {
    private String result;
    private String symbols;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSymbols() {
        return symbols;
    }

    public void setSymbols(String symbols) {
        this.symbols = symbols;
    }
}
