/*
 * Shows the progress of one chat file download and lets the user pause, resume, retry or open the
 * file. onCreate builds a DownloadIndexEntity from the message given to start, saves it, and hands
 * it to ChatFileDownloadPresenter. The presenter polls the database and calls refreshDate on the
 * UI thread with the latest row. refreshDate keeps that row, and onClick chooses its action from
 * the row's status code: 1 waiting, 2 paused, 3 downloading, 4 done, 5 error. onDestroy stops the
 * presenter's polling timer.
 */
package com.zenvetia.message.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.router.course.DownloadIndexEntity;

import java.math.BigDecimal;

/**
 * <p>Title:ChatFileDownloadActivity </p>
 * <p>Description: 下载文件界面</p>
 */

public class ChatFileDownloadActivity extends SwipeBackActivity implements View.OnClickListener{
    /**
     * Intent extra key under which start puts the message and initDate reads it back, so both
     * sides must use this same constant.
     */
    private static final String CHAT_MESSAGE_ENTITY = "chat_message_entity";

    @BindView(R.id.file_type_img)
    ImageView fileTypeImg;
    @BindView(R.id.file_name)
    TextView fileNameTv;
    @BindView(R.id.file_download)
    TextView fileDownload;
    @BindView(R.id.file_down_progress)
    ProgressBar fileDownProgress;
    @BindView(R.id.file_down_status_img)
    ImageView fileDownStatusImg;
    @BindView(R.id.file_loc_tips)
    TextView fileLocTips;

    private ChatFileDownloadPresenter fileDownloadPresenter;
    /**
     * Null until the first refreshDate call. onClick ignores every tap while it is null, so the
     * view stays inert until the presenter reports a row.
     */
    private DownloadIndexEntity downloadIndexEntity;
    /**
     * Throttles taps: with a 2000 ms window, a second tap within two seconds is dropped by
     * onClick.
     */
    private QuickClickChecker checker;

    /**
     * The entity must be Parcelable, because initDate reads it back with getParcelableExtra.
     */
    public static void start(Context context , ChatMessageToUserEntity entity ){
        Intent intent  = new Intent(context , ChatFileDownloadActivity.class);
        intent.putExtra(CHAT_MESSAGE_ENTITY , entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_file_download);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setChatWindowTitle();
        fileDownloadPresenter = new ChatFileDownloadPresenter(this);
        // Must come after the presenter is built and after ButterKnife.bind, since it writes to
        // the bound views and starts the download.
        initDate();
        checker = new QuickClickChecker(2000);
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the presenter's Timer keeps polling and posting refreshDate to a destroyed
        // activity.
        fileDownloadPresenter.stopTimer();
    }

    private void setChatWindowTitle() {
        ((TextView) customActionBar.findViewById(R.id.actionbarTitle)).setText("文件下载");
    }

    private void initDate() {
        ChatMessageToUserEntity entity = getIntent().getParcelableExtra(CHAT_MESSAGE_ENTITY);
        String url  = entity.getFileUrl();
        String fileName = url.substring(url.lastIndexOf("/")+1 , url.lastIndexOf("."));
        DownloadIndexEntity downloadIndexEntity  = new DownloadIndexEntity();
        downloadIndexEntity.setCreateTime(TimeUtil.getTimeSecond(System.currentTimeMillis()));
        downloadIndexEntity.setBundleId(entity.getMessageId());
        downloadIndexEntity.setBundleName(entity.getFileName());
        // Stored name joins the URL base name and the display name, e.g. "zenvetia_abc#report.pdf".
        downloadIndexEntity.setFileName("zenvetia_"+fileName+"#"+getBaseFileName(entity.getFileName())); //真实文件名称
        downloadIndexEntity.setFilePath(entity.getFileUrl());
        // The size is narrowed through intValue before being widened back to long.
        downloadIndexEntity.setSize((long) entity.getFileSize().intValue());
        fileDownloadPresenter.saveEntity(downloadIndexEntity);
        // The label starts at zero bytes of the full size until the first poll replaces it.
        fileDownload.setText("正在下载...(" + Utils.getSize(0l) + "/" + Utils.getSize(Long.valueOf(entity.getFileSize().intValue())) + ")");
        fileNameTv.setText(entity.getFileName());
        fileDownProgress.setProgress(0);
        fileTypeImg.setBackgroundResource(getFileBackgroundImage(entity.getFileName()));
        fileDownloadPresenter.toDownload(downloadIndexEntity);
    }

    /**
     * Keeps only the part after the last '/': "docs/report.pdf" gives "report.pdf", a name with no
     * slash is returned whole, and null stays null.
     */
    private static String getBaseFileName(String name) {
        if (name == null) {
            return null;
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    private void initListener() {
        fileDownStatusImg.setOnClickListener(this);
        fileDownload.setOnClickListener(this);
        fileTypeImg.setOnClickListener(this);
        fileNameTv.setOnClickListener(this);
    }

    /**
     * Called through the presenter's runOnUiThread. Rows that are null or have a null status are
     * ignored, so the stored row and the views stay as they were.
     */
    public void refreshDate(DownloadIndexEntity entity){
        if(entity!=null && entity.getStatus()!=null){
            downloadIndexEntity = entity;
            if(entity.getStatus().intValue() == 4){
                fileDownload.setText("下载完成 " + Utils.getSize(entity.getSize()));
                fileDownProgress.setProgress(100);
                fileLocTips.setVisibility(View.VISIBLE);
            }else if (entity.getStatus().intValue() == 2){
                fileDownload.setText("已暂停下载(" + Utils.getSize(entity.getEndPos()) + "/" + Utils.getSize(entity.getSize()) + ")");
                // Progress percent comes from div: endPos 512 of size 2048 gives 0.25, which
                // becomes 25.
                fileDownProgress.setProgress(div(entity.getEndPos(), entity.getSize(), 4));
            }else if (entity.getStatus().intValue() == 5) {
                fileDownload.setText("下载出错了...(" + Utils.getSize(entity.getEndPos()) + "/" + Utils.getSize(entity.getSize()) + ")");
                fileDownProgress.setProgress(div(entity.getEndPos(), entity.getSize(), 4));
            }else{
                fileDownload.setText("正在下载...(" + Utils.getSize(entity.getEndPos()) + "/" + Utils.getSize(entity.getSize()) + ")");
                fileDownProgress.setProgress(div(entity.getEndPos(), entity.getSize(), 4));
            }
            // The icon is set after the text, for every status, including 4.
            fileDownStatusImg.setBackgroundResource(getDownloadStatus(entity.getStatus()));
        }
    }

    /**
     * Picks the icon that shows the next action: downloading (3) shows the pause icon, while
     * paused (2), error (5) and any unknown code show the resume icon.
     */
    private int getDownloadStatus(int status) {
        int drawableResource = 0;
        switch (status){
            case 1: //等待下载
                drawableResource = R.drawable.chat_file_down_wait;
                break;
            case 2: //暂停
                drawableResource = R.drawable.chat_file_down_resume;
                break;
            case 3://正在下载
                drawableResource = R.drawable.chat_file_down_pause;
                break;
            case 4://下载完成
                drawableResource = R.drawable.down_loading_done;
                break;
            case 5://下载出错
                drawableResource = R.drawable.chat_file_down_resume;
                break;
            default:
                drawableResource = R.drawable.chat_file_down_resume;
                break;
        }
        return drawableResource;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped until a row with a status has arrived, and whenever the checker reports
        // a quick repeat.
        if(downloadIndexEntity == null || downloadIndexEntity.getStatus() == null
           || (checker != null && checker.isQuick())){
            return;
        }

        int id = v.getId(); //根据相应的状态来决定点击事件
        if (id == R.id.file_down_status_img) { //下载图标  可以 暂停 继续
            //状态 1，等待下载 2，已暂停 3，正在下载 4，下载完成 5，下载出错
            if(downloadIndexEntity.getStatus().intValue() == 3){ // 正在下载，点击暂停
                // The icon is swapped right away rather than waiting up to a second for the next
                // poll.
                fileDownloadPresenter.pauseOrResumeDownload(downloadIndexEntity);
                fileDownStatusImg.setBackgroundResource(R.drawable.chat_file_down_resume);
            }else if(downloadIndexEntity.getStatus().intValue() == 2){ // 已暂停，点击继续
                fileDownloadPresenter.pauseOrResumeDownload(downloadIndexEntity);
                fileDownStatusImg.setBackgroundResource(R.drawable.chat_file_down_pause);
            }else if(downloadIndexEntity.getStatus().intValue() == 4){//下载完
                fileDownloadPresenter.openFile(downloadIndexEntity);
            }else if(downloadIndexEntity.getStatus().intValue() == 5){
                // Retry after an error happens only when the network is up; otherwise the stored
                // status stays at 5 and a toast is shown.
                if (Utils.isNetworkAvailable(this)) { //当网络不存在了，之前的状态不做处理，使用上一次的消息状态
                    fileDownloadPresenter.pauseOrResumeDownload(downloadIndexEntity);
                } else {
                    ToastUtil.showShort("下载出错了，请检查网络连接！");
                }
            }
        } else if (id == R.id.file_type_img || id == R.id.file_name) { //打开文件
            if(downloadIndexEntity.getStatus().intValue() == 4){//下载完
                fileDownloadPresenter.openFile(downloadIndexEntity);
            }
        }

    }

    /**
     * Matching is by case-sensitive suffix, tested in order, so "report.PDF" gets the default
     * icon.
     */
    private int getFileBackgroundImage(String fileName) {
        //1、文档文件(doc、word)，2、文档文件(excel)，3、文档文件(ppt)，4、文档文件(pdf) 5、压缩文件zip 6、压缩文件rar 7 图片
        int chatFileIcon = 0;
        if(fileName == null){
            chatFileIcon =  R.drawable.chat_file_default;
        }else if(fileName.endsWith("pdf")){ //pdf
            chatFileIcon = R.drawable.file_pdf;
        }else if(fileName.endsWith("ppt")){ //ppt
            chatFileIcon = R.drawable.file_ppt;
        }else if(fileName.endsWith("doc") || fileName.endsWith("docx")){ //word
            chatFileIcon = R.drawable.file_word;
        }else if(fileName.endsWith("xls") || fileName.endsWith("xlsx")){ //excel
            chatFileIcon = R.drawable.file_excel;
        }else if(fileName.endsWith("zip")){ //zip
            chatFileIcon = R.drawable.view_course_zip;
        }else if(fileName.endsWith("rar")){ //rar
            chatFileIcon = R.drawable.view_course_rar;
        }else if(fileName.endsWith("png") || fileName.endsWith("jpg") || fileName.endsWith("jpeg")
                || fileName.endsWith("gif") || fileName.endsWith("bmp")){
            chatFileIcon = R.drawable.file_image;
        }else{
            chatFileIcon = R.drawable.chat_file_default;
        }

        return chatFileIcon;

    }


    /**
     * 取两个数除法运算的商，按四舍五入方式保留指定小数位，再换算为百分比。
     * @param v1 被除数
     * @param v2 除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 商乘以100后取整的值。
     */
    public int div(double v1, double v2, int scale) {
        // Only a negative scale is rejected, since BigDecimal.divide needs a non-negative scale
        // here.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString makes the BigDecimal hold the short decimal form rather
        // than the double's exact binary value.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds the quotient half-up to scale digits, e.g. 1/3 at scale 4 gives 0.3333. A zero
        // divisor makes divide throw ArithmeticException.
        double res = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        Log.d("ChatFileDownload", "res:"+res);
        // The cast truncates: 0.3333 × 100 = 33.33 becomes 33.
        return (int) (res*100);
    }
}
