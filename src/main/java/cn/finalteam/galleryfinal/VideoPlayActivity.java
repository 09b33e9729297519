package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a picked local video ("videoPath"; "videoWidth"/"videoHeight" are its size, "from" the
 * screen that opened it). A tap outside the controls closes it.
 */
public class VideoPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gf_activity_video_play);
        VideoView videoView = (VideoView) findViewById(R.id.gf_video_view);
        videoView.setMediaController(new MediaController(this));
        String path = getIntent().getStringExtra("videoPath");
        if (path != null) {
            videoView.setVideoPath(path);
            videoView.start();
        }
        findViewById(R.id.gf_video_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
