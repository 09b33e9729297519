/*
 * Fetches video playback info and section playlists from a remote video service, first getting a
 * player token when the caller does not supply one. The load and loadSectionList variants that
 * take no token call getToken. getToken either reuses the token cached in mRequestToken or posts
 * partner_id and uuid to the token endpoint and caches the reply. The continuations then post a
 * synchronous request and parse the JSON with a Gson that rewrites CDN urls. Results and errors
 * reach callers through OnVideoInfoCallback, mostly routed into DispatchAsync's runInMain step,
 * and index must be 0, 1 or 2 or the endpoint array access throws.
 */
package com.baijiahulian.player.playerview;

import android.util.Log;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.BJFileLog;
import com.baijiahulian.player.bean.CDNInfo;
import com.baijiahulian.player.bean.SectionListData;
import com.baijiahulian.player.bean.VideoData;
import com.baijiahulian.player.bean.VideoItem;
import com.baijiahulian.player.utils.DispatchAsync;
import com.baijiahulian.player.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PlayerInfoLoader {

    /**
     * Every call is tagged with this loader as owner, which lets cancel abort all of them in one
     * step.
     */
    private BJNetRequestManager mRequestManager;

    /**
     * Parses every response. CDNInfo values pass through CDNEncUrlDeserializer, and all other
     * types use Gson's default mapping.
     */
    private Gson gson;

    /**
     * Sent only in the token request, together with uuid.
     */
    private long partnerId;
    private String uuid;

    /**
     * Holds the token from the first successful getToken and reuses it for all later loads until
     * cancel clears it. Null means a new token request is needed.
     */
    private String mRequestToken;
    // Each endpoint array is indexed by environment: test, beta, production.
    private final String[] host = {"http://test-api.videocloud.example/vod/video/getPlayUrl", "http://beta-api.videocloud.example/vod/video/getPlayUrl", "http://api.videocloud.example/vod/video/getPlayUrl"};
    private final String[] section_list_url = {"http://test-api.videocloud.example/vod/video/getPlayList", "http://beta-api.videocloud.example/vod/video/getPlayList", "http://api.videocloud.example/vod/video/getPlayList"};
    /**
     * Token endpoint. The data.token value it returns fills the token form field sent to the other
     * two endpoints.
     */
    private final String[] tokens = {"http://test-api.videocloud.example/appapi/video/getPlayerToken", "http://beta-api.videocloud.example/appapi/video/getPlayerToken", "http://api.videocloud.example/appapi/video/getPlayerToken"};

    /**
     * Builds a request manager with logging turned off and a Gson that carries the CDN adapter.
     * The ids are kept for later token requests.
     */
    public PlayerInfoLoader(long partnerId, String uuid) {
        mRequestManager = null;
        BJNetworkClient client = new BJNetworkClient.Builder().setEnableLog(false).build();
        mRequestManager = new BJNetRequestManager(client);

        GsonBuilder builder = new GsonBuilder();
        // Registered for CDNInfo only, so each CDNInfo nested inside VideoData or SectionListData
        // goes through the enc_url rewrite.
        builder.registerTypeAdapter(CDNInfo.class, new CDNEncUrlDeserializer());
        gson = builder.create();

        this.partnerId = partnerId;
        this.uuid = uuid;
    }

    /**
     * Aborts every in-flight call tagged with this loader and drops the cached token, so the next
     * load fetches a fresh token.
     */
    public void cancel() {
        mRequestManager.cancelCalls(this);
        mRequestToken = null;
    }

    /**
     * Success requires an HTTP success and a JSON code of 0. Parse errors, such as a missing data
     * or token key, are caught and wrapped in HttpException. Here callback is invoked straight
     * from the network callback rather than through onRequestFailure.
     */
    void getToken(final int index, final OnVideoInfoCallback<String> callback) {
        Map<String, String> formData = new HashMap<>();
        formData.put("partner_id", String.valueOf(partnerId));
        // String.valueOf turns a null uuid into the text "null" instead of throwing.
        formData.put("uuid", String.valueOf(uuid));

        // Cached path: the token is passed over in runInBackground, so the caller's follow-up
        // synchronous request in load or loadSectionList also runs from there. runInMain is left
        // empty.
        if (mRequestToken != null) {
            DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
                @Override
                public void runInMain() {

                }

                @Override
                public void runInBackground() {
                    callback.onSuccess(mRequestToken);
                }
            });
        } else {

            Map<String, String> requestHeader = new HashMap<>();
            requestHeader.put("User-Agent", "android/videoplayer(1.1.0)");

            BJRequestBody body = BJRequestBody.createWithFormEncode(formData);
            mRequestManager.newPostCall(tokens[index], body, requestHeader).executeAsync(PlayerInfoLoader.this, new BJNetCallback() {
                @Override
                public void onFailure(HttpException e) {
                    callback.onFailure(e);
                }

                @Override
                public void onResponse(BJResponse response) {
                    try {
                        if (response.isSuccessful()) {
                            String jsonString = response.getResponseString();
                            JsonObject root = new JsonParser().parse(jsonString).getAsJsonObject();
                            int code = root.get("code").getAsInt();
                            if (code == 0) {
                                JsonObject data = root.get("data").getAsJsonObject();
                                String token = data.get("token").getAsString();
                                // Stored before onSuccess so later calls skip the network. A token
                                // is cached only when code is 0.
                                mRequestToken = token;
                                callback.onSuccess(token);
                            } else {
                                // For example, a reply with code 5 and a msg reaches the caller as
                                // HttpException(5, msg). If msg is absent, the lookup throws and
                                // the catch below reports the wrapped exception instead.
                                callback.onFailure(new HttpException(code, root.get("msg").getAsString()));
                            }
                        } else {
                            callback.onFailure(new HttpException(response));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure(new HttpException(e));
                    }
                }
            });
        }
    }

    /**
     * Two stages: getToken supplies a token, then loadWithToken posts vid, sid and the token to
     * host[index]. A token failure is forwarded through onRequestFailure.
     */
    public void load(final long vid, final long sid, final int index, final OnVideoInfoCallback<VideoItem> callback) {
        getToken(index, new OnVideoInfoCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadWithToken(result);
            }

            @Override
            public void onFailure(HttpException e) {
                onRequestFailure(callback, e);
            }

            // Blocks on executeSync wherever getToken's success arrives. Every outcome, including
            // JSON parse errors, goes through onRequestResponse or onRequestFailure.
            public void loadWithToken(String token) {
                try {
                    Map<String, String> formData = new HashMap<>();
                    formData.put("vid", String.valueOf(vid));
                    formData.put("client_type", "android");
                    formData.put("token", String.valueOf(token));
                    // sid is sent only when it is positive, so 0 or a negative value leaves it out
                    // of the form.
                    if (sid > 0) {
                        formData.put("sid", String.valueOf(sid));
                    }

                    Map<String, String> requestHeader = new HashMap<>();
                    requestHeader.put("User-Agent", "android/videoplayer(1.1.0)");

                    BJRequestBody body = BJRequestBody.createWithFormEncode(formData);
                    BJResponse response = mRequestManager.newPostCall(host[index], body, requestHeader).executeSync(PlayerInfoLoader.this);
                    if (response.isSuccessful()) {
                        VideoData videoData = gson.fromJson(response.getResponseString(), VideoData.class);
                        // A code of 0 hands videoData.data to the caller. Any other code turns
                        // code and msg into the failure.
                        if (videoData.code == 0) {
                            onRequestResponse(callback, videoData.data);
                        } else {
                            onRequestFailure(callback, new HttpException(videoData.code, videoData.msg));
                        }
                    } else {
                        onRequestFailure(callback, new HttpException(response));
                    }
                } catch (Exception e) {
                    onRequestFailure(callback, new HttpException(e));
                }
            }
        });
    }

    /**
     * Skips getToken and uses the given token as it is, so a null token is posted as the text
     * "null". Posts asynchronously and writes both the elapsed time and the raw response to logcat
     * and BJFileLog.
     */
    public void load(final long vid, final long sid, final int index, String token, final OnVideoInfoCallback<VideoItem> callback) {
        final long startTime = System.currentTimeMillis();
        Map<String, String> formData = new HashMap<>();
        formData.put("vid", String.valueOf(vid));
        formData.put("client_type", "android");
        formData.put("token", String.valueOf(token));
        if (sid > 0) {
            formData.put("sid", String.valueOf(sid));
        }

        Map<String, String> requestHeader = new HashMap<>();
        requestHeader.put("User-Agent", "android/videoplayer(1.1.0)");

        BJRequestBody body = BJRequestBody.createWithFormEncode(formData);
        mRequestManager.newPostCall(host[index], body, requestHeader).executeAsync(PlayerInfoLoader.this, new BJNetCallback() {
            @Override
            public void onFailure(HttpException e) {
                Log.e("onFailure", "code=" + e.getCode() + ", message=" + e.getMessage());
                BJFileLog.e(PlayerInfoLoader.class, "PlayerInfoLoader", "load videoInfo onFailure code=" + e.getCode() + ", message=" + e.getMessage());
                onRequestFailure(callback, e);
            }

            @Override
            public void onResponse(BJResponse response) {
                // Elapsed milliseconds are counted from method entry, so the time spent building
                // the form is included.
                Log.i("PlayerInfoLoader", "/vod/video/getPlayUrl cost time " + (System.currentTimeMillis() - startTime));
                BJFileLog.i(PlayerInfoLoader.class, "PlayerInfoLoader", "/vod/video/getPlayUrl cost time " + (System.currentTimeMillis() - startTime));
                try {
                    if (response.isSuccessful()) {
                        String jsonString = response.getResponseString();
                        Log.d("PlayerInfoLoader", "load videoInfo response str=" + jsonString);
                        BJFileLog.d(PlayerInfoLoader.class, "PlayerInfoLoader", "load videoInfo response str=" + jsonString);
                        VideoData videoData = gson.fromJson(jsonString, VideoData.class);
                        if (videoData.code == 0) {
                            onRequestResponse(callback, videoData.data);
                        } else {
                            Log.w("PlayerInfoLoader", "load videoInfo resp code is=" + videoData.code);
                            BJFileLog.w(PlayerInfoLoader.class, "PlayerInfoLoader", "load videoInfo resp code is=" + videoData.code);
                            onRequestFailure(callback, new HttpException(videoData.code, videoData.msg));
                        }
                    } else {
                        onRequestFailure(callback, new HttpException(response));
                    }
                } catch (Exception e) {
                    onRequestFailure(callback, new HttpException(e));
                }
            }
        });
    }

    /**
     * Takes sid before vid, the reverse of load. Unlike load, sid is always sent, even when it is
     * 0. The token stage works as in load, and the list request runs synchronously against
     * section_list_url[index].
     */
    public void loadSectionList(final long sid, final long vid, final int index,
                                final OnVideoInfoCallback<SectionListData.SectionList> callback) {
        getToken(index, new OnVideoInfoCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadSectionListWithToken(result);
            }

            @Override
            public void onFailure(HttpException e) {
                onRequestFailure(callback, e);
            }

            public void loadSectionListWithToken(String token) {
                try {
                    Map<String, String> formData = new HashMap<>();
                    formData.put("vid", String.valueOf(vid));
                    formData.put("sid", String.valueOf(sid));
                    formData.put("token", token);

                    Map<String, String> requestHeader = new HashMap<>();
                    requestHeader.put("User-Agent", "android/videoplayer(1.1.0)");

                    BJRequestBody body = BJRequestBody.createWithFormEncode(formData);
                    BJResponse response = mRequestManager.newPostCall(section_list_url[index], body, requestHeader).executeSync(PlayerInfoLoader.this);
                    if (response.isSuccessful()) {
                        SectionListData sectionListData = gson.fromJson(response.getResponseString(), SectionListData.class);
                        // A nonzero code fails with the server's code and msg. Only code 0
                        // delivers sectionListData.data.
                        if (sectionListData.code != 0) {
                            onRequestFailure(callback, new HttpException(sectionListData.code, sectionListData.msg));
                        } else {
                            onRequestResponse(callback, sectionListData.data);
                        }
                    } else {
                        onRequestFailure(callback, new HttpException(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onRequestFailure(callback, new HttpException(e));
                }
            }
        });
    }

    /**
     * The raw callback type lets the token-stage failures of any result type share this helper.
     * Delivery happens in DispatchAsync's runInMain step.
     */
    private static void onRequestFailure(final OnVideoInfoCallback callback, final HttpException exception) {
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                callback.onFailure(exception);
            }
        });
    }

    /**
     * Generic counterpart of onRequestFailure. It passes data unchanged, including a null data
     * field, to onSuccess in the runInMain step.
     */
    private static <T> void onRequestResponse(final OnVideoInfoCallback<T> callback, final T data) {
        DispatchAsync.dispatchAsync(new DispatchAsync.SimpleDispatchRunnable() {
            @Override
            public void runInMain() {
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Result contract for all loads. onFailure receives either a transport error, a server code
     * with its msg, or a wrapped parse exception.
     */
    public interface OnVideoInfoCallback<T> {
        void onSuccess(T result);

        void onFailure(HttpException e);
    }

    /**
     * Rewrites a CDNInfo JSON object before it is mapped, so its url field carries the decoded
     * form of enc_url whenever enc_url is present.
     */
    private static class CDNEncUrlDeserializer implements JsonDeserializer {
        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return deserializeCdnInfo(json, typeOfT, context);
        }

        /**
         * If the "enc_url" field exists, the "url" field is replaced by the decoded "enc_url".
         */
        public CDNInfo deserializeCdnInfo(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // getAsJsonObject throws when a CDNInfo value is not a JSON object. That exception
            // reaches the catch blocks in load and loadSectionList.
            JsonObject root = json.getAsJsonObject();
            if (root.has("enc_url")) {
                if (root.has("url")) {
                    root.remove("url");
                }
                // Utils.decodeUrl receives the enc_url string. enc_url itself stays in the object
                // after the rewrite.
                root.addProperty("url", Utils.decodeUrl(root.get("enc_url").getAsString()));
            }
            // A plain Gson without this adapter maps the rewritten object, so this deserializer is
            // not entered again for the same CDNInfo.
            return new Gson().fromJson(root, typeOfT);
        }

    }
}
