package com.velvalia.hcicloudsdk.common;

/**
 * Stand-in for the speech, handwriting and keyboard cloud SDK (stubs/): a session handle that the
 * SDK calls fill in on start and clear on stop.
 */
public class Session {
    private int sessionId = -1;
    private String config;

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
