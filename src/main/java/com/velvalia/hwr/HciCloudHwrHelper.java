/*
 * Wraps the HciCloud handwriting SDK behind a lazily created singleton. init configures the engine
 * with the library data path and the capkey for the active keyboard, using the Arabic-script key
 * when the Uyghur keyboard is active. startHwr opens one session per recognition, runs it on a
 * point array and stops it. release shuts the engine down and drops the singleton. In startHwr
 * every non-zero SDK return is logged and yields null.
 */
package com.velvalia.hwr;

import android.content.Context;
import android.util.Log;

import com.googlecode.brinerel.legacy.BrineRelZHCN;
import com.googlecode.brinerel.legacy.ZH.ChineseKeyboardController;
import com.velvalia.hcicloudsdk.api.hwr.HciCloudHwr;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.hwr.HwrConfig;
import com.velvalia.hcicloudsdk.common.hwr.HwrInitParam;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResult;
import com.velvalia.hcicloudsdk.common.hwr.HwrRecogResultItem;
import com.velvalia.sys.AccountInfo;
import com.dalvetro.CandidateListener;

import java.util.ArrayList;

public class HciCloudHwrHelper {

	private static final String TAG = HciCloudHwrHelper.class.getSimpleName();
	private static HciCloudHwrHelper mInstance = null;

	private HciCloudHwrHelper() {
	}

	public static HciCloudHwrHelper getInstance() {

		if (null == mInstance) {
			mInstance = new HciCloudHwrHelper();
		}

		return mInstance;
	}

	public int init(Context context) {
		HwrInitParam initparam = new HwrInitParam();
		int initResult = 0;
		String path = context.getFilesDir().getAbsolutePath();
		// String.replace swaps every "files" substring, so "/data/data/pkg/files" becomes
		// "/data/data/pkg/lib"; any other "files" in the path is changed too.
		path = path.replace("files", "lib");
		initparam.addParam("dataPath", path);
		// 设置平日Android平台SO调用
		initparam.addParam("fileFlag", "android_so");

		// use the Arabic handwriting capkey when the Arabic-script keyboard is active
		ChineseKeyboardController controller = BrineRelZHCN
				.getInstance().inputViewManager;
		// startHwr repeats this keyboard check on each call rather than remembering the choice
		// made here.
		if (controller.isUyghurActive()) {
			initparam
					.addParam("initCapKeys",
							AccountInfo.getInstance().getCapKeyhwrArabic());
		} else {
			initparam
					.addParam("initCapKeys",
							AccountInfo.getInstance().getCapKeyhwr());
		}
		initResult = HciCloudHwr.hciHwrInit(initparam.getStringConfig());
		return initResult;
	}

	/**
	 * hwr反初始化
	 */
	public int release() {

		// mInstance is cleared whether or not this call succeeds, so the next getInstance always
		// builds a new helper.
		int nRet = HciCloudHwr.hciHwrRelease();

		// 使用单例模式后, 如不使用则将其释放
		mInstance = null; // 将其赋空
		if (nRet != 0) {
			Log.i(TAG, "HciCloudHwr hciHwrRelease return " + nRet);
		} else {
			Log.i(TAG, "HciCloudHwr hciHwrRelease Success");
		}

		return nRet;
	}

	public HwrRecogResult startHwr(HwrConfig config, short[] mData,
			CandidateListener mCandidateListener) {
		boolean isUyghur = false;
		int startReturn = 0;
		int stopReturn = 0;
		int recogReturn;
		String start_capkey = "";
		ChineseKeyboardController controller = BrineRelZHCN
				.getInstance().inputViewManager;
		if (controller.isUyghurActive()) {
			start_capkey = "capkey="
					+ AccountInfo.getInstance().getCapKeyhwrArabic();
			isUyghur = true;
		} else {
			start_capkey = "capkey="
					+ AccountInfo.getInstance().getCapKeyhwr();
		}
		// A fresh Session for each call is passed to hciHwrSessionStart and then to every later
		// SDK call of this recognition.
		Session mSessionId = new Session();
		// 开始识别
		Log.i(TAG, "HciCloudHwr hciHwrSessionStart capkey " + start_capkey);
		startReturn = HciCloudHwr.hciHwrSessionStart(start_capkey, mSessionId);
		if (startReturn != 0) {
			Log.i(TAG, "HciCloudHwr hciHwrSessionStart return " + startReturn);
			return null;
		}
		// Checked only after the session is open, so the session must be stopped before returning
		// null.
		if (config == null) {
			HciCloudHwr.hciHwrSessionStop(mSessionId);
			Log.e(TAG, "Error : HciCloudHwr hciHwrConfig is Null!");
			return null;
		}
		String strConfig = config.getStringConfig();
		// For Uyghur the caller's config is discarded and replaced by a fixed one.
		if (isUyghur) {
			strConfig = "subLang=uyghur,recogRange=arabic";
		} else {
			// Defaults are appended only when the key is absent, e.g. "a=1" becomes
			// "a=1,splitMode=overlap,recogRange=gbk+alnum"; indexOf matches anywhere, so the word
			// inside a value also suppresses the default.
			if (strConfig != null) {
				if (strConfig.indexOf("splitMode") == -1) {
					strConfig += ",splitMode=overlap";
				}
				if (strConfig.indexOf("recogRange") == -1) {
					strConfig += ",recogRange=gbk+alnum";
				}
			}
		}
		Log.i(TAG, "HciCloudHwr HwrConfig " + strConfig);
		HwrRecogResult result = new HwrRecogResult();
		// 手写识别数据
		recogReturn = HciCloudHwr.hciHwrRecog(mSessionId, mData, strConfig,
				result);
		// The early return skips the stop at the end, so a failed recognition stops its session
		// here.
		if (recogReturn != 0) {
			HciCloudHwr.hciHwrSessionStop(mSessionId);
			Log.i(TAG, "HciCloudHwr hciHwrRecog return " + recogReturn);
			return null;
		} else {
			Log.i(TAG, "HciCloudHwr hciHwrRecog Success");
		}
		showRecogResultResult(result, mCandidateListener);
		// 结束识别
		stopReturn = HciCloudHwr.hciHwrSessionStop(mSessionId);
		// A failed stop discards the result even though recognition succeeded.
		if (stopReturn != 0) {
			Log.i(TAG, "HciCloudHwr hciHwrSessionStop return " + stopReturn);
			return null;
		} else {
			Log.i(TAG, "HciCloudHwr hciHwrSessionStop Success");
		}

		return result;
	}

	private void showRecogResultResult(HwrRecogResult result,
			CandidateListener mCandidateListener) {
		if (result != null) {
			ArrayList<HwrRecogResultItem> resultList;
			resultList = result.getResultItemList();
			if (0 < resultList.size()) {
				resultList.get(0).getResult();
			}
		}
	}

}
