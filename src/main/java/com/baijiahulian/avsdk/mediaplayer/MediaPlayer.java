/*
 * Wraps a native media player behind a Java state machine and an event bridge. The constructor
 * creates a Handler on the calling thread's Looper, or on the main Looper, and then creates the
 * native player. Native code pushes events through postEventFromNative, which queues them to that
 * handler. handleMessage turns them into MediaPlayerListener callbacks and updates shared fields:
 * duration, the seek and end flags, the last position and the first error code. Callers set a data
 * source before play. play prepares asynchronously from idle, closed or completed states, and
 * starts playback from opened, paused or seeking states.
 */
package com.baijiahulian.avsdk.mediaplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.baijiahulian.avsdk.avcodec.AVCodec;
import com.baijiahulian.avsdk.liveplayer.AVLogger;

import java.lang.ref.WeakReference;

public class MediaPlayer {
	
	static {
		// The codec library is loaded before "mediaplayer", and _setDebugInfo runs only after
		// both. Calling a native method before its library is loaded throws UnsatisfiedLinkError.
		AVCodec.LoadLibrary();
		System.loadLibrary("mediaplayer");
		_setDebugInfo(true);
	}
	
	/**
	 * Codes passed as the first argument of onErrorReport. handleMessage always sends
	 * ERROR_NETWORK_EXCEPTION first, then NETWORK_ERR or OPEN_ERR_TIMEOUT.
	 */
	public static class Error {
	    public final static int OPEN_ERR_FORMAT			= 1;
	    public final static int OPEN_ERR_IO				= 2;
	    public final static int OPEN_ERR_TIMEOUT		= 3;
	    public final static int OPEN_ERR_UNKNOWN		= 4;
	    public final static int NETWORK_ERR				= 0x200002;
	};
	
	/**
	 * Java-side values held in playerState. This class assigns only IDLE, OPENING, OPENED,
	 * PLAYING, PAUSED, PLAY_COMPLETE and CLOSED.
	 */
	public static class PlayerState {
		public final static	int STATE_IDLE				= 0;
		public final static	int STATE_INITIALIZED		= 1;
		public final static	int STATE_OPENING			= 2;
		public final static	int STATE_OPENED			= 3;
		public final static	int STATE_SEEKING			= 4;
		public final static	int STATE_BUFFERING			= 5;
		public final static	int STATE_PAUSED			= 6;
		public final static	int STATE_PLAY_WAIT			= 7;
		public final static	int STATE_PLAYING			= 8;
		public final static int STATE_PLAY_COMPLETE     = 9;
		public final static int STATE_CLOSED			= 10;
		public final static int STATE_END				= 11;
	};
	
	/**
	 * Native entry points. The Java callers treat a return of 0 as success.
	 */
	public native int _newPlayer();
	public native int _prepare();
	public native int _prepareAsync();
	public native int _start();
	public native int _stop();
	public native int _pause();
	public native int _seekTo(int msec);
	public native int _getVideoWidth();
	public native int _getVideoHeight();
	public native int _close();
	public native void _releasePlayer();
	public native int _getDuration();
	public native int _setDisplay(SurfaceView surface);
	public native int _setDataSource(String url, int startPos);
	public native int _speedUp(float speedScale, int force);
	public static native void _setDebugInfo(boolean enable);

	private final static String TAG = MediaPlayer.class.getSimpleName();
    
    // 单位毫秒ms
    private final static int MEDIA_PLAYER_MSG_MEDIA_TOTAL_DURATION 				= 10;
    private final static int MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS 				= 11;
    private final static int MEDIA_PLAYER_MSG_MEDIA_PRELOAD_LEN 				= 12;
    private final static int MEDIA_PLAYER_MSG_MEDIA_TOTAL_FILE_LEN 				= 13;
    
    private final static int MEDIA_PLAYER_MSG_OPEN_MEDIA_SUCCESS 				= 2;
    private final static int MEDIA_PLAYER_MSG_OPEN_MEDIA_FAILED 				= 3;
    private final static int MEDIA_PLAYER_MSG_SEEK_MEDIA_SUCCESS 				= 4;
    private final static int MEDIA_PLAYER_MSG_SEEK_MEDIA_FAILED 				= 5;
    private final static int MEDIA_PLAYER_MSG_BUFFERING_PERCENT 				= 6;
    private final static int MEDIA_PLAYER_MSG_GET_MEDIA_INFO_SUCCESS 			= 7;
    private final static int MEDIA_PLAYER_MSG_READY_TO_PLAY 					= 8;
    private final static int MEDIA_PLAYER_MSG_PLAY_ENDOF 						= 9;
    
    /**
     * Of the failure codes, handleMessage acts only on 14, 17 and 18 (plus 3 above); the rest
     * reach the default branch and are ignored.
     */
    private final static int MEDIA_PLAYER_MSG_NOT_SUPPORTED_FORMAT 				= 1;
    private final static int MEDIA_PLAYER_MSG_NETWORK_CONNECT_FAILED 			= 14;
    private final static int MEDIA_PLAYER_MSG_REQUEST_HOT_VRS_FAILED 			= 15;
    private final static int MEDIA_PLAYER_MSG_NETWORK_MEDIA_PARSER_FAILED		= 16;
    private final static int MEDIA_PLAYER_MSG_NETWORK_REQUEST_TIMEOUT 			= 17;
    private final static int MEDIA_PLAYER_MSG_NETWORK_CLOSED 					= 18;
    private final static int MEDIA_PLAYER_MSG_NETWORK_PRELOAD_OVER 				= 19;
    private final static int MEDIA_PLAYER_MSG_PAUSE_PLAYING_FOR_BUFFERING 		= 20;
    private final static int MEDIA_PLAYER_MSG_START_PLAYING_FOR_BUFFERING 		= 21;
    private final static int MEDIA_PLAYER_MSG_PLAYING_PIECE_INDEX 				= 22;
    private final static int MEDIA_PLAYER_MSG_DDSHOW_NOT_SUPPORT 				= 23;
    private final static int MEDIA_PLAYER_MSG_NEED_DOWNLOAD_ACCE 				= 24;
    private final static int MEDIA_PLAYER_MSG_NEED_CHANGE_VIDEO_DEFINITION 		= 25;
    private final static int MEDIA_PLAYER_MSG_MOOV_AT_END 						= 26;
    private final static int MEDIA_PLAYER_MSG_WIDTH_AND_HEIGHT					= 27;
    private final static int MEDIA_PLAYER_MSG_DRAW_ONE_VIDEO					= 28;
    
    public final static int ERROR_UNKNOWN 										= 8000;
    public final static int ERROR_NETWORK_EXCEPTION 							= 8001;
    
    /**
     * Never assigned in Java. handleMessage drops every event while it is 0.
     */
    private long		nativeContext = 0;	// DO NOT REMOVE!
    private EventHandler	eventHandler = null;
    private int         playerState = PlayerState.STATE_IDLE;
    /**
     * Set by seekTo and cleared by seek success, seek failure, ready-to-play or end of play. While
     * it is set, position updates are not forwarded.
     */
    private boolean     isSeeking = false;
	private boolean     isReadyPlay = false;
	/**
	 * Makes onComplete fire once per run. It is cleared by seekTo, close and onDestroy.
	 */
	private boolean     isEnd = false;
	/**
	 * Duration in ms from the TOTAL_DURATION message. While it is 0, positions are not clamped and
	 * seekTo accepts only negative values.
	 */
	private int         duration = 0;
	/**
	 * Holds the first error code; later errors are suppressed until close or reload resets it to
	 * 0.
	 */
	private int         errorCode = 0;
	private int			lastPlayPos = 0;
	/**
	 * Kept so that reload can reopen the same source, and checked by play as a precondition.
	 */
	private String 		url;
	private int 		startPos;
	
	public MediaPlayer()
	{
		// The handler exists before _newPlayer runs, so postEventFromNative has a target for any
		// event from that point on.
		createEventHandler();
		_newPlayer();
	}

	public void onDestroy()
	{
		if (eventHandler != null) {
			// Queued events are discarded and the field is nulled before release, so nothing
			// already posted or posted later reaches the listener.
			eventHandler.removeCallbacksAndMessages(null);
			eventHandler = null;
		}
		
		_releasePlayer();
		url = null;
		startPos = 0;
   	    duration = 0;
   	    isSeeking = false;
   		isEnd = false;
   		lastPlayPos = 0;
   		errorCode = 0;
	}
	
	private void createEventHandler() {
		// Callbacks run on the constructing thread if it has a Looper, otherwise on the main
		// thread. With no handler, postEventFromNative drops every event.
		Looper looper = Looper.myLooper();
        if (looper != null) {
            AVLogger.d(TAG, "createEventHandler, Use current Thread Looper...");
            eventHandler = new EventHandler(looper, this);
        } else {
            looper = Looper.getMainLooper();
            if (looper != null) {
                AVLogger.d(TAG, "createEventHandler, Use Main Thread Looper...");
                eventHandler = new EventHandler(looper, this);
            } else {
                AVLogger.d(TAG, "createEventHandler, create mEventHandler from null");
                eventHandler = null;
            }
        }
	}

	// Called from native code to deliver player events to the handler thread
	private static void postEventFromNative(Object playerObj, int what, int arg1, int arg2) {
		AVLogger.d(TAG, "postEventFromNative, what = " + what + ",arg1 = " + arg1 + ",arg2 = " + arg2);
		if (playerObj != null) {
			MediaPlayer player = (MediaPlayer) playerObj;
			EventHandler handler = player.eventHandler;
			if (handler != null) {
				// what, arg1 and arg2 are copied into a Message and handled later, in order, on
				// the handler's Looper.
				Message msg = handler.obtainMessage(what, arg1, arg2);
				handler.sendMessage(msg);
			}
		}
	}

	private class EventHandler extends Handler {
		
		private final WeakReference<MediaPlayer> playerRef;

		public EventHandler(Looper looper, MediaPlayer player) {
			super(looper);
			// handleMessage returns early if this reference has been cleared.
			this.playerRef = new WeakReference<MediaPlayer>(player);
		}

		@Override
		public void handleMessage(Message msg) {
			MediaPlayer player = playerRef.get();
			if (player == null) {
				AVLogger.w(TAG, "handleMessage, mediaPlayer got null");
				return;
			}
			if (player.nativeContext == 0) {
				return;
			}
			
			MediaPlayerListener listener = player.mediaPlayerListener;
            AVLogger.d(TAG, "handleMessage, what = " + msg.what + ",arg1 = " + msg.arg1 + ",arg2 = "
                    + msg.arg2);
    		switch (msg.what) {
    			case MEDIA_PLAYER_MSG_OPEN_MEDIA_FAILED:
    				// Only the first failure is reported, as two onErrorReport calls.
    				if (errorCode == 0) {
    					errorCode = MEDIA_PLAYER_MSG_OPEN_MEDIA_FAILED;
						if (listener != null) {
							listener.onErrorReport(MediaPlayer.ERROR_NETWORK_EXCEPTION, 0);
							listener.onErrorReport(Error.NETWORK_ERR, 0);
						}
    				}
    				break;
    			case MEDIA_PLAYER_MSG_SEEK_MEDIA_SUCCESS:
    				player.isSeeking = false;
    				// arg1 is the new position in ms, so getCurrentPlayPos reflects the seek at
    				// once.
    				player.lastPlayPos = msg.arg1;
    				if (listener != null) {
						listener.onSeekComplete();
					}
    				break;
    			case MEDIA_PLAYER_MSG_SEEK_MEDIA_FAILED:
    				player.isSeeking = false;
    				break;
    			case MEDIA_PLAYER_MSG_PAUSE_PLAYING_FOR_BUFFERING:
					if (listener != null) {
						listener.onBufferingStart(player.isSeeking);
					}
    				break;
    			case MEDIA_PLAYER_MSG_MEDIA_TOTAL_DURATION:
    				duration = msg.arg1;
    				if (listener != null) {
						// The listener gets whole seconds, e.g. 125500 ms is reported as 125.
						listener.onUpdateDuration(duration / 1000);
					}
    				break;
    			
    			case MEDIA_PLAYER_MSG_GET_MEDIA_INFO_SUCCESS:
    				if (listener != null) {
    					// The size is read from native code right away; onPrepared fires before
    					// onVideoSizeChanged.
    					int width = player._getVideoWidth();
    					int height = player._getVideoHeight();
						listener.onPrepared();
						listener.onVideoSizeChanged(width, height);
					}
    				break;
    			case MEDIA_PLAYER_MSG_READY_TO_PLAY:
    				// Captured before clearing so onBufferingEnd can tell whether the buffering
    				// came from a seek. The OPENED state makes the next play() call _start.
    				boolean wasSeeking = player.isSeeking;
    				player.isSeeking = false;
    				playerState = PlayerState.STATE_OPENED;
    				isReadyPlay = true;
    				if (listener != null) {
						listener.onWillPlay();
						listener.onBufferingEnd(wasSeeking);
					}
    				break;
    			case MEDIA_PLAYER_MSG_PLAY_ENDOF:
    				player.isSeeking = false;
    				// End of play can also be detected from positions below; isEnd keeps
    				// onComplete to one call.
    				if (isEnd == false) {
    					playerState = PlayerState.STATE_PLAY_COMPLETE;
    					if (listener != null) {
							AVLogger.d(TAG, "MEDIA_PLAYER_MSG_PLAY_ENDOF, onComplete");
							listener.onComplete();
						}
    					isEnd = true;
					}
    				break;
    			case MEDIA_PLAYER_MSG_BUFFERING_PERCENT:
					if (listener != null) {
						listener.onBufferingUpdate(msg.arg1);
					}
    				break;
    			case MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS:
    				// The position is clamped to a known, non-zero duration. A later position of
    				// 90000 with a duration of 60000 is reported as 60 s.
    				if (duration > 0 && msg.arg1 >= duration) {
    					msg.arg1 = duration;
					}
    				// Positions that arrive mid-seek are only logged. lastPlayPos is updated only
    				// when a listener is set; e.g. 45300 ms is reported as 45.
    				if (player.isSeeking) {
    					AVLogger.d(TAG, "post MEDIA_CURRENT_POS when seeking : "+ msg.arg1);
    				} else {
    					if (listener != null) {
    						lastPlayPos = msg.arg1;
    						listener.onUpdatePlayPosition(msg.arg1 / 1000);
						}
					}
    				AVLogger.d(TAG, "MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS, isEnd=" + isEnd +
    						",duration=" + duration + ",curPos=" + msg.arg1);
    				// Second completion path: a position at or past a known duration, e.g. 60000
    				// of 60000, ends playback.
    				if (duration > 0 && msg.arg1 >= duration && isEnd == false) {
    					playerState = PlayerState.STATE_PLAY_COMPLETE;
						if (listener != null) {
							AVLogger.d(TAG, "MEDIA_PLAYER_MSG_MEDIA_CURRENT_POS, onComplete");
							listener.onComplete();
						}
						isEnd = true;
					}
    				break;
    			case MEDIA_PLAYER_MSG_NETWORK_CONNECT_FAILED:
    			// Both codes fall through together, and errorCode records CONNECT_FAILED for
    			// either one.
    			case MEDIA_PLAYER_MSG_NETWORK_CLOSED:
    				if (errorCode == 0) {
    					errorCode = MEDIA_PLAYER_MSG_NETWORK_CONNECT_FAILED;
						if (listener != null) {
							listener.onErrorReport(MediaPlayer.ERROR_NETWORK_EXCEPTION, 0);
							listener.onErrorReport(Error.NETWORK_ERR, 0);
						}
    				}
    				break;
    			case MEDIA_PLAYER_MSG_NETWORK_REQUEST_TIMEOUT:
    				if (errorCode == 0) {
    					errorCode = MEDIA_PLAYER_MSG_NETWORK_REQUEST_TIMEOUT;
						if (listener != null) {
							listener.onErrorReport(MediaPlayer.ERROR_NETWORK_EXCEPTION, 0);
							listener.onErrorReport(Error.OPEN_ERR_TIMEOUT, 0);
						}
    				}
    				break;
    			case MEDIA_PLAYER_MSG_PLAYING_PIECE_INDEX:
    			default:
    				break;
    		}
		}
	};
	
	public void setMediaPlayerListener(MediaPlayerListener listener) {
		mediaPlayerListener = listener;
	}

	public boolean setDataSource(String url, int startPos) { 
		// The url is stored even if the native call fails, so play's null check then passes. The
		// result is true only when the native call returns 0.
		this.url = url;
		this.startPos = startPos;
		return _setDataSource(url, startPos) == 0;
	}
	
	public boolean isPaused() {
        return playerState == PlayerState.STATE_PAUSED;
	}

	public boolean play() {
		if (url == null)
			return false;
		
		AVLogger.d(TAG, "=== mediaplayer play === " + playerState);
		// OPENING is not accepted here, so calls made while preparing return false. After
		// READY_TO_PLAY sets OPENED, the next call starts playback.
		if (playerState == PlayerState.STATE_IDLE || 
				playerState == PlayerState.STATE_CLOSED ||
                playerState == PlayerState.STATE_PLAY_COMPLETE) {
            _prepareAsync();
            playerState = PlayerState.STATE_OPENING;
            return true;
        } else if (playerState == PlayerState.STATE_OPENED || 
				playerState == PlayerState.STATE_PAUSED ||
				playerState == PlayerState.STATE_SEEKING) {
			_start();
			playerState = PlayerState.STATE_PLAYING;
			return true;
		}
        return false;
	}

	public boolean pause() {
		AVLogger.d(TAG, "=== mediaplayer pause === " + playerState);
		// PAUSED is accepted too, so repeated calls invoke _pause again and still return true.
		if (playerState == PlayerState.STATE_PLAYING || 
				playerState == PlayerState.STATE_SEEKING ||
				playerState == PlayerState.STATE_OPENED || 			// 预加载后，就紧接着pause 
                playerState == PlayerState.STATE_PLAY_COMPLETE ||   // 播放结束
                playerState == PlayerState.STATE_PAUSED ) {         // 已经在暂停状态
			_pause();
			playerState = PlayerState.STATE_PAUSED;
			return true;
		}
		return false;
	}

	public boolean seekTo(int sec) {
		// The argument is compared with duration in ms and passed to _seekTo as msec. With
		// duration 60000, 30000 proceeds and 60000 returns false. isSeeking and isEnd change
		// before the native call, whatever it returns.
		if (sec < duration) {
			isSeeking = true;
			
			if (isEnd) {
				isEnd = false;
			}

			int ret = _seekTo(sec);
			if (ret == 0) {
				return true;
			}
		}
		return false;
	}

	public boolean speedUp(float speedScale)
	{
		// The range is 1.0 to 2.0 inclusive. The second native argument is the last known position
		// plus one, e.g. 0 becomes 1.
		if (speedScale > 2.0 || speedScale < 1.0) {
			return false;
		}
		int curPos = lastPlayPos;
		AVLogger.d(TAG, "speed up: currentPos = " + curPos);
		int ret = _speedUp(speedScale, curPos + 1);
		if (ret == 0) {
			return true;
		}

		return false;
	}

	public boolean close() {
		// url and lastPlayPos are kept so that reload can reopen the same source. The CLOSED state
		// makes play prepare again.
		_close();
   	    startPos = 0;
   	    duration = 0;
   	    isSeeking = false;
   		isEnd = false;
		playerState = PlayerState.STATE_CLOSED;
		errorCode = 0;
		return true;
	}

	public int reload(int startPosition) {
		// close resets the state to CLOSED. Events still queued from the old session are dropped.
		// The source is then set with the new start and play prepares again. errorCode is cleared
		// after play, and the return value is always 0.
		close();
		
		if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }

		setDataSource(url, startPosition);
		play();
		errorCode = 0;
		return 0;
	}

	public void setDebugInfo(boolean bDebug) {
		_setDebugInfo(bDebug);
	}
	
	public int getCurrentPlayPos() {
		// Returns the last forwarded or seeked position in ms; native code is not queried.
		return lastPlayPos;
	}
	
	/**
	 * Read by handleMessage for each message, so a listener set later receives only subsequent
	 * events. It may be null.
	 */
	private MediaPlayerListener mediaPlayerListener;
}
