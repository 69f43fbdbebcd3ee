/*
 * Forwards speech recognizer results to the voice input manager's panel listener, sending each
 * recognized string in list order as a separate selected candidate. Interim lists from onProcess
 * and final lists from onResult take the same path, and errors are ignored.
 */
package com.dalvetro;

import com.velvalia.hcicloudui.recorder.JTAsrRecorderDialog;

import java.util.ArrayList;

class SpeechResultListener implements JTAsrRecorderDialog.JTAsrListener
{
    final VoiceInputManager voiceInput;
    
    SpeechResultListener(final VoiceInputManager voiceInput)
    {
        this.voiceInput = voiceInput;
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public void onResult(ArrayList resultArrayList) 
    {
        // A null or empty list, or a missing panel listener, produces no output; each element must
        // be a String or the cast throws.
        if (resultArrayList != null && resultArrayList.size() > 0)
        {   
            if (voiceInput.panelListener != null)
            {
                for (int i = 0; i < resultArrayList.size(); i++)
                {
                    voiceInput.panelListener.onCandidateSelected((String)resultArrayList.get(i));
                }
            }
        }
    }

    @Override
    public void onProcess(ArrayList message) 
    {
        if (message != null && message.size() > 0)
        {   
            if (voiceInput.panelListener != null)
            {
                for (int i = 0; i < message.size(); i++)
                {
                    voiceInput.panelListener.onCandidateSelected((String)message.get(i));
                }
            }
        }
    }

    @Override
    public void onError(int error, String errorText) 
    {
    }
}
