/*
 * Shows one chat file attachment and drives its download through ChatFileDownloadPresenter. start
 * passes the chat message entity as an intent extra. onCreate binds the views, builds a download
 * record from that entity, saves it and asks the presenter to start. The presenter then calls
 * updateDownloadState, mostly from its refresh timer via the UI thread, which redraws text,
 * progress and the status icon and keeps the latest record in downloadEntity. Clicks read that
 * stored record's status code to open the file, pause, resume or retry.
 */
package com.zenvetia.staffapp.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ChatMessageToUserEntity;
import com.zenvetia.staffapp.dao.DownloadIndexEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.main.widget.QuickClickChecker;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.Utils;

import java.math.BigDecimal;

public class ChatFileDownloadActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.iv_file_type)
    ImageView fileTypeImg;
    @BindView(R.id.tv_file_name)
    TextView fileNameTv;
    @BindView(R.id.tv_file_download_status)
    TextView fileDownload;
    @BindView(R.id.pb_file_downloading)
    ProgressBar fileDownProgress;
    @BindView(R.id.iv_file_download_icon)
    ImageView fileDownStatusImg;
    @BindView(R.id.tv_file_loc_tips)
    TextView fileLocTips;

    private ChatFileDownloadPresenter presenter;
    private QuickClickChecker clickChecker;
    private DownloadIndexEntity downloadEntity;

    /**
     * The entity travels as a parcelable extra under "chat_message_entity", and initFileInfo reads
     * it back with the same key.
     */
    public static void start(Context context, ChatMessageToUserEntity entity) {
                Intent starter = new Intent(context,ChatFileDownloadActivity.class);
                starter.putExtra("chat_message_entity", entity);
                context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_file_download);
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        setActionBarTitle();

        // Created before initFileInfo, which saves and starts the download through it.
        // ButterKnife.bind above must also come first because initFileInfo writes to the bound
        // views.
        presenter = new ChatFileDownloadPresenter(this);

        initFileInfo();

        clickChecker = new QuickClickChecker(2000);

        setClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's polling timer so no further refreshes are posted to this
        // destroyed activity.
        presenter.stopRefreshTimer();
    }

    private void setActionBarTitle() {
        // customActionBar is inherited from BaseActivity, and the title view is looked up inside
        // it.
        TextView titleTv = (TextView) customActionBar.findViewById(R.id.tv_titlebar_title);
        titleTv.setText("文件下载");
    }

    private void initFileInfo() {
        // Assumes the extra from start is present; without it entity is null and the next line
        // throws.
        ChatMessageToUserEntity entity = getIntent().getParcelableExtra("chat_message_entity");
        String tmpName = entity.getFileUrl();
        // The download name is the URL's last segment without its extension: ".../ab12.pdf" gives
        // "ab12". If there is no "." after the last "/", the whole segment is used.
        int slashIndex = tmpName.lastIndexOf("/");
        int dotIndex = tmpName.lastIndexOf(".");
        String downLoadName = tmpName.substring(slashIndex+1, dotIndex > slashIndex ? dotIndex : tmpName.length());

        // The record takes the message id as bundle id, the display name, the URL as file path and
        // the size. Its status is left unset here.
        DownloadIndexEntity indexEntity = new DownloadIndexEntity();
        indexEntity.setCreateTime(TimeUtil.formatDateTime(System.currentTimeMillis()));
        indexEntity.setBundleId(Integer.valueOf(entity.getMessageId()));
        indexEntity.setBundleName(entity.getFileName());
        // Stored name example: "zenvetia_ab12#report.pdf" for a URL ending in "ab12.pdf" and a file
        // name of "report.pdf". The presenter builds the local path from this name.
        indexEntity.setFileName("zenvetia_" + downLoadName + "#" + lastPathSegment(entity.getFileName()));
        indexEntity.setFilePath(entity.getFileUrl());
        indexEntity.setSize((long) entity.getFileSize());
        // Saved before startDownload, which fetches this record back by file path and uses it
        // without a null check.
        presenter.saveEntity(indexEntity);

        // Shows zero of the total size until the first updateDownloadState call replaces it.
        fileDownload.setText("正在下载...(" + Utils.formatFileSize((long) 0) + "/" + Utils.formatFileSize((long) entity.getFileSize()) + ")");
        fileNameTv.setText(entity.getFileName());
        fileDownProgress.setProgress(0);
        fileTypeImg.setBackgroundResource(getFileTypeIcon(entity.getFileName()));

        presenter.startDownload(indexEntity);
    }

    /**
     * Keeps the text after the last '/' or '\\', so "docs\\q1/report.pdf" gives "report.pdf". With
     * neither separator the index is -1 and the whole name is returned.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        int i = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(i + 1);
    }

    private void setClickListeners() {
        fileDownStatusImg.setOnClickListener(this);
        fileDownload.setOnClickListener(this);
        fileTypeImg.setOnClickListener(this);
        fileNameTv.setOnClickListener(this);
    }

    /**
     * Null records and records without a status are ignored, leaving downloadEntity and the views
     * unchanged.
     */
    public void updateDownloadState(DownloadIndexEntity indexEntity) {
        if (indexEntity == null || indexEntity.getStatus() == null) {
            return;
        }

        downloadEntity = indexEntity;
        // Status 4 shows the finished text, full progress and the location tip. Statuses 2 and 5
        // show their own text with endPos over size, and any other status shows the in-progress
        // text.
        if (indexEntity.getStatus() == 4) {
            fileDownload.setText("下载完成 " + Utils.formatFileSize(indexEntity.getSize()));
            fileDownProgress.setProgress(100);
            fileLocTips.setVisibility(View.VISIBLE);
        } else if (indexEntity.getStatus() == 2) {
            fileDownload.setText("已暂停下载" + "(" + Utils.formatFileSize(indexEntity.getEndPos()) + "/" + Utils.formatFileSize(indexEntity.getSize()) + ")");
            // Example: endPos 512 and size 2048 give 0.25, so progress is 25.
            fileDownProgress.setProgress(calculatePercent(indexEntity.getEndPos(), indexEntity.getSize(), 4));
        } else if (indexEntity.getStatus() == 5) {
            fileDownload.setText("下载出错了..." + "(" + Utils.formatFileSize(indexEntity.getEndPos()) + "/" + Utils.formatFileSize(indexEntity.getSize()) + ")");
            fileDownProgress.setProgress(calculatePercent(indexEntity.getEndPos(), indexEntity.getSize(), 4));
        } else {
            fileDownload.setText("正在下载..." + "(" + Utils.formatFileSize(indexEntity.getEndPos()) + "/" + Utils.formatFileSize(indexEntity.getSize()) + ")");
            fileDownProgress.setProgress(calculatePercent(indexEntity.getEndPos(), indexEntity.getSize(), 4));
        }

        // getStatusIcon gives 1, 3 and 4 their own icons and every other status, 2 and 5 included,
        // file_state_down.
        fileDownStatusImg.setBackgroundResource(getStatusIcon(indexEntity.getStatus()));
    }
    private int getStatusIcon(int status){
        switch (status){
            case 1:
                return R.drawable.file_state_wait;
            case 3:
                return R.drawable.file_state_pause;
            case 4:
                return R.drawable.file_state_finish;
        }
        return R.drawable.file_state_down;
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first status update are ignored.
        if (downloadEntity == null || downloadEntity.getStatus() == null){
            return;
        }

        if (clickChecker != null && clickChecker.isQuickClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_file_type:
                // The type icon and the file name open the file only at status 4.
                if (downloadEntity.getStatus() == 4) {
                    presenter.openFile(downloadEntity);
                }
                break;
            case R.id.tv_file_name:
                if (downloadEntity.getStatus() == 4) {
                    presenter.openFile(downloadEntity);
                }
                break;
            case R.id.iv_file_download_icon:
                // The presenter sends a pause for status 3 and a resume for status 2. The icon
                // changes at once, before the next poll redraws it from the stored status.
                if (downloadEntity.getStatus() == 3) {
                    presenter.openOrDownload(downloadEntity);
                    fileDownStatusImg.setBackgroundResource(R.drawable.file_state_down);
                } else if (downloadEntity.getStatus() == 2) {
                    presenter.openOrDownload(downloadEntity);
                    fileDownStatusImg.setBackgroundResource(R.drawable.file_state_pause);
                } else if (downloadEntity.getStatus() == 4) {
                    presenter.openFile(downloadEntity);
                } else if (downloadEntity.getStatus() == 5){
                    if (Utils.isNetworkConnected(ChatFileDownloadActivity.this)){
                        presenter.openOrDownload(downloadEntity);
                    }else {
                        Toast.makeText(this, "下载出错了，请检查网络连接！", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    /**
     * Matches by plain suffix, case-sensitive and without the dot: "a.PDF", "a.pptx" and null all
     * get file_type_other.
     */
    private int getFileTypeIcon(String fileName) {
        int resId = R.drawable.file_type_other;
        if (fileName != null) {
            if (fileName.endsWith("pdf")) {
                resId = R.drawable.file_code_pdf;
            } else if (fileName.endsWith("ppt")) {
                resId = R.drawable.file_code_ppt;
            } else if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
                resId = R.drawable.file_code_word;
            } else if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
                resId = R.drawable.file_code_excel;
            } else if (fileName.endsWith("zip")) {
                resId = R.drawable.file_zip;
            } else if (fileName.endsWith("rar")) {
                resId = R.drawable.file_rar;
            } else if (fileName.endsWith("png") || fileName.endsWith("jpg") || fileName.endsWith("jpeg") || fileName.endsWith("gif") || fileName.endsWith("bmp")) {
                resId = R.drawable.file_code_picture;
            }
        }

        return resId;
    }

    /**
     * Divides v1 by v2 to scale places using rounding mode 4 (HALF_UP), then multiplies by 100 and
     * truncates. For example, 1/3 at scale 4 is 0.3333, giving 33. If v2 is zero, it returns 0.
     */
    public int calculatePercent(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        if (v2 == 0) {
            return 0;
        }
        // Double.toString keeps the short decimal form, so 0.1 becomes exactly 0.1 rather than the
        // binary expansion of the double.
        BigDecimal dividend = new BigDecimal(Double.toString(v1));
        BigDecimal divisor = new BigDecimal(Double.toString(v2));
        double res = dividend.divide(divisor, scale, 4).doubleValue();
        Log.d("dev", "res:" + res);
        return (int) (res * 100);
    }
}
