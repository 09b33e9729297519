/*
 * Fetches a "videoList" JSON array and builds one VideoInfo per object, with a name and start, end
 * and duration times in milliseconds. During offline playback, when the download entry for
 * OfflineConfig.downloadKey has state 5, each entry uses a local file. If no file exists yet, its
 * download starts and the entry is left out. Otherwise the online URL and its "allUrl" backups are
 * used, but only with network access. Entries with no URLs are dropped before the list reaches the
 * callback.
 */
package com.zalrerex.sdk.loader;

import android.content.Context;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.http.JsonRequest;
import com.zalrerex.sdk.module.VideoInfo;
import com.zalrerex.sdk.offline.OfflineConfig;
import com.zalrerex.sdk.offline.OfflineFileUtils;
import com.zalrerex.sdk.offline.http.DownLoadManager;
import com.zalrerex.sdk.offline.mode.DownloadInfoMode;
import com.zalrerex.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoListLoader extends BaseLoader {
    /**
     * Used for the network check and to resolve offline file paths.
     */
    private Context context;

    public VideoListLoader(String key, String url, Context context) {
        super(key, url);
        this.context = context;
    }

    private void fillVideoUrls(JSONObject jsonObject, VideoInfo info) {
        // Without a network the info's URLs are left untouched, so the size check in fetch drops
        // the entry unless VideoInfo starts with a non-empty list.
        if (!Util.isNetworkAvailable(context)) return;

        ArrayList<String> urlList = new ArrayList<>();
        JSONArray allUrlArray = jsonObject.optJSONArray("allUrl");
        if (allUrlArray != null) {
            for (int i = 0; i < allUrlArray.length(); i++) {
                String allUrl = allUrlArray.optString(i);
                urlList.add(allUrl);
            }
        }
        info.setUrl(jsonObject.optString("url"));
        info.setUrlList(urlList);
    }

    @Override
    public final void fetch(LoadCallback callback) {
        try {
            JSONObject json = JsonRequest.fetchJson(url);
            // Stays null when "videoList" is missing, and the callback gets null.
            List<VideoInfo> videoInfos = null;
            JSONArray jsonArray = json.optJSONArray("videoList");
            if (jsonArray != null) {
                videoInfos = new ArrayList<>();
                VideoInfo videoInfo;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject == null) continue;

                    videoInfo = new VideoInfo();
                    videoInfo.setType(jsonObject.has("name") ? jsonObject.getString("name") : "");
                    // optDouble gives NaN for a missing key, and (int) NaN is 0, so a missing "st"
                    // becomes 0; 1.25 becomes 1250.
                    int startTime = (int) (jsonObject.optDouble("st") * 1000);
                    int endTime = (int) (jsonObject.optDouble("et") * 1000);
                    int duration = (int) (jsonObject.optDouble("duration") * 1000);
                    videoInfo.setStartTime(startTime);
                    videoInfo.setEndTime(endTime);
                    videoInfo.setDuration(duration);
                    videoInfo.setCurrentIndex(0);

                    DownloadInfoMode infoMode = DownLoadManager.mDownLoadInfoMaps.get(OfflineConfig.downloadKey);
                    if (MtConfig.isPlayOffline && infoMode != null && infoMode.state == 5) {
                        File file = null;
                        ArrayList<String> urlList = new ArrayList<>();

                        JSONArray allUrlArray = jsonObject.optJSONArray("allUrl");
                        if (allUrlArray != null) {
                            // The loop stops at the first backup URL whose local file exists; if
                            // none exists, file holds the last candidate's result.
                            for (int index = 0; index < allUrlArray.length(); index++) {
                                String allUrl = allUrlArray.optString(index);
                                file = OfflineFileUtils.getFile(context, allUrl, OfflineConfig.downloadKey);
                                if (file != null && file.exists()) {//判断文件是否存在
                                    break;
                                }
                            }
                        } else {
                            String url = jsonObject.optString("url");
                            file = OfflineFileUtils.getFile(context, url, OfflineConfig.downloadKey);
                        }


                        // With no local file, a download of the primary URL starts and this entry
                        // is skipped, so it is missing from this result.
                        if (file == null || !file.exists()) {
                            String noCacheUrl = jsonObject.optString("url");
                            OfflineFileUtils.startDownload(context, OfflineConfig.downloadKey, file, noCacheUrl);
                            continue;
                        }

                        // The local path becomes both the URL and the only list entry.
                        urlList.add(file.getAbsolutePath());
                        videoInfo.setUrl(file.getAbsolutePath());
                        videoInfo.setUrlList(urlList);
                    } else { //在线播放，使用容灾地址
                        fillVideoUrls(jsonObject, videoInfo);
                    }
                    // Drops entries with a null or empty URL list.
                    if (videoInfo.getUrlList() == null || videoInfo.getUrlList().size() <= 0) continue;

                    videoInfos.add(videoInfo);
                }
            }

            callback.onResult(key, videoInfos);
        } catch (JSONException e) {
            // On a JSONException the callback is never called.
            e.printStackTrace();
        }
    }
}
