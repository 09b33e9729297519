// A stand-in for the BaiJia player's async task, not the SDK itself: an Android AsyncTask.
package com.baijiahulian.player.utils;

import android.os.AsyncTask;

public abstract class BJAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
