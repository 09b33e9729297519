/*
 * A stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), not ijkplayer: the
 * members this app calls. It is a renderer that shows nothing: it opens its source (an http URL or
 * a file), takes the recording's length from the answer (its X-Content-Duration header; a live
 * stream has none) and plays by its clock, reporting prepared, the first frame rendered, seeks and
 * the end; a source that can't be opened is a network error (-10000), as ijkplayer reports it.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {

    private static final int ERROR_NETWORK = -10000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String source;
    /** Length in ms; 0 for a live stream. */
    private long duration;
    /** Position (ms) before the current run; the run began at startedAt (uptime), -1 when paused. */
    private long playedMs;
    private long startedAt = -1;
    private float speed = 1f;
    private boolean prepared;
    private boolean rendered;
    private boolean released;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnSeekCompleteListener onSeekComplete;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            playedMs = duration;
            startedAt = -1;
            if (onCompletion != null) {
                onCompletion.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    /** Nothing to load: this player has no native libraries. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /** Bytes per second read lately: none, it reads no pictures. */
    public long getTcpSpeed() {
        return 0;
    }

    /**
     * The holder is ignored and nothing is drawn, unlike ijkplayer, which renders the decoded
     * video onto the surface it is given.
     */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    /**
     * The surface is ignored, so no frame ever appears on it, unlike ijkplayer, which draws the
     * video there.
     */
    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        source = uri.toString();
    }

    @Override
    public void setDataSource(String path) throws IOException {
        source = path;
    }

    @Override
    public void prepareAsync() {
        final String from = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                long length;
                try {
                    length = open(from);
                } catch (IOException | RuntimeException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released && onError != null) {
                                onError.onError(IjkMediaPlayer.this, ERROR_NETWORK, 0);
                            }
                        }
                    });
                    return;
                }
                final long opened = length;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (released || from == null || !from.equals(source)) {
                            return;
                        }
                        duration = opened;
                        prepared = true;
                        if (onPrepared != null) {
                            onPrepared.onPrepared(IjkMediaPlayer.this);
                        }
                    }
                });
            }
        }).start();
    }

    /** Opens the source; returns its length in ms (0: a live stream or a file of unknown length). */
    private static long open(String source) throws IOException {
        if (!source.startsWith("http:") && !source.startsWith("https:")) {
            File file = new File(source.startsWith("file:") ? Uri.parse(source).getPath() : source);
            if (!file.isFile()) {
                throw new FileNotFoundException(source);
            }
            return 0;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + source);
            }
            String length = connection.getHeaderField("X-Content-Duration");
            return length == null ? 0 : (long) (Double.parseDouble(length) * 1000);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void start() {
        if (!prepared || startedAt >= 0) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        scheduleEnd();
        if (!rendered) {
            rendered = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && onInfo != null) {
                        onInfo.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (startedAt >= 0) {
            playedMs = getCurrentPosition();
            startedAt = -1;
        }
        handler.removeCallbacks(end);
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void release() {
        released = true;
        pause();
    }

    @Override
    public void reset() {
        pause();
        source = null;
        duration = 0;
        playedMs = 0;
        prepared = false;
        rendered = false;
    }

    @Override
    public void seekTo(long msec) {
        playedMs = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
            scheduleEnd();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onSeekComplete != null) {
                    onSeekComplete.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        long position = playedMs;
        if (startedAt >= 0) {
            position += (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        }
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    /**
     * Always 0 in this stub, unlike ijkplayer, which returns the video's decoded width once it is
     * known.
     */
    @Override
    public int getVideoWidth() {
        return 0;
    }

    /**
     * Always 0 in this stub, unlike ijkplayer, which returns the video's decoded height once it is
     * known.
     */
    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public void setSpeed(float speed) {
        if (startedAt >= 0) {
            playedMs = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
        scheduleEnd();
    }

    /** The end of a recording, while it plays. */
    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (startedAt >= 0 && duration > 0) {
            handler.postDelayed(end, (long) ((duration - getCurrentPosition()) / speed));
        }
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    /**
     * The listener is dropped and never called, unlike ijkplayer, which reports the buffered
     * percentage through it.
     */
    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    /**
     * The listener is dropped and never called, unlike ijkplayer, which reports the video's size
     * through it.
     */
    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    /**
     * Here onInfo only ever gets MEDIA_INFO_VIDEO_RENDERING_START, once per start after a reset;
     * ijkplayer also reports buffering start and end and other events.
     */
    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
