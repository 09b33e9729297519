/*
 * Presenter behind the send-post screen: it loads the album lists the fragment shows, uploads
 * images or a video, and sends the finished post with any image links. Every network result,
 * success or failure, is handed back to the fragment captured in the constructor, and the context
 * comes from that fragment at the same moment. Uploads work on a fresh copy of the photo list and
 * count responses, so the fragment's sendPost only runs once the expected number of successful
 * results has arrived. The video upload builds its OkHttp client by routing
 * OkHttpClient.Builder.build() through OkHttp3Aspect's aroundBuild, using a static join point
 * description that the static initializer prepares.
 */
package com.zenvetia.bbs.send;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.renbelia.android.okhttp3.OkHttp3Aspect;
import com.zenvetia.bbs.OnTopicChoose;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;
import com.zenvetia.core.greendao.daoutils.ConcernedAlbumsEntityUtil;
import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.greendao.entity.TopicEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaRsDespCallback;
import com.zenvetia.core.net.security.Md5Signature;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.CameraHelper;
import com.zenvetia.core.util.FileUtil;
import com.zenvetia.core.util.ImageCompressUtil;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.core.util.NetUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionSendPostPresenter {

    private static final String TAG = SectionSendPostPresenter.class.getSimpleName();
    /**
     * Receiver of all results; the callbacks here call into it, some after a null check and some
     * without.
     */
    private SectionSendPostFragment fragment;
    /**
     * Taken from the fragment at construction; it supplies the user id, app version, IP address
     * and statistics calls.
     */
    private Context context;
    /**
     * Overwritten by each successful getMySubjects response and passed straight to the fragment.
     */
    private List<ConcernedAlbumsEntity> mySubList;

    public SectionSendPostPresenter(SectionSendPostFragment fragment){
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    /**
     * Passes the chosen topic straight to the fragment without changing it.
     */
    public OnTopicChoose onTopicChoose = new OnTopicChoose() {
        @Override
        public void onChoose(TopicEntity topicEntity) {
            fragment.setChooseTopic(topicEntity);
        }
    };

    /**
     * Builds one form post. An empty or null image list sends externalLinks=0 and no postLinks
     * field; a non-empty list sends externalLinks=1 plus the list as a JSON array.
     */
    public void sendPost(int albumId, int subAlbumId, String subject, String content, List<ImageLinkEntity> imageLinkEntities){
        ZenvetiaPostFormBuilder post = ZenvetiaOkHttp.post().url(NetConstant.NET_BBS_SEND_POSTMASTER_BYUSERID);

        post.putParams("userId", AccountUtils.getUserId(context));
        post.putParams("albumParentId",albumId);
        post.putParams("albumChildId",subAlbumId);
        post.putParams("postSubject", subject);
        post.putParams("content",content);
        if(imageLinkEntities!=null && imageLinkEntities.size()!=0){
            post.putParams("externalLinks",1);
            post.putParams("postLinks", ImageLinkEntity.parseList2JsonArray(imageLinkEntities));
        }else{
            post.putParams("externalLinks",0);
        }
        // With SDK_INT 29, for example, this sends "android-29".
        post.putParams("osVersion","android-" + Build.VERSION.SDK_INT);
        post.putParams("appVersion", Utils.getAppVersionName(context));
        post.putParams("deviceType", Build.MANUFACTURER + " " + Build.MODEL);

        // A non-empty response text is shown as a toast before success is reported, and any
        // request error is reported as a send failure.
        post.build().execute(new ZenvetiaRsDespCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(fragment!=null){
                    fragment.onSendFailed();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (response != null && response.length() > 0) {
                    ToastUtil.showShort(response);
                }
                if(fragment!=null){
                    fragment.onSendSucces();
                }
            }
        });
    }

    /**
     * Returns a new list of new PhotoInfo objects that carry only height, width, photo id and
     * path, so later changes to the caller's list cannot change what is uploaded; a null input
     * returns null.
     */
    private List<PhotoInfo> copyPhotoList(List<PhotoInfo> photoInfoList) {
        if (photoInfoList == null) {
            return null;
        }
        List<PhotoInfo> result = new ArrayList<>();
        for (PhotoInfo photoInfo : photoInfoList) {
            PhotoInfo copy = new PhotoInfo();
            copy.setHeight(photoInfo.getHeight());
            copy.setWidth(photoInfo.getWidth());
            copy.setPhotoId(photoInfo.getPhotoId());
            copy.setPhotoPath(photoInfo.getPhotoPath());
            result.add(copy);
        }
        return result;
    }

    /**
     * Returns at once, with no callback, for a null or empty list. Otherwise a new thread
     * compresses and posts each photo, and each successful response adds one link. When the count
     * reaches the list size, the links are appended to imageLinkEntityList, or used alone if it is
     * null, and handed to the fragment. With 3 photos, for example, the third successful response
     * triggers sendPost. A failed upload reports onUploadPictureFailed and does not add to the
     * count.
     */
    public void uploadPictures(List<PhotoInfo> photoList, final List<ImageLinkEntity> imageLinkEntityList) {
        if(photoList == null || photoList.size() == 0) return;
        final List<PhotoInfo> uploadList = copyPhotoList(photoList);
        final List<ImageLinkEntity> resultList = new ArrayList<>();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                final int len = uploadList.size();
                // A one-element array gives the anonymous callbacks a counter they can change,
                // since a captured local must be final.
                final int[] num = new int[1];
                num[0] = 0;
                for (int i = 0; i < len; i++) {
                    final String path = uploadList.get(i).getPhotoPath();
                    // Each photo is compressed to an RGB_565 bitmap, and those bytes are what gets
                    // sent.
                    Bitmap bitmap = ImageCompressUtil.compressBitmapToRGB_565(path);
                    byte[] bytes = ImageCompressUtil.Bitmap2Bytes(bitmap);
                    String sign = "";
                    // If generating the signature throws, the exception is swallowed and the token
                    // keeps its initial value.
                    try {
                        sign= Md5Signature.genSignature("staffSystem");
                    } catch (Exception e) {
                    }
                    final File file = new File(path);
                    // The gif flag depends only on the path's extension; connect, write and read
                    // timeouts are each 5*60*1000 = 300000 ms, which is five minutes.
                    ZenvetiaOkHttp.postImage().unSafe().url(NetEnv.upLoadPicDomain() + "base/uploadPic.action")
                            .addFile("file", file.getName(), bytes, file, path.endsWith(".gif"))
                            .addParams("channelCode", "staffSystem")
                            .addParams("token", sign)
                            .addParams("ip", NetUtil.getIPAddress(SectionSendPostPresenter.this.context))
                            .build().connTimeOut(5*60 * 1000).writeTimeOut(5*60 * 1000).readTimeOut(5*60 * 1000)
                            .execute(new JSONObjectCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            fragment.onUploadPictureFailed();
                        }

                        @Override
                        public void onResponse(JSONObject response, int id) {
                            // Links are stored in the order the responses arrive, which need not
                            // match the photo order.
                            ImageLinkEntity entity = ImageLinkEntity.parseJsonObject(response);

                            resultList.add(entity);
                            num[0]++;
                            if(num[0] == len){
                                if(imageLinkEntityList != null){
                                    imageLinkEntityList.addAll(resultList);
                                    fragment.sendPost(imageLinkEntityList);
                                }else{
                                    fragment.sendPost(resultList);
                                }
                            }

                            // Recorded for each returned link ending in .gif, after the completion
                            // check.
                            if(entity.getLinkUrl().endsWith(".gif")){
                                StaffPlatformStatistic.recordAction(context,"post_gif","postpage");
                            }
                        }
                    });

                }

            }

        };
        // Runs the compression loop off the calling thread.
        new Thread(run).start();
    }

    /**
     * Only the first entry's file is uploaded, as one multipart request. A null or empty list
     * returns at once, and any exception while building or queuing the request is only logged.
     */
    public void upLoadVideo(List<PhotoInfo> photoList, final List<ImageLinkEntity> imageLinkEntities) {

        if(photoList == null || photoList.size() == 0) return;

        final List<PhotoInfo> uploadList = copyPhotoList(photoList);

        final List<ImageLinkEntity> resultList = new ArrayList<>();

        String path = uploadList.get(0).getPhotoPath();
        // Form fields for the multipart body: File values become file parts with no media type,
        // and other values are sent as their toString() text.
        Map<String, Object> map = new HashMap<>();
        final File file = new File(path);
        map.put("data",file);
        try {
            String url = NetUtils.getFullUrl(NetConstant.NET_BBS_UPLOAD_VIDEO);
            OkHttpClient client = new OkHttpClient();
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            Set<String> keySet = map.keySet();
            Iterator<String> it = keySet.iterator();
            while (it.hasNext()) {
                String s = it.next();
                Object value = map.get(s);
                if (value instanceof File) {
                    File file1 = (File) value;
                    builder.addFormDataPart(s, file1.getName(),
                            RequestBody.create(null, file1));
                } else {
                    builder.addFormDataPart(s, value.toString());
                }
            }
            MultipartBody build = builder.build();
            Request.Builder builder1 = new Request.Builder();
            Request request = builder1.url(url).post(build).build();
            // Starts from a default client and raises only the write timeout, to 50 seconds.
            OkHttpClient.Builder builder2 = client.newBuilder().writeTimeout(50, TimeUnit.SECONDS);
            // the client is built through the monitoring aspect around OkHttpClient.Builder.build()
            JoinPoint buildMakeJP = Factory.makeJP(tracePoint, this, builder2);
            OkHttpClient build1 = (OkHttpClient) OkHttp3Aspect.aspectOf().aroundBuild(new BuildClosure(new Object[]{
                this, builder2, buildMakeJP}).linkClosureAndJoinPoint(4112));
            Call call = build1.newCall(request);
            final int[] num = new int[1];
            num[0] = 0;
            final int len = uploadList.size();
            // The callbacks run on an OkHttp thread, so the toast below is posted to the UI
            // thread, while the fragment methods are called directly.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fragment.onUploadPictureFailed();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-successful HTTP status, or an rs value other than 1, is reported to the
                    // fragment as an upload failure.
                    if (response.isSuccessful()) {
                        // The body can be read only once, so it is read into a string before
                        // parsing.
                        String jsonData = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            // optInt gives 0 when rs is missing or not a number, which counts as a
                            // failure.
                            int aBoolean = jsonObject.optInt("rs");
                            if(aBoolean ==1){
                                JSONArray videoArrqy = jsonObject.optJSONArray("resultMessage");
                                List<ImageLinkEntity> videoList = ImageLinkEntity.parseJsonArray(videoArrqy);

                                resultList.addAll(videoList);

                                num[0]++;
                                if(num[0] == len){
                                    if(imageLinkEntities != null){
                                        imageLinkEntities.addAll(resultList);
                                        fragment.sendPost(imageLinkEntities);
                                    }else{
                                        fragment.sendPost(resultList);
                                    }
                                }

                                // The local file name is the part of the first link after its last
                                // '/': ".../v/abc.mp4" gives "abc.mp4". The uploaded file is then
                                // copied to a download file with that name.
                                String linkUrl = resultList.get(0).getLinkUrl();
                                String s = linkUrl.substring(linkUrl.lastIndexOf("/")+1);

                                FileUtil.copyFileUsingChannel(file,CameraHelper.makeVideoDownloadFile(s));

                                ThreadHelper.runOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showShort("上传成功");
                                    }
                                });
                            } else {
                                fragment.onUploadPictureFailed();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            fragment.onUploadPictureFailed();
                        }

                    } else {
                        // Closing the body frees the connection even though the body is not read.
                        response.body().close();
                        fragment.onUploadPictureFailed();
                    }
                }
            });

        }catch (Throwable e){
            L.e(TAG, e.toString());
        }



    }

    /**
     * Sends the numeric user id and gives the parsed albums to the fragment. A null response is
     * ignored, and errors are dropped silently.
     */
    public void getAllSections(){

        ZenvetiaOkHttp.post().url(NetConstant.NET_BBS_GET_ALL_PARENT_ALBUMSNAME)
                .putParams("userId", AccountUtils.getIntUserId(context))
                .build()
                .execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray response, int id) {
                if(response == null){
                    return;
                }
                List<Album> albums = Album.parseJsonArray(response);
                fragment.setAlbumList(albums);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Sends the numeric user id, caches the parsed subscribed albums and passes them on; a parse
     * error is printed and the fragment is not updated.
     */
    public void getMySubjects(){
        ZenvetiaOkHttp.post().url(NetConstant.NET_BBS_GET_CHILDALBUM_BY_USERID)
                .putParams("userId", AccountUtils.getIntUserId(context))
                .build()
                .execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray response, int id) {
                if(response == null){
                    return;
                }
                try {
                    mySubList = ConcernedAlbumsEntityUtil.parseFromJsonArray(response);
                    fragment.setMySubList(mySubList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * Body that the closure runs in place of the build call; it simply returns the builder's
     * build() result.
     */
    static final OkHttpClient buildAroundBody0(SectionSendPostPresenter presenter, OkHttpClient.Builder original, JoinPoint joinPoint) {
        return original.build();
    }

    /**
     * Static description of the Builder.build() call site, set in the static initializer before
     * any instance can use it in upLoadVideo.
     */
    private static JoinPoint.StaticPart tracePoint;

    private static void ajc$preClinit() {
        Factory factory = new Factory("SectionSendPostPresenter.java", SectionSendPostPresenter.class);
        // Describes a method-call join point whose signature is build on OkHttpClient$Builder,
        // returning OkHttpClient.
        tracePoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "build", "okhttp3.OkHttpClient$Builder", "", "", "", "okhttp3.OkHttpClient"), 228);
    }

    static {
        // Runs once when the class loads, so tracePoint is already set when the first video upload
        // creates its join point.
        ajc$preClinit();
    }
}
