/*
 * Previews a local image whose path arrives in the avatarUrl extra, and uploads it as the user's
 * avatar when save is tapped. The image is drawn twice from the file: full-size behind, and
 * cropped to 300 dp in front, circular unless the avatarCircle extra is false. The upload
 * compresses the file and posts it with user id, file type and channel on a worker thread, behind
 * a progress dialog. A reply carrying imageUrl stores it along with the local path, returns it to
 * the caller with RESULT_OK and finishes. Requests tagged with the activity are cancelled in
 * onDestroy.
 */
package com.zenvetia.usercenter.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.image.newversion.RequestBuilder;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.ui.base.BaseStatusBarActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ImageCompressUtil;
import com.zenvetia.core.util.NetUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @explain 头像上传页面
 */
@Route(path = "/usecenter/UploadAvatarActivity")
public class UploadAvatarActivity extends BaseStatusBarActivity {

    @BindView(R2.id.actionbarButtonBack)
    ImageView ivBack;
    @BindView(R2.id.activity_upload_avatar_iv_back)
    ImageView ivRect;
    @BindView(R2.id.activity_upload_avatar_iv_round)
    ImageView ivRound;
    @BindView(R2.id.tv_save)
    TextView tvSave;
    /**
     * A local file path, read once in initData and used for both previews, the upload and the file
     * type.
     */
    private String receivePath;
    private Dialog dialog;
    /**
     * 300 dp converted to pixels once, used as the front preview's target size.
     */
    private int dimension300;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_avatar_activity);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onStart() {
        // Previews are reloaded and listeners set each time the activity starts again. Setting a
        // listener again replaces the earlier one.
        super.onStart();
        setData();
        registerListner();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

    private void registerListner() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new File from receivePath. uploadImage closes any open
                // progress dialog before starting another upload.
                uploadImage(new File(receivePath));
            }
        });
    }

    private void initData() {
        receivePath = getIntent().getStringExtra("avatarUrl");
        dimension300 = (int) Utils.dip2px(this, 300);
    }

    private void setData() {
        setBackImage();
        setTopImage();
    }

    private void setTopImage() {
        boolean isCircle = getIntent().getBooleanExtra("avatarCircle", true);
        // The memory cache is skipped, so each load reads the file again.
        RequestBuilder requestBuilder = ImageLoad.with(this).load(Uri.parse("file://" + receivePath))
                .setSkipMemory(true).setDiskStratege(2).setCenterCrop(true);
        if (isCircle) {
            requestBuilder.setCircleCrop(true);
        }
        requestBuilder.setOverride(dimension300, dimension300).into(ivRound);
    }

    private void setBackImage() {
        // Only the background load is guarded against an empty path.
        if (!TextUtils.isEmpty(receivePath)) {
            ImageLoad.with(this).load(Uri.parse("file://" + receivePath))
                    .setSkipMemory(true).setDiskStratege(2).into(ivRect);
        }
    }

    private void uploadImage(final File file) {
        // Returns without a dialog or request when the activity is no longer alive.
        if (!Utils.isActivityAlive(this))
            return;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(this);
        ((ProgressDialog) dialog).setMessage("上传中......");
        dialog.show();
        // Compression and the request start off the main thread. The callbacks touch the dialog
        // and the activity, so they check isFinishing and isDestroyed first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // fileType is the extension with a leading dot, so "photo.jpg" gives ".jpg". A
                // path with no usable extension comes back whole, and the dot is then put before
                // the full path.
                StringBuffer mFileType = new StringBuffer(getExtensionName(receivePath));
                mFileType.insert(0, ".");
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", AccountUtils.getUserId(UploadAvatarActivity.this));
                params.put("fileType", mFileType.toString());
                params.put("channelSource", "CS_APP_ANDROID");
                ZenvetiaOkHttp.postImage()
                        .unSafe()
                        .tag(UploadAvatarActivity.this)
                        .url(NetUtils.getFullUrl("mobile_um/userManage/modifyImage.action"))
                        .addFile("file", file.getName(), ImageCompressUtil.Bitmap2Bytes(ImageCompressUtil.compressFile(file)))
                        .params(params)
                        .build()
                        .connTimeOut(300 * 1000)
                        .execute(new JSONObjectCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                ToastUtil.showShort("头像保存失败");
                            }

                            @Override
                            public void onResponse(JSONObject object, int i) {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                // The two blocks read imageUrl separately. A missing key is
                                // skipped silently in the first and reported by a toast in the
                                // second, so nothing is saved or returned in that case.
                                try {
                                    String filePath = object.getString("imageUrl");
                                    AccountUtils.saveAvatar(UploadAvatarActivity.this, filePath);
                                    AccountUtils.saveAvaPath(UploadAvatarActivity.this, file.getPath());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                try {
                                    String filePath = object.getString("imageUrl");
                                    if (filePath != null) {
                                        // The caller receives the server URL in the avatarUrl
                                        // extra; the local file path is kept only through
                                        // saveAvaPath.
                                        Intent intent = new Intent(UploadAvatarActivity.this, PersonalSettingActivity.class);
                                        intent.putExtra("avatarUrl", filePath);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                        ToastUtil.showShort("头像保存成功");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort("头像保存失败");
                                }
                            }

                            @Override
                            public void onRsDespReturn(String msg) {
                                if (msg != null && msg.length() > 0) {
                                    ToastUtil.showShort(msg);
                                }
                            }
                        });
            }
        }).start();


    }

    /**
     * Returns the text after the last dot, so "a.b.png" gives "png". With no dot, or a dot in last
     * place as in "img" or "img.", the input comes back unchanged. Null and empty input are also
     * returned as they are.
     */
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }
}
