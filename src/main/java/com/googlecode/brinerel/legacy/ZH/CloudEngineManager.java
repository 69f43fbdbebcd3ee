/*
 * Sets up the cloud account and engines once and keeps them in a lazily created static instance.
 * initialize loads the account info, then initialises HciCloudSysHelper and, only if that returns
 * 0, the CloudKbManager engine. A failed account load shows a toast, and a non-zero engine result
 * logs its error code.
 */
package com.googlecode.brinerel.legacy.ZH;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.velvalia.sys.AccountInfo;
import com.velvalia.sys.HciCloudSysHelper;

public class CloudEngineManager {

    /**
     * Set only when the account info loads; after a failed load it stays null, so callers of
     * getInstance must check it before use.
     */
    public CloudKbManager engine;
    public static CloudEngineManager instance = null;
    private AccountInfo accountInfo;
    private HciCloudSysHelper helper;
    Context context;

    private static final String TAG = CloudEngineManager.class.getSimpleName();

    public void initialize(Context context) {
        this.context = context;
        accountInfo = AccountInfo.getInstance();
        boolean accountLoaded = accountInfo.loadAccountInfo(context);

        if (!accountLoaded) {
            // Neither helper nor engine is assigned on this path.
            Toast.makeText(context, "加载灵云账号失败！", Toast.LENGTH_SHORT).show();
        } else {
            helper = HciCloudSysHelper.getInstance();
            engine = CloudKbManager.getInstance();

            int hciInit = helper.init(context);

            if (hciInit != 0) {
                Log.e(TAG, "hci init error, error code = " + hciInit);
            } else {
                int kbInit = engine.init(context);

                if (kbInit != 0) {
                    Log.e(TAG, "kb init error " + kbInit);
                }
            }
        }
    }

    /**
     * The first call creates and initialises the instance with the BrineRelZHCN context. The
     * instance is kept even if initialisation failed, so later calls do not retry.
     */
    public static CloudEngineManager getInstance() {
        if (instance == null) {
            instance = new CloudEngineManager();
            instance.initialize(BrineRelZHCN.getInstance().getContext());
        }

        return instance;
    }
}
