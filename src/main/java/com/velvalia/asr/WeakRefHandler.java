/*
 * An Android Handler that reacts to messages for HciCloudAsrHelper but holds it only through a
 * weak reference, so the handler does not keep the helper alive. Once the helper is collected,
 * every message is ignored.
 */
package com.velvalia.asr;

import android.os.Handler;
import android.os.Message;

import com.googlecode.brinerel.legacy.KeyInputEvent;
import com.googlecode.brinerel.legacy.BrineRelZHCN;

import java.lang.ref.WeakReference;

class WeakRefHandler extends Handler {
    private WeakReference ref = null;

    public WeakRefHandler(HciCloudAsrHelper helper) {
        ref = new WeakReference(helper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (ref.get() != null) {
            // Dispatches on arg1, and only 2 has an effect: it sends a fixed key event to the
            // BrineRelZHCN singleton. For arg1 values 1 to 3, msg.obj must be non-null because
            // toString is called on it.
            switch (msg.arg1) {
                case 1:
                    if (msg.obj.toString().equalsIgnoreCase("")) {

                    }
                    break;
                case 2:
                    if (msg.obj.toString().equalsIgnoreCase("")) {

                    }
                    // forward the recognition event to the IME
                    BrineRelZHCN brineRel = BrineRelZHCN.getInstance();
                    KeyInputEvent event = new KeyInputEvent(-268435293, 0);
                    brineRel.onEvent(event);
                    break;

                case 3:
                    if (msg.obj.toString().equalsIgnoreCase("")) {

                    }
                    break;
            }
        }
    }
}
