/*
 * Wraps the cloud speech recognition SDK as a lazily created singleton. init starts the SDK with
 * the account's capability key and creates the recorder. StartRecord begins recording on a
 * background thread after a one-second delay, and release shuts down both the SDK and the
 * recorder. Recording does nothing until init has succeeded, because recordVoice skips its work
 * while the recorder is null. Recorder creation, start and release are serialized on mAsrMutex.
 */
package com.velvalia.asr;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.velvalia.hcicloudsdk.android.asr.recorder.ASRRecorder;
import com.velvalia.hcicloudsdk.api.asr.HciCloudAsr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.asr.AsrConfig;
import com.velvalia.hcicloudsdk.common.asr.AsrInitParam;
import com.velvalia.hcicloudsdk.common.asr.AsrRecogResult;
import com.velvalia.sys.AccountInfo;
import com.dalvetro.CandidateListener;

import java.io.IOException;
import java.io.InputStream;

public class HciCloudAsrHelper {
    private final static String TAG = HciCloudAsrHelper.class.getSimpleName();
    private static HciCloudAsrHelper mInstance = null;

    private static Context mContext = null;
    private static Handler mUIHandle = null;

    private String mCapKey;

    /**
     * A shared config that both init and recordVoice add parameters to. Its string form is what
     * the recorder's start receives.
     */
    private AsrConfig  mAsrConfig = new AsrConfig();
    private  ASRRecorder mAsrRecorder = null;
    /**
     * Guards mAsrRecorder across init, recordVoice and release. StartRecord calls recordVoice from
     * its own thread, so these methods can run on different threads.
     */
    private  Object mAsrMutex = new Object();
    private boolean bContinueRecord = false;

    private CandidateListener txtOutput = null;

    private HciCloudAsrHelper() {
    }

    public static HciCloudAsrHelper getInstance() {
        if (mInstance == null) {
            mInstance = new HciCloudAsrHelper();
        }

        return mInstance;
    }

    public void SetTextOutput(CandidateListener txtOutput) {
        this.txtOutput = txtOutput;
    }

    /**
     * Returns at once. The new thread waits one second and then calls recordVoice; an interrupted
     * sleep cuts the wait short and recording is tried immediately.
     */
    public void StartRecord(){
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                recordVoice();
            };
        }).start();
    }

    //录音识别
    final void recordVoice() {
        synchronized (mAsrMutex) {
            if (null != mAsrRecorder) {
                // Recording starts only when getRecorderState() reports 1. Any other state just
                // logs and leaves the current recording alone.
                if (mAsrRecorder.getRecorderState() == 1) {
                    // request real-time recognition
                    mAsrConfig.addParam("realtime", "yes");
                    mAsrRecorder.start(mAsrConfig.getStringConfig(), null);
                    Log.i("ASR", "Recorder starts recording.");
                } else {
                    // 提示 ,说明: 上一个录音还未结束,请稍等
                    Log.i("ASR","The recorder is not in idle state, please wait");
                }
            }
        }
    }

    public int init(Context context) {
        synchronized (mAsrMutex) {
            Log.i("ASR","Recorder init().");
            mUIHandle = new WeakRefHandler(this);
            mCapKey = AccountInfo.getInstance().getCapKey();
            mContext = context;

            AsrInitParam initParam = new AsrInitParam();
            // The library directory comes from the files directory by replacing every "files" with
            // "lib". For example, /data/user/0/app/files becomes /data/user/0/app/lib.
            initParam.addParam("dataPath", mContext.getFilesDir().getAbsolutePath().replace("files", "lib"));
            initParam.addParam("fileFlag", "android_so");
            initParam.addParam("initCapKeys", mCapKey);
            mAsrConfig.addParam("capKey", mCapKey);
            mAsrConfig.addParam("audioFormat","pcm16k16bit");
            mAsrConfig.addParam("encode","opus");

            // The SDK is initialized with the parameters, and the recorder that recordVoice uses is
            // made. Returns the SDK's error code, 0 on success.
            int nRet = HciCloudAsr.hciAsrInit(initParam.getStringConfig());
            if (nRet != 0) {
                Log.e(TAG, "hciAsrInit error: " + nRet);
                return nRet;
            }
            // The recorder is created only after the SDK init succeeds. On a nonzero code
            // mAsrRecorder keeps its previous value, so recordVoice stays a no-op if it was null.
            mAsrRecorder = new ASRRecorder();

            Log.i("ASR","Recorder initialized.");

            return 0;
        } 
    }

    public void release() {
        synchronized (mAsrMutex) {
            // The SDK is released before the recorder. Setting mAsrRecorder to null turns later
            // recordVoice calls into no-ops until init runs again.
            int nRet = HciCloudAsr.hciAsrRelease();

            if (null != mAsrRecorder) {
                mAsrRecorder.release();
                mAsrRecorder = null;
            }

            Log.i(TAG, "Asr release, result = " + nRet);
        }
    }

    private void printAsrResult(AsrRecogResult result) {
        if (result.getRecogItemList().size() < 1) {
            Log.i(TAG, "recognize result is null");
        }

        for (int i = 0; i < result.getRecogItemList().size(); i++) {
            if (result.getRecogItemList().get(i).getRecogResult() != null) {
                String recogResult = result.getRecogItemList().get(i).getRecogResult();
                // Each non-null item result goes to the listener in list order. With no listener
                // set, the text is dropped.
                if(txtOutput != null) txtOutput.onCandidateSelected(recogResult);
            } else {
                Log.i(TAG, "recognize result is null");
            }
        }
    }

    private void confirmResult(AsrRecogResult result, Session session) {
        if (result.getRecogItemList().size() > 0) {
            // 若有需要执行confirm
            int confirmRet = 0;
            // Only the first item's text is confirmed with the session. An empty list skips
            // confirmation.
            confirmRet = HciCloudAsr.hciAsrConfirm(session, result.getRecogItemList().get(0).getRecogResult());
            Log.i(TAG, "HciCloudAsr hciAsrConfirm return " + confirmRet);
        }
    }

    private byte[] getAssetFileData(final String assetFileName, Context context)
    {
        byte[] resultBuff = null;
        // try-with-resources closes the asset stream on both success and error. An IOException
        // yields null.
        try (InputStream is = context.getResources().getAssets().open(assetFileName))
        {
            int bufferSize = is.available();

            resultBuff = new byte[bufferSize];
            is.read(resultBuff, 0, bufferSize);
        } catch (IOException e)
        {
            e.printStackTrace(); 
            System.out.print(e.getMessage());
            resultBuff = null;
        }

        return resultBuff;
    }
}
