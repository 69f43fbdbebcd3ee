/*
 * Stands in for the cloud speech SDK's recogniser API (stubs/): nothing native or remote to
 * set up or release, and a confirm needs a session and the text being confirmed. No network calls.
 */
package com.velvalia.hcicloudsdk.api.asr;

import com.velvalia.hcicloudsdk.common.Session;

public class HciCloudAsr {

    /** Returns 0, or 1 (invalid parameter) without a config. */
    public static int hciAsrInit(String config) {
        return config == null ? 1 : 0;
    }

    public static int hciAsrRelease() {
        return 0;
    }

    /** Returns 0, or 1 (invalid parameter) without a session or text. */
    public static int hciAsrConfirm(Session session, String result) {
        return session == null || result == null ? 1 : 0;
    }
}
