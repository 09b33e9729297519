/*
 * Shows the user's downloads as four pager tabs (lesson, radio, courseware, document) above a
 * status strip. On each resume, refreshData counts the unfinished index, VOD and courseware rows.
 * A positive count shows the downloading strip and starts a one-second Timer. Each tick finds the
 * active VOD row and turns its percent change into a bytes-per-second text. A zero count shows a
 * storage summary instead. The edit button toggles the current tab's fragment between showing edit
 * controls and calling its delete step before leaving edit mode; editing and editingTab carry that
 * state across page changes.
 */
package com.zenvetia.course.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.course.R;
import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.router.course.DownloadIndexEntity;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.zenvetia.course.ui.Download.DownloadDoneAudioFragment;
import com.zenvetia.course.ui.Download.DownloadDoneCoursewareFragment;
import com.zenvetia.course.ui.Download.DownloadDoneResourceFragment;
import com.zenvetia.course.ui.VideoDown.DownMangmentActivity;
import com.zenvetia.course.ui.VideoDown.VideoDownloadDoneResourceFragment;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.customView.CustomViewPager;
import com.zenvetia.core.util.Utils;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registered under this route path so other modules can open the screen through ARouter without
 * referencing the class.
 */
@Route(path = "/course/MyDownloadActivity")
public class MyDownloadActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private TextView titleView;
    private ImageView backButton;
    private CustomViewPager viewPager;
    private VideoDownloadDoneResourceFragment lessonFragment;
    private DownloadDoneAudioFragment radioFragment;
    private DownloadDoneCoursewareFragment coursewareFragment;
    private DownloadDoneResourceFragment documentFragment;
    private Button tabLessonButton;
    private Button tabRadioButton;
    private Button tabCoursewareButton;
    private Button tabDocumentButton;
    private RelativeLayout downloadingLayout;
    private TextView downloadingTextView;
    private TextView storageTextView;
    private TextView speedTextView;
    /**
     * Unfinished rows read by refreshData; the sizes of these and coursewareEntities add up to
     * taskCount.
     */
    private List<DownloadIndexEntity> indexEntities;
    private List<VodDownLoadMyEntity> vodEntities;
    private DownloadIndexDaoUtil indexDaoUtil;
    private DownloadCoursewareDaoUtil coursewareDaoUtil;
    private VodDownloadEntityDaoUtil vodDaoUtil;
    /**
     * Holds the rows from getDoneList, which refreshData assigns together with
     * unfinishedVodEntities.
     */
    private List<DownloadIndexEntity> unfinishedIndexEntities;
    private List<VodDownLoadMyEntity> unfinishedVodEntities;
    private List<DownloadCoursewareEntity> coursewareEntities;
    private int taskCount = 0;
    /**
     * Speed state shared across timer ticks: lastProgress and lastFileSize are the previous tick's
     * baseline, and downloadedBytes is the last computed per-second byte count.
     */
    private float currentProgress = 0;
    private float lastProgress = 0;
    private long downloadedBytes = 0;
    private long currentFileSize;
    /**
     * The index in this array equals the pager position, so selectTab, onClick and onPageSelected
     * share one numbering.
     */
    private Button[] tabButtons = new Button[4];
    /**
     * The action-bar edit button; its text, color and visibility are changed through
     * setRightButton and setDataList.
     */
    public TextView theEditor;
    /**
     * True while one tab shows edit controls. editingTab records which tab that is, so a page
     * change closes that tab rather than the newly selected one.
     */
    private boolean editing = false;
    private int editingTab;
    /**
     * -1 never equals a real file size, so the first speed tick after startTimer resets the
     * baseline and reports 0.
     */
    private long lastFileSize = -1;

    //***********************************下载管理***********************************
    VodDownLoadMyEntity  downloadingEntity ;
    private List<VodDownLoadMyEntity> downloadingList;
    /**
     * Only one Timer is live at a time, because startTimer cancels the previous one before
     * creating another.
     */
    private Timer downloadTimer;
    //***********************************下载管理***********************************

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_my_download);
        super.onCreate(savedInstanceState);
        // initViews must run first, since the later steps use the views it binds. initFragments
        // must come before setupViewPager, because the adapter's getItem returns those fragment
        // fields.
        initViews();
        initFragments();
        setupViewPager();
        bindListeners();

    }


    private void initViews() {
        // The DAO helpers are created before any query; refreshData, the timer task and
        // buildStorageText all use them.
        indexDaoUtil = new DownloadIndexDaoUtil(this);
        vodDaoUtil = new VodDownloadEntityDaoUtil(this);
        coursewareDaoUtil = new DownloadCoursewareDaoUtil(this);

                titleView = (TextView) findViewById(R.id.tv_mydownload_title);
                backButton = (ImageView) findViewById(R.id.iv_mydownload_back);
                downloadingLayout = (RelativeLayout) findViewById(R.id.rl_mydownload_downloading);
                downloadingTextView = (TextView) findViewById(R.id.tv_mydownload_downloading_tip);
                theEditor = (TextView) findViewById(R.id.tv_mydownload_edit);

                viewPager = (CustomViewPager) findViewById(R.id.vp_content);

                speedTextView = (TextView) findViewById(R.id.tv_mydownload_speed);
                storageTextView = (TextView) findViewById(R.id.tv_mydownload_storage);
                tabLessonButton = (Button) findViewById(R.id.bt_tab_lesson);
                tabRadioButton = (Button) findViewById(R.id.bt_tab_radio);
                tabCoursewareButton = (Button) findViewById(R.id.bt_tab_courseware);
                tabDocumentButton = (Button) findViewById(R.id.bt_tab_document);

        titleView.setText(getString(R.string.my_downloading));
        // setRightButton posts through runOnUiThread, which runs at once when already on the UI
        // thread, as here.
        setRightButton("编辑");

        // Each tap toggles edit mode on the current tab; see handleRightClickListner.
        theEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRightClickListner(v);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the counts every time the screen returns to the front. When tasks remain, this
        // also restarts the speed timer that onPause stopped.
        refreshData();
    }


    public void refreshData() {
        // Wrapped in runOnUiThread so callers on any thread can use it; the database reads then
        // happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    indexEntities = indexDaoUtil.getUnDoneList();
                    vodEntities = vodDaoUtil.getUnDoneList();
                    coursewareEntities = coursewareDaoUtil.getUnDoneList();
                    // Example: 2 index rows, 1 VOD row and 0 courseware rows give 3, shown as
                    // 正在下载：3个任务. A total of 0 switches to the storage summary.
                    taskCount = indexEntities.size() + vodEntities.size() + coursewareEntities.size();
                    updateDownloadingCount(taskCount);

                    unfinishedIndexEntities = indexDaoUtil.getDoneList();
                    unfinishedVodEntities = vodDaoUtil.getDoneList();
                    updateStorageText();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sums nLength over finished VOD rows and returns 0 for a null or empty list. Each call runs
     * a fresh query.
     */
    private long getTotalVodBytes() {
        List<VodDownLoadMyEntity> finishedVods = vodDaoUtil.getDoneList();
        long totalVodFileSize = 0;
        if (finishedVods != null && finishedVods.size()>0) {
            for (int i = 0; i < finishedVods.size(); i++) {
                totalVodFileSize += finishedVods.get(i).getNLength();
            }
        }
        return totalVodFileSize;
    }

    /**
     * Builds "已下载X，剩余Y可用". X is the size of the "zenvetia/" folder under the storage path plus the
     * finished VOD bytes. Y is the free space of the storage path. A null path gives fixed zero
     * text.
     */
    public String buildStorageText() {
        StringBuilder stringBuilder = new StringBuilder("已下载");

        String cachePath = Utils.getSDPath();
        File vodDownloadDir;
        File cacheDir;
        if (cachePath != null) {
            // The path is concatenated as is, so getSDPath must end with a separator.
            vodDownloadDir = new File(cachePath + "zenvetia/");
            // When the folder exists, its size is added to the finished VOD bytes. Otherwise only
            // the VOD bytes count, with 0M when there are none.
            if (vodDownloadDir != null && vodDownloadDir.exists()) {
                stringBuilder.append(Utils.getSize(Utils.getDirSize(vodDownloadDir) + getTotalVodBytes()));
            } else {
                // getTotalVodBytes queries again on each call, so this branch can read the table
                // twice.
                if (getTotalVodBytes() > 0) {
                    stringBuilder.append(Utils.getSize(getTotalVodBytes()));
                } else {
                    stringBuilder.append("0M");
                }
            }
            stringBuilder.append("，剩余");
            cacheDir = new File(cachePath);

            if (cacheDir != null) {
                // getFreeSpace returns 0 for a path that names no partition, so a missing path
                // still yields a figure.
                stringBuilder.append(Utils.getSize(cacheDir.getFreeSpace()));
            } else {
                stringBuilder.append("0M");
            }
            stringBuilder.append("可用");
        } else {
            stringBuilder.append("0M,剩余0M可用");
        }
        return stringBuilder.toString();
    }


    /**
     * Swaps the storage summary for the downloading strip and restarts the speed timer. Calling it
     * again with the strip already shown only restarts the timer.
     */
    public void showDownloadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (storageTextView != null) {
                    storageTextView.setVisibility(View.GONE);
                }
                if (downloadingLayout != null) {
                    downloadingLayout.setVisibility(View.VISIBLE);
                    startTimer();
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the speed ticks while the screen is not in front; refreshData from onResume starts
        // them again if tasks remain.
        stopTimer();
    }


    /**
     * Hides the downloading strip and shows a freshly built storage summary in its place.
     */
    public void showDoneView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (downloadingLayout != null) {
                    downloadingLayout.setVisibility(View.GONE);
                }
                if (storageTextView != null) {
                    storageTextView.setText(buildStorageText());
                    storageTextView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    public void updateStorageText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // storageTextView must already have been bound by initViews when this runs.
                storageTextView.setText(buildStorageText());
            }
        });

    }

    //*******************************下载管理***********************************//
    public void updateDownloadingCount(final int count) {
        // Does nothing until initViews has bound downloadingTextView.
        if (downloadingTextView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any positive count shows the strip with that number; 0 or a negative value
                    // shows the storage summary.
                    if (count > 0) {
                    showDownloadingView();
                    downloadingTextView.setText("正在下载：" + count + "个任务");
                     } else {
                    showDoneView();
                    }
                }
            });
       }
    }


    private void startTimer() {

        stopTimer();
        lastFileSize = -1;
        downloadTimer = new Timer();
        // The task runs on the Timer's own background thread, first after one second and then
        // every second. The query runs on that thread, and showSpeed posts the text back to the UI
        // thread.
        downloadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadDownloadingEntity();
                showSpeed(computeSpeedText());
            }
        }, 1000, 1000);

    }


    public void stopTimer() {
        if (downloadTimer != null) {
            // A cancelled Timer cannot be scheduled again, which is why startTimer builds a new
            // one each time.
            downloadTimer.cancel();
        }
    }

    private void loadDownloadingEntity() {
        // Runs on the timer thread once per tick, so every tick reads fresh rows.
        downloadingList = vodDaoUtil.getUnDoneList();
        if (downloadingList != null) {
            // Reset to a blank entity each tick, so the speed is never computed from a row found
            // on an earlier tick.
            downloadingEntity = new VodDownLoadMyEntity();
            if (downloadingList != null && downloadingList.size() > 0) {
                for (int i = 0; i < downloadingList.size(); i++) {
                    // status 3: currently downloading
                    if (downloadingList.get(i).getNStatus() == 3) {
                        downloadingEntity = downloadingList.get(i);
                        // If several rows have status 3, the first one in the list wins.
                        break;
                    }
                }

            }
        }
    }


    /**
     * Example: progress going from 40 to 45 on a 20,000,000-byte file gives (45 - 40) / 100 *
     * 20,000,000 = 1,000,000 bytes for that one-second tick. The first tick and a change of the
     * active file show 0.
     */
    private String computeSpeedText() {
        // Null only until some tick gets a non-null list, because loadDownloadingEntity never sets
        // it back to null.
        if (downloadingEntity == null) {
            return Utils.getSize(0L);
        }
        currentProgress = downloadingEntity.getNPercent();
        currentFileSize = downloadingEntity.getNLength();
        // A new file size or a falling percent becomes the new baseline, so this tick yields 0
        // instead of a negative or mixed value.
        if (currentFileSize != lastFileSize || currentProgress < lastProgress) {
            lastProgress = currentProgress;
            lastFileSize = currentFileSize;
        }
        // The percent gained since the last tick, divided by 100, is the fraction of the file
        // fetched in about one second.
        float bytesPerSecond = (currentProgress - lastProgress) / 100 * currentFileSize;
        lastProgress = currentProgress;
        if (bytesPerSecond != downloadedBytes) {
            // The cast drops the fraction, for example 1,234.9 bytes becomes 1,234.
            downloadedBytes = (long) bytesPerSecond;
        }
        return Utils.getSize(downloadedBytes);
    }

    public void showSpeed(final String speed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Appends /s to the size text that computeSpeedText produced.
                speedTextView.setText(speed + "/s");
            }
        });
    }




    private void initFragments() {
        // getItem hands these instances to the adapter; instantiateItem may later replace them
        // with the fragments the FragmentManager already holds.
        documentFragment = new DownloadDoneResourceFragment();
        radioFragment = new DownloadDoneAudioFragment();
        coursewareFragment = new DownloadDoneCoursewareFragment();
        lessonFragment = new VideoDownloadDoneResourceFragment();
    }

    private void setupViewPager() {
        // Four pages in the order lesson, radio, courseware, document, matching tabButtons.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
        backButton.setOnClickListener(this);
    }

    private void bindListeners() {
        downloadingLayout.setOnClickListener(this);
        // The array order must match pager positions 0 to 3, because onPageSelected passes the
        // position straight to selectTab.
        tabButtons[0] = tabLessonButton;
        tabButtons[1] = tabRadioButton;
        tabButtons[2] = tabCoursewareButton;
        tabButtons[3] = tabDocumentButton;

        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setOnClickListener(this);
        }
        viewPager.addOnPageChangeListener(this);
    }

    private void selectTab(int index) {
        // Resets every button to gray and normal, then highlights only the selected one. The index
        // must be 0 to 3, or the array access throws.
        for (int i = 0; i < tabButtons.length; i++) {
            tabButtons[i].setTextColor(Color.parseColor("#848484"));
            tabButtons[i].setBackgroundResource(R.drawable.mydownload_tab_normal);
        }
        tabButtons[index].setTextColor(Color.parseColor("#ce0000"));
        tabButtons[index].setBackgroundResource(R.drawable.mydownload_tab_selected);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_mydownload_back:
                finish();
                break;
            case R.id.bt_tab_lesson:
                StatService.trackCustomEvent(this, "mydownload-lessonTAB");
                // Only the page changes here; the tab highlight comes from onPageSelected.
                viewPager.setCurrentItem(0);
                break;
            case R.id.bt_tab_radio:
                StatService.trackCustomEvent(this, "mydownload-radioTAB");
                viewPager.setCurrentItem(1);
                break;
            case R.id.bt_tab_courseware:
                StatService.trackCustomEvent(this, "mydownload-coursewareTAB");
                viewPager.setCurrentItem(2);
                break;
            case R.id.bt_tab_document:
                StatService.trackCustomEvent(this, "mydownload-documentTAB");
                viewPager.setCurrentItem(3);
                break;
            case R.id.rl_mydownload_downloading:
                StatService.trackCustomEvent(this, "mydownload-downloading");
                Intent intent = new Intent(this, DownMangmentActivity.class);
                // Opens the download management screen through the UI-thread helper.
                startActivityOnUi(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        // Closes edit mode on the tab stored in editingTab, which is the page just left, not the
        // new position.
        if (editing) {
            exitEdit(editingTab);
        }
    }

    private void exitEdit(int tab) {
        // Any other value changes nothing, so editing would stay true.
        switch (tab) {
            case 0: exitLessonEdit(); break;
            case 1: exitRadioEdit(); break;
            case 2: exitCoursewareEdit(); break;
            case 3: exitDocumentEdit(); break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.activity_my_download_acitonbar;
    }

    @Override
    protected void setupActionBarListener() {

    }

    /**
     * Lets code on any thread start an activity; the intent is started on the UI thread.
     */
    public void startActivityOnUi(final Intent intent) {
          runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  startActivity(intent);
              }
          });
    }
    /**
     * Replaces the title that initViews set.
     */
    public void setSubTitle(final String title){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });

    }

    /**
     * The color must be a string that Color.parseColor accepts, such as #RRGGBB; otherwise the
     * posted runnable throws on the UI thread.
     */
    public void setRightButton(final String text,final String color){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                theEditor.setText(text);
                theEditor.setTextColor(Color.parseColor(color));
            }
        });

    }
    public void setRightButton(final String text){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                theEditor.setText(text);
            }
        });

    }

    /**
     * Called by a tab whose list became empty: there is nothing to edit, so the edit button
     * hides and the storage summary is read again.
     */
    public void setDataList() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                theEditor.setVisibility(View.GONE);
            }
        });
        // refreshData also recounts tasks, so the downloading strip and the storage summary both
        // update.
        refreshData();
    }

    public void handleRightClickListner(View v){
        StatService.trackCustomEvent(this, "mydownload-edit");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first tap on a tab shows its edit controls; the second calls the fragment's
                // deleteFile and then leaves edit mode. editing is one shared flag, so at most one
                // tab is in edit mode.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        if (editing) {
                            lessonFragment.deleteFile();
                            exitLessonEdit();
                        } else {
                            lessonFragment.showEdit();
                            editing = true;
                        }
                        break;
                    case 1:
                        if (editing) {
                            radioFragment.deleteFile();
                            exitRadioEdit();
                        } else {
                            radioFragment.showEdit();
                            editing = true;
                        }
                        break;
                    case 2:
                        if (editing) {
                            coursewareFragment.deleteFile();
                            exitCoursewareEdit();
                        } else {
                            coursewareFragment.showEdit();
                            editing = true;
                        }
                        break;
                    case 3:
                        if (editing) {
                            documentFragment.deleteFile();
                            exitDocumentEdit();
                        } else {
                            documentFragment.showEdit();
                            editing = true;
                        }
                        break;
                }
                // Recorded after either branch, so onPageSelected can close the right fragment if
                // the user swipes away.
                editingTab = viewPager.getCurrentItem();
            }
        });
    }

    /**
     * Each exit method clears the shared editing flag, then hides that fragment's edit controls.
     */
    private void exitDocumentEdit() {
        editing = false;
        documentFragment.vanishEdit();
    }

    private void exitLessonEdit() {
        editing = false;
        lessonFragment.vanishEdit();
    }

    private void exitRadioEdit() {
        editing = false;
        radioFragment.vanishEdit();
    }

    private void exitCoursewareEdit() {
        editing = false;
        coursewareFragment.vanishEdit();
    }



    /**
     * Pages off screen can be destroyed and rebuilt from saved state, so instantiateItem keeps the
     * four fields pointing at the instances actually attached.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fragment the manager already holds or the one from getItem.
            // Storing it keeps the edit and delete calls aimed at the fragment on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0: lessonFragment = (VideoDownloadDoneResourceFragment) fragment; break;
                case 1: radioFragment = (DownloadDoneAudioFragment) fragment; break;
                case 2: coursewareFragment = (DownloadDoneCoursewareFragment) fragment; break;
                case 3: documentFragment = (DownloadDoneResourceFragment) fragment; break;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = lessonFragment;
                    break;
                case 1:
                    fragment = radioFragment;
                    break;
                case 2:
                    fragment = coursewareFragment;
                    break;
                case 3:
                    fragment = documentFragment;
                    break;
                default:
                    // Positions outside 0 to 3 fall back to the lesson fragment; getCount never
                    // produces them.
                    fragment = lessonFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at four pages, one for each tab button.
            return 4;
        }
    }

}
