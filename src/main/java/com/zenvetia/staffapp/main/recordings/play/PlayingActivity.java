/*
 * Shows and controls playback of one call recording. It takes a RecordsEntity from the intent or
 * builds one from string extras, binds to MusicService, and drives playback through a
 * MediaControllerCompat made from the service's session token. Playback state and metadata changes
 * return through the controller callback, which updates the play icon, the spinning disc and the
 * record details. MediaPlayerHelper callbacks feed the seek bar and time labels. PlayingPresenter
 * fetches details, counts plays and toggles the collected flag, then reports back through the
 * PlayingView methods. onDestroy unregisters from EventBus, detaches the presenter, clears the
 * helper listener and controller callback, and unbinds the service.
 */
package com.zenvetia.staffapp.main.recordings.play;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.StatusBarUtils;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.recordings.event.CollectionEvent;
import com.zenvetia.staffapp.main.recordings.event.RecordsEvent;
import com.zenvetia.staffapp.main.recordings.event.ServiceStopEvent;
import com.zenvetia.staffapp.main.recordings.manager.DownloadTasksManager;
import com.zenvetia.staffapp.main.recordings.manager.RecordsPlayListManager;
import com.zenvetia.staffapp.main.recordings.service.MediaPlayerHelper;
import com.zenvetia.staffapp.main.recordings.service.MusicService;
import com.zenvetia.staffapp.main.recordings.utils.RecordUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/main/PlayingActivity")
public class PlayingActivity extends SwipeBackActivity implements PlayingView,
        ZenvetiaStatusView.ErrorEventListener, MediaPlayerHelper.MediaPlayerUpdateCallBack {


    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_opportunity_id)
    TextView tvOpportunityId;
    @BindView(R.id.tv_recording_time)
    TextView tvRecordingTime;
    @BindView(R.id.iv_records_cd)
    ImageView ivRecordsCd;
    @BindView(R.id.song_progress_normal)
    AppCompatSeekBar songProgressNormal;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    @BindView(R.id.iv_before)
    ImageView ivBefore;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_speed)
    ImageView ivSpeed;
    @BindView(R.id.iv_collection)
    ImageView ivCollection;
    @BindView(R.id.iv_download)
    ImageView ivDownload;
    @BindView(R.id.iv_share)
    ImageView ivShare;

    private Unbinder unbinder;
    private MusicService musicService;
    private MediaControllerCompat mMediaController;
    private MediaPlayerHelper mMediaPlayerHelper;
    /**
     * Rotates the disc image while playing. initView creates it before initService runs on both
     * paths of initData, so it exists before any controller callback can arrive.
     */
    private ObjectAnimator objectAnimator;
    private PlayingPresenter<PlayingActivity> presenter;
    /**
     * The record on screen. onMetadataChanged replaces it when the service moves to another track,
     * and the collect, share and download clicks act on it.
     */
    private RecordsEntity entity;
    /**
     * Set once bindService has been requested, so onDestroy unbinds only then. It stays false when
     * initData rejects the intent.
     */
    private boolean serviceBound;
    /**
     * Mirrors the session's playback state onto the play button and the disc. The pause icon shows
     * for both the none and playing states, and the play icon shows only when paused.
     */
    private MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            L.e("MediaPlayer", "onPlaybackStateChanged  ==> " + state.getState());
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_NONE:
                    ivPlay.setImageResource(R.drawable.records_pause);
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                    ivPlay.setImageResource(R.drawable.records_pause);
                    setSpeedRes(mMediaPlayerHelper.getSpeed());
                    // On API 19 and above, a paused animator resumes from its current angle
                    // instead of restarting at zero. Older versions have no pause, so they start
                    // again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (objectAnimator.isPaused())
                            objectAnimator.resume();
                        else
                            objectAnimator.start();
                    } else {
                        objectAnimator.start();
                    }
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    ivPlay.setImageResource(R.drawable.records_play);
                    // Pausing keeps the current angle on API 19 and above. Below that, end() stops
                    // the rotation at its final value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        objectAnimator.pause();
                    } else {
                        objectAnimator.end();
                    }
                    break;
                case PlaybackStateCompat.STATE_CONNECTING:
                    break;
            }
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            L.e("MediaPlayer", "onMetadataChanged  ==> " + metadata.toString());
            // When the service's current entity has a different call id from the one shown,
            // details for the new track are fetched before it is adopted. entity is dereferenced
            // here, so it must already be set.
            RecordsEntity e = mMediaPlayerHelper.getRecordsEntity();
            if (e != null) {
                if (entity.getCallId() != null && !entity.getCallId().equals(e.getCallId())) {
                    presenter.getRecordsDetail(AccountUtils.getPhoneNum(getApplicationContext()),e.getCallId());
                }
                entity = e;
            }
            tvUserName.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
            tvOpportunityId.setText(getString(R.string.opportunity_id, metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM)));
            tvRecordingTime.setText(getString(R.string.recording_time,
                    TimeUtil.getDate(metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST))));
            // collect is read as a flag: any nonzero value marks the record as collected.
            ivCollection.setSelected(!(entity.getCollect() == 0));
            ivDownload.setSelected(DownloadTasksManager.getImpl().isHasTask(entity));
            // Ending the animator leaves isPaused false, so the next STATE_PLAYING calls start()
            // and the new track spins from the beginning.
            objectAnimator.end();
            float getSpeed = mMediaPlayerHelper.getSpeed();
            setSpeedRes(getSpeed);
            L.e("MediaPlayer", "onMetadataChanged getSpeed ==> " + getSpeed);

        }
    };

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            L.e("MediaPlayer", "onServiceConnected  ==> ");
            // Only the service's own binder type is set up. Any other binder skips setup but still
            // hides the loading view.
            if (service instanceof MusicService.ServiceBinder) {
                try {
                    musicService = ((MusicService.ServiceBinder) service).getService();
                    mMediaPlayerHelper = musicService.getMediaPlayerHelper();
                    // The update listener and the controller callback are registered before
                    // playFromMediaId, so the state and metadata changes caused by starting
                    // playback reach this screen.
                    mMediaPlayerHelper.setMediaPlayerUpdateListener(PlayingActivity.this);
                    mMediaController = new MediaControllerCompat(PlayingActivity.this, musicService.getMediaSessionToken());
                    mMediaController.registerCallback(mMediaControllerCallback);
                    mMediaController.getTransportControls().playFromMediaId(entity.getCallId(),null);
                } catch (Exception e) {
                    // A failure during setup is only logged. It can leave mMediaController null,
                    // and the click handlers then skip the transport actions.
                    L.e("MediaPlayer", "serviceConnectedException==" + e.getMessage());
                }
            }
            // Runs whether setup succeeded or not, ending the loading shown in initView.
            hideLoading();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            L.e("MediaPlayer", "ComponentName==" + name);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recordings_playing_layout);
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);
        // Required for the ServiceStopEvent subscriber below. It is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        presenter = new PlayingPresenter<>(getApplicationContext());
        // The presenter is attached before initData because initData calls presenter methods at
        // once.
        presenter.onAttach(this);
        initData();
    }

    @Override
    protected void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#323c4b"));
        StatusBarUtils.StatusBarLightMode(this);
    }

    private void initData() {
        // The screen accepts two launch forms: a serialized RecordsEntity extra, or separate
        // string extras from which a minimal entity is built.
        Serializable serializable = getIntent().getSerializableExtra(KeyConstant.RECORDS_ENTITY);
        if (serializable == null || !(serializable instanceof RecordsEntity)) {
            String callId = getIntent().getStringExtra("callId");
            String callTimeStr = getIntent().getStringExtra("callTime");
            String userName = getIntent().getStringExtra("userName");
            String opportunityId = getIntent().getStringExtra("opportunityId");
            String chineseName = getIntent().getStringExtra("chineseName");

            // Both callId and callTime are required. Without them only a toast appears: entity
            // stays null, the views are not filled and the service is never bound.
            if (!TextUtils.isEmpty(callId) && !TextUtils.isEmpty(callTimeStr)) {
                entity = new RecordsEntity();
                entity.setCallId(callId);
                entity.setCallTime(callTimeStr);
                entity.setChineseName(chineseName);
                entity.setUserName(userName);
                // A missing opportunity id becomes 0. A non-numeric one makes Long.parseLong throw
                // NumberFormatException.
                entity.setOpportunityId(TextUtils.isEmpty(opportunityId)?0:Long.parseLong(opportunityId));
                // The built entity replaces the shared play list with this single record. The
                // serialized-extra branch leaves the play list as the caller set it.
                RecordsPlayListManager.getDefault().setRecord(entity);
                presenter.addPlayCount(AccountUtils.getPhoneNum(this), entity.getCallId());
                // initView runs before initService so the views and the animator exist before
                // service callbacks can touch them.
                initView();
                presenter.getRecordsDetail(AccountUtils.getPhoneNum(this),entity.getCallId());
                initService();
            } else {
                ToastUtil.showShort(R.string.play_error);
            }

        } else {
            entity = (RecordsEntity) serializable;
            presenter.addPlayCount(AccountUtils.getPhoneNum(this), entity.getCallId());
            initView();
            presenter.getRecordsDetail(AccountUtils.getPhoneNum(this),entity.getCallId());
            initService();
        }
    }

    private void initView() {
        // Makes one full turn every 4 seconds at constant speed and repeats from 0 indefinitely.
        objectAnimator = ObjectAnimator.ofFloat(ivRecordsCd, "rotation", 0f, 360f);
        objectAnimator.setDuration(4 * 1000);
        objectAnimator.setInterpolator(new LinearInterpolator());//匀速
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);//无限循环
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);//重复模式:重新开始
        // The speed button is hidden below Android 6.0 (API 23) and when the manufacturer string,
        // lowercased, equals "huawei". It is shown everywhere else.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Build.MANUFACTURER.toLowerCase().equals("huawei"))
            ivSpeed.setVisibility(View.INVISIBLE);
        else
            ivSpeed.setVisibility(View.VISIBLE);
        // The loading view stays until onServiceConnected calls hideLoading.
        showLoading();
        ivSpeed.setImageResource(R.drawable.records_speed_x1);
        tvUserName.setText(entity.getChineseName());
        tvOpportunityId.setText(getString(R.string.opportunity_id, String.valueOf(entity.getOpportunityId())));
        String date = TimeUtil.getDate(entity.getCallTime());
        // Falls back to the raw callTime string when TimeUtil returns an empty result.
        tvRecordingTime.setText(getString(R.string.recording_time, TextUtils.isEmpty(date) ? entity.getCallTime() : date));
        ivCollection.setSelected(!(entity.getCollect() == 0));
        ivDownload.setSelected(DownloadTasksManager.getImpl().isHasTask(entity));

        // The seek bar works in thousandths of the duration. For example, progress 500 on a 60000
        // ms recording means 30000 ms.
        songProgressNormal.setIndeterminate(false);
        songProgressNormal.setProgress(1);
        songProgressNormal.setMax(1000);

        songProgressNormal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                L.e("MediaPlayer", "onStopTrackingTouch==" + seekBar.getProgress());
                // Maps the thumb position back to milliseconds. With progress 250, duration 200000
                // ms and max 1000, the target is 250 * 200000 / 1000 = 50000 ms. The long cast
                // keeps the product from overflowing int once duration passes about 2147483 ms.
                if (mMediaPlayerHelper != null && mMediaPlayerHelper.getMediaPlayer() != null)
                    mMediaPlayerHelper.getMediaPlayer().
                            seekTo((int) ((long) seekBar.getProgress() * mMediaPlayerHelper.getMediaPlayer().getDuration() / seekBar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label updates only while playing, in whole seconds. A 200 s duration at
                // progress 250 shows 200 * 250 / 1000 = 50 s.
                if (mMediaPlayerHelper != null && mMediaPlayerHelper.getMediaPlayer() != null
                        && mMediaPlayerHelper.getMediaPlayer().isPlaying()) {
                    int duration = mMediaPlayerHelper.getMediaPlayer().getDuration() / 1000;
                    tvCurrent.setText(MediaPlayerHelper.turnTime(duration * progress / seekBar.getMax()));
                }
            }
        });

    }

    /**
     * The speed is truncated to int, so 1.5 shows the x1 icon. Values outside 1 to 3 leave the
     * icon unchanged.
     */
    private void setSpeedRes(float speed) {
        switch ((int) speed) {
            case 1:
                ivSpeed.setImageResource(R.drawable.records_speed_x1);
                break;
            case 2:
                ivSpeed.setImageResource(R.drawable.records_speed_x2);
                break;
            case 3:
                ivSpeed.setImageResource(R.drawable.records_speed_x3);
                break;
        }
    }

    /**
     * Cycles the speed 1 → 2 → 3 → 1 and sets the icon directly, without waiting for a state
     * callback. Any other value does nothing.
     */
    private void chooseSpeed(int getSpeed) {
        if (mMediaPlayerHelper != null) {
            switch (getSpeed) {
                case 1:
                    mMediaPlayerHelper.setSpeed(2);
                    ivSpeed.setImageResource(R.drawable.records_speed_x2);
                    break;
                case 2:
                    mMediaPlayerHelper.setSpeed(3);
                    ivSpeed.setImageResource(R.drawable.records_speed_x3);
                    break;
                case 3:
                    mMediaPlayerHelper.setSpeed(1);
                    ivSpeed.setImageResource(R.drawable.records_speed_x1);
                    break;
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // When LifecycleHandler reports the app is not in the foreground, the service is not
        // started here.
        if (!LifecycleHandler.getInstance().isForeground())//后台启动
            return;
        startService(new Intent(this, MusicService.class));
    }

    private void initService() {
        Intent intent = new Intent(this, MusicService.class);
        // Flag 0 means the binding does not create the service. onServiceConnected fires only once
        // the service exists, normally through the startService in onStart. Binding uses the
        // application context, so the unbind in onDestroy must use the same one.
        getApplicationContext().bindService(intent, conn, 0);
        serviceBound = true;
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_action_bar_recordings_playing;
    }

    @OnClick({R.id.iv_before, R.id.iv_play, R.id.iv_next,
            R.id.iv_speed, R.id.iv_collection, R.id.iv_share, R.id.iv_download})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_before) {
            if (mMediaController != null)
                mMediaController.getTransportControls().skipToPrevious();
        } else if (id == R.id.iv_play) {
            if (mMediaController != null) {
                // The play button toggles between pause and play. From any other state, such as
                // none or stopped, it restarts the current entity through playFromMediaId with
                // index 0.
                if (mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING){
                    mMediaController.getTransportControls().pause();
                    L.e("MediaPlayer","onViewClicked== mMediaController.getTransportControls().pause()");
                }else if (mMediaController.getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED) {
                    mMediaController.getTransportControls().play();
                    L.e("MediaPlayer","onViewClicked== mMediaController.getTransportControls().play()");
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 0);
                    mMediaController.getTransportControls().playFromMediaId(entity.getCallId(),bundle);
                    L.e("MediaPlayer","onViewClicked== mMediaController.getTransportControls().playFromSearch()");
                }
            }
        } else if (id == R.id.iv_next) {
            if (mMediaController != null)
                mMediaController.getTransportControls().skipToNext();
        } else if (id == R.id.iv_speed) {
            if (mMediaPlayerHelper != null)
                chooseSpeed((int) mMediaPlayerHelper.getSpeed());
        } else if (id == R.id.iv_collection) {
            // Requests the opposite of the current flag. The local flag flips only when
            // onCollectSuccess reports back.
            int collect = (entity.getCollect() == 1) ? 0 : 1;
            presenter.collectRecording(AccountUtils.getPhoneNum(this),
                    entity.getCallId(), collect);
        } else if (id == R.id.iv_share) {
            RecordUtils.shareFriend(this,entity);
        } else if (id == R.id.iv_download) {
            // A download is requested through a RecordsEvent only when no task exists for this
            // record yet. The icon is marked at once, without waiting for the download.
            if (!DownloadTasksManager.getImpl().isHasTask(entity)) {
                EventBus.getDefault().post(new RecordsEvent(entity));
                ivDownload.setSelected(true);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServiceStopEvent event) {
        // A service stop event closes this screen.
        finish();
    }

    @Override
    protected void setupActionBarListener() {
        // With no custom action bar, no back handler is installed.
        if (null == customActionBar)
            return;
        View backButton = customActionBar.findViewById(R.id.actionbarButtonBack);
        if (backButton != null){
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayingActivity.this.finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the animator stops its infinite repeat from outliving the screen.
        if (objectAnimator != null)
            objectAnimator.cancel();
        EventBus.getDefault().unregister(this);
        presenter.onDetach();
        if (unbinder != null)
            unbinder.unbind();
        if (mMediaPlayerHelper != null)
            mMediaPlayerHelper.setMediaPlayerUpdateListener(null);
        if (mMediaController != null) {
            mMediaController.unregisterCallback(mMediaControllerCallback);
        }
        mMediaController = null;
        if (serviceBound) {
            // Unbinds on the application context, matching initService, and clears the flag so the
            // unbind happens only once.
            getApplicationContext().unbindService(conn);
            serviceBound = false;
        }
    }

    @Override
    public void onRetryClick() {

    }

    @Override
    public void onCollectSuccess(String msg) {
        if (entity !=null && ivCollection !=null) {
            // Flips the local flag only after the server accepts the change. CollectionEvent is
            // posted even when the views are gone, so other subscribers can refresh.
            entity.setCollect(entity.getCollect() == 1 ? 0 : 1);
            ivCollection.setSelected(!(entity.getCollect() == 0));
        }
        EventBus.getDefault().post(new CollectionEvent());
    }

    @Override
    public void onCollectFailed(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void setRecords(RecordsEntity entity) {
        // Refreshes the views; the entity field is not replaced, only its collect value follows.
        if (this.entity != null)
            this.entity.setCollect(entity.getCollect());
        tvUserName.setText(entity.getChineseName());
        tvOpportunityId.setText(getString(R.string.opportunity_id, String.valueOf(entity.getOpportunityId())));
        String date = TimeUtil.getDate(entity.getCallTime());
        tvRecordingTime.setText(getString(R.string.recording_time, TextUtils.isEmpty(date) ? entity.getCallTime() : date));
        ivCollection.setSelected(!(entity.getCollect() == 0));
        ivDownload.setSelected(DownloadTasksManager.getImpl().isHasTask(entity));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Fills the bar to its 1000 maximum and copies the total time into the current label, then
        // asks the session to move to the next track.
        tvCurrent.setText(tvDuration.getText());
        songProgressNormal.setProgress(1000);
        mMediaController.getTransportControls().skipToNext();
        L.e("MediaPlayer", "onCompletion call");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        L.e("MediaPlayer", "onBufferingUpdate  percent ==> " + percent);
        // Scales buffer percent (0 to 100) to the bar's 0 to 1000 range. For example, 45% becomes
        // 450.
        songProgressNormal.setSecondaryProgress(percent * 10);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // getDuration is in milliseconds, so dividing by 1000 gives the whole seconds that
        // turnTime formats.
        tvDuration.setText(MediaPlayerHelper.turnTime(mp.getDuration() / 1000));
        L.e("MediaPlayer", "onPrepared");

    }

    @Override
    public void onProgress(MediaPlayer mp) {
        // Skips updates while the user is pressing the bar, so a drag is not overwritten, and
        // while playback is not running.
        if (songProgressNormal.isPressed() || !mp.isPlaying())
            return;
        int currentPosition = mp.getCurrentPosition();
        int duration = mp.getDuration();
        // Clamps the position so the bar never goes past 1000 and the current time never exceeds
        // the total.
        if (currentPosition > duration) {
            currentPosition = duration;
        }
        tvCurrent.setText(MediaPlayerHelper.turnTime(currentPosition / 1000));
        tvDuration.setText(MediaPlayerHelper.turnTime(duration / 1000));
        // Long math avoids int overflow, and a zero or negative duration gives 0. For example,
        // 30000 ms of 120000 ms gives 30000 * 1000 / 120000 = 250.
        songProgressNormal.setProgress(duration <= 0 ? 0 : (int) ((long) currentPosition * 1000 / duration));
    }

    @Override
    public void onError(MediaPlayer mp, int what, int extra) {
        L.e("MediaPlayer", "onError" + what);
    }

    @Override
    public void onReset(MediaPlayer mp) {
        // A reset clears both progress values and puts the unknown-time text in both labels until
        // the next prepare and progress callbacks.
        songProgressNormal.setProgress(0);
        songProgressNormal.setSecondaryProgress(0);
        tvCurrent.setText(R.string.unknown_time);
        tvDuration.setText(R.string.unknown_time);
    }
}
