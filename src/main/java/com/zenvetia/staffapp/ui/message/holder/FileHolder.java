/*
 * Shows a file message as a row. bind() fills the time, a type icon chosen by file-name suffix,
 * the name, a formatted size and an avatar, then arms a click handler. A tap opens
 * ChatFileDownloadActivity when the name ends in one of a fixed list of extensions, and shows a
 * toast for any other name. setAvatarUrl() must run before bind() to take effect.
 */
package com.zenvetia.staffapp.ui.message.holder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntity;
import com.zenvetia.staffapp.ui.message.ChatFileDownloadActivity;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.Utils;

public class FileHolder {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_user_logo)
    SimpleDraweeView senderAvatar;
    @BindView(R.id.iv_file_type)
    ImageView fileImg;
    @BindView(R.id.tv_file_name)
    TextView fileName;
    @BindView(R.id.tv_file_size)
    TextView fileSize;
    @BindView(R.id.rl_file)
    RelativeLayout fileLayout;

    private Context context;
    private String avatarUrl;

    public FileHolder(Context context, View rootView) {
        this.context = context;
        ButterKnife.bind(this, rootView);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void bind(final ChatMessageToUserEntity message, int defaultResId){
        tvTime.setText(TimeUtil.formatRelativeDateTime(message.getSendTime()));

        final String name = message.getFileName();
        Log.d("yang", "file name: " + name);
        // The icon check is case-sensitive, unlike the click routing below, so "A.PDF" gets the
        // fallback icon but still opens on tap.
        fileImg.setBackgroundResource(getFileIconRes(message.getFileName()));
        fileName.setText(message.getFileName());
        fileSize.setText(Utils.formatFileSize(Long.valueOf(message.getFileSize())));

        // There is no fallback based on the sender id: an empty avatarUrl uses a fixed resource. A
        // defaultResId of 1 or 0 then replaces either choice, for every row.
        Uri avatarUri = !TextUtils.isEmpty(avatarUrl)
                ? Uri.parse(avatarUrl)
               :  Uri.parse("res:///2130837776");
        if (defaultResId == 1) {
            avatarUri = Uri.parse("res:///2130838167");
        }
        else if (defaultResId == 0) {
            avatarUri = Uri.parse("res:///2130838166");
        }
        senderAvatar.setImageURI(avatarUri);

        fileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 文件路由；根据文件类型判断。
                String lowerName = name == null ? null : name.toLowerCase(Locale.ROOT);
                // Only the suffix is tested, with no dot, so "notes.odoc" matches "doc" and opens.
                // A null name goes straight to the toast.
                if (lowerName != null && (lowerName.endsWith("doc") || lowerName.endsWith("docx") || lowerName.endsWith("xls") || lowerName.endsWith("xlsx") || lowerName.endsWith("ppt")
                        || lowerName.endsWith("pptx") || lowerName.endsWith("pdf") || lowerName.endsWith("txt") || lowerName.endsWith("mp3") || lowerName.endsWith("mp4") || lowerName.endsWith("zip")
                        || lowerName.endsWith("rar") || lowerName.endsWith("png") || lowerName.endsWith("jpg") || lowerName.endsWith("jpeg") || lowerName.endsWith("gif") || lowerName.endsWith("bmp") || lowerName.endsWith("wmv"))) {
                    ChatFileDownloadActivity.start(context, message);
                } else {
                    Toast.makeText(context, "手机不支持打开该文件！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Checks run in order. A null name gets the pdf icon, and "a.pptx" is tested beside "ppt", so
     * it gets the presentation icon.
     */
    private int getFileIconRes(String name){
        if(name == null || name.endsWith("pdf")){
            return 2130837926;
        } else if(name.endsWith("ppt") || name.endsWith("pptx")){
            return 2130837927;
        } else if(name.endsWith("doc") || name.endsWith("docx")){
            return 2130837928;
        }else if(name.endsWith("xls") || name.endsWith("xlsx")){
            return 2130837924;
        } else if(name.endsWith("png") || name.endsWith("jpg") || name.endsWith("jpeg")
                || name.endsWith("gif") || name.endsWith("bmp")){
            return 2130837925;
        } else {
            return 2130837790;
        }
    }
}
