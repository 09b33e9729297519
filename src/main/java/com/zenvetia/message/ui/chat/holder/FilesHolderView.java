/*
 * Fills one file message row in the chat. It shows the send time, an icon chosen by the name's
 * suffix, the name, the formatted size, and the sender avatar. The avatar URL comes from
 * setAvatarUrl, which must be called before bindData for the current URL to be used, since
 * bindData only reads the stored field. The click listener is replaced on every bind. It opens the
 * download screen for a fixed list of suffixes and shows a toast for any other name.
 */
package com.zenvetia.message.ui.chat.holder;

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

/**
 * IM Session 对话界面的，文件消息的视图组装类
 *
 */

public class FilesHolderView {

    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.sender_avatar)
    ImageView senderAvatar;
    @BindView(R2.id.file_img)
    ImageView fileImg;
    @BindView(R2.id.file_name)
    TextView fileName;
    @BindView(R2.id.file_size)
    TextView fileSize;
    @BindView(R2.id.file_layout)
    RelativeLayout fileLayout;
    /**
     * Shared by every bindData call on this holder until setAvatarUrl replaces it.
     */
    private String dutyTchAvatarUrl;

    private Context mContext;

    public FilesHolderView(Context context, View itemView) {
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    public void setAvatarUrl(String avatarUrl) {
        dutyTchAvatarUrl = avatarUrl;
    }


    /**
     * The name and entity are captured as finals so the click listener acts on the message bound
     * last, even when the row is reused.
     */
    public void bindData(final ChatMessageToUserEntity entity) {
        tvTime.setText(TimeUtil.getDateForIM(entity.getSendTime()));
        final String name = entity.getFileName();
        Log.d("yang", "file name: " + name);
        //根据文件类型 显示不同的icon图标
        fileImg.setBackgroundResource(getFileBackgroundImage(entity.getFileName()));
        fileName.setText(entity.getFileName());
        // The size is passed on as a long without narrowing. A null size throws NullPointerException.
        fileSize.setText(Utils.getSize(Long.valueOf(entity.getFileSize().longValue())));
        if (!TextUtils.isEmpty(dutyTchAvatarUrl)) {
            Uri avatarUri = Uri.parse(dutyTchAvatarUrl);
        }
        // The avatar is always loaded with a circle crop and the default avatar as placeholder,
        // whatever the URL holds.
        ImageLoad.with(mContext).load(Uri.parse(dutyTchAvatarUrl)).setCircleCrop(true).setPlaceholderId(R.drawable.button_avatar_default).into(senderAvatar);
        // The whole file box is the tap target, not just the icon.
        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a case-insensitive suffix match with no dot required. "report.PDF" is
                // accepted, and any name ending in one of these letter runs passes. Matching names
                // open the download screen; all others only show a toast.
                String lowerName = name == null ? "" : name.toLowerCase(Locale.ROOT);
                if (lowerName.endsWith("doc") || lowerName.endsWith("docx") || lowerName.endsWith("xls") || lowerName.endsWith("xlsx") ||
                        lowerName.endsWith("ppt") || lowerName.endsWith("pptx") || lowerName.endsWith("pdf") || lowerName.endsWith("txt") || lowerName.endsWith("mp3") || lowerName.endsWith("mp4")
                        || lowerName.endsWith("zip") || lowerName.endsWith("rar") || lowerName.endsWith("png") || lowerName.endsWith("jpg") || lowerName.endsWith("jpeg") || lowerName.endsWith("gif") || lowerName.endsWith("bmp") || lowerName.endsWith("wmv")) {
                    // Suffixes such as mp3, mp4, zip or wmv open here even though
                    // getFileBackgroundImage gives them the default icon.
                    ChatFileDownloadActivity.start(mContext, entity);
                } else {
                    ToastUtil.showShort("手机不支持打开该文件！");
                }
            }
        });
    }

    /**
     * A null name gets the pdf icon. Suffixes are tested in this order. "pptx" is tested beside
     * "ppt", so it gets the presentation icon.
     */
    private int getFileBackgroundImage(String fileName) {
        if (fileName == null) {
            return R.drawable.file_pdf;
        }
        // Suffix tests run in order and the first match wins. For example, "notes.jpeg" fails pdf,
        // ppt, doc and xls and lands on the image icon.
        if (fileName.endsWith("pdf")) {
            return R.drawable.file_pdf;
        } else if (fileName.endsWith("ppt") || fileName.endsWith("pptx")) {
            return R.drawable.file_ppt;
        } else if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
            return R.drawable.file_word;
        } else if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
            return R.drawable.file_excel;
        } else if (fileName.endsWith("png") || fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("gif") || fileName.endsWith("bmp")) {
            return R.drawable.file_image;
        } else {
            // Any name with an unlisted or upper-case suffix, such as "song.mp3" or "A.PDF", gets
            // the default icon.
            return R.drawable.chat_file_default;
        }
    }


}
