/*
 * Returns the download task list only while a context is held. onDestroy drops the context, so
 * later getDownloadList calls return null, and it cancels network requests tagged with this
 * object.
 */
package com.zenvetia.staffapp.main.recordings.manager;

import android.content.Context;

import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;

import java.util.List;

public class RecordsDataManager {

    private Context mContext;

    public RecordsDataManager(Context context) {
        this.mContext = context;
    }

    public List<RecordsEntity> getDownloadList(){
        if (mContext == null)
            return null;
        else return DownloadTasksManager.getImpl().getModelList();
    }

    public void onDestroy() {
        mContext = null;
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
