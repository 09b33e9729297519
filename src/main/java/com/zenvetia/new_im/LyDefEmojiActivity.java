/*
 * Adds a custom emoji to the user's collection. A path comes either from the parent's updateEmoji
 * hook or from the single image picked in the gallery. A GIF is read as raw bytes and any other
 * image is compressed, then uploaded to the file server. The returned original URL and
 * compressed-image size are posted with operate type 1 to the emoji-collection endpoint, whose
 * returned list goes to syncSuccess. The loading indicator shown in uploadEmoji stays up through
 * the chained sync request, whose callbacks hide it.
 */
package com.zenvetia.new_im;

import android.Manifest;
import android.os.Bundle;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.GalleryImageLoader;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.FileUtil;
import com.zenvetia.core.util.ImageCompressUtil;
import com.zenvetia.core.util.ZenvetiaThemeConfig;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.imkitsdk.base.keybord.emoji.DefEmojiDetailActivity;
import com.zenvetia.new_im.db.Emoji;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenvetia.imkitsdk.base.chat.FileUploadResponse;

public class LyDefEmojiActivity extends DefEmojiDetailActivity {

    /**
     * Passed to the gallery and returned as requestCode, which the result callback does not check.
     */
    private final int REQUEST_CODE_GALLERY = 1005;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A ready file path skips the picker and goes straight to upload.
     */
    @Override
    public void updateEmoji(String emojiPath) {
        uploadEmoji(emojiPath);
    }

    /**
     * Forwards the parent's hook to editAndSyncemoji, whose name differs only in letter case.
     */
    @Override
    public void editAndsyncemoji(List<Emoji> emojis, int operate) {
        editAndSyncemoji(emojis, operate);
    }

    /**
     * The annotation names the external storage read and write permissions for this method.
     */
    @CheckPermission(permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @Override
    public void openAlbum() {
        // Picker set for one image at most, with rotation that overwrites the source file, and
        // with camera capture.
        FunctionConfig.Builder funBuilder = new FunctionConfig.Builder();
        GalleryImageLoader imageLoader = new GalleryImageLoader(this);
        funBuilder.setMutiSelectMaxSize(1);
        funBuilder.setEnableRotate(true);
        funBuilder.setRotateReplaceSource(true);
        funBuilder.setEnableCamera(true);
        funBuilder.setFromChat(true);
        FunctionConfig function = funBuilder.build();
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, ZenvetiaThemeConfig.getGalleryTheme())
                .setFunctionConfig(function)
                .setPauseOnScrollListener(null).setNoAnimcation(true)
                .build();
        // The gallery is initialised on every open, so this activity's loader and config are in
        // place before openGalleryMuti uses them.
        GalleryFinal.init(coreConfig);
        GalleryFinal.setHasImg(false);
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, function, mOnHanlderResultCallback);
    }


    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int requestCode, final List<PhotoInfo> resultList) {
            if (resultList != null){
                // Handling is posted to the UI thread after 100 ms, so the upload starts from the
                // main thread.
                ThreadHelper.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAddImage(resultList);
                    }
                },100);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The picker's error text is shown as a short toast.
            ToastUtil.showShort(errorMsg);
        }
    };

    private void handleAddImage(List<PhotoInfo> images) {
        // Uses only the first entry, which fits the picker's one-image limit.
        String path = images.get(0).getPhotoPath();
        uploadEmoji(path);
    }

    public void uploadEmoji(String path) {
        showLoading();
        final File file = new File(path);
        // A path that does not exist hides the loading indicator and sends nothing.
        if (file != null && file.exists()) {
            final byte[] imageBytes;
            // The extension check ignores case, so "Smile.GIF" is sent byte for byte and keeps its
            // animation, while other images are sent as compressed bitmap bytes.
            if (file.getName().toLowerCase().endsWith(".gif")) {
                imageBytes = FileUtil.file2bytes(file.getAbsolutePath());
            } else {
                imageBytes = ImageCompressUtil.Bitmap2Bytes(ImageCompressUtil.compressFile(file));
            }
            Map<String, String> params = new HashMap<>();
            params.put("serviceCode", "IM_FILE");
            ZenvetiaOkHttp.postImage()
                    .unSafe()
                    .tag(LyDefEmojiActivity.this)
                    .url(NetEnv.getNewImFileServer() + "ehrFileServer/uploadCommonFile")
                    .addFile("uploadFile", file.getName(), imageBytes)
                    .params(params)
                    .build()
                    .connTimeOut(300000)
                    .execute(new ZenvetiaResultCallback<FileUploadResponse>() {
                        @Override
                        public void onSuccess(FileUploadResponse response) {
                            // The stored URL is the original file while width and height come from
                            // the server's compressed-image data.
                            FileUploadResponse.FileUploadResult.ZipImageBean zipImage = response.getResultMessage().getZipImage();
                            Emoji e = new Emoji();
                            e.setEmojiUrl(response.getResultMessage().getOriginalFileUrl()
                            );
                            e.setEmojiWidth(zipImage.getImageWidth());
                            e.setEmojiHeight(zipImage.getImageHeight());
                            List<Emoji> emojis = new ArrayList<Emoji>();
                            emojis.add(e);
                            // Operate 1 is used for a fresh upload; the loading indicator is
                            // hidden by this sync request's callbacks, not here.
                            editAndSyncemoji(emojis, 1);
                        }

                        @Override
                        public void onFailure(String code, String message) {
                            // Ends the loading started in uploadEmoji and shows a long failure
                            // toast.
                            hideLoading();
                            ToastUtil.showLong("上传表情失败");
                        }
                    });
        } else {
            hideLoading();
        }
    }


    /**
     * Sends each emoji's URL, collectId, width and height in emojiEditList, with the operate code
     * and the employee id, and hands the server's returned list to syncSuccess.
     */
    public void editAndSyncemoji(final List<Emoji> emojis, final int operate) {
        JSONArray array = new JSONArray();
        JSONObject objPutParams = null;
        try {
            for (Emoji emoji : emojis) {
                JSONObject obj = new JSONObject();
                obj.put("emojiUrl", emoji.getEmojiUrl());
                obj.put("collectId", emoji.getCollectId());
                obj.put("emojiWidth", emoji.getEmojiWidth());
                obj.put("emojiHeight", emoji.getEmojiHeight());
                array.put(obj);
            }
            objPutParams = new JSONObject();
            objPutParams.put("operateType", operate);
            objPutParams.put("employeeId", Long.valueOf(AccountUtils.getEmployeeId(BaseApplication.getContext())));
            objPutParams.put("emojiEditList", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ZenvetiaOkHttp.post()
                .url(NetEnv.getEnterImDomain() + "emoji/collect/editEmojiCollectApp.do")
                .putParams(objPutParams)
                .build().connTimeOut(10000).execute(new JSONObjectCallback2() {

            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                ToastUtil.showLong("上传表情失败");
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                List<Emoji> emojis = new ArrayList<>();
                // Hidden before any parsing, so the indicator clears even when the response lacks
                // the expected fields.
                hideLoading();
                if (response != null) {
                    JSONObject resultMessage = response.optJSONObject("resultMessage");
                    // A missing resultMessage or emojiList returns without calling syncSuccess, so
                    // the caller's list is left unchanged.
                    if (resultMessage == null) {
                        return;
                    }
                    JSONArray emojiList = resultMessage.optJSONArray("emojiList");
                    if (emojiList == null) {
                        return;
                    }
                    for (int i = 0; i < emojiList.length(); i++) {
                        JSONObject jsonObject = emojiList.optJSONObject(i);
                        Emoji emoji = new Emoji();
                        // optString and optInt fill missing fields with an empty string and 0.
                        emoji.setEmojiUrl(jsonObject.optString("emojiUrl"));
                        emoji.setCollectId(jsonObject.optString("collectId"));
                        emoji.setEmojiHeight(jsonObject.optInt("emojiHeight"));
                        emoji.setEmojiWidth(jsonObject.optInt("emojiWidth"));
                        emojis.add(emoji);
                    }
                    // Passes the whole server list on with the same operate code that was sent.
                    syncSuccess(emojis, operate);
                }
            }
        });
    }

}
