// A stand-in for the JieCao video player library (fm.jiecao.jcvideoplayer_lib), not that library:
// only the members the app calls. No registry serves the library. It plays through Android's
// VideoView and has no full-screen mode.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int SCREEN_LAYOUT_NORMAL = 0;

    private static JCUserAction userAction;
    private static JCVideoPlayer current;

    public ImageView startButton;
    protected VideoView videoView;
    protected String url;
    protected int currentScreen;
    protected Object[] objects;
    private boolean started;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(this);
    }

    public static void setJcUserAction(JCUserAction action) {
        userAction = action;
    }

    /**
     * Full screen is not offered, so there is nothing for the back key to leave.
     */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.videoView.stopPlayback();
            current.started = false;
            current.startButton.setVisibility(VISIBLE);
            current = null;
        }
    }

    /**
     * Returns true on every call, storing the url, screen and extra objects each time, whereas the
     * library's setUp can return false when it is given the url it already holds.
     */
    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            if (!started) {
                onEvent(JCUserAction.ON_CLICK_START_ICON);
                startVideo();
            } else if (videoView.isPlaying()) {
                videoView.pause();
                onEvent(JCUserAction.ON_CLICK_PAUSE);
            } else {
                videoView.start();
                onEvent(JCUserAction.ON_CLICK_RESUME);
            }
        }
    }

    public void startVideo() {
        // A null url makes a start click do nothing in this stub, while the library shows a no-url
        // message instead.
        if (url == null) {
            return;
        }
        if (current != null && current != this) {
            releaseAllVideos();
        }
        current = this;
        started = true;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        startButton.setVisibility(GONE);
    }

    protected void onEvent(int type) {
        if (userAction != null && url != null) {
            userAction.onEvent(type, url, currentScreen, objects);
        }
    }
}
