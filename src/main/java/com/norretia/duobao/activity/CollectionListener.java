/*
 * Mirrors the server's list of the user's collected goods into the user preference store. A
 * non-empty reply clears the store and then writes each item's g_id as a key with the value 0, so
 * the store holds only the ids from the latest reply.
 */
package com.norretia.duobao.activity;

import com.android.volley.http.listener.JsonHttpListener;
import com.norretia.duobao.cache.SharedPrefsHelper;
import com.norretia.duobao.data.PreferenceProvider;
import com.norretia.duobao.model.CollectionBaseModel;
import com.norretia.duobao.model.CollectionInfo;
import com.norretia.duobao.util.CollectionUtils;

class CollectionListener extends JsonHttpListener<CollectionBaseModel> {
    final StartActivity activity;
    CollectionListener(StartActivity activity){
        this.activity=activity;
    }

    @Override
    protected void onSuccess(CollectionBaseModel response) {
        saveCollections(response);
    }

    protected void saveCollections(CollectionBaseModel response) {
        // A null reply, missing data or an empty result leaves the stored entries untouched rather
        // than clearing them.
        if (response != null && response.getData() != null
                && !CollectionUtils.isNullOrEmpty(response.getData().getResult())) {
            SharedPrefsHelper userPrefs = PreferenceProvider.getUserPrefs();
            if (userPrefs != null) {
                userPrefs.clear();
                // A g_id that appears twice writes the same key twice, so it counts only once.
                for (CollectionInfo collectionInfo : response.getData().getResult()) {
                    userPrefs.putInt(collectionInfo.getG_id(), 0);
                }
            }
        }

    }
}
