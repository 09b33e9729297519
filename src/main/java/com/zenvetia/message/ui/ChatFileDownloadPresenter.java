package com.zenvetia.message.ui;

import android.content.Intent;
import android.os.Environment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.router.course.CourseDownloadService;
import com.zenvetia.router.course.DownloadIndexEntity;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>Title:ChatFileDownloadPresenter </p>
 * <p>Description:
 *  IM 文件下载Presenter
 * </p>
 */

public class ChatFileDownloadPresenter {
    /**
     * Used both for UI callbacks and as the Context passed to the download service and the DAO.
     */
    private ChatFileDownloadActivity act;
    private DownloadIndexDaoUtil util;
    private ExecutorService executorService;
    private Timer timer;
    /**
     * Filled by ARouter.inject in the constructor; getCourseDownloadService looks it up by the
     * same path if it is still null.
     */
    @Autowired(name = "/course/downloadservice")
    CourseDownloadService courseDownloadService;

    private DownloadIndexEntity downloadIndexEntity;
    private CourseDownloadService getCourseDownloadService(){
        if(courseDownloadService==null) {
            courseDownloadService = (CourseDownloadService) ARouter.getInstance().build("/course/downloadservice").navigation();
        }
        return courseDownloadService;
    }
    public ChatFileDownloadPresenter(ChatFileDownloadActivity act) {
        this.act = act;
        ARouter.getInstance().inject(this);
        util=new DownloadIndexDaoUtil(act);
        // All queued DB reads run one after another on this single worker thread.
        executorService= Executors.newFixedThreadPool(1);//控制只有一个线程在执行数据库操作
    }

    /**
     * Re-reads the stored row by file path, so a download that finished after the activity's last
     * refresh is not restarted.
     */
    public void pauseOrResumeDownload(DownloadIndexEntity entity){
        if(entity == null ){
            return;
        }
        //判断最新的状态，先获取单个的状态，如果是4的话，就不管了，在其他时刻会自动改变状态
        DownloadIndexEntity downEntity = util.getEntity(entity.getFilePath());
        // Returns early when the stored row is already at 4. The view is redrawn from that stored
        // row.
        if(downEntity != null && downEntity.getStatus()!=null && downEntity.getStatus().intValue() == 4){
            //在此时获取该文件的状态，如果为下载完的状态就不在进行处理
            act.refreshDate(downEntity); //更新之前查询的状态
            return ;
        }
        // Only from here on does this entity become the one the timer polls.
        downloadIndexEntity = entity;

        // A row with no status has never been queued; it is set to waiting (1), started, and
        // polled without going through handleControl.
        if(downloadIndexEntity.getStatus() == null){
            downloadIndexEntity.setStatus(1);
            try {
                getCourseDownloadService().startDownloadService(act,downloadIndexEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startTimer();
            return ;
        }
        // true means a user toggle: downloading (3) becomes a stop and paused (2) becomes a start.
        handleControl(downloadIndexEntity , true);
    }

    public void toDownload(DownloadIndexEntity entity) {
        if(entity == null){
            return;
        }
        // A missing card only shows a toast; the method carries on and still builds the path under
        // the external storage directory.
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if(!sdCardExist){
            ToastUtil.showShort("该设备没有SD卡，请插入SD卡再使用下载功能！");
        }
        File sdDir = null;
        sdDir = Environment.getExternalStorageDirectory();
        String filePathName = sdDir.toString() + "/zenvetia/" + entity.getFileName();
        // This reads the row the activity saved just before, and it is dereferenced below without
        // a null check.
        DownloadIndexEntity downloadIndexEntity = util.getEntity(entity.getFilePath());
        if (Utils.getFileEsxist(entity.getFileName())) { //临时文件不存在 可以判断，是否是下载完成的状态，进行查询
            //临时文件不存在的话
            //如果状态是下载完成，那么更新下路径，不是下载完成的话，就更新下载状态
            if (downloadIndexEntity.getStatus() != null && entity.getStatus().intValue() == 4) {
                // A row already marked complete is only pushed to the UI, with no write.
                handleList(downloadIndexEntity);
            } else {//重置状态 完成操作 不在进行我的下载列表中重新更新
                // Otherwise the row is forced to complete: endPos equal to size, not yet opened,
                // and dir set to the final path under the zenvetia folder.
                downloadIndexEntity.setBundleName(entity.getBundleName());
                downloadIndexEntity.setStatus(4);
                downloadIndexEntity.setEndPos(entity.getSize());
                downloadIndexEntity.setHasOpen(false);
                downloadIndexEntity.setDir(filePathName);
                handleList(downloadIndexEntity);
                // The DB write comes after the UI post, but the posted object is the same
                // instance, so the UI shows these values too.
                util.updateEntity(downloadIndexEntity);
            }

        } else {
            //检查是否存在半截文件，如果有，而且进入下载队列的话，继续下载，否则删除，重新下载
            File partFile = new File(filePathName + ".zenvetia");
            // A leftover ".zenvetia" part file is resumed only if the stored row has a status.
            // Otherwise it is deleted and the download restarts from zero.
            if (partFile.exists()) {
                //此处查询状态是会对 之后的操作做判断，如果状态broken，不在继续进行，判断状态从之前的点击事件中，
                if (downloadIndexEntity.getStatus() != null) {
                    // Resuming makes the stored row the polled one. handleControl with false
                    // restarts a downloading (3) row and keeps a paused (2) row stopped.
                    this.downloadIndexEntity = downloadIndexEntity;
                    handleList(downloadIndexEntity);
                    handleControl(downloadIndexEntity, false);
                    startTimer();
                    return;
                } else {
                    // delete's result is not checked; the reset below runs either way.
                    partFile.delete();
                }
            }
            // The row is reset to waiting at offset 0 and saved before the service is started and
            // polling begins.
            downloadIndexEntity.setStatus(1);
            downloadIndexEntity.setEndPos(0l);
            downloadIndexEntity.setHasOpen(false);
            util.updateEntity(downloadIndexEntity);
            this.downloadIndexEntity = downloadIndexEntity;
            handleList(downloadIndexEntity); //更新界面
            startDownload(downloadIndexEntity); //开始下载
            startTimer();
        }
    }

    public void saveEntity(DownloadIndexEntity codeString){
        util.addEntity(codeString);
    }

    private void startTimer() {
        // Each call cancels the previous Timer before making a new one. It polls every 1000 ms
        // after a first delay of 1000 ms.
        stopTimer();
        // The timer's thread only queues work on the executor, so the database reads stay
        // single-threaded.
        timer = new Timer();
        timer.schedule(new TimerTask() { //每隔1s刷新当前的数据库 查看该文件的下载进度
            public void run() {
                findData();
            }
        }, 1000, 1000);
    }

    /**
     * Cancelling an already cancelled Timer has no effect, so onDestroy can call this safely after
     * polling has stopped itself at status 4.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void findData() {
        executorService.submit(new Runnable() {
            public void run() {
                DownloadIndexEntity downloadEntity = util.getDownloadEntity(downloadIndexEntity.getBundleId());//防止存在旧id问题，再次更新
                if (downloadEntity.getStatus().intValue() == 4){
                    stopTimer(); //停止timer的时钟监听
                }
                handleList(downloadEntity);
            }
        });
    }


    /**
     * Callers run on the Timer or executor threads, so the view update is posted to the UI thread.
     */
    private void handleList(final DownloadIndexEntity downloadEntity) {
        if (act != null) {
            act.runOnUiThread(new Runnable(){
                public void run() {
                    act.refreshDate(downloadEntity);
                }
            });
        }
    }

    /**
     * 根据当前状态开始或停止下载，isPauseOrResume 为 true 时表示用户点击切换暂停/继续
     */
    private void handleControl(DownloadIndexEntity downloadEntity, boolean isPauseOrResume) {
        // The switch unboxes the status, so a null status throws NullPointerException; callers in
        // this class check for null first. Status 4 and unknown codes do nothing.
        if(downloadEntity!=null){
            switch (downloadEntity.getStatus()) {
                case 5: //下载出错
                    startDownload(downloadEntity);
                    break;
                case 1: //等待
                    startDownload(downloadEntity);
                    break;
                case 3: //正在下载
                    if(isPauseOrResume){
                        stopDownload(downloadEntity);
                    }else{
                        startDownload(downloadEntity);
                    }
                    break;
                case 2: //暂停
                    if(isPauseOrResume){
                        startDownload(downloadEntity);
                    }else{
                        stopDownload(downloadEntity);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Service errors are only printed; the row's status is not changed here.
     */
    private void startDownload(DownloadIndexEntity downloadEntity) {
        if(downloadEntity != null){
            try {
                getCourseDownloadService().startDownloadService(act,downloadEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After asking the service to stop, the row is set to paused (2) and saved, so the next poll
     * shows paused even if the service call threw.
     */
    private void stopDownload(final  DownloadIndexEntity downloadEntity) {
        if(downloadEntity != null){
            try {
                getCourseDownloadService().startDownloadServiceWithStop(act,downloadEntity,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            downloadEntity.setStatus(2);
            getDaoUtil().updateEntity(downloadEntity);
        }
    }

    /**
     * util is already set in the constructor, so this lazy creation only matters if it were
     * cleared.
     */
    private DownloadIndexDaoUtil getDaoUtil(){
        if(util==null){
            util=new DownloadIndexDaoUtil(act);
        }
        return util;
    }

    /**
     * Nothing happens without a stored path. The first open marks hasOpen and saves it; the saved
     * flag is also the one the UI reads.
     */
    public void openFile(DownloadIndexEntity downloadEntity) {
        if (downloadEntity == null || downloadEntity.getDir() == null || downloadEntity.getDir().length() < 1) {
            return;
        }
        if(downloadEntity.getHasOpen() == null || !downloadEntity.getHasOpen()){
            downloadEntity.setHasOpen(true);
            util.updateEntity(downloadEntity);
        }
        //判断是否是临时文件sunland
        if (downloadEntity.getDir().endsWith(".zenvetia")) {
            // A ".zenvetia" path counts as finished only when endPos equals size and the file
            // without the suffix exists. For example, "/x/a.pdf.zenvetia" becomes "/x/a.pdf".
            if (downloadEntity.getEndPos().equals(downloadEntity.getSize())) {
                String dir = downloadEntity.getDir();
                // Cuts at the last '.', so only the ".zenvetia" suffix is removed.
                int lastPoi = dir.lastIndexOf(".");
                String fileName = dir.substring(0, lastPoi);
                File file = new File(fileName);
                if (file.exists()) {
                    downloadEntity.setDir(fileName);
                    util.updateEntity(downloadEntity);
                } else {
                    reDownload(downloadEntity);
                    return;
                }
            } else {
                reDownload(downloadEntity);
                return;
            }
        }
        // Any other path whose endPos differs from size is treated as incomplete: for example,
        // endPos 800 of size 1000 triggers reDownload.
        if (!downloadEntity.getEndPos().equals(downloadEntity.getSize())) {
            reDownload(downloadEntity);
            return;
        }
        // If no activity can handle the intent, startActivity throws and a toast says no suitable
        // app is available.
        Intent intent = Utils.getOpenFileIntent(downloadEntity.getDir());
        if(intent != null) {
            try {
                act.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                act.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtil.showShort("无对应可用应用");
                    }
                });
            }
        }

    }

    /**
     * getDir must be non-null here; openFile, the only caller in this class, checks that first.
     */
    public void reDownload(DownloadIndexEntity downloadEntity) {
        File file;
        file = new File(downloadEntity.getDir());
        // An existing file that cannot be deleted stops the restart, and the row is left
        // unchanged.
        if (file.exists() && !file.delete()) {
            ToastUtil.showShort("请在sunland目录下删除该文件，再尝试下载该文件！");
            return;
        }
        // These reset steps run once the file is gone.
        downloadEntity.setEndPos(0l);
        downloadEntity.setHasOpen(false);
        downloadEntity.setStatus(1);
        downloadEntity.setDir(null);
        util.updateEntity(downloadEntity);
        // Restarting makes this row the polled one, so the timer follows the fresh download from
        // offset 0.
        this.downloadIndexEntity = downloadEntity;
        handleList(downloadEntity);
        startDownload(downloadEntity);
        startTimer();
    }

}
