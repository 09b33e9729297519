/*
 * Does the network work behind the post-sending fragment: it loads parent and followed albums,
 * uploads chosen photos and submits the post form, reporting each outcome through fragment
 * methods. uploadImages runs on a background thread over copies of the photo records and counts
 * successful upload responses. Only when every upload has succeeded does it call
 * fragment.submitPost with the merged list of image links. Both album loads post the user id plus
 * app info, hand parsed lists to the fragment and drop failures silently.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.staffapp.dao.ConcernedAlbumsEntity;
import com.zenvetia.staffapp.daoutils.ConcernedAlbumsEntityUtil;
import com.zenvetia.staffapp.entity.ImageLinkEntity;
import com.zenvetia.staffapp.entity.TopicEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.staffapp.ui.util.ImageCompressUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.NetUtils;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class SectionSendPostPresenter {

    private Context context;

    private SectionSendPostFragment fragment ;

    /**
     * Forwards a chosen topic straight to the fragment for insertion.
     */
    public OnTopicChoose topicChooser = new OnTopicChoose() {
        @Override
        void onTopicChosen(TopicEntity topic) {
            fragment.insertTopic(topic);
        }
    };

    public SectionSendPostPresenter(SectionSendPostFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    /**
     * 发布block
     */
    public void submitPost(int topicId , int subjectId , String subject , String body , final List<ImageLinkEntity> imgLinks) {
        // The parent and child album ids come from topicId and subjectId. externalLinks is 1 only
        // when at least one image link is passed, and in that case the links are also sent as a
        // JSON array in postLinks.
        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.newPostFormBuilder().setUrl(NetConstant.sendPostMasterUrl)  ;
        builder.addData("userId", AccountUtils.getUserId(context))
                .addIntData("albumParentId", topicId)
                .addIntData("albumChildId", subjectId)
                .addData("postSubject", subject)
                .addData("content", body);
        if (imgLinks == null || imgLinks.size() == 0) {
            builder.addIntData("externalLinks", 0);
        } else {
            builder.addIntData("externalLinks", 1)
                    .addData("postLinks", ImageLinkEntity.parseList2JsonArray(imgLinks));
        }
        // For example, API level 30 gives "android-30", and deviceType joins the manufacturer and
        // the model with a space.
        builder.addData("osVersion", "android-" + Build.VERSION.SDK_INT)
                .addData("appVersion", Utils.getAppVersionName(context))
                .addData("deviceType", Build.MANUFACTURER + " " + Build.MODEL);
        builder.a().b(new ZenvetiaRsDespCallback() {
            @Override
            public void onResponse(String content, int id) {
                // Any non-empty response text is shown as a toast; success is reported to the
                // fragment even when the text is empty.
                if (content != null && content.length() > 0) {
                    Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                }
                if (fragment != null) fragment.onPostSucceeded();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (fragment != null) fragment.onPostFailed();
            }
        });
    }

    /**
     * 复制图片信息，供上传线程使用
     */
    private List<PhotoInfo> copyPhotoInfos(List<PhotoInfo> photoInfos) {
        // Each record is copied into a new PhotoInfo, so the upload thread iterates its own list
        // and later removals from the caller's list do not change what is uploaded. Null input
        // gives null.
        List<PhotoInfo> targets = null;
        if (photoInfos == null) return null ;
        targets = new ArrayList<>() ;
        for (PhotoInfo photoInfo : photoInfos) {
            PhotoInfo pi = new PhotoInfo();
            pi.b(photoInfo.b());
            pi.a(photoInfo.a());
            pi.c(photoInfo.d());
            pi.a(photoInfo.c());
            targets.add(pi) ;
        }
        return targets;
    }

    /**
     *  图片上传
     * @param photoList 待上传图片
     * @param resultList 已有的图片链接，上传结果会合并进去
     */
    public void uploadImages(List<PhotoInfo> photoList , final List<ImageLinkEntity> resultList) {
        // Null or empty input returns without reaching the fragment, so no post is submitted from
        // here.
        if (photoList == null || photoList.size() == 0) return;
        final List<PhotoInfo> copied = copyPhotoInfos(photoList) ;
        final List<ImageLinkEntity> collected = new ArrayList<>() ;
        Runnable uploadTask = new Runnable() {
            @Override
            public void run() {
                final int total = copied.size();
                // A one-element array lets the anonymous callbacks increment a shared counter.
                final int[] current = {0};
                for (int i = 0 ; i < total ; i++) {
                    // Each photo is compressed and turned into bytes on this background thread,
                    // with one request per photo. collected grows in the order responses are
                    // handled.
                    byte[] images = ImageCompressUtil.toByteArray(ImageCompressUtil.compress(copied.get(i).c()));
                    ZenvetiaOkHttp.newImagePostFormBuilder().setUrl(NetUtils.buildUrl(NetConstant.uploadPictureUrl))
                            .a("data", "picture", images)
                            .a()
                            .c(300000)
                            .b(300000)
                            .a(300000)
                            .b(new JSONArrayCallback() {
                                @Override
                                public void onResponse(JSONArray content, int id) {
                                    List<ImageLinkEntity> links = ImageLinkEntity.parseJsonArray(content);
                                    collected.addAll(links) ;
                                    current[0] ++;
                                    // Submission happens only when the success count equals total.
                                    // For example, three photos with one failure stop the count at
                                    // 2, so submitPost is never called and showUploadFailed fires
                                    // once.
                                    if (current[0] == total) {
                                        // When resultList is given, its existing links come first
                                        // and the new ones are appended, and that same list is
                                        // submitted; otherwise only the new links are submitted.
                                        if (resultList != null) {
                                            resultList.addAll(collected) ;
                                            fragment.submitPost(resultList);
                                        } else {
                                            fragment.submitPost(collected);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    fragment.showUploadFailed();
                                }
                            });
                }
            }
        } ;
        new Thread(uploadTask).start();
    }

    /**
     * 获取所有的 父目录
     */
    public void loadAlbums() {
        // Failed requests and null bodies are ignored, leaving the fragment's albums unchanged.
        ZenvetiaOkHttp.newPostFormBuilder().setUrl(NetConstant.allParentAlbumsNameUrl)
                .addIntData("userId", AccountUtils.getIntUserId(context))
                .addAppInfo(context)
                .a().b(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray content, int id) {
                if (content != null) {
                    List<Album> albums = Album.fromJsonArray(content);
                    fragment.setAlbums(albums);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 获取关注的子目录
     */
    public void loadConcernedAlbums() {
        ZenvetiaOkHttp.newPostFormBuilder().setUrl(NetConstant.childAlbumByUserUrl)
                .addIntData("userId", AccountUtils.getIntUserId(context))
                .addAppInfo(context)
                .a().b(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray content, int id) {
                if (content != null) {
                    try {
                        // The result is stored before being passed on; a JSONException skips the
                        // fragment update.
                        concernedAlbums = ConcernedAlbumsEntityUtil.fromJsonArray(content);
                        fragment.setConcernedAlbums(concernedAlbums);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Latest followed-album list from loadConcernedAlbums, null until the first parse succeeds.
     */
    private List<ConcernedAlbumsEntity> concernedAlbums ;
}
