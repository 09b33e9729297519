/*
 * Handles one recording and one player at a time. startRecord opens the microphone on the caller's
 * thread and hands the loop to a new thread. That thread writes a 44-byte blank header, streams
 * PCM to the file and the listener, then fills in the header with the real sizes when the loop
 * ends. stopRecord and cancelRecord only lower the flag; the thread finishes by itself and then
 * reports or, if cancelled, deletes its file. Playback keeps a single MediaPlayer, and a
 * main-thread Runnable reports its progress every 200 ms while it plays.
 */
package com.zenvetia.imkitsdk.base.chat.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenvetia.imkitsdk.base.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Records voice messages from the microphone (16 kHz mono 16-bit PCM, kept as WAV files in the
 * app's folder dirName) and plays voice files. While recording, the raw PCM goes to the
 * RecordDataListener; the end of a recording (stopRecord, or the time limit) reaches the OnState
 * listener as SUCCESS with the file, a fault as ERROR. Playback reports through the
 * MediaPlayerUpdateCallBack.
 */
public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * A canonical WAV header is 44 bytes; record reserves this space first and overwrites it at
     * the end.
     */
    private static final int WAV_HEADER_SIZE = 44;
    private static final long PROGRESS_INTERVAL_MS = 200L;

    public enum WindState {
        ERROR, SUCCESS
    }

    public interface OnState {
        void onStateChanged(WindState state, AudioRecordEntity file);
    }

    public interface RecordDataListener {
        /** size bytes of 16-bit little-endian PCM in rawData. */
        void read(byte[] rawData, int size);
    }

    public interface MediaPlayerUpdateCallBack {
        void onPrepared(MediaPlayer mediaPlayer);

        void onReset(MediaPlayer mediaPlayer);

        void onProgress(MediaPlayer mediaPlayer);

        void onCompletion(MediaPlayer mediaPlayer);

        void onError(MediaPlayer mediaPlayer, int what, int extra);
    }

    /**
     * Main-looper handler that runs progressTask; recording results do not go through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private File audioDir;
    private long maxRecordTimeMs;
    /**
     * volatile because the record thread reads the listeners and flags while other threads set
     * them.
     */
    private volatile OnState onState;
    private volatile RecordDataListener recordDataListener;
    private MediaPlayerUpdateCallBack updateCallBack;

    private volatile boolean recording;
    /**
     * The thread of the current recording; an older thread that finds another value here leaves
     * its loop.
     */
    private volatile Thread recordThread;
    /**
     * Threads whose recording was cancelled; each removes itself when done and deletes its file
     * instead of reporting.
     */
    private final Set<Thread> cancelledThreads = Collections.synchronizedSet(new HashSet<Thread>());

    private MediaPlayer mediaPlayer;
    private String curPlayFile;

    /**
     * Reports progress, then posts itself again while the player is playing; once the player is
     * paused or stopped, it stops posting.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && updateCallBack != null) {
                updateCallBack.onProgress(mediaPlayer);
            }
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public static AudioRecordManager NewInstance() {
        return new AudioRecordManager();
    }

    /** Keeps recordings in the app's folder dirName; a recording stops by itself after maxRecordTimeMs. */
    public AudioRecordManager init(String dirName, long maxRecordTimeMs) {
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used instead.
        File base = Utils.getApp().getExternalFilesDir(null);
        if (base == null) {
            base = Utils.getApp().getFilesDir();
        }
        audioDir = new File(base, dirName);
        // A failed mkdirs is only logged; a recording in that folder then fails to open its file
        // and reports ERROR.
        if (!audioDir.exists() && !audioDir.mkdirs()) {
            Log.w(TAG, "cannot make " + audioDir);
        }
        this.maxRecordTimeMs = maxRecordTimeMs;
        return this;
    }

    public String getAudioDir() {
        // Call after init, which sets audioDir.
        return audioDir.getAbsolutePath();
    }

    public void setOnStateListener(OnState onState) {
        this.onState = onState;
    }

    public void setRecordDataListener(RecordDataListener listener) {
        this.recordDataListener = listener;
    }

    public void setMediaPlayerUpdateCallBack(MediaPlayerUpdateCallBack callBack) {
        this.updateCallBack = callBack;
    }

    /** The voice file named name (a path, or a name in the audio folder); null when it is not there. */
    public File getRecordFile(String name) {
        if (name == null) {
            return null;
        }
        File file = new File(name);
        if (!file.isAbsolute()) {
            file = new File(audioDir, name);
        }
        return file.exists() ? file : null;
    }

    // ------------------------------------------------------------------ recording

    public synchronized void startRecord() {
        // A second start is ignored while a recording runs. stopRecord has already cleared the
        // flag, so a new recording can start while the old thread is still finishing.
        if (recording) {
            return;
        }
        final File file = new File(audioDir, "voice_" + System.currentTimeMillis() + ".wav");
        // At least 2048 bytes. getMinBufferSize returns a negative error code for unsupported
        // settings, and max lifts that to 2048 as well.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 2048);
        AudioRecord created = null;
        try {
            created = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            created.startRecording();
        } catch (IllegalStateException | IllegalArgumentException | SecurityException e) {
            if (created != null) {
                created.release();
            }
            Log.e(TAG, "cannot record", e);
            notifyState(WindState.ERROR, null);
            return;
        }
        final AudioRecord audioRecord = created;
        // Set only after the microphone has started, so a failed start leaves recording false.
        recording = true;
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(audioRecord, file, bufferSize);
            }
        }, TAG);
        // record runs on this thread, and startRecord returns at once.
        recordThread.start();
    }

    private void record(AudioRecord audioRecord, File file, int bufferSize) {
        long start = System.currentTimeMillis();
        long dataSize = 0;
        boolean failed = false;
        // setLength(0) clears any old content. The 44 zero bytes then hold the header's place
        // until the data size is known.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[WAV_HEADER_SIZE]);
            byte[] buffer = new byte[bufferSize];
            // The loop ends on stopRecord or cancelRecord, when a newer recording has replaced
            // this thread, or once maxRecordTimeMs has passed since start.
            while (recording && recordThread == Thread.currentThread()
                    && System.currentTimeMillis() - start < maxRecordTimeMs) {
                // Blocks until audio is ready and returns the number of bytes read, or a negative
                // error code.
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    out.write(buffer, 0, read);
                    dataSize += read;
                    RecordDataListener listener = recordDataListener;
                    if (listener != null) {
                        // The listener gets the shared buffer on the record thread, and the next
                        // read overwrites it.
                        listener.read(buffer, read);
                    }
                } else {
                    // On zero or an error code, the loop waits 20 ms instead of spinning; an
                    // interrupt here ends the recording as a failure.
                    Thread.sleep(20);
                }
            }
            out.seek(0);
            // The header is written last, with the final data size. A failure before this point
            // leaves the blank header, and the file is deleted below.
            out.write(wavHeader(dataSize));
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "recording failed", e);
            failed = true;
        } finally {
            // Runs on every exit, so the microphone is freed even after a write error.
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                // already stopped
            }
            audioRecord.release();
            synchronized (this) {
                // Only the current recording's thread clears the flag, so an older thread that
                // finishes late cannot stop a recording started after it.
                if (recordThread == Thread.currentThread()) {
                    recording = false;
                }
            }
        }
        // A cancelled recording is deleted quietly with no callback, even if it also failed.
        if (cancelledThreads.remove(Thread.currentThread())) {
            file.delete();
            return;
        }
        if (failed) {
            file.delete();
            notifyState(WindState.ERROR, null);
            return;
        }
        // Time from start to now, rounded to whole seconds with a floor of 1: 3.6 s gives 4, and
        // 0.3 s gives 1 rather than 0. It includes the time spent closing the recorder.
        int seconds = (int) Math.max(1, Math.round((System.currentTimeMillis() - start) / 1000d));
        // The listener is called on the record thread, not on the main thread.
        notifyState(WindState.SUCCESS, new AudioRecordEntity(seconds, file.length(), file.getAbsolutePath()));
    }

    /** Ends the recording; the file comes to the OnState listener as SUCCESS. */
    public synchronized void stopRecord() {
        // Returns before the file is finished. The record thread sees the flag after its current
        // read and then writes the header.
        recording = false;
    }

    /** Ends the recording and drops its file. */
    public synchronized void cancelRecord() {
        // Marks the running thread before lowering the flag, so the thread finds itself in the set
        // when it stops and deletes its file. With no recording running, this does nothing.
        if (recording) {
            cancelledThreads.add(recordThread);
            recording = false;
        }
    }

    private void notifyState(final WindState state, final AudioRecordEntity entity) {
        // Read once into a local, so a listener cleared by onDestroy between the check and the
        // call is not used.
        final OnState listener = onState;
        if (listener != null) {
            listener.onStateChanged(state, entity);
        }
    }

    private static byte[] wavHeader(long dataSize) {
        // Bytes per second: 16000 samples × 2 bytes (mono, 16-bit) = 32000.
        long byteRate = SAMPLE_RATE * 2L;
        byte[] header = new byte[WAV_HEADER_SIZE];
        writeAscii(header, 0, "RIFF");
        // The RIFF size counts everything after the first 8 bytes, 44 - 8 + dataSize; for example,
        // 32000 data bytes give 32036.
        writeInt(header, 4, dataSize + 36);
        writeAscii(header, 8, "WAVE");
        writeAscii(header, 12, "fmt ");
        // Size of the fmt chunk body for plain PCM.
        writeInt(header, 16, 16);
        // These 2-byte fields are little-endian, so setting the low byte is enough; the high bytes
        // stay 0 from the new array.
        header[20] = 1; // PCM
        header[22] = 1; // mono
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        header[32] = 2; // block align
        header[34] = 16; // bits per sample
        writeAscii(header, 36, "data");
        writeInt(header, 40, dataSize);
        return header;
    }

    private static void writeAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    /**
     * Little-endian, lowest byte first; for example, 32000 (0x7D00) is written as 00 7D 00 00.
     */
    private static void writeInt(byte[] target, int offset, long value) {
        target[offset] = (byte) (value & 0xff);
        target[offset + 1] = (byte) ((value >> 8) & 0xff);
        target[offset + 2] = (byte) ((value >> 16) & 0xff);
        target[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    // ------------------------------------------------------------------ playback

    /** Plays the voice file name (resuming it when it was paused); false when there is no such file. */
    public boolean startPlay(String name) throws IOException {
        // Same file, with a player that exists but is not playing, means a pause: playback resumes
        // where it stopped and the progress reports start again.
        if (mediaPlayer != null && name.equals(curPlayFile) && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            mainHandler.post(progressTask);
            return true;
        }
        // Any other player is ended first, so only one file plays at a time.
        stopPlay();
        File file = getRecordFile(name);
        if (file == null) {
            return false;
        }
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            // On completion, the progress task is removed before onCompletion, then stopPlay calls
            // onReset and releases the player.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mainHandler.removeCallbacks(progressTask);
                    if (updateCallBack != null) {
                        updateCallBack.onCompletion(mp);
                    }
                    stopPlay();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (updateCallBack != null) {
                        updateCallBack.onError(mp, what, extra);
                    }
                    stopPlay();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // prepare() is synchronous and blocks the caller while the file is opened.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            // The new player is released and the error passed on; the fields stay null because
            // stopPlay already cleared them.
            player.release();
            throw e;
        }
        // Stored only after a successful start, so callers never see a half-built player.
        mediaPlayer = player;
        curPlayFile = name;
        if (updateCallBack != null) {
            updateCallBack.onPrepared(player);
        }
        mainHandler.post(progressTask);
        return true;
    }

    /** Pauses name when it is the file playing; false otherwise. */
    public boolean pause(String name) {
        // Nothing happens when name is another file or the player is already paused.
        if (mediaPlayer != null && name != null && name.equals(curPlayFile) && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mainHandler.removeCallbacks(progressTask);
            return true;
        }
        return false;
    }

    public void stopPlay() {
        // Removed even when there is no player, so a pending progress post cannot run after a
        // stop.
        mainHandler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // The fields are cleared before stop and the callbacks, so a nested stopPlay call, or
            // an isPlaying check made from onReset, finds no player.
            mediaPlayer = null;
            curPlayFile = null;
            try {
                // stop throws IllegalStateException in some player states; it is ignored here so
                // that release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                // not started
            }
            if (updateCallBack != null) {
                // onReset gets the player before it is released, while it can still be read.
                updateCallBack.onReset(player);
            }
            player.release();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public String getCurPlayFile() {
        return curPlayFile;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Stops recording (dropping it) and playback. */
    public void onDestroy() {
        // cancelRecord rather than stopRecord, so a recording in progress is deleted and no state
        // is reported.
        cancelRecord();
        stopPlay();
        onState = null;
        recordDataListener = null;
        updateCallBack = null;
    }
}
