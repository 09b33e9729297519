/*
 * Previews a local image as a square and a circular avatar and uploads it as the user's new avatar
 * when save is tapped. onCreate reads the file path from the avatarUrl extra and derives a file
 * URI and a 300 dp size. onStart loads both previews and attaches the click listeners. The upload
 * runs on a new thread behind a progress dialog. A reply holding imageUrl stores that URL and the
 * local path in AccountUtils and hands the URL back to the caller through setResult.
 */
package com.zenvetia.staffapp.ui.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.util.ImageCompressUtil;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.NetUtils;
import com.zenvetia.staffapp.util.Utils;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAvatarActivity extends AppCompatActivity {
    @BindView(R.id.iv_rect)
    SimpleDraweeView ivRect;
    @BindView(R.id.iv_round)
    SimpleDraweeView ivRound;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Only ever assigned a ProgressDialog. uploadAvatar replaces it on each tap, and the callbacks
     * dismiss it.
     */
    private Dialog progressDialog;

    /**
     * Holds a local file path from the intent. The preview URI, the uploaded File and the fileType
     * all derive from it.
     */
    private String avatarUrl;
    private Uri avatarUri;
    /**
     * Preview edge length in pixels, 300 dp converted for the screen density. Both image requests
     * ask for this size.
     */
    private int avatarSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_avatar);
        ButterKnife.bind(this);
        readIntentExtras();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both run on every start, so returning to the activity reloads the previews and
        // reattaches the listeners. setOldController lets Fresco reuse the views' current
        // controllers.
        loadAvatarImages();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void bindClickListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new upload. An upload's open progress dialog is dismissed and
                // replaced rather than the tap being ignored.
                uploadAvatar(new File(avatarUrl));
            }
        });
    }

    private void loadAvatarImages() {
        loadRectAvatar();
        loadRoundAvatar();
    }

    private void loadRoundAvatar() {
        // Only the round view gets a hierarchy with circular rounding. The rect view keeps its
        // existing hierarchy.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                .newInstance(getResources())
                .setRoundingParams(RoundingParams.asCircle())
                .build();

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(avatarUri)
                .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                .a(true)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(ivRound.getController()).setImageRequest(imageRequest).build();

        ivRound.setHierarchy(hierarchy);
        ivRound.setController(controller);
    }

    private void loadRectAvatar() {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(avatarUri)
                .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(ivRect.getController()).setImageRequest(imageRequest).build();

        ivRect.setController(controller);
    }

    private void readIntentExtras() {
        avatarUrl = getIntent().getStringExtra("avatarUrl");
        avatarSize = (int) Utils.dpToPx(this, 300.0F);
        // Turns the raw path into a file-scheme URI so Fresco reads the image from local storage.
        avatarUri = new Uri.Builder()
                .scheme("file")
                .path(avatarUrl)
                .build();
    }

    private void uploadAvatar(final File file) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        ((ProgressDialog) progressDialog).setMessage("上传中......");

        progressDialog.show();
        // The file preparation and the request setup run on a new background thread instead of the
        // calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fileType is the extension with a leading dot: /sdcard/a/photo.jpg gives jpg and
                // then .jpg.
                StringBuffer sb = new StringBuffer(getFileExtension(avatarUrl));
                sb.insert(0, ".");
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("userId", AccountUtils.getUserId(UploadAvatarActivity.this));
                parameters.put("fileType", sb.toString());
                parameters.put("channelSource", "CS_APP_ANDROID");

                ZenvetiaOkHttp.uploadClient().newRequest()
                        .url(NetUtils.getRequestUrl("mobile_um/userManage/modifyImage.action"))
                        .addFile("file", file.getName(), ImageCompressUtil.toUploadData(ImageCompressUtil.compressImage(file)))
                        .params(parameters)
                        .build()
                        .timeout(5 * 60 * 1000)
                        .execute(new JSONObjectCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.d("", "onError()");
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                T.showToast((Context) UploadAvatarActivity.this, (CharSequence) "头像保存失败");
                            }

                            @Override
                            public void onResponse(JSONObject response, int id) {
                                Log.d("", "onResponse()");
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // A missing imageUrl throws before either value is stored.
                                try {
                                    String imageUrl = response.getString("imageUrl");

                                    AccountUtils.setImageUrl(UploadAvatarActivity.this, imageUrl);

                                    AccountUtils.setAvatarPath(UploadAvatarActivity.this, file.getPath());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // imageUrl is read again to set the result. On success the URL
                                // goes back to the caller with RESULT_OK and the activity
                                // finishes. On a missing key only a failure toast appears and the
                                // activity stays open.
                                try {
                                    String imageUrl = response.getString("imageUrl");
                                    if (imageUrl != null) {
                                        Intent intent = new Intent(UploadAvatarActivity.this, PersonalSettingActivity.class);
                                        intent.putExtra("avatarUrl", imageUrl);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        T.showToast((Context) UploadAvatarActivity.this, (CharSequence) "头像保存成功");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    T.showToast((Context) UploadAvatarActivity.this, (CharSequence) "头像保存失败");
                                }
                            }

                            @Override
                            public void onRsDesp(String rsDesp) {
                                if (rsDesp != null && rsDesp.length() > 0) {
                                    Toast.makeText(UploadAvatarActivity.this, rsDesp, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Returns the text after the last dot. If there is no dot, the dot is the last character, or
     * the input is null or empty, it returns the input as given. Example: photo.jpg has its dot at
     * index 5, so it returns jpg, while photo. comes back unchanged.
     */
    public static String getFileExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int index = fileName.lastIndexOf('.');
            if (index > -1 && index < fileName.length() - 1) {
                return fileName.substring(index + 1);
            }
        }
        return fileName;
    }
}
