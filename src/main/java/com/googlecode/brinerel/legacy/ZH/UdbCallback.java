package com.googlecode.brinerel.legacy.ZH;

import android.util.Log;

import com.velvalia.hcicloudsdk.common.kb.KbUdbItemInfo;
import com.velvalia.hcicloudsdk.common.kb.KbUdbIterateCallback;

/**
 * Receives each user dictionary entry during iteration. Returning true asks for the next entry,
 * and false ends the iteration.
 */
class UdbCallback implements KbUdbIterateCallback
{
    final CloudKbManager owner;

    UdbCallback(CloudKbManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean onUdbIterateFinish(int error, KbUdbItemInfo item) {

        // if the error code is success then we display result and return true
        // to continue
        if (error == 0) {

            // Only read on success. A non-zero error may come with an item that cannot be used.
            String text = item.getRecogResultItem().getResult();
            Log.i(CloudKbManager.TAG, "udb_item: " + text);
        } else {
            // if error code is not success, then return false to stop UDB
            // iterate
            Log.e(CloudKbManager.TAG, "KbUdbIterateCallback error, code = " + error);
            return false;
        }

        return true;
    }
}
