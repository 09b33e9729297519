/*
 * Uploads locally stored location records that have not been reported yet, sending one HTTP POST
 * per account, and marks a group as reported once the server accepts it. doSync loads the
 * unreported rows through BizDao, groups them by account and starts one upload per group. A
 * CountDownLatch sized to the number of groups is counted down on every exit path of each upload,
 * so doSync blocks until every request has either finished or failed. Records stay unreported when
 * the device ID is missing, the request fails, or the response flag is not "1".
 */
package com.zenvetia.ehr.anticheat.sync;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;
import com.zenvetia.ehr.anticheat.db.BizDao;
import com.zenvetia.ehr.anticheat.db.LocationRecord;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncLocationTask implements SyncTask {

  private static String TAG = "SyncLocationTask";

  /**
   * Created lazily on the first doSync and then reused; the response callback also uses it to mark
   * the uploaded rows.
   */
  private BizDao mDao;

  @Override
  public void doSync() throws JSONException, InterruptedException {
    if (mDao == null)
      mDao = new BizDao(BaseApplication.getContext());
    final List<LocationRecord> list = mDao.getAllUnReported();
    // An empty result returns before any latch is created, so no request is made.
    if (list.isEmpty()) {
      L.d(TAG, "no records found ,sync abort");
      return;
    }
    final Map<String ,List<LocationRecord>> map = groupByAccount(list);
    // The count equals the number of distinct accounts, so each upload must count down exactly
    // once or await never returns.
    final CountDownLatch latch = new CountDownLatch(map.size());
    for (final Map.Entry<String ,List<LocationRecord>>entry : map.entrySet()) {
      uploadAndChangeStatus(entry.getKey(), entry.getValue(), latch);
    }
    // Blocks the calling thread until every upload callback or early return has counted down.
    latch.await();
  }

  private void uploadAndChangeStatus(final String account, final List<LocationRecord> list, final CountDownLatch latch)
    throws JSONException {
    // Each record becomes one JSON object with time, coordinates and mock flags, and the array is
    // sent as positionInfo.
    JSONArray timeId = new JSONArray();
    for (final LocationRecord r : list) {
      JSONObject o = new JSONObject();
      o.put("checkTime", r.getTimeStr());
      o.put("longitude", r.getLongitude());
      o.put("latitude", r.getLatitude());
      o.put("isMock", r.isMock());
      o.put("mockReason", r.getMockReason());
      timeId.put(o);
    }
    L.e(TAG, "positionInfo : " + timeId.toString());
    final Context context = BaseApplication.getContext();
    final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    // Without a device ID this group is skipped but still counted down, so doSync does not wait on
    // it forever.
    if (TextUtils.isEmpty(androidId)) {
      L.e(TAG, "failed to query android_id");
      latch.countDown();
      return;
    }
    // accountType is always "1" and the connect timeout is 10 000 ms, which is 10 seconds.
    ZenvetiaOkHttp.post()
      .url(NetEnv.getEhrDomain() + "attendance/anticheat/submitPhonePositionInfo.do")
      .putParams("account", account)
      .putParams("accountType", String.valueOf(1))
      .putParams("device", androidId)
      .putParams("deviceType", "Android")
      .putParams("version", Utils.getAppVersionName(context))
      .putParams("positionInfo", timeId)
      .build()
      .connTimeOut(10 * 1000)
      .execute(new JSONObjectCallback2() {
        @Override
        public void onError(Call call, Exception e, int id) {
          L.e(TAG, e == null ? "" : e.getMessage());
          latch.countDown();
        }

        @Override
        public void onResponse(JSONObject response, int id) {
          // optString returns an empty string when flag is missing, so a response without a flag
          // counts as a failure.
          if ("1".equals(response.optString("flag"))) {
            // Marks exactly this account's records, not the whole unreported list.
            final int affected = mDao.updateToReported(list);
            L.d(TAG, String.format("update %d rows to reported status", affected));
          } else {
            String error = response.optString("error");
            if (TextUtils.isEmpty(error))
              error = " something went wrong for rsp: " + response.toString();
            L.e(TAG, error);
          }
          // The count-down comes after the DAO update, so doSync returns only once the rows are
          // marked.
          latch.countDown();
        }
      });
  }

  /**
   * 依据account字段对列表进行分组
   *
   * @param list 数据库中查出的数据
   * @return 分组后的map
   */
  Map<String, List<LocationRecord>> groupByAccount(final List<LocationRecord> list) {
    final Map<String, List<LocationRecord>> map = new HashMap<>();
    for (final LocationRecord record : list) {
      // Example: records for accounts A, B, A give {A: [r1, r3], B: [r2]}, keeping input order
      // within each group. HashMap key order is unspecified, and a null account forms its own
      // group.
      List<LocationRecord> tmp = map.get(record.getAccount());
      if (tmp == null) {
        tmp = new LinkedList<>();
        map.put(record.getAccount(), tmp);
      }
      tmp.add(record);
    }
    return map;
  }

}
