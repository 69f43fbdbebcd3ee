/*
 * A lazily created singleton. init builds the SDK's config from AccountInfo's keys and URL plus
 * the app's files directory, calls hciInit, logs a non-zero result and returns it. release calls
 * hciRelease and only logs the result. Callers pair init with release around their use of the SDK.
 */
package com.velvalia.sys;

import android.content.Context;
import android.util.Log;

import com.velvalia.hcicloudsdk.api.HciCloudSys;
import com.velvalia.hcicloudsdk.common.BaseConfig;

/**
 * Starts and stops the cloud SDK's system layer with the account loaded in AccountInfo.
 */
public class HciCloudSysHelper {

	private static final String TAG = HciCloudSysHelper.class.getSimpleName();

	private static HciCloudSysHelper mInstance = null;

	public static HciCloudSysHelper getInstance() {
		if (mInstance == null) {
			mInstance = new HciCloudSysHelper();
		}
		return mInstance;
	}

	private HciCloudSysHelper() {
	}

	/**
	 * Returns 0 on success, otherwise the SDK's error code. The auth file lives in the files dir.
	 */
	public int init(Context context) {
		AccountInfo account = AccountInfo.getInstance();
		BaseConfig initParam = new BaseConfig();
		initParam.addParam("appKey", account.getAppKey());
		initParam.addParam("developerKey", account.getDeveloperKey());
		initParam.addParam("cloudUrl", account.getCloudUrl());
		// The SDK is pointed at the app's private files directory for its auth data.
		initParam.addParam("authPath", context.getFilesDir().getAbsolutePath());

		// The config reaches the SDK as the single string that BaseConfig builds from the params
		// added above.
		int nRet = HciCloudSys.hciInit(initParam.getStringConfig(), context);
		if (nRet != 0) {
			Log.e(TAG, "hciInit error: " + nRet);
		}
		return nRet;
	}

	public void release() {
		int nRet = HciCloudSys.hciRelease();
		// The release result is logged but not returned, so callers cannot react to a failed
		// release.
		Log.i(TAG, "HciCloudSys release, result = " + nRet);
	}
}
