/*
 * Talks to the cloud keyboard SDK for pinyin recognition and for user dictionary commits. init
 * hands the SDK the account's cap key and a lib directory derived from the app's files path. Each
 * of recognizeQwerty, recognizeT9 and commit fetches the cap key again, opens its own session and
 * stops that session before returning. Both recognize methods refill the public recogResults and
 * syllableResults lists page by page for callers to read afterwards. A single instance is created
 * by getInstance and reused.
 */
package com.googlecode.brinerel.legacy.ZH;

import android.content.Context;
import android.util.Log;

import com.velvalia.hcicloudsdk.api.kb.HciCloudKb;
import com.velvalia.hcicloudsdk.common.Session;
import com.velvalia.hcicloudsdk.common.kb.KbInitParam;
import com.velvalia.hcicloudsdk.common.kb.KbQueryInfo;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResult;
import com.velvalia.hcicloudsdk.common.kb.KbRecogResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbSyllableResultItem;
import com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo;
import com.velvalia.hcicloudsdk.common.kb.KbUdbIterateCallback;
import com.velvalia.sys.AccountInfo;

import java.util.ArrayList;

/**
 * get engine abilities through cloud
 */
public class CloudKbManager
{
    /**
     * Also used by UdbCallback for its log lines.
     */
    static final String TAG = CloudKbManager.class.getSimpleName();
    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static CloudKbManager kbManager;

    private String capKey;
    private static Context mContext;
    private KbUdbIterateCallback udbCallback;

    public static CloudKbManager getInstance() {
        if (kbManager == null) {
            kbManager = new CloudKbManager();
        }
        return kbManager;
    }

    private CloudKbManager() {
        // init UDB callback
        udbCallback = new UdbCallback(this);
    }

    /**
     * Returns the SDK's init code, and only 0 is logged as success.
     */
    public int init(Context context) {
        // get capkey
        capKey = AccountInfo.getInstance().getCapKeyKb();

        // set app context
        mContext = context;

        // create hci init parameters
        KbInitParam kbInitParam = new KbInitParam();
        // String.replace swaps every occurrence of "files", so a path such as /data/data/app/files
        // becomes /data/data/app/lib.
        String dataPath = mContext.getFilesDir().getAbsolutePath().replace("files", "lib");
        kbInitParam.addParam("dataPath", dataPath);
        kbInitParam.addParam("fileFlag", "android_so");
        kbInitParam.addParam("initCapKeys", capKey);

        int initResult = HciCloudKb.hciKbInit(kbInitParam.getStringConfig());

        if (initResult == 0) {
            Log.i(TAG, "Kb init success");
        } else {
            Log.e(TAG, "Kb init failed: " + initResult);
        }

        return initResult;
    }

    /**
     * Logs result items up to index 6: the loop breaks after logging any entry whose index is
     * above 5, and null results are skipped without logging. Syllables are logged the same way,
     * followed by the more-results flag.
     */
    public void printResult(KbRecogResult result) {
        int i = 0;

        Log.i(TAG, "enter PrintKbResult");
        // log at most the first few results
        for (i = 0; i < result.getRecogResultItemList().size(); i++) {
            if (result.getRecogResultItemList().get(i).getResult() != null) {
                String text = result.getRecogResultItemList().get(i).getResult();
                String symbols = result.getRecogResultItemList().get(i).getSymbols();
                Log.i(TAG, "result[" + i + "] :" + text + ":" + symbols);
                if (i > 5) {
                    break;
                }
            }
        }

        for (i = 0; i < result.getSyllableResultItemList().size(); i++) {
            if (result.getSyllableResultItemList().get(i).getSyllableResultItem() != null) {
                String syllable = result.getSyllableResultItemList().get(i).getSyllableResultItem();
                Log.i(TAG, "syllable[" + i + "] :" + syllable);
                if (i > 5) {
                    break;
                }
            }
        }

        Log.e(TAG, "more result: " + result.getBmore());
        Log.i(TAG, "leave PrintKbResult");
    }

    /**
     * Commits a phrase to the user dictionary
     *
     * @return true if the session was stopped successfully
     */
    public boolean commit(String message) {
        // get capkey
        capKey = AccountInfo.getInstance().getCapKeyKb();

        // build session config string
        String config = "capKey=" + capKey;

        // start session
        Session session = new Session();
        int result;

        // A failed session start returns false before any dictionary call.
        result = HciCloudKb.hciKbSessionStart(config, session);
        if (result != 0) {
            Log.e(TAG, "hciKbSessionStart failed " + result);
            return false;
        }

        // create param
        KbRecogResultItem recogResultItem = new KbRecogResultItem();
        recogResultItem.setResult(message);

        KbUdbItemInfo item = new KbUdbItemInfo();
        item.setRecogResultItem(recogResultItem);

        // build config
        String udbConfig = "inputmode=pinyin";

        // call UdbCommit
        result = HciCloudKb.hciKbUdbCommit(session, udbConfig, item);
        // A failed commit is only logged; the return value depends only on starting and stopping
        // the session.
        if (result != 0) {
            Log.e(TAG, "hciKbUdbCommit return:" + result);
        } else {
            Log.i(TAG, "hciKbUdbCommit success!");
        }

        // finish session
        int stopResult = HciCloudKb.hciKbSessionStop(session);
        if (stopResult != 0) {
            Log.e(TAG, "hciKbSessionStop return: " + stopResult);
            return false;
        } else {
            Log.i(TAG, "hciKbSessionStop success!");
        }

        return true;
    }

    /**
     * Holds KbRecogResultItem objects. It is replaced by a new list only after a session starts,
     * so a failed session start keeps the previous results, while a failed recognition leaves the
     * list empty.
     */
    public ArrayList recogResults;

    /**
     * Holds KbSyllableResultItem objects from the same pages as recogResults.
     */
    public ArrayList syllableResults;

    /**
     * Runs pinyin recognition of letters with the QWERTY keyboard setting and returns true only
     * when recognition and the session stop both succeed.
     */
    public boolean recognizeQwerty(String letters) {
        // get capkey
        capKey = AccountInfo.getInstance().getCapKeyKb();

        // build session config string
        String config = "capKey=" + capKey;

        // start session
        Session session = new Session();

        int result;

        result = HciCloudKb.hciKbSessionStart(config, session);

        if (result != 0) {
            Log.e(TAG, "hciKbSessionStart failed " + result);
            return false;
        }

        recogResults = null;
        syllableResults = null;

        recogResults = new ArrayList();
        syllableResults = new ArrayList();

        // create query info param
        KbQueryInfo queryInfo = new KbQueryInfo();

        KbRecogResult recogResult = new KbRecogResult();

        queryInfo.setQuery(letters);
        queryInfo.setSlideInfoItemCount(0);
        queryInfo.setSlideInfoItemList(null);
        queryInfo.setSelectedItemCount(0);
        queryInfo.setQuerySelectedItemList(null);
        // build config
        String localConfig = "inputmode=pinyin,keyboard=qwerty";

        // call Recog
        result = HciCloudKb.hciKbRecog(session, localConfig, queryInfo, recogResult);

        // Only a successful first page leads to result collection and paging.
        if (result == 0) {

            printResult(recogResult);

            int i;

            for (i = 0; i < recogResult.getRecogResultItemList().size(); i++) {
                recogResults.add(recogResult.getRecogResultItemList().get(i));
            }

            for (i = 0; i < recogResult.getSyllableResultItemList().size(); i++) {
                syllableResults.add(recogResult.getSyllableResultItemList().get(i));
            }

            // a null query fetches the next page of the current recognition
            KbQueryInfo nextPageQuery = null;

            // Pages are appended while the SDK reports more. An error on a later page ends the
            // loop but keeps the pages already gathered. The 300 check runs after a whole page is
            // added, so the list can exceed 300 by up to one page.
            while (recogResult.getBmore()) {

                // call QueryRecog
                result = HciCloudKb.hciKbRecog(session, localConfig, nextPageQuery, recogResult);

                if (result != 0) {
                    Log.e(TAG, "hciKbRecog return: " + result);
                    break;
                }

                for (i = 0; i < recogResult.getRecogResultItemList().size(); i++) {
                    recogResults.add(recogResult.getRecogResultItemList().get(i));
                }

                for (i = 0; i < recogResult.getSyllableResultItemList().size(); i++) {
                    syllableResults.add(recogResult.getSyllableResultItemList().get(i));
                }
                if (recogResults.size() > 300) {
                    break;
                }
            }

        } else {
            Log.e(TAG, "hciKbRecog return: " + result);
            // The stop result is not checked here because false is returned anyway.
            HciCloudKb.hciKbSessionStop(session);
            return false;
        }

        // finish session
        result = HciCloudKb.hciKbSessionStop(session);
        if (result != 0) {
            Log.e(TAG, "hciKbSessionStop return: " + result);
            return false;
        } else {
            Log.i(TAG, "hciKbSessionStop success!");
        }

        return true;
    }

    /**
     * Same flow as recognizeQwerty, but sends digits with the T9 keyboard setting.
     */
    public boolean recognizeT9(String numbers) {
        // get capkey
        capKey = AccountInfo.getInstance().getCapKeyKb();

        // build session config string
        String config = "capKey=" + capKey;

        // start session
        Session session = new Session();

        int result;

        result = HciCloudKb.hciKbSessionStart(config, session);

        if (result != 0) {
            Log.e(TAG, "hciKbSessionStart failed " + result);
            return false;
        }
        recogResults = null;
        syllableResults = null;
        recogResults = new ArrayList();
        syllableResults = new ArrayList();

        // create query info param
        KbQueryInfo queryInfo = new KbQueryInfo();
        KbRecogResult recogResult = new KbRecogResult();

        queryInfo.setQuery(numbers);
        queryInfo.setSlideInfoItemCount(0);
        queryInfo.setSlideInfoItemList(null);
        queryInfo.setSelectedItemCount(0);
        queryInfo.setQuerySelectedItemList(null);
        // build config
        String localConfig = "inputmode=pinyin,keyboard=t9";

        // call Recog
        result = HciCloudKb.hciKbRecog(session, localConfig, queryInfo, recogResult);

        if (result == 0) {
            printResult(recogResult);

            int i;

            for (i = 0; i < recogResult.getRecogResultItemList().size(); i++) {
                recogResults.add(recogResult.getRecogResultItemList().get(i));
            }

            for (i = 0; i < recogResult.getSyllableResultItemList().size(); i++) {
                syllableResults.add(recogResult.getSyllableResultItemList().get(i));
            }

            // a null query fetches the next page of the current recognition
            KbQueryInfo nextPageQuery = null;

            // Same paging and 300-result limit as recognizeQwerty.
            while (recogResult.getBmore()) {

                // call QueryRecog
                result = HciCloudKb.hciKbRecog(session, localConfig, nextPageQuery, recogResult);

                if (result != 0) {
                    Log.e(TAG, "hciKbRecog return: " + result);
                    break;
                }

                for (i = 0; i < recogResult.getRecogResultItemList().size(); i++) {
                    recogResults.add(recogResult.getRecogResultItemList().get(i));
                }

                for (i = 0; i < recogResult.getSyllableResultItemList().size(); i++) {
                    syllableResults.add(recogResult.getSyllableResultItemList().get(i));
                }
                if (recogResults.size() > 300) {
                    break;
                }
            }

        } else {
            Log.e(TAG, "hciKbRecog return: " + result);
            HciCloudKb.hciKbSessionStop(session);
            return false;
        }

        // finish session
        result = HciCloudKb.hciKbSessionStop(session);
        if (result != 0) {
            Log.e(TAG, "hciKbSessionStop return: " + result);
            return false;
        } else {
            Log.i(TAG, "hciKbSessionStop success!");
        }

        return true;

    }

}
