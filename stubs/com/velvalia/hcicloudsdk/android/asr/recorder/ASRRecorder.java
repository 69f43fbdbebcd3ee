/*
 * Stands in for the cloud speech SDK's recorder (stubs/): there is no microphone, so a started
 * take hears nothing and the recorder stays idle (state 1); released it is 0.
 */
package com.velvalia.hcicloudsdk.android.asr.recorder;

public class ASRRecorder {
    private int state = 1;

    public int getRecorderState() {
        return state;
    }

    public void start(String config, String grammar) {
    }

    public void release() {
        state = 0;
    }
}
