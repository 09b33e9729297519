/*
 * Fills a chat row for a received file: the send time, an icon chosen from the end of the file
 * name, the name, a formatted size and the sender's avatar. bindData loads the avatar from
 * dutyTchAvatarUrl when setAvatarUrl has supplied one, and a default drawable otherwise. When
 * isOnline is 1 or 0, it then loads an online or offline icon into the same view. A tap on the
 * file opens ChatFileDownloadActivity only for a fixed set of endings, and shows a toast for any
 * other name.
 */
package com.zenvetia.message.ui.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.message.ui.ChatFileDownloadActivity;

public class FileHolder {

    private Context mContext;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.iv_avatar)
    ImageView senderAvatar;
    @BindView(R2.id.file_layout)
    RelativeLayout fileLayout;
    @BindView(R2.id.file_img)
    ImageView fileImg;
    @BindView(R2.id.file_name)
    TextView fileName;
    @BindView(R2.id.file_size)
    TextView fileSize;
    /**
     * Set through setAvatarUrl, and read on every bindData, so it has to be set before the row is
     * bound.
     */
    private String dutyTchAvatarUrl;

    public FileHolder(Context context, View view) {
        mContext = context;
        ButterKnife.bind(this, view);
    }

    public void setAvatarUrl(String url) {
        dutyTchAvatarUrl = url;
    }

    public void bindData(final ChatMessageToUserEntity entity, int isOnline) {
        tvTime.setText(TimeUtil.getDateForIM(entity.getSendTime()));
        final String name = entity.getFileName();
        Log.d("mira", "file name: " + name);
        fileImg.setBackgroundResource(getFileBackgroundImage(entity.getFileName()));
        fileName.setText(entity.getFileName());
        // getFileSize is unboxed here, so a null size throws.
        fileSize.setText(Utils.getSize(Long.valueOf(entity.getFileSize().intValue())));
        if (!TextUtils.isEmpty(dutyTchAvatarUrl)) {
            Uri uri = Uri.parse(dutyTchAvatarUrl);
            ImageLoad.with(mContext)
                    .load(uri)
                    .setCircleCrop(true)
                    .into(senderAvatar);
        } else {
            ImageLoad.with(mContext)
                    .load(Uri.parse("res:///" + R.drawable.button_avatar_default))
                    .setPlaceholderId(R.drawable.button_avatar_default)
                    .setCircleCrop(true)
                    .into(senderAvatar);
        }
        // This request comes after the avatar load into senderAvatar, so for 1 or 0 the status
        // icon is the last image asked for. Any other value keeps the avatar.
        if (isOnline == 1) {
            ImageLoad.with(mContext)
                    .load(Uri.parse("res:///" + R.drawable.ic_teacher_online))
                    .setPlaceholderId(R.drawable.ic_teacher_online)
                    .setCircleCrop(true)
                    .into(senderAvatar);
        } else if (isOnline == 0) {
            ImageLoad.with(mContext)
                    .load(Uri.parse("res:///" + R.drawable.ic_teacher_offline))
                    .setPlaceholderId(R.drawable.button_avatar_default)
                    .setCircleCrop(true)
                    .into(senderAvatar);
        }
        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //可打开的文件类型：doc, docx, xls, xlsx, ppt, pptx, pdf, txt, mp3,
                // mp4, zip, rar, png, jpg, jpeg, gif, bmp, wmv
                String lowerName = name == null ? null : name.toLowerCase(Locale.ROOT);
                if (lowerName != null && (lowerName.endsWith("doc") || lowerName.endsWith("docx") || lowerName.endsWith("xls")
                        || lowerName.endsWith("xlsx") || lowerName.endsWith("ppt") || lowerName.endsWith("pptx")
                        || lowerName.endsWith("pdf") || lowerName.endsWith("txt") || lowerName.endsWith("mp3") || lowerName.endsWith("mp4")
                        || lowerName.endsWith("zip") || lowerName.endsWith("rar") || lowerName.endsWith("png")
                        || lowerName.endsWith("jpg") || lowerName.endsWith("jpeg") || lowerName.endsWith("gif") || lowerName.endsWith("bmp")
                        || lowerName.endsWith("wmv"))) {
                    ChatFileDownloadActivity.start(mContext, entity);
                } else {
                    ToastUtil.showShort("手机不支持打开该文件！");
                }
            }
        });
    }

    /**
     * 根据文件格式不同选择不同的背景图片
     * @param fileName 文件名称
     * @return 文件背景图片的资源id
     */
    private int getFileBackgroundImage(String fileName) {
        if (fileName == null)
            return R.drawable.file_pdf;
        // Unlike the click check, this compares the name as given. For example, "Notes.PDF" gets
        // chat_file_default here, while a tap on it still opens the download screen.
        if (fileName.endsWith("pdf")) {
            return R.drawable.file_pdf;
        } else if (fileName.endsWith("ppt") || fileName.endsWith("pptx")) {
            return R.drawable.file_ppt;
        } else if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
            return R.drawable.file_word;
        } else if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
            return R.drawable.file_excel;
        } else if (fileName.endsWith("png") || fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("gif")
                || fileName.endsWith("bmp")) {
            return R.drawable.file_image;
        } else {
            return R.drawable.chat_file_default;
        }
    }
}
