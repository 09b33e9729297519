/*
 * Drives the post detail screen. It loads a post's reply floors page by page, along with its
 * header detail and its first linked live course, and it sends collect, praise, reply, delete,
 * rate and image-upload requests whose results go back to SectionPostDetailFragment. Floors build
 * up in one list that is shared with the adapter, so appendFloors adds to it on the UI thread and
 * then only notifies the adapter. pageIndex, pageCount, onlyPoster and sortRule together decide
 * which page refreshFloors asks for next, and the pull-to-refresh listener resets them for a full
 * reload. Image replies go through uploadImages, which counts finished uploads and calls
 * submitReply when all are done; submitReply does nothing until loadPostDetail has stored a
 * detail.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvetia.staffapp.daoutils.FreeCourseEntityUtil;
import com.zenvetia.staffapp.entity.FreeCourseEntity;
import com.zenvetia.staffapp.entity.ImageLinkEntity;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.entity.PostFloorEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.ZenvetiaStringCallBack;
import com.zenvetia.staffapp.ui.material.MaterialConst;
import com.zenvetia.staffapp.ui.util.ImageCompressUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.NetUtils;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionPostDetailPresenter {
    private Activity activity;
    private SectionPostDetailFragment fragment;
    private SectionPostDetailAdapter adapter;
    /**
     * Number of floors asked for per page, sent as pageSize on every floor request.
     */
    private int pageSize = 10;
    /**
     * Last page requested or reported by the server. A value of 0 means nothing is loaded, so the
     * next refreshFloors asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * Total pages as last reported by the server; it stays 0 until a page response arrives.
     */
    private int pageCount;
    /**
     * Filter and order flags, sent as 1 or 0. If refreshFloors is called with a different value
     * for either flag, the loaded floors are discarded.
     */
    private boolean onlyPoster = false;
    private boolean sortRule = false;
    private int postMasterId;
    /**
     * Set only by the response handler in loadPostDetail. submitReply needs it for the album ids.
     */
    private PostDetailEntity postDetail;
    /**
     * The adapter holds this same list instance, so it is only cleared or appended to and never
     * replaced.
     */
    private List<PostFloorEntity> floors = new ArrayList<>();

    /**
     * The fragment's context is cast to Activity, so the fragment must already be attached when
     * this is built. appendFloors and the adapter both use that activity.
     */
    public SectionPostDetailPresenter(SectionPostDetailFragment fragment) {
        this.fragment = fragment;
        activity = (Activity) fragment.getContext();
    }

    /**
     * Loads the next page of floors. If either flag differs from the stored value, the list and
     * pageIndex are reset so that page 1 is fetched. Example: pageIndex 2 with pageCount 3
     * requests page 3, while pageIndex 3 with pageCount 3 only ends the refresh.
     */
    public void refreshFloors(int postMasterId, boolean onlyPoster,
                              boolean sortRule) {
        this.postMasterId = postMasterId;
        if (this.onlyPoster != onlyPoster || this.sortRule != sortRule) {
            this.onlyPoster = onlyPoster;
            this.sortRule = sortRule;
            floors.clear();
            pageIndex = 0;
        }
        // A pageIndex of 0 always fetches, even before pageCount is known. The pre-increment makes
        // pageIndex equal the requested page before the response comes back.
        if (pageIndex == 0 || pageIndex < pageCount) {
            requestFloorPage(postMasterId, ++pageIndex);
        } else {
            fragment.finishRefresh();
        }
    }

    /**
     * Posts the page request with the current flags and pageSize. The response handler, not this
     * method, updates pageCount and pageIndex.
     */
    private void requestFloorPage(int postMasterId, int pageNo) {
        Context context = fragment.getContext();
        ZenvetiaPostFormBuilder paramsBuilder = ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.postSlaveListUrl);
        paramsBuilder.addIntData("postMasterId", postMasterId);
        paramsBuilder.addIntData("userId", AccountUtils.getIntUserId(fragment.getContext()));
        paramsBuilder.addIntData("onlyPoster", onlyPoster ? 1 : 0);
        paramsBuilder.addIntData("sortRule", sortRule ? 1 : 0);
        paramsBuilder.addIntData("pageSize", pageSize);
        paramsBuilder.addIntData("pageNo", pageNo);
        paramsBuilder.addAppInfo(context);
        // appendFloors sends the package version code as appVersion and falls back to 1 if the
        // package lookup fails. The other requests send the version name instead.
        PackageManager pm = context.getPackageManager();
        try {
            int versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
            paramsBuilder.addIntData("appVersion", versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            paramsBuilder.addIntData("appVersion", 1);
        }
        paramsBuilder.build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleFloorPage((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                fragment.showLoadError();
                fragment.finishRefresh();
                // Undoes the pre-increment in refreshFloors, so the next refresh asks for the same
                // page again.
                pageIndex--;
            }


            // Stores the server's pageCount and pageIndex, tells the fragment whether more pages
            // remain, then appends the parsed resultList. Each field is read in its own try block,
            // so a missing field keeps its old value while the rest still apply.
            public void handleFloorPage(JSONObject object, int id) {
                fragment.finishRefresh();
                if (object != null) {
                    try {
                        pageCount = object.getInt("pageCount");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        pageIndex = object.getInt("pageIndex");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Example: pageIndex 3 with pageCount 3 is the last page, while 2 of 3 leaves
                    // more to load.
                    if (pageIndex >= pageCount) {
                        fragment.onLastPageLoaded();
                    } else {
                        fragment.onMorePagesAvailable();
                    }
                    // If resultList is missing, nothing is appended, but the paging state above
                    // has already been updated.
                    try {
                        appendFloors(PostFloorEntity.parseJsonArray(object.getJSONArray("resultList")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Calls refreshFloors with the stored id and flags, so it loads the next page rather than
     * starting over.
     */
    public void reloadFloors() {
        refreshFloors(postMasterId, onlyPoster, sortRule);
    }

    /**
     * Sends collect (1) or uncollect (0). On success the fragment gets isCollection as the new
     * state; on failure it gets the opposite value back.
     */
    public void updateCollection(int postMasterId, int userId,
                                 final int isCollection) {
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.collectPostUrl).addIntData("postMasterId", postMasterId).addIntData("userId", userId)
                .addIntData("isCollection", isCollection).addData("osVersion", "android-" + Build.VERSION.SDK_INT).
                addData("appVersion", Utils.getAppVersionName(fragment.getContext())).build().execute(new ZenvetiaStringCallBack() {
            @Override
            public void onResponse(Object response, int id) {
                handleCollectionResult((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (isCollection == 1) {
                    fragment.restoreCollectionState(0);
                } else {
                    fragment.restoreCollectionState(1);
                }

            }


            // The response body is not read. Any successful response applies isCollection.
            public void handleCollectionResult(String result, int id) {
                if (isCollection == 1) {
                    fragment.updateCollectionState(1);
                } else {
                    fragment.updateCollectionState(0);
                }
            }
        });
    }

    /**
     * Praises or unpraises the whole post. The only feedback is a toast of the response text when
     * it is non-empty, and an error shows nothing.
     */
    public void updatePraise(int postMasterId, int isPraise, int userId) {

        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.praisePostUrl).addIntData("postMasterId", postMasterId).addIntData("userId", userId)
                .addIntData("isPraise", isPraise).addData("osVersion", "android-" + Build.VERSION.SDK_INT).
                addData("appVersion", Utils.getAppVersionName(fragment.getContext())).build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handlePraiseResult((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handlePraiseResult(String result, int id) {
                if (result != null && result.length() >= 1) {
                    Toast.makeText(fragment.getContext(), result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Works like updatePraise but targets a single floor by postSlaveId.
     */
    public void updateFloorPraise(int postSlaveId, int isPraise, int userId) {
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.praisePostSlaveUrl).addIntData("postSlaveId", postSlaveId).addIntData("userId", userId)
                .addIntData("isPraise", isPraise).addData("osVersion", "android-" + Build.VERSION.SDK_INT).
                addData("appVersion", Utils.getAppVersionName(fragment.getContext())).build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handlePraiseResult((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handlePraiseResult(String result, int id) {
                if (result != null && result.length() >= 1) {
                    Toast.makeText(fragment.getContext(), result, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the adapter on first use and shares the floors list with it. The fragment is cast to
     * both PostDetailHandleClick and ImageHandleClick, so it must implement both.
     */
    public SectionPostDetailAdapter getAdapter() {
        if (adapter == null) {
            adapter = new SectionPostDetailAdapter(activity);
            adapter.setDetailClickListener((PostDetailHandleClick) fragment);
            adapter.setImageClickListener((ImageHandleClick) fragment);
            adapter.setFloorList(floors);
        }
        return adapter;
    }

    /**
     * Runs on the UI thread because the adapter's list changes here. The first call that finds no
     * adapter creates one and hands it to the fragment; later calls only notify the adapter. The
     * parameter shadows the field, which is why the field is reached through the qualified this.
     */
    private void appendFloors(final List<PostFloorEntity> floors) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null parse result adds nothing, but the adapter is still created or notified.
                if (floors != null)
                    SectionPostDetailPresenter.this.floors.addAll(floors);
                if (adapter == null) {
                    adapter = new SectionPostDetailAdapter(activity);
                    adapter.setDetailClickListener((PostDetailHandleClick) fragment);
                    adapter.setImageClickListener((ImageHandleClick) fragment);
                    adapter.setFloorList(SectionPostDetailPresenter.this.floors);
                    fragment.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * In the first override, floors are cleared and page 1 is reloaded together with the post
     * detail and live course. The second override only loads the next page.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void a(PullToRefreshBase<ListView> refreshView) {
            // Resetting here means refreshFloors sees pageIndex 0 and fetches page 1 even when the
            // flags are unchanged.
            floors.clear();
            pageIndex = 0;
            refreshFloors(postMasterId, onlyPoster, sortRule);
            loadPostDetail(postMasterId);
            loadLiveCourse(postMasterId);
        }

        @Override
        public void b(PullToRefreshBase<ListView> refreshView) {
            refreshFloors(postMasterId, onlyPoster, sortRule);
        }
    };

    public PullToRefreshBase.OnRefreshListener2<ListView> getRefreshListener() {
        return refreshListener;
    }

    /**
     * Fetches the post header, stores it in postDetail and passes it to the fragment. A failed
     * request keeps any previous detail.
     */
    public void loadPostDetail(int postMasterId) {
        final Context context = fragment.getContext();

        String prefix = "";
        // When MaterialConst.modeEnabled is set, a host prefix is put before the URL constant;
        // otherwise the constant is used as it is.
        if (MaterialConst.modeEnabled) {
            prefix = "http://social.example/";
        }
        ZenvetiaOkHttp.newPostFormBuilder().url(prefix + NetConstant.postMasterByIdUrl).addIntData("postMasterId", postMasterId)
                .addData("userId", AccountUtils.getUserId(context)).addData("osVersion", "android-" + Build.VERSION.SDK_INT).
                addData("appVersion", Utils.getAppVersionName(context)).build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleDetail((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }


            public void handleDetail(JSONObject object, int id) {
                if (object != null) {
                    postDetail = PostDetailEntity.parseJsonObject(object);
                    fragment.showPostDetail(postDetail);
                }
            }
        });
    }

    /**
     * Posts a reply to the current post, using album ids taken from postDetail. It does nothing
     * when the detail has not loaded. Image links, if any, go as a JSON array in postLinks with
     * externalLinks set to 1; otherwise externalLinks is 0.
     */
    public void submitReply(String content, List<ImageLinkEntity> list) {
        if (postDetail != null) {
            final Context context = fragment.getContext();
            ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.sendPostSlaveUrl);
            builder.addIntData("postMasterId", postMasterId);
            builder.addData("userId", AccountUtils.getUserId(context));
            // albumParentId takes the post's section id from the loaded detail.
            builder.addIntData("albumParentId", postDetail.getAlbumParentId());
            builder.addIntData("albumChildId", postDetail.getAlbumChildId());
            // Replies are sent with an empty subject.
            builder.addData("postSubject", "");
            builder.addData("content", content);
            if (list != null && list.size() > 0) {
                builder.addIntData("externalLinks", 1);
                builder.addData("postLinks", ImageLinkEntity.parseList2JsonArray(list));
            } else {
                builder.addIntData("externalLinks", 0);
            }
            builder.addData("osVersion", "android-" + Build.VERSION.SDK_INT);
            builder.addData("appVersion", Utils.getAppVersionName(context));
            builder.addData("deviceType", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
            builder.build().execute(new JSONObjectCallback() {
                @Override
                public void onResponse(Object response, int id) {
                    handleReplySuccess((JSONObject) response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (fragment != null) {
                        fragment.onReplyFailed();
                    }
                }

                // Reloads from page 1 only when at most one page is loaded. Example: at pageIndex
                // 1 the list is cleared and refetched, while at pageIndex 3 the loaded floors are
                // left as they are.
                public void handleReplySuccess(JSONObject object, int id) {
                    fragment.onReplySuccess();
                    if (pageIndex <= 1) {
                        pageIndex = 0;
                        floors.clear();
                        refreshFloors(postMasterId, onlyPoster, sortRule);
                    }
                }

                @Override
                public void onRsDesp(String rsDesp) {
                    Log.e("SectionPostDetail", "onRsDespReturn: " + rsDesp);
                    if (rsDesp != null && rsDesp.length() > 0) {
                        Toast.makeText(context, rsDesp, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Asks the server to delete one floor. After a response, the fragment removes the floor from
     * the shared list through the adapter. Nothing happens for a null floor, and the removal is
     * skipped if no adapter exists yet.
     */
    public void deleteFloor(final PostFloorEntity floor) {
        if (floor != null) {
            final Context context = fragment.getContext();
            ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.deletePostSlaveUrl);
            builder.addIntData("postMasterId", floor.getPostMasterId());
            builder.addIntData("postSlaveId", floor.getPostSlaveId());
            builder.addData("userId", AccountUtils.getUserId(context));
            builder.addAppInfo(context);
            builder.build().execute(new JSONObjectCallback() {
                @Override
                public void onResponse(Object response, int id) {
                    handleDeleteFloor((JSONObject) response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {

                }

                public void handleDeleteFloor(JSONObject object, int id) {
                    if (adapter != null) {
                        fragment.removeFloor(adapter, floors, floor);
                    }
                }
            });
        }
    }

    /**
     * Fetches the free classes linked to the post and shows only the first one, together with its
     * numeric live status. An empty list or a parse failure shows nothing.
     */
    public void loadLiveCourse(int postMasterId) {
        Context context = fragment.getContext();
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.freeClassByPostMasterUrl).addIntData("postMasterId", postMasterId)
                .addData("osVersion", "android-" + Build.VERSION.SDK_INT).
                addData("appVersion", Utils.getAppVersionName(context)).build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleLiveCourse((JSONArray) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleLiveCourse(JSONArray array, int id) {
                if (array != null) {
                    try {
                        List<FreeCourseEntity> courses = FreeCourseEntityUtil.parseList(array);
                        if (courses != null && courses.size() > 0) {
                            FreeCourseEntity entity = courses.get(0);
                            int liveStatus = getLiveStatus(entity);
                            fragment.showLiveCourse(entity, liveStatus);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        });
    }

    /**
     * Parses the string live status to an int and returns -1 when the entity or its status is
     * null. A non-numeric value makes Integer.parseInt throw.
     */
    private int getLiveStatus(FreeCourseEntity entity) {
        int status = -1;
        if (entity != null && entity.getLiveStatus() != null) {
            status = Integer.parseInt(entity.getLiveStatus());
        }
        return status;
    }

    /**
     * Rates the post. The fragment is notified on any successful response, whatever it contains.
     */
    public void ratePost(int postMasterId) {
        Context context = fragment.getContext();
        ZenvetiaOkHttp.newPostFormBuilder().url(NetConstant.ratePostUrl).addData("userId", AccountUtils.getUserId(context)).
                addIntData("postMasterId", postMasterId).addAppInfo(context).build().execute(new JSONObjectCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleRateResult((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            public void handleRateResult(JSONObject object, int id) {
                fragment.onPostRated();
            }
        });
    }

    /**
     * Builds a new PhotoInfo for each input and copies values across with the library's accessors,
     * so uploadImages works on its own list rather than the caller's. Returns null for null input.
     */
    private List<PhotoInfo> copyPhotos(List<PhotoInfo> photos) {
        List<PhotoInfo> copyPhotos = null;
        if (photos != null) {
            copyPhotos = new ArrayList<>();
            PhotoInfo copyPhoto;
            for (PhotoInfo photo : photos) {
                copyPhoto = new PhotoInfo();
                copyPhoto.b(photo.b());
                copyPhoto.a(photo.a());
                copyPhoto.c(photo.d());
                copyPhoto.a(photo.c());
                copyPhotos.add(copyPhoto);
            }

        }
        return copyPhotos;
    }

    /**
     * Uploads each photo from a background thread, compressing it first, and sends the reply with
     * all returned links once the number of successful uploads equals the photo count. Null or
     * empty input returns at once and sends no reply. Example: with 3 photos the reply goes out on
     * the third success; after a failure the fragment is told, and the counter cannot reach 3 from
     * that batch.
     */
    public void uploadImages(List<PhotoInfo> photos, String content) {
        if (photos == null || photos.size() == 0) {
            return;
        }
        final List<PhotoInfo> sendImages = copyPhotos(photos);
        final int count = sendImages.size();
        final String sendContent = content;
        final List<ImageLinkEntity> imageLinks = new ArrayList<>();
        // A one-element array lets the anonymous callbacks increment a counter captured from this
        // method.
        final int[] sendCount = {0};
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    String filepath = sendImages.get(i).c();
                    byte[] bytes = ImageCompressUtil.bitmapToBytes(ImageCompressUtil.decodeFileCompressed(filepath));
                    // Each upload allows 300000 ms, which is five minutes, for connect, read and
                    // write.
                    ZenvetiaOkHttp.newUploadClient().postFile().url(NetUtils.getRequestUrl(NetConstant.uploadImageUrl)).
                            addBytes("data", "picture", bytes).build().connTimeOut(300000L).readTimeOut(300000L).writeTimeOut(300000L).
                            execute(new JSONArrayCallback() {
                                @Override
                                public void onResponse(Object response, int id) {
                                    handleUploadResult((JSONArray) response, id);
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    fragment.onUploadImageFailed();

                                }

                                public void handleUploadResult(JSONArray array, int id) {
                                    List<ImageLinkEntity> linkEntities = ImageLinkEntity.parseJsonArray(array);
                                    imageLinks.addAll(linkEntities);
                                    sendCount[0]++;
                                    // the reply is sent once every image has been uploaded
                                    if (sendCount[0] == count) {
                                        submitReply(sendContent, imageLinks);
                                    }

                                }
                            });

                }
            }
        }).start();
    }
}
