package com.velvalia.hcicloudsdk.common.kb;

import java.util.List;

/**
 * Stand-in for the keyboard cloud SDK's KbQueryInfo (stubs/): the typed letters or T9 digits of
 * one recognition. The slide and selected-item lists are kept but not used by the stand-in.
 */
public class KbQueryInfo {
    private String query;
    private int slideInfoItemCount;
    private List<?> slideInfoItemList;
    private int selectedItemCount;
    private List<?> querySelectedItemList;

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSlideInfoItemCount(int count) {
        slideInfoItemCount = count;
    }

    public void setSlideInfoItemList(List<?> list) {
        slideInfoItemList = list;
    }

    public void setSelectedItemCount(int count) {
        selectedItemCount = count;
    }

    public void setQuerySelectedItemList(List<?> list) {
        querySelectedItemList = list;
    }
}
