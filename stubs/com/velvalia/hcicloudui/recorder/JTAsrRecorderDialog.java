/*
 * Stands in for the cloud speech SDK's recorder dialog (stubs/): there is no microphone or
 * recogniser here, so the person types what they would say and confirms; the listener gets the
 * typed text as the result. The title names the capKey of the session. No network calls.
 */
package com.velvalia.hcicloudui.recorder;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velvalia.hcicloudsdk.common.BaseConfig;

import java.util.ArrayList;

public class JTAsrRecorderDialog extends Dialog {

    public interface JTAsrListener {
        void onResult(ArrayList resultArrayList);

        void onProcess(ArrayList message);

        void onError(int error, String errorText);
    }

    private JTAsrListener listener;
    private final EditText entry;

    /** initConfig names the native data of a real recogniser; there is none to load here. */
    public JTAsrRecorderDialog(Context context, String initConfig, JTAsrListener listener) {
        super(context);
        this.listener = listener;
        entry = new EditText(context);
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(entry);
        layout.addView(confirm);
        setContentView(layout);
    }

    /** Starts a take with the session config; the grammar is not used by the typed entry. */
    public void show(String config, String grammar) {
        setTitle(BaseConfig.parse(config).get("capKey"));
        entry.setText("");
        show();
    }

    /** The typed text is the one result; an empty entry gives none. */
    private void confirm() {
        String text = entry.getText().toString().trim();
        if (text.length() > 0 && listener != null) {
            ArrayList<String> result = new ArrayList<String>();
            result.add(text);
            listener.onResult(result);
        }
        dismiss();
    }

    public void destroy() {
        listener = null;
    }
}
