/*
 * Drives FileDownloader from four buttons on a test screen. The first button toggles one download
 * between start and pause. The second downloads two files in sequence: the first task's completion
 * callback starts the second, and the downloadOneDone flag switches which task that button starts
 * and pauses. Clear deletes the whole download folder under external storage, and reset also
 * clears that flag. Each download click rebuilds the task objects, while the ids returned by start
 * are kept in fields for later pause calls; the listeners only log progress and state changes.
 */
package com.zenvetia.staffapp.ui.setting;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.DownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.util.L;

import java.io.File;

public class DownloadTestNewActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btnDownload1;;
    private Button btnDownload2;;

    private Button btnClearDir;
    private Button btnReset;

    private FileDownloader downloader;

    /**
     * Rebuilt on every click of its button; only the id from the last start is used to pause.
     */
    private DownloadTask task1;
    private DownloadTask task2;
    private DownloadTask task3;
    private int taskId1;
    private int taskId2;
    private int taskId3;
    private final File rootDir = new File(Environment.getExternalStorageDirectory(),"myAppFiles");

    private File subDir=null;
    private String url1 = "http://dal-video.genshuixue.com/4864137059826fd71bbe2fd097dde9b3/58f08ea3/00-x-upload/video/6015572_ca4cdfa34c013f99883d5fad94747b70_YQwmRvdS.mp4";

    private String url2 = "http://dal-video.genshuixue.com/3e1e273e3d058e87457834366b129c35/58f08f74/00-x-upload/video/6015572_1902ccf8b2e7dd626adc666e651cfcf3_H8lTyGmr.mp3";

    /**
     * True means the next click starts the task; each click flips the flag and the button label.
     */
    private boolean isTask1Stopped = true;
    private boolean isTask2Stopped = true;
    /**
     * Set by task2's completion callback. After that the second button starts and pauses task3
     * instead of task2, and only reset sets it back.
     */
    private boolean downloadOneDone = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_new);
        bindViews();
        initDownloader();

    }

    private void bindViews(){
        btnDownload1 = (Button) findViewById(R.id.btn_download1);
        btnDownload1.setOnClickListener(this);
        btnDownload2 = (Button) findViewById(R.id.btn_download2);
        btnDownload2.setOnClickListener(this);
        btnClearDir=(Button) findViewById(R.id.btn_clear);
        btnReset = (Button) findViewById(R.id.btn_reset);
        btnClearDir.setOnClickListener(this);
        btnReset.setOnClickListener(this);


    }

    private void initDownloader(){
        downloader =FileDownloader.getImpl();
        // Caps the downloader at six concurrent network threads. getImpl returns a shared
        // instance, so the cap also applies outside this screen.
        downloader.setMaxNetworkThreadCount(6);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_download1:
                // The task is rebuilt before the flag check, so a pause click also creates a new
                // task; pausing works through the id saved from the previous start.
                startTask1(url1);
                if(isTask1Stopped){
                    isTask1Stopped = false;
                    btnDownload1.setText("stop");
                    taskId1 = task1.start();
                    L.d("nima","id:"+taskId1);
                }else{
                    isTask1Stopped=true;
                    btnDownload1.setText("start");
                    downloader.pause(taskId1);}
                break;
            case R.id.btn_download2:
                // Both tasks are rebuilt on each click, so task3 exists before task2 can complete
                // and start it.
                startTask2(url1);
                startTask3(url2);
                if(isTask2Stopped){
                    isTask2Stopped = false;
                    btnDownload2.setText("stop");
                    // Example: the first click starts task2. Once it completes, task3 starts on
                    // its own, and a later stop click pauses taskId3.
                    if(!downloadOneDone)
                        taskId2 = task2.start();
                    else  taskId3 = task3.start();
                }else{
                    isTask2Stopped=true;
                    btnDownload2.setText("start2file");
                    if(!downloadOneDone)
                     downloader.pause(taskId2);
                    else  downloader.pause(taskId3);
                }
                break;
            case R.id.btn_clear:
                // Clear leaves downloadOneDone as it is; reset below also clears it, so the next
                // start runs task2 again.
                if(rootDir.exists()) deleteRecursively(rootDir);
                 break;
            case R.id.btn_reset:
                downloadOneDone=false;
                if(rootDir.exists()) deleteRecursively(rootDir);
                break;

            default:break;


        }

    }

    /**
     * Deletes the children before their directory because File.delete fails on a non-empty
     * directory. A null listFiles result, from an I/O error, falls back to deleting the directory
     * directly. The results of delete are ignored, and a path that is neither a file nor a
     * directory is skipped.
     */
    public static void deleteRecursively(File file) {
        if (file.isFile()) {
            file.delete();
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                    file.delete();
                }
            }
        }
    }

    private void startTask1(String url){
        // mkdir creates only the last path segment, so the external storage root must already
        // exist. subDir is a shared field that each startTask method overwrites.
        if(!rootDir.exists()) rootDir.mkdir();
        subDir = new File(rootDir.getPath()+"/"+"nimadan");
        if(!subDir.exists()) {
            subDir.mkdir();
        }
        task1=(DownloadTask)downloader.create(url);
        // Allows up to 400 progress callbacks per download, and setForceReDownload(true) downloads
        // again even when a completed file is already present.
        task1.setPath(subDir.getPath()).setCallbackProgressTimes(400).setForceReDownload(true);
        task1.setListener(new FileDownloadLargeFileListener()
        {
            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                L.d("dltest","pend");
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
              // Logs an integer percentage: 250 of 1000 bytes logs 25. The zero check avoids a
              // long division by zero when totalBytes is 0.
              if(totalBytes!=0)L.d("dltest","progess:"+100*soFarBytes/totalBytes);

            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                L.d("dltest","paused");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                L.d("dltest","completed");

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                L.d("dltest","error");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                L.d("dltest","warn");
            }
        });
    }

    private void startTask2(String url){
        if(!rootDir.exists()) rootDir.mkdir();
        subDir = new File(rootDir.getPath() + "/" + "nimadan");
        if (!subDir.exists()) {
            subDir.mkdir();
        }
        task2=(DownloadTask)downloader.create(url);
        // Uses the same folder as task1 and, as called from onClick, the same URL.
        task2.setPath(subDir.getPath()).setCallbackProgressTimes(400).setForceReDownload(true);
        task2.setListener(new FileDownloadLargeFileListener()
        {
            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                L.d("dltest","pend");
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if(totalBytes!=0)L.d("dltest","progess1:"+100*soFarBytes/totalBytes);

            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                L.d("dltest","paused1");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                L.d("dltest","completed1");
                // The flag is set before task3 starts, so a stop click from here on pauses
                // taskId3. task3 is the instance built by the latest startTask3 call.
                downloadOneDone=true;
                taskId3 = task3.start();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                L.d("dltest","error");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                L.d("dltest","warn");
            }
        });

    }

    private void startTask3(String url){
        if(!rootDir.exists()) rootDir.mkdir();
        // The second file goes to its own folder, separate from the one task1 and task2 use.
        subDir = new File(rootDir.getPath() + "/" + "nimadan2");
        if (!subDir.exists()) {
            subDir.mkdir();
        }
        task3=(DownloadTask)downloader.create(url);
        task3.setPath(subDir.getPath()).setCallbackProgressTimes(400).setForceReDownload(true);
        task3.setListener(new FileDownloadLargeFileListener()
        {
            @Override
            protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                L.d("dltest","pend");
            }

            @Override
            protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                if(totalBytes!=0)L.d("dltest","progess2:"+100*soFarBytes/totalBytes);

            }

            @Override
            protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
                L.d("dltest","paused2");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Completion here changes no state; downloadOneDone stays true until the reset
                // button clears it.
                L.d("dltest","completed2");

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                L.d("dltest","error");
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                L.d("dltest","warn");
            }
        });
    }
}
