/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), not that library: a small working
 * replacement with only the members this project calls, doing its requests through okhttp3.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Receives one request's progress and result; parseNetworkResponse runs on the network thread,
 * the other methods on the main thread.
 */
public abstract class Callback<T> {

  public void onBefore(Request request, int id) {
  }

  public void onAfter(int id) {
  }

  /**
   * Upload progress: progress from 0 to 1 of total bytes.
   */
  public void inProgress(float progress, long total, int id) {
  }

  /**
   * Only a 2xx response goes on to parseNetworkResponse.
   */
  public boolean validateReponse(Response response, int id) {
    return response.isSuccessful();
  }

  public abstract T parseNetworkResponse(Response response, int id) throws Exception;

  public abstract void onError(Call call, Exception e, int id);

  public abstract void onResponse(T response, int id);

  public static Callback CALLBACK_DEFAULT = new Callback() {
    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
      return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }

    @Override
    public void onResponse(Object response, int id) {
    }
  };
}
