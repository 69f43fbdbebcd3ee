/*
 * Stands in for the cloud SDK's system layer (stubs/): the account check has no server here, so
 * any appKey and developerKey given are accepted; the cloudUrl is never called.
 */
package com.velvalia.hcicloudsdk.api;

import android.content.Context;

import com.velvalia.hcicloudsdk.common.BaseConfig;

import java.util.Map;

public class HciCloudSys {

    /** Returns 0, or 1 (invalid parameter) when the config lacks appKey or developerKey. */
    public static int hciInit(String config, Context context) {
        Map<String, String> params = BaseConfig.parse(config);
        if (isEmpty(params.get("appKey")) || isEmpty(params.get("developerKey"))) {
            return 1;
        }
        return 0;
    }

    public static int hciRelease() {
        return 0;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
