/*
 * Shows one school's video page: a player that starts by itself only on Wi-Fi, the school's
 * details, a photo strip, recommended videos, a praise toggle, a sign-up action, and a chooser
 * that opens the school's location in an installed map app. onCreate builds the presenter, then
 * the views, then the click listeners. It then asks the presenter for the detail and the
 * recommendations, using the videoId and videoType from the launching Intent, and the presenter
 * answers through bindVideoDetail and showRecommendList. Praise state is held in isPraised,
 * praiseCount and isPraising, and these are updated on screen before the praise request is sent.
 * onResume and onPause attach and detach a player listener that records player events as user
 * actions.
 */
package com.zenvetia.staffapp.ui.school;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.VideoDetailEntity;
import com.zenvetia.staffapp.entity.VideoRecommendEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.gallery.ImageGalleryActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.MapUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import fm.jiecao.jcvideoplayer_lib.JCUserActionStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class SchoolVideoDetailActivity extends BaseActivity implements View.OnClickListener,
        SchoolVideoPhotoAdapter.onItemClickListener, SchoolVideoRecommendAdapter.OnRecommendItemClickListener {

    private SchoolVideoDetailPresenter presenter;

    private JCVideoPlayerStandard videoPlayer;
    private LinearLayout coverLayout;
    private ImageView backButton;
    private TextView playButton;
    private TextView videoInfoView;
    private TextView nameView;
    private TextView signUpView;   //报名(立即咨询)

    private TextView playCountView;
    private TextView praiseCountView;
    private ImageView praiseIcon;

    private TextView addressView;
    private ImageView addressIcon;
    private TextView workTimeView;
    private LinearLayout mapLayout;
    private LinearLayout nearestLayout;
    /**
     * Holds the two parts of the detail's lonLat, in swapped order and joined by ';'. It stays
     * null until a detail with a well-formed lonLat arrives, and the address click checks it
     * before opening the map chooser.
     */
    private String coordinates;
    private String schoolName;
    /**
     * isPraised is the praise state currently shown on screen.
     */
    private boolean isPraised;
    /**
     * Once a praise has been sent, this flag makes further praise taps return early. Only
     * setPraising changes it.
     */
    private boolean isPraising;
    /**
     * A local count kept in step with the label, so a toggle can adjust it without reloading the
     * detail.
     */
    private int praiseCount;
    private SchoolVideoPhotoAdapter photoAdapter;
    private RecyclerView photoRecyclerView;
    private RecyclerView recommendRecyclerView;
    private SchoolVideoRecommendAdapter recommendAdapter;
    private AlertDialog dialog;
    private int videoId;
    /**
     * These lists are the ones handed to the two adapters when the adapters are built.
     */
    private List<String> photoUrls = new ArrayList<>();
    private List<VideoRecommendEntity> recommendList = new ArrayList<>();
    private int videoType;

    /**
     * The extras written here are read back in initViews (videoUrl) and in loadData (videoId and
     * videoType), so the key names must match exactly.
     */
    public static Intent createIntent(Context from, int videoId, int videoType, String videoUrl) {     //创建intent
        Intent intent = new Intent();
        intent.setClass(from, SchoolVideoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("videoType",videoType);
        intent.putExtra("videoUrl",videoUrl);
        return intent;
    }

    private String videoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place while BaseActivity's
        // onCreate runs.
        setContentView(R.layout.activity_school_video_detail);
        super.onCreate(savedInstanceState);

        // The presenter must exist before initViews, because initViews asks it about Wi-Fi. The
        // views must exist before listeners are bound and before any data arrives.
        presenter = new SchoolVideoDetailPresenter(this);
        initViews();
        bindClickListeners();
        loadData();
    }

    private void loadData(){
        // If an extra is missing, the value defaults to 0.
        videoId = getIntent().getIntExtra("videoId", 0);
        videoType = getIntent().getIntExtra("videoType", 0);
        presenter.loadVideoDetail(videoId, AccountUtils.getLatLng(this));
        presenter.loadRecommendList(AccountUtils.getLatLng(this), videoId, videoType);
    }

    private void bindClickListeners() {
        playButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        signUpView.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);
        addressView.setOnClickListener(this);
        addressIcon.setOnClickListener(this);
    }

    private void initViews() {
        photoRecyclerView = (RecyclerView) findViewById(R.id.photo_lists);
        photoRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new SchoolVideoPhotoAdapter(this, photoUrls);
        photoAdapter.setOnItemClickListener(this);
        photoRecyclerView.setAdapter(photoAdapter);

        recommendRecyclerView = (RecyclerView) findViewById(R.id.recommend_lists);
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new SchoolVideoRecommendAdapter(this, recommendList);
        recommendAdapter.setOnRecommendItemClickListener(this);
        recommendRecyclerView.setAdapter(recommendAdapter);

        videoUrl = getIntent().getStringExtra("videoUrl");
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.game_player);
        coverLayout = (LinearLayout) findViewById(R.id.layout_cover);
        backButton = (ImageView) findViewById(R.id.back_title);
        playButton = (TextView) findViewById(R.id.tv_play_start);
        videoInfoView = (TextView) findViewById(R.id.video_persent);
        // On Wi-Fi the player is shown and started by clicking its own start button. Otherwise the
        // cover stays visible and playback waits for a tap on tv_play_start. Both branches call
        // setUp, so the URL is prepared either way.
        if(presenter.isWifiConnected(this)) {
            videoPlayer.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.GONE);
            videoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL,
                    "");
            videoPlayer.startButton.performClick();
        }else{
            videoPlayer.setVisibility(View.GONE);
            coverLayout.setVisibility(View.VISIBLE);
            videoPlayer.setUp(videoUrl, JCVideoPlayer.SCREEN_LAYOUT_NORMAL,
                    "");
        }

        nameView = (TextView) findViewById(R.id.school_name);
        playCountView = (TextView) findViewById(R.id.play_count);
        praiseCountView = (TextView) findViewById(R.id.praise_count);
        praiseIcon = (ImageView) findViewById(R.id.praise_photo);

        addressView = (TextView) findViewById(R.id.school_address);
        addressIcon = (ImageView) findViewById(R.id.school_address_icon);
        workTimeView = (TextView) findViewById(R.id.work_time);
        mapLayout = (LinearLayout) findViewById(R.id.layout_work_time);
        nearestLayout = (LinearLayout) findViewById(R.id.nearest_layout);
        signUpView = (TextView) findViewById(R.id.sign_up);
    }

    public void bindVideoDetail(final VideoDetailEntity videoDetail){
        //地图 坐标
        String axis = convertLonLat(videoDetail.getLonLat());
        // An empty conversion result keeps any coordinates stored earlier, so a malformed lonLat
        // never overwrites a good pair.
        if(!axis.isEmpty()) {
            coordinates = axis;
        }
        // Tapping the work-time row calls the school's phone number and records the tap.
        mapLayout.setOnClickListener(new View.OnClickListener() {                          //打电话
            @Override
            public void onClick(View v) {
                presenter.callPhone(videoDetail.getTel());
                UserActionStatisticUtil.recordAction(SchoolVideoDetailActivity.this,
                        "click_phone", "schooldetailpage", videoId);
            }
        });
        schoolName = videoDetail.getName();
        nameView.setText(schoolName);                 //学校名称

        // When isSignUpShow is 0 the sign-up button is hidden; any other value shows it.
        if(videoDetail.getIsSignUpShow() == 0){                                                   //报名可见
            signUpView.setVisibility(View.GONE);
        }else{
            signUpView.setVisibility(View.VISIBLE);
        }
        playCountView.setText(""+videoDetail.getPlayCount());                                     //观看次数

        praiseCount = videoDetail.getUserPraiseCount();
        // A count of zero or less shows the word label instead of a number.
        if(praiseCount>0) {                                                                         //点赞数量
            praiseCountView.setText(String.valueOf(praiseCount));
        }else{
            praiseCountView.setText("赞");
        }
        isPraised = videoDetail.getIsPraise() == 1;                                                     //点赞情况
        if(isPraised){
            praiseIcon.setBackgroundResource(R.drawable.ic_praised);
            praiseCountView.setTextColor(Color.parseColor("#ce0000"));
        }else{
            praiseIcon.setBackgroundResource(R.drawable.ic_praise);
            praiseCountView.setTextColor(Color.parseColor("#888888"));
        }

        addressView.setText(videoDetail.getAddress());                                           //学校地址

        workTimeView.setText(videoDetail.getWorkTime());                                         //工作时间


        if(videoDetail.getIsNearest()==1){                                                          //距离最近
            nearestLayout.setVisibility(View.VISIBLE);
        }else{
            nearestLayout.setVisibility(View.GONE);
        }

        int videoTime = videoDetail.getVideoTime();
        // videoSize is multiplied by 1024 before formatting. videoTime is multiplied by 1000 as a
        // long, so 90 becomes 90000 milliseconds, and large values cannot overflow an int.
        String size = Utils.getSize(Long.valueOf(videoDetail.getVideoSize()*1024));
        String time = Utils.millsecondsToStr(videoTime * 1000L);

        videoInfoView.setText("视频时长" + time +"|" +"流量约"+ size);

        photoAdapter.setPhotos(videoDetail.getSchoolPics());
    }

    public void showRecommendList(List<VideoRecommendEntity> videoRecommendEntities){
        recommendAdapter.setItems(videoRecommendEntities);
    }

    //交换分号两侧的坐标顺序，格式不符时返回空串
    private String convertLonLat(String str){
        // For example, "116.4;39.9" becomes "39.9;116.4". "1;2;3" splits into three parts, so it
        // yields "".
        String result = "";
        if(!TextUtils.isEmpty(str)){
            if(str.contains(";")){
                String[] axis = str.split(";");
                if(axis.length==2){
                    result = axis[1]+";"+axis[0];
                }
            }
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_play_start:                          //播放video
                // The tap acts only while the cover is showing. If autoplay has already revealed
                // the player, the tap does nothing.
                if(coverLayout.getVisibility()==View.VISIBLE) {
                    coverLayout.setVisibility(View.GONE);
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.startVideo();
                }
                break;
            case R.id.back_title:
                finish();
                break;
            case R.id.praise_photo:                 //点赞
                // isPraising is set before praise() runs, so a quick second tap is dropped while
                // the first is in flight.
                if(isPraising) return;
                if(!AccountUtils.getLoginStatus(this)){
                    LoginDialogUtil.showLoginDialog(this);
                }else {
                    setPraising(true);
                    praise();
                }
                break;
            case R.id.sign_up:                           //立即咨询
                if(!AccountUtils.getLoginStatus(this)) {
                    LoginDialogUtil.showLoginDialog(this);
                }else {
                    // The sign-up request is sent only for users who are not VIP; a tap from a
                    // logged-in VIP user does nothing.
                    if(!AccountUtils.isVip(this)) {
                        UserActionStatisticUtil.recordAction(this,
                                "wantto_signup", "schooldetailpage", videoId);
                        presenter.signUp();
                    }
                }
                break;
            case R.id.school_address_icon:           //定位
            case R.id.school_address:
                // coordinates stays empty until bindVideoDetail has stored a valid pair, so until
                // then the user is asked to retry.
                if (TextUtils.isEmpty(coordinates)) {
                    ToastUtil.showShort("坐标信息获取失败,请稍后重试");
                } else {
                    showMapChooser();
                }
                // The address tap is recorded whether or not the chooser opened.
                UserActionStatisticUtil.recordAction(this,
                        "click_address", "schooldetailpage", videoId);
        }
    }

    private void showMapChooser() {
        // The menu text also serves as the action key. onOtherButtonClick reads the list by
        // position and matches on the map name inside the text, so the items array and this list
        // must keep the same order.
        final List<String> list = new ArrayList<>();
        String cancel = "";
        boolean hasBaidu = MapUtils.isInstalled("com.baidu.BaiduMap");
        boolean hasGaode = MapUtils.isInstalled("com.autonavi.minimap");
        // When no map app is installed, the sheet shows a single message row whose text matches
        // neither branch below, so tapping it does nothing, and the cancel button reads as a
        // confirmation.
        if (!hasBaidu && !hasGaode) {
            cancel = "确定";
            list.add("无可用地图软件，请安装后重试");
        } else {
            cancel = "取消";
            if (hasBaidu) list.add("用百度地图打开");
            if (hasGaode) list.add("用高德地图打开");
        }

        ActionSheet.Builder actionSheet = ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle(cancel);
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i);
        }
        actionSheet.setOtherButtonTitles(items).setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int position) {
                Log.i("G_C", "onOtherButtonClick: " +actionSheet+"\n"+position);
                String s = list.get(position);
                if (s.contains("百度")) {
                    String location = coordinates;
                    if(location.contains(";")){
                        // Baidu receives the stored pair in its stored order, joined by a comma
                        // instead of ';'. For example, "a;b" becomes "a,b".
                        location = location.replace(';', ',');
                    }
                    String urlBaidu = "baidumap://map/marker?location=" + location +"&title="+schoolName;
                    MapUtils.openUri(SchoolVideoDetailActivity.this, urlBaidu);
                } else if (s.contains("高德")) {
                    // Gaode receives the first stored part as lat and the second stored part as
                    // lon.
                    String[] split = coordinates.split(";");
                    String urlBaidu = "androidamap://viewMap?sourceApplication=SchoolGuide&poiname="+schoolName+"&lat="+split[0]+"&lon="+split[1]+"&dev=0";
                    MapUtils.openUri(SchoolVideoDetailActivity.this, urlBaidu);
                }
            }
        }).show();
    }

    private void praise() {
        // The state and the label flip before the request is sent, so the screen changes at once.
        // The request then sends 1 for a new praise and -1 for a removed one.
        togglePraiseState();
        presenter.praiseVideo(videoId, isPraised?1:-1);
        UserActionStatisticUtil.recordAction(this,
                "videopraise", "schooldetailpage", videoId);
    }

    public void setPraising(boolean praising){
        isPraising = praising;
    }



    public void togglePraiseState(){
        if(isPraised){
            isPraised = false;
            praiseIcon.setBackgroundResource(R.drawable.ic_praise);
            praiseCountView.setTextColor(Color.parseColor("#888888"));
            // Removing a praise at count 1 drops the count to 0 and shows the word label, while
            // count 5 drops to 4 and shows "4". Adding a praise at count 0 raises it to 1.
            if(praiseCount==1){
                praiseCount--;
                praiseCountView.setText("赞");
            }else{
                praiseCountView.setText(String.valueOf(--praiseCount));
            }
        }else{
            isPraised = true;
            praiseIcon.setBackgroundResource(R.drawable.ic_praised);
            praiseCountView.setTextColor(Color.parseColor("#ce0000"));
            praiseCountView.setText(String.valueOf(++praiseCount));
        }
    }

    @Override
    public void onItemClick(int position, List<String> photoUrls) {                                        //photo点击回调
        // A null list is ignored, so nothing is recorded and no gallery opens.
        if(photoUrls==null)return;
        UserActionStatisticUtil.recordAction(this,
                "view_picture", "schooldetailpage", videoId);
        // The cast requires the adapter to pass an ArrayList at runtime; any other List type
        // throws ClassCastException here.
        Intent intent = ImageGalleryActivity.newIntent(this, (ArrayList<String>) photoUrls, position);
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onRecommendItemClick(int position, List<VideoRecommendEntity> entities) {           //热荐item点击
        // Opens another instance of this same activity for the chosen recommendation. That
        // instance then loads its own detail and recommendation list.
        startActivity(SchoolVideoDetailActivity.createIntent(SchoolVideoDetailActivity.this,
                entities.get(position).getVideoId(), entities.get(position).getVideoType(),
                entities.get(position).getVideoUrl()));
        UserActionStatisticUtil.recordAction(this,
                "view_video", "schooldetailpage", entities.get(position).getVideoId());
    }


    public void hideSignUp() {
        presenter.showDialog(this, dialog);
        // The button stays hidden until a later bindVideoDetail shows it again according to
        // isSignUpShow.
        signUpView.setVisibility(View.GONE);
    }


    //登录回调
    public void onLoginSuccess() {
        // Refetches the detail and the recommendations after login, so every view is rebound from
        // fresh data. onPraiseLoginSuccess below does the same.
        presenter.loadVideoDetail(videoId, AccountUtils.getLatLng(this));
        presenter.loadRecommendList(AccountUtils.getLatLng(this), videoId, videoType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user-action hook is set on the player class rather than on this instance. It is
        // installed on every resume and cleared on pause, so events are recorded only while this
        // screen is in front.
        JCVideoPlayer.setJcUserAction(new MyUserActionStandard());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all videos stops playback when the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
        JCVideoPlayer.setJcUserAction(null);
    }

    @Override
    public void onBackPressed() {
        // When backPress() returns true, the press is consumed and the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    //点赞登录回调
    public void onPraiseLoginSuccess() {
        presenter.loadVideoDetail(videoId, AccountUtils.getLatLng(this));
        presenter.loadRecommendList(AccountUtils.getLatLng(this), videoId, videoType);
    }

    /**
     * Records selected player event codes as user actions for this video.
     */
    class MyUserActionStandard implements JCUserActionStandard {

        @Override
        public void onEvent(int eventType, String url, int screenType, Object... objects) {
            // Each handled code maps to one fixed action name, and videoId is read when the event
            // fires. Codes not listed here are ignored.
            switch (eventType) {
                case 0:
                    UserActionStatisticUtil.recordAction(SchoolVideoDetailActivity.this,
                            "click_play", "schooldetailpage", videoId);
                    break;
                case 3:
                    UserActionStatisticUtil.recordAction(SchoolVideoDetailActivity.this,
                            "click_pause", "schooldetailpage", videoId);
                    break;
                case 4:
                    UserActionStatisticUtil.recordAction(SchoolVideoDetailActivity.this,
                            "click_continueplay", "schooldetailpage", videoId);
                    break;
                case 7:
                    UserActionStatisticUtil.recordAction(SchoolVideoDetailActivity.this,
                            "click_fullscreen", "schooldetailpage", videoId);
                    break;
                case 8:
                    UserActionStatisticUtil.recordAction(SchoolVideoDetailActivity.this,
                            "click_restore_screen", "schooldetailpage", videoId);
                    break;
            }
        }
    }




}
