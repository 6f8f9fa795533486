/*
 * Plays a stream from a DataSource onto an SWVideoDisplay using hardware video decoding, and
 * drives all of it from one HandlerThread. start() creates that thread and its handler, arms a
 * no-video watchdog, and then starts the source. The source's stream callbacks post messages that
 * create the audio and video decoders on that thread. A self-rescheduling decode message pulls
 * frames, paces them by timestamp and feeds the video decoder. stop() posts a stop message and
 * waits on the shared lock until the handler thread clears started, or until 3 s pass.
 */
package com.nortetec.play;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.PlayConfig;
import com.nortetec.base.ScreenOrientation;
import com.nortetec.base.report.StatReporter;
import com.nortetec.base.util.HandlerUtils;

public class HardwarePlayer extends Player {
	private final int		MESSAGE_STOP				= 1;
	private final int       MESSAGE_VIDEOSTREAM_CHANGED = 10;
	private final int       MESSAGE_VIDEOSTREAM_START   = 11;
	private final int       MESSAGE_VIDEOSTREAM_STOP    = 12;
	private final int       MESSAGE_DECODE          	= 20;
	private final int       MESSAGE_CHECK_VIDEO 		= 30;
	private final int       MESSAGE_CHECK_FRAMESIZE 	= 40;

	private Decoder         audioDecoder            = null;
	private Decoder         videoDecoder            = null;
	
	/**
	 * Holds a frame the video decoder refused, so that the next decode pass retries it before
	 * taking a new frame from the source.
	 */
	private DecoderInputBuffer pendingFrame = new DecoderInputBuffer(null);
	private DecoderInputBuffer frameBuffer = new DecoderInputBuffer(null);

	private PlayerCallbacks callbacks = new PlayerCallbacks();
	private HandlerThread    decodeThread    = null;
	private Handler    messageHandler      = null;
	/**
	 * Stays true until the first MESSAGE_CHECK_VIDEO is handled; while it is true, size changes
	 * are not forwarded as buffer changes.
	 */
	private boolean awaitingFirstFrame = true;
	/**
	 * Time the last frame was handed to the decoder; the MESSAGE_CHECK_FRAMESIZE watchdog measures
	 * its timeout from here.
	 */
	private long lastDataTime = 0;
	/**
	 * lastPts and lastDecodeTime are the pacing reference; at -1 the pacing check is skipped, so
	 * the first frame is never delayed.
	 */
	private long lastPts = -1;
	private long lastDecodeTime = -1;

	public HardwarePlayer(Context activity) {
		mActivity = activity;
		mId = SWRuntime.getInstance().generateId();
		SWLog.info("SWPlayerHardImpl-j", "id:" + mId + ", new SWPlayerHardImpl");
	}

	/**
	 * Posts MESSAGE_CHECK_VIDEO; the handler thread then reports the source's video size once and
	 * marks the first video as received.
	 */
	void cancelVideoCheck() {
		HandlerUtils.sendEmpty(messageHandler, MESSAGE_CHECK_VIDEO);
	}

	/**
	 * Runs on the handler thread and handles one frame per call, then reposts itself: after 1 ms
	 * normally, 10 ms when the decoder rejected the frame, 20 ms after an exception. A negative
	 * status returns without reposting, which ends the loop until another MESSAGE_DECODE is sent.
	 */
	private void decodeFrame() {
		if (!started) return;
		int status = 0;
		if (pendingFrame.haveData()) {
			frameBuffer.copyFrom(pendingFrame);
			pendingFrame.reset();
			status = 1;
		} else {
			// A positive status means frameBuffer was filled; zero only reposts the loop.
			status = mDataSource.popVideoFrame(frameBuffer, 10);
		}
		if (status < 0) {
			return;
		}
		int delayInMs = 1;
		try {
			// While Util reports a hardware decode error, frames are taken but not decoded, and
			// the loop keeps running.
			if (status > 0 && !Util.isHardDecodeError()) {

				// add 0x0001
				DecoderInputBuffer inputBuffer = frameBuffer;
				if (inputBuffer != null) {
					inputBuffer.data = Util.addH264Heads(inputBuffer.data);
					if (lastPts > 0 && lastDecodeTime > 0) {
						// A larger discardPts moves the reference forward, so frames dropped in
						// between do not add waiting time.
						if (frameBuffer.discardPts > lastPts) {
							lastPts = frameBuffer.discardPts;
						}
						long delta = (System.currentTimeMillis() - lastDecodeTime);
						// Example: last pts 1000, last decode 30 ms ago, this pts 1040, so sleep =
						// 1040-1000-30-4 = 6 ms. Sleeps of 200 ms or more are skipped, so a
						// timestamp jump never stalls the thread.
						long sleep = frameBuffer.pts - lastPts - delta - 4;
						if (sleep > 0) {
							if (sleep < 200) {
								try {
									Thread.sleep(sleep);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					}
					lastPts = frameBuffer.pts;
					lastDecodeTime = System.currentTimeMillis();
					lastDataTime = System.currentTimeMillis();
					// On rejection the frame is kept in pendingFrame and retried after 10 ms;
					// lastPts was already advanced, so the retry is not paced again.
					if (!videoDecoder.decode(frameBuffer)) {
						pendingFrame.copyFrom(frameBuffer);
						delayInMs = 10;
					}
				}
			}
		} catch (Exception e) {
			SWLog.error("SWPlayerHardImpl-j", "id:" + mId + ", onDeocde, Exception:" + e.toString());
			// The pending frame is dropped after an exception, so a frame that throws is not
			// retried.
			pendingFrame.reset();
			delayInMs = 20;
		}

		HandlerUtils.sendEmptyDelayed(messageHandler, MESSAGE_DECODE, delayInMs);
	}

	@Override
	public void audioPauseResume(boolean bResume) {
		super.audioPauseResume(bResume);
		if (audioDecoder != null) {
			if (bResume) {
				audioDecoder.resume();
			} else {
				audioDecoder.pause();
			}
		}
	}

	@Override
	public SWVideoDisplay detachDisplay() {
		// Resets the display size to 0x0 and detaches it under this id; returns the display so the
		// caller can reuse it, or null if none was attached.
		SWVideoDisplay display = mSurfaceView;
		if (display != null) {
			display.resetVideoSize(0, 0);
			display.detach(mId);
			mSurfaceView = null;
		}
		SWLog.info("SWPlayerHardImpl-j", "id:" + mId + ", detachDisplay.");
		return display;
	}

	@Override
	public void pause() {
		if (audioDecoder != null) {
			audioDecoder.pause();
		}
		if (videoDecoder != null) {
			videoDecoder.pause();
		}
		// Until the first video arrives, the no-video watchdog is cancelled, so paused time does
		// not count; resume() re-arms it with the full timeout.
		if(!Util.isFirstVideoReceive()) {
			SWLog.log("pause PLAYER_CHECK_NO_VIDEO");
			HandlerUtils.removeMessages(messageHandler, MESSAGE_CHECK_FRAMESIZE);
		}
	}

	@Override
	public void release() {
		if (mDataSource != null) {
			mDataSource.release();
			mDataSource.setOnAudioStreamChangedListener(null);
			mDataSource.setOnVideoStreamChangedListener(null);
			mDataSource = null;
		}
		if (mSurfaceView != null) {
			mSurfaceView.release();
			mSurfaceView = null;
		}
		if (messageHandler != null) {
			HandlerUtils.removeCallbacks(messageHandler, null);
			messageHandler = null;
		}
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
		}
		mActivity = null;
		callbacks = null;
		SWLog.info("SWPlayerHardImpl-j", "id:" + mId + ", release.");
	}

	@Override
	public void resume() {
		if (audioDecoder != null) {
			audioDecoder.resume();
		}
		if (videoDecoder != null) {
			videoDecoder.resume();
		}
		if(!Util.isFirstVideoReceive()) {
			SWLog.log("resume PLAYER_CHECK_NO_VIDEO");
			HandlerUtils.removeMessages(messageHandler, MESSAGE_CHECK_FRAMESIZE);
			HandlerUtils.sendEmptyDelayed(messageHandler, MESSAGE_CHECK_FRAMESIZE,
					Util.getNoVideoDataTimeout());
		}
	}

	@Override
	public void setDataSource(DataSource dataSource) {
		// Ignored while started; the same callbacks object listens for both audio and video stream
		// events.
		synchronized (lock) {
			if (started) {
				return;
			}

			mDataSource = dataSource;
			dataSource.setOnAudioStreamChangedListener(callbacks);
			mDataSource.setOnVideoStreamChangedListener(callbacks);
			mDataSource.setId(mId);
		}
	}

	@Override
	public void setDisplay(SWVideoDisplay sV) {
		synchronized (lock) {
			if (started) return;
			if (sV != null) {
				mSurfaceView = sV;
				mSurfaceView.init(2, mId);
			} else {
				SWLog.error("SWPlayerHardImpl-j", "id:" + mId + ", Display is null, attach fail");
			}
		}
	}

	@Override
	public int start() {
		synchronized (lock) {
			// Returns 0 if already started, -4 if the source or display is missing, otherwise the
			// source's start result.
			if (started) return 0;
			if (mDataSource != null && mSurfaceView != null) {
				SWLog.info("SWPlayerHardImpl-j", "id:" + mId + ", start");
				decodeThread = new HandlerThread("SWPlayerHardImpl_" + this.mId);
				decodeThread.start();
				messageHandler = new MessageHandler(decodeThread.getLooper());
				started = true;
				// Starts the watchdog clock now, so the no-video timeout counts from start.
				lastDataTime = System.currentTimeMillis();
				HandlerUtils.sendEmptyDelayed(messageHandler, MESSAGE_CHECK_FRAMESIZE,
						Util.getNoVideoDataTimeout());
				// The source starts last: its stream events need the handler, and a fast link
				// reports them at once.
				int ret = mDataSource.start();
				mSurfaceView.setKeyEventHandler(mDataSource.getKeyEventHandler());
				return ret;
			}
			return -4;
		}
	}

	@Override
	public void stop() {
		synchronized (lock) {
			if (!started) return;
			// The video decoder stops first, then 5 ms pass before the audio decoder stops.
			if (videoDecoder != null) {
				videoDecoder.stop();
				videoDecoder = null;
			}
			
			try {
	            Thread.sleep(5);
            }
            catch (InterruptedException e) {
	            e.printStackTrace();
            }
			
			if (audioDecoder != null) {
				audioDecoder.stop();
				audioDecoder = null;
			}
			if (mSurfaceView != null) {
				mSurfaceView.setKeyEventHandler(null);
			}
			// MESSAGE_STOP queues behind messages already posted; started is cleared only when the
			// handler thread reaches it.
			HandlerUtils.sendEmpty(messageHandler, MESSAGE_STOP);

			if (mDataSource != null) {
				mDataSource.stop();

			}

			// lock.wait releases the monitor while polling every 10 ms; if the handler has not
			// cleared started within 3000 ms, it is cleared here.
			if (messageHandler != null) {
				long timeoutMs = 3000;
				long time = System.currentTimeMillis();
				while (started) {
					try {
						lock.wait(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (time + timeoutMs < System.currentTimeMillis()) {
						started = false;
						break;
					}
				}
			}

			// The thread is quit only after the wait loop, so queued messages ahead of
			// MESSAGE_STOP get handled first.
			if (decodeThread != null) {
				decodeThread.quit();
				decodeThread = null;
			}
		}
		SWLog.info("SWPlayerHardImpl-j", "id:" + mId + ", stop.");
	}

	private class MessageHandler extends Handler {
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Every message arriving after started is cleared is dropped.
			if (!started) return;
			switch (msg.what) {
			case MESSAGE_STOP:
				started = false;
				break;
			// Posted by onAudioStreamChanged; creates and starts the audio decoder only once per
			// playback.
			case MESSAGE_VIDEOSTREAM_CHANGED:
				SWLog.info("SWPlayerHardImpl-j", "id:" + mId + ", PLAYER_AUDIOSTREAM_CHANGED");
				if (audioDecoder == null) {
					audioDecoder = new com.nortetec.play.AudioDecoder();
					audioDecoder.setId(mId);
					audioDecoder.start(mDataSource);
				}
				break;
			// arg1 is width and arg2 is height. The video decoder is created once a surface
			// exists, and the first MESSAGE_DECODE starts the decode loop.
			case MESSAGE_VIDEOSTREAM_START:
				SWLog.info("SWPlayerHardImpl-j", "id:" + mId + ", PLAYER_VIDOESTREAM_START");
				if (mSurfaceView != null && mSurfaceView.getSurface() != null) {
					if (videoDecoder == null) 
					{
						videoDecoder = new VideoDecoder(HardwarePlayer.this);
						videoDecoder.setId(mId);
						videoDecoder.setSurface(mSurfaceView.getSurface());
						videoDecoder.start(mDataSource);
						HandlerUtils.sendEmpty(messageHandler, MESSAGE_DECODE);
					}

					if (mSurfaceView != null)
					{
						// isVideoSizeChanged is called on every start event so the display can
						// track the size; a change is reported as onBufferChanged only after the
						// first size report.
						boolean changed = mSurfaceView.isVideoSizeChanged(msg.arg1, msg.arg2);
						if (!awaitingFirstFrame && changed) {
							if (mOnVideoSizeChangedListener != null) {
								mOnVideoSizeChangedListener.onBufferChanged(HardwarePlayer.this, msg.arg1,
										msg.arg2);
							}
						}
					}
				} else //mSurfaceView或其Surface为空则将视频流开始事件延迟10ms
				{
					Message nMsg = HandlerUtils.obtainMessage(messageHandler,
							MESSAGE_VIDEOSTREAM_START, msg.arg1, msg.arg2);
					HandlerUtils.sendDelayed(messageHandler, nMsg, 10);
				}
				break;
			case MESSAGE_VIDEOSTREAM_STOP:
				SWLog.info("SWPlayerHardImpl-j", "id:" + mId + ", PLAYER_VIDOESTREAM_STOP");
				
				if (videoDecoder != null) {
					videoDecoder.stop();
					videoDecoder = null;
				}

				// Clears queued decode messages so the loop stops with the decoder.
				HandlerUtils.removeMessages(messageHandler, MESSAGE_DECODE);
				break;
			case MESSAGE_DECODE:
				decodeFrame();
				break;
			case MESSAGE_CHECK_VIDEO:
				// A one-shot step: later check messages do nothing.
				if(awaitingFirstFrame) {
					awaitingFirstFrame = false;
					if (mOnVideoSizeChangedListener != null) 
					{
						final VideoFormat info = mDataSource.getVideoFormat();
						if(Util.isUseMouse()) {
							mDataSource.sendInputGameController(0,0,22, 0,0, -10000, -10000,0 ,0);
						}
						Util.setIsFirstVideoReceive(true);
						// The width and height come from the source's current format, not from the
						// message.
						mOnVideoSizeChangedListener.onSizeChanged(HardwarePlayer.this, info.width, info.height);
					}
				}
				break;
			case MESSAGE_CHECK_FRAMESIZE:
				// Watchdog example: a timeout of 5000 with data last seen 3000 ms ago does not
				// fire, and it rechecks in 2000 ms. Once it fires with no video yet and no error
				// reported, it sets 10006, reports and toggles unless the frame height config is
				// 1, then stops.
				long interval = System.currentTimeMillis() - lastDataTime;
				final long timeout = Util.getNoVideoDataTimeout();
				if (interval >= timeout && mOnVideoSizeChangedListener != null
						&& (mOnVideoSizeChangedListener instanceof PlayCallbackAdapter)) {
					PlayCallbackAdapter callback = (PlayCallbackAdapter)mOnVideoSizeChangedListener;
					SWLog.info("SWPlayerHardImpl-j", "no video data timeout: " + timeout);
					if (!Util.isFirstVideoReceive() && null != callback && !Util.isReportErrCode()) {
						// 等待接收视频帧超时
						Util.setErrCode(10006);
						if (PlayConfig.getFrameHeight() != 1) {
							StatReporter.reportError(10006);// 统计上报
							callback.onToggle(false, 10006);
						}
						stop();
					}
					// Once the timeout is reached, the check is not rescheduled, whether or not it
					// reported.
					return;
				}	
				// Reschedules only while no video has been received, so the watchdog ends after
				// the first video.
				if(timeout > interval) {
					interval = timeout - interval;
					if(!Util.isFirstVideoReceive())
						HandlerUtils.sendEmptyDelayed(messageHandler, MESSAGE_CHECK_FRAMESIZE, interval);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	/**
	 * Called from the source; each event is turned into a handler message, so decoder work stays
	 * on the decode thread.
	 */
	private class PlayerCallbacks implements DataSource.OnAudioStreamChangedListener, DataSource.OnVideoStreamChangedListener {
		public PlayerCallbacks() {}

		@Override
		public void onAudioStreamChanged(DataSource ds) {
			// Posts the message that creates the audio decoder, after 5 ms.
			HandlerUtils.sendEmptyDelayed(messageHandler, MESSAGE_VIDEOSTREAM_CHANGED, 5);
		}

		@Override
		public void onRotationChanged(DataSource ds, int vType) {
			// The rotation goes to the context when one is set; otherwise it is reported to the
			// listener as a state change.
			if (mActivity != null) {
				ScreenOrientation.applyOrientation(mActivity, vType);
			} else if (mOnVideoSizeChangedListener != null) {
				mOnVideoSizeChangedListener.onStateChanged(HardwarePlayer.this, vType);
			}
		}

		@Override
		public void onVideoSizeChanged(DataSource dataStore, int width, int height) {
			// Size events that arrive before start() has created the handler are dropped.
			if (messageHandler == null) return;
			Message msg = HandlerUtils.obtainMessage(messageHandler, MESSAGE_VIDEOSTREAM_START,
					width, height);
			HandlerUtils.sendDelayed(messageHandler, msg, 0);
		}
	}
}
