package com.velvalia.hcicloudsdk.common.kb;

/**
 * Stand-in for the keyboard cloud SDK's KbUdbIterateCallback (stubs/): receives user-dictionary
 * entries one by one; returning false stops the walk.
 */
public interface KbUdbIterateCallback {
    boolean onUdbIterateFinish(int error, KbUdbItemInfo item);
}
