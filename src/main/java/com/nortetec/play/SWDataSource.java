/*
 * Bridges a native remote-play session to Java: input such as touch, keys, sensors, text and
 * messages goes to native methods, and each native call here runs inside synchronized (lock).
 * Native events arrive through postEventFromNative, which first updates reconnect statistics and
 * the shared NetworkCheck, then posts a Message that EventHandler turns into PlayCallbackAdapter
 * calls on its looper thread. Stream format callbacks build VideoFormat and audio formats for the
 * decoder side, which pulls frames through popVideoFrame and popAudioFrame. The usual order is
 * construct, optionally setNoOpsTimeOut, setPlayParams (login, play parameters, then video
 * levels), start, and finally stop and release.
 */
package com.nortetec.play;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;

import com.baidu.armvm.av.IAVcallback;
import com.nortetec.base.PlayCallbackAdapter;
import com.nortetec.base.PlayConfig;
import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.av.AVController;
import com.nortetec.base.report.PlaySessionInfo;
import com.nortetec.base.report.PlayStateTracker;
import com.nortetec.base.report.StatReporter;
import com.nortetec.base.util.CommonUtils;
import com.nortetec.base.util.HandlerUtils;
import com.nortetec.play.log.MCILog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

public class SWDataSource extends DataSource implements KeyEventHandler {
    private final static String TAG = "SWDataSourcer-j";
    private static final int[] samplingFreq = {};
    /**
     * Handed out by getRef; the Java code here never assigns it after the initial zero.
     */
    private long mNativeContext = 0;
    private TimeOutTimer mBackgroundCountDownTimer;
    private TimeOutTimer mForeGroundCountDownTimer;
    /**
     * Held in milliseconds: setNoOpsTimeOut multiplies its seconds argument by 1000, and
     * TimeOutTimer reads this value back when it reports a timeout.
     */
    private long mForeGroundTimeOut;
    private long mBackgroundTimeOut;
    private Handler mTimeOutHandler;
    private HandlerThread mTimeOutHandlerThread;
    private static final long COUNT_DOWN_INTERVAL = 1000;
    /**
     * Posted to mEventHandler by _onVideoStreamChanged with width in arg1 and height in arg2, and
     * handled in the same switch as the native event types.
     */
    private static final int PLAY_RESOLUTION_CHANGED = 999;
    /**
     * What values for mTimeOutHandler: CREATE builds the countdown timers and RESET restarts one
     * of them, with a Boolean foreground flag in obj.
     */
    private static final int CREATE_NO_OPS_TIMEOUT = 0;
    private static final int RESET_NO_OPS_TIMEOUT = 1;
    /**
     * Static, so all instances share it; whichever instance last handled a video stream change
     * decides its value.
     */
    public static String sDecodeMimeType;
    /**
     * Brightness arrives from native as an int scaled by this divisor, so arg1 500000 becomes
     * 0.5f.
     */
    private static final float BASE_ONOUTPUTBRIGHT = 1000000;
    private static final float INIT_VALUE_FLOAT = 0.0F;
    /**
     * NAL unit types read from the H.265 header byte; a VPS followed by an SPS selects the HEVC
     * path in _onVideoStreamChanged.
     */
    private static final byte H265_VPS_TAG = 32;
    private static final byte H265_SPS_TAG = 33;
    private static final String MIMETYPE_AUDIO_AAC = "audio/mp4a-latm";
    private static final String MIMETYPE_VIDEO_AVC = "video/avc";
    /**
     * Scan codes sent with action 3 by requestBack, requestHome and requestMenu.
     */
    private static final int KEY_BACK = 158;
    private static final int KEY_HOME = 172;
    private static final int KEY_MENU = 139;
    /**
     * Per-instance record of the mime type last written to PlayPreferences, so the preference is
     * rewritten only when the type changes; the first stream change always writes because this
     * starts null.
     */
    private String mLastDecodeMimeType;
    public com.nortetec.base.PlayCallbackAdapter mListener = null;
    /**
     * Set through specificControl; when the IP is non-null and the port positive, setLoginParams
     * uses this pair instead of the address it was given.
     */
    private String specificControlIp = null;
    private int specificPort = 0;
    /**
     * Checked by OnTouchEvent: only types 0 and 2 forward ACTION_POINTER_UP to native.
     */
    private int mBusinessType = 0;
    private EventHandler mEventHandler = null;
    
    /**
     * Codec configuration from the last valid video stream change; for HEVC sps holds VPS and SPS
     * joined and pps is null, otherwise both get Util.addH264Heads applied.
     */
    public byte[] sps = null;
    public byte[] pps = null;

    /**
     * Action codes passed to native_sendTouchEvent; OnTouchEvent maps MotionEvent actions onto
     * these.
     */
    private static final int SW_ACTION_DOWN = 0;
    private static final int SW_ACTION_UP = 1;
    private static final int SW_ACTION_MOVE = 2;
    private static final int SW_ACTION_CANCEL = 3;
    private static final int SW_ACTION_ROLLER = 4;

    /**
     * Event types shared by postEventFromNative (its type argument) and EventHandler's switch;
     * netCheckSetParams also branches on the connect, disconnect and reconnect values.
     */
    private static final int PLAY_ONRECONNECTING = 199;
    private static final int PLAY_ONCONNECTED = 200;
    private static final int PLAY_ONDISCONNECTED = 201;
    private static final int PLAY_ONSCREENROTATION = 202;
    private static final int PLAY_ONSENSORINPUT = 203;
    private static final int PLAY_ONINFO = 204;
    private static final int PLAY_ONCONTROLUSERCOUNT = 205;
    private static final int PLAY_ONCONTROLQUERYAUTH_REQ = 206;
    private static final int PLAY_ONCONTROLAUTHCHANGE = 207;
    private static final int PLAY_ONCONTROLTIME = 208;
    private static final int PLAY_ONCOPYTOREMOTE_RES = 209;
    private static final int PLAY_ONCONTROLVIDEO_RES = 210;
    private static final int PLAY_ONSCREEN_SHARED_RES = 211;
    private static final int PLAY_ONTRANSPARENTMSG_REQ = 231;
    private static final int PLAY_ONTRANSPARENTMSG_RES = 232;
    private static final int PLAY_ONOUTPUTSTRING = 233;
    private static final int PLAY_ONOUTPUTBRIGHT = 234;
    private static final int PLAY_ONOUTPUTCLIPER = 235;
    private static final int PLAY_ONOUT_FILE_URL = 240;
    private static final int PLAY_ONOUT_GAME_VIDEOFILE_URL = 241;
    private static final int PLAY_ONSENSORINPUT_ON = 245;
    private static final int PLAY_ONSENSORINPUT_OFF = 246;
    private static final int PLAY_CLOUDAPP_STATE = 247;
    private static final int PLAY_CLOUD_NOTIFY = 248;
    private static final int PLAY_CLOUD_PHONE_EVENT = 249;
    private static final int PLAY_KICKED_OUT = 2011;
    
    /**
     * Static and shared by all instances; created lazily by the first setPlayParams(SWPlayInfo,
     * ...) call, and while it is null every NetworkCheck step in this class is skipped.
     */
    private static NetworkCheck swNetworkCheck;

    /**
     * Binds the event handler to the calling thread's looper when it has one, otherwise to the
     * main looper, so every listener callback from native events runs on that thread.
     */
    public SWDataSource(int instId, PlayCallbackAdapter listener) {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            this.mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            this.mEventHandler = new EventHandler(this, looper);
        }
        this.mListener = listener;

        // native_setup runs under the shared lock like every other native call, so it cannot
        // overlap a native call on another thread that holds the same lock.
        synchronized (lock) {
            native_setup(instId);
        }
    }

    // Event handler
    private static class EventHandler extends Handler {
        /**
         * The owning source; the handler reads its listener, video format and rotation listener on
         * each message instead of caching them.
         */
        private SWDataSource dataSource;
        /**
         * Counts IAVcallback errors for this handler's whole lifetime, shared by every callback
         * created for PLAY_ONSENSORINPUT_ON, so only the first error across all of them reaches
         * StatReporter.
         */
        int errorCount = 0;

        EventHandler(SWDataSource dataSource, Looper looper) {
            super(looper);
            this.dataSource = dataSource;
            errorCount = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            // getData never returns null; when postEventFromNative attached no bundle, this is
            // empty and getString("msg", null) yields null.
            Bundle bundle = msg.getData();
            switch (msg.what) {
                // Here arg1 is the code returned by netCheckSetParams, which may be NetworkCheck's
                // error code rather than the native one. The error is recorded and reported only
                // when none has been reported yet, and the listener is toggled off unless
                // PlayConfig.getFrameHeight() returns 1.
                case PLAY_ONDISCONNECTED:
                case PLAY_KICKED_OUT:
                    if (dataSource.mListener != null && !Util.isReportErrCode()) {
                        Util.setErrCode(msg.arg1);
                        if (1 != PlayConfig.getFrameHeight()) {
                            StatReporter.reportError(msg.arg1);
                            dataSource.mListener.onToggle(false, msg.arg1);
                        }
                    }
                    break;

                case PLAY_ONSCREENROTATION: // 屏幕旋转
                    // Reduces the native rotation modulo 2, so 3 becomes 1 and 2 becomes 0; a
                    // negative value stays negative because Java's remainder keeps the sign. The
                    // reduced value is written back into arg1 for the listener calls below.
                    int rotation = msg.arg1;
                    rotation = rotation % 2;
                    msg.arg1 = rotation;
                    Util.setVideoScreenRotation(rotation);

                    if (dataSource.mOnVideoStreamChangedListener != null) {
                    	
                    	// A landscape stream (width greater than height) always reports rotation 1
                    	// to the stream listener, whatever native sent; other streams, or a null
                    	// format, report the reduced rotation.
                    	VideoFormat videoFormat = dataSource.videoFormat;
                    	if (videoFormat != null && videoFormat.width > videoFormat.height) {
                    		MCILog.d(20, "PLAY_ONSCREENROTATION width："+ 
                            		dataSource.videoFormat.width + ", height: " + dataSource.videoFormat.height);
                    		dataSource.mOnVideoStreamChangedListener.onRotationChanged(dataSource, 1);
                    	} else {
                            MCILog.d(20, "PLAY_ONSCREENROTATION rotation: " + msg.arg1);
                            dataSource.mOnVideoStreamChangedListener.onRotationChanged(dataSource, msg.arg1);
                    	}
                    	
                    }

                    if (dataSource.mListener != null) {
                        // 屏幕旋转通知
                        dataSource.mListener.onRate(msg.arg1);
                    }
                    break;

                case PLAY_ONCONNECTED:
                    // Passing -1 clears the reconnect start time that PLAY_ONRECONNECTING records
                    // when arg1 is 1.
                    Util.setReConnecttingTime(-1);

                    if (1 != PlayConfig.getFrameHeight()) {
                        PlayConfig.setReservedFlag(2);
                    }

                    if (dataSource.mListener != null) {
                        dataSource.mListener.onStart();
                    }
                    break;

                case PLAY_ONRECONNECTING:
                    // Reconnect progress: arg1 is the native code1 passed through unchanged, and
                    // the value 1 marks the start of a reconnect, so only then is the time
                    // stamped.
                    PlayConfig.setReservedFlag(1);
                    if (msg.arg1 == 1) {
                        Util.setReConnecttingTime(System.currentTimeMillis());
                    }
                    if (dataSource.mListener != null) {
                        PlayStateTracker.setEndPending(true);
                        dataSource.mListener.onStatusPair(msg.arg1, msg.arg2);
                    }
                    break;

                case PLAY_ONSENSORINPUT:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onNumberPair(msg.arg1, msg.arg2);
                    }
                    break;

                case PLAY_ONINFO: {
                    // obj carries the native hint string; its parsed delay is stored before the
                    // listener sees the raw text. A non-String obj would throw here, but
                    // postEventFromNative always sets a String or null.
                    PlaySessionInfo.setCloudDelay(PlayStateTracker.parseDelayTime((String) msg.obj));
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onStatusText((String) msg.obj);
                    }
                }
                break;

                case PLAY_ONCONTROLUSERCOUNT: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onNumber(msg.arg1);
                    }
                }
                break;

                case PLAY_ONCONTROLVIDEO_RES: {
                    int mode = msg.arg1;
                    // Reports videoInfo only for a positive mode that PlayStateTracker says
                    // differs from the last one; arg1 is stored as the GOP before reporting.
                    if (mode > 0 && PlayStateTracker.isModeChanged(mode)) {
                        PlaySessionInfo.setGop(msg.arg1);
                        StatReporter.reportStat("videoInfo");
                    }
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onPairChanged(msg.arg1, msg.arg2);
                    }
                }
                break;

                case PLAY_ONCONTROLAUTHCHANGE: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onCodeReceived(msg.arg1);
                    }
                }
                break;

                case PLAY_ONCONTROLQUERYAUTH_REQ: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onCountChanged(msg.arg1);
                    }
                }
                break;

                case PLAY_ONCOPYTOREMOTE_RES: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onEvent(msg.arg1);
                    }
                }
                break;

                case PLAY_ONCONTROLTIME: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onStatus(msg.arg1);
                    }
                }
                break;

                // Raised by _onVideoStreamChanged rather than by native, so the listener gets the
                // new size on the handler thread.
                case PLAY_RESOLUTION_CHANGED: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onBufferUpdated(msg.arg1, msg.arg2);
                    }
                }
                break;

                case PLAY_ONSCREEN_SHARED_RES: {
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onFlagsChanged((msg.arg1 == 0) ? false
                                : true, (msg.arg2 == 0) ? false : true);
                    }
                }
                break;

                case PLAY_ONTRANSPARENTMSG_REQ: {
                    // data is the native hint string and text is the bundle's "msg" entry, which
                    // is null when native passed no message string; the listener is called twice,
                    // once with the request fields and once through onScreenshotBase64 tagged with
                    // msg.what.
                    String data = null;
                    if (msg.obj instanceof String) {
                        data = (String) msg.obj;
                    }
                    String text = bundle.getString("msg", null);
                    int msgType = msg.arg1;

                    if (dataSource.mListener != null) {
                        dataSource.mListener.onInfoPair(msgType, data, text);

                        dataSource.mListener.onScreenshotBase64(msg.what, 0, msgType, data, text);
                    }
                }
                break;

                case PLAY_ONTRANSPARENTMSG_RES: {
                    String data = null;
                    if (msg.obj instanceof String) {
                        data = (String) msg.obj;
                    }
                    // For responses the message type is in arg2 and the serial in arg1, the
                    // reverse of what the request case reads; the serial is passed on as a decimal
                    // string.
                    int msgType = msg.arg2;

                    if (dataSource.mListener != null) {
                        dataSource.mListener.onNamedEvent(msgType, "" + msg.arg1, data);

                        dataSource.mListener.onScreenshotBase64(msg.what, msg.arg1, msgType, "", data);
                    }
                }
                break;

                case PLAY_ONOUTPUTCLIPER:
                case PLAY_ONOUTPUTSTRING:
                    if (dataSource.mListener != null) {
                        Object obj = msg.obj;
                        String str = null;
                        // A non-String obj leaves str null; output strings reach onText as they
                        // are, while clipboard output goes through CommonUtils.parseClipper first.
                        if (obj != null && obj instanceof String) {
                            str = (String) obj;
                        }

                        if (PLAY_ONOUTPUTSTRING == msg.what)
                            dataSource.mListener.onText(str);
                        else {
                            str = CommonUtils.parseClipper(str);
                            dataSource.mListener.onNamedText(str);
                        }
                    }
                    break;

                case PLAY_ONOUTPUTBRIGHT: {
                    // Divides by BASE_ONOUTPUTBRIGHT, e.g. arg1 250000 gives 0.25f; AVController
                    // is updated even when no listener is set.
                    float brightValue = (float) msg.arg1 / BASE_ONOUTPUTBRIGHT;
                    if (dataSource.mListener != null)
                        dataSource.mListener.onScaleChanged(brightValue);

                    AVController.setCloudBright(brightValue);
                }
                break;

                case PLAY_CLOUD_NOTIFY:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onInfo(msg.arg1, (String) msg.obj);
                    }
                    break;

                case PLAY_CLOUD_PHONE_EVENT:
                    // The listener is passed even when it is null;
                    // CommonUtils.handleCloudPhoneEvent deals with that case.
                    CommonUtils.handleCloudPhoneEvent(dataSource.mListener, (String) msg.obj);
                    break;

                case PLAY_ONSENSORINPUT_ON:
                    MCILog.d(12, "PLAY_ONSENSORINPUT_ON type:" + msg.arg1 +
                        " on param:" + (String) msg.obj);
                    if (dataSource.mListener != null) {
                        // Callback handed to AVController for local capture output; it routes data
                        // back to native through the source's sendAudio and sendVideo, which take
                        // the lock themselves.
                        IAVcallback cb = new IAVcallback() {
							@Override
							public void sendAVData(int type, int allType, byte[] data) {
								MCILog.d(12, "sendAVData avType: "+type+", frameType: " + allType + ", len: " + data.length);
								// Type 211 goes to sendAudio and types 199 and 212 to sendVideo;
								// any other type is dropped.
								switch(type) {
								case 211:
									if (dataSource != null) {
										dataSource.sendAudio(allType, data);
									}
									break;
								case 199:
								case 212:
									if (dataSource != null) {
										dataSource.sendVideo(allType, data);
									}
									break;
								}
							}

							@Override
							public void onErr(String err) {
								// Every error is logged, but StatReporter hears only about the
								// first, because errorCount is never reset.
								SWLog.warn(TAG , "onErr sErrNum: " + errorCount);
								if (errorCount == 0) {
									StatReporter.reportError(10009, TAG + " " + err);
								}
								errorCount++;
							}

							@Override
							public void log(String msg) {
								SWLog.warn(TAG, msg);
							}

							@Override
							public void onRequestPermission(String permission) {
								if (dataSource != null && dataSource.mListener != null) {
									dataSource.mListener.onTextDetail(permission);
								}
							}

							@Override
							public void log(Exception e, String msg) {
								SWLog.printStack(e, TAG + " " + msg);
								
							}
                        	
                        };
                        // When AVController reports it did not handle the request, the listener is
                        // asked with state 1 (on); the OFF case below does the same with state 0
                        // and no callback.
                        if (!AVController.handleOutput(msg.arg1, 1, (String) msg.obj, cb)) {
	                        dataSource.mListener.onMessage(msg.arg1, 1, (String) msg.obj);
                        }                      
                    }
                    break;

                case PLAY_ONSENSORINPUT_OFF:
                    MCILog.d(12, "PLAY_ONSENSORINPUT_OFF type:" + msg.arg1 +
                        " off param:" + (String) msg.obj);
                    if (dataSource.mListener != null) {
                        if (!AVController.handleOutput(msg.arg1, 0, (String) msg.obj, null)) {
	                        dataSource.mListener.onMessage(msg.arg1, 0, (String) msg.obj);
                        }
                    }
                    break;

                case PLAY_CLOUDAPP_STATE:
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onSizeReceived(msg.arg1, msg.arg2);
                    }
                    break;

                case PLAY_ONOUT_FILE_URL:
                    // arg1 is an index and obj a prefix string; the URL list comes from the
                    // bundle's "msg" entry, and the listener is called with a fixed trailing
                    // argument 2.
                    int idx = msg.arg1;
                    String prefix = null;
                    if (msg.obj != null && msg.obj instanceof String) {
                        prefix = (String) msg.obj;
                    }
                    String urls = msg.getData().getString("msg", null);
                    if (dataSource.mListener != null) {
                        dataSource.mListener.downloadScreenshot(prefix, urls, idx,
                            2);
                    }
                    break;
                case PLAY_ONOUT_GAME_VIDEOFILE_URL:
                	Log.d("game_video", "receive Event");
                	// Reuses idx, prefix and urls declared in the previous case, which is legal
                	// because a switch body shares one scope; each is reassigned before use.
                	idx = msg.arg1;
                    prefix = null;
                    if (msg.obj != null && msg.obj instanceof String) {
                        prefix = (String) msg.obj;
                    }
                    
                    urls = msg.getData().getString("msg", null);
                    
                    if (dataSource.mListener != null) {
                        dataSource.mListener.onFileEvent(prefix, urls, idx);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 输出分辨率变化
     *
     * @param width  视频宽度
     * @param height 视频高度
     */
    private void _onVideoStreamChanged(int width, int height, byte[] sps, byte[] pps) {
        // Accepts only dimensions from 1 to 65535 and non-null parameter sets; otherwise the
        // change is logged and nothing else happens. Both arrays must also hold at least five
        // bytes, because the header byte after a four-byte start code is read below.
        if (width <= 0 || width > 0xFFFF || height <= 0 || height > 0xFFFF || sps == null
                || pps == null) {
            SWLog.warn(TAG, mId + ", onVideoStreamChanged, videoWidth(" +
                width + ") or videoHeight(" + height + ") invalid");

            return;
        }

        MCILog.d(19, "_onVideoStreamChanged videoWidth: " 
            + width + ", videoHeight: " + height);
        PlaySessionInfo.setWidth(width);
        PlaySessionInfo.setHeight(height);

        // Takes the NAL type from the H.265 header layout (bits 1 to 6 of the byte after the start
        // code). For example, header byte 0x40 gives (0x40 & 0x7E) >> 1 = 32 (VPS) and 0x42 gives
        // 33 (SPS).
        int idx = (sps[4] & 0x7E) >> 1;
        byte spsType = (byte) idx;
        byte ppsType = (byte) ((pps[4] & 0x7E) >> 1);
        SWLog.info("_onVideoStreamChanged spsType: " + spsType +
            "" + ppsType);
        // When the pair is VPS then SPS the stream is treated as HEVC: both arrays are joined into
        // this.sps as one config buffer and this.pps is cleared. Any other pair is treated as
        // H.264.
        if (spsType == H265_VPS_TAG && ppsType == H265_SPS_TAG) {
			int len = sps.length + pps.length;
			this.sps = new byte[len];
			System.arraycopy(sps, 0, this.sps, 0, sps.length);
			System.arraycopy(pps, 0, this.sps, sps.length, pps.length);
			this.pps = null;
			sDecodeMimeType = "video/hevc";
		} else {
			this.sps = Util.addH264Heads(sps);
			this.pps = Util.addH264Heads(pps);
			sDecodeMimeType = MIMETYPE_VIDEO_AVC;
		}

        // Persists the decode type only when it differs from this instance's last one, so repeated
        // stream changes with the same codec do not rewrite the preference.
        if (!sDecodeMimeType.equals(mLastDecodeMimeType)) {
            mLastDecodeMimeType = sDecodeMimeType;
            PlayPreferences.getInstance().putString("typeDecodeType", sDecodeMimeType);
        }
        Util.setIsFirstVideoReceive(true);
        VideoStreamInfo.width = width;
        VideoStreamInfo.height = height;

        // The format list holds the parameter arrays as received by this method, not the copies
        // stored in the sps and pps fields.
        ArrayList<byte[]> imageNalBytes = new ArrayList<byte[]>(2);

        imageNalBytes.add(sps);
        imageNalBytes.add(pps);

        PlaySessionInfo.setResolution(width + "" + height);
        Util.setVideoWidth(width);
        Util.setVideoHeight(height);

        // Builds the video format with frame rate INIT_VALUE_FLOAT (0.0f) and the two NAL arrays
        // as codec data.
        setVideoFormat(VideoFormat.create(sDecodeMimeType, width, height,
            INIT_VALUE_FLOAT, imageNalBytes));

        // Queues PLAY_RESOLUTION_CHANGED so the listener hears about the new size on the event
        // handler thread, not on the thread that delivered this callback.
        if (null != mEventHandler) {
            Message resolutionChange = mEventHandler.obtainMessage();
            resolutionChange.what = PLAY_RESOLUTION_CHANGED;
            resolutionChange.arg1 = width;
            resolutionChange.arg2 = height;
            mEventHandler.sendMessage(resolutionChange);
        }

        // Landscape forces rotation 1, matching the rule in PLAY_ONSCREENROTATION; portrait uses
        // the rotation stored from the last rotation event.
        int videoScreenRotation = (width > height) ? 1 : Util.getVideoScreenRotation();
        if (mOnVideoStreamChangedListener != null) {
            MCILog.d(20, "_onVideoStreamChanged videoWidth: " 
                + width + ", videoHeight: " + height);
            mOnVideoStreamChangedListener.onRotationChanged(this, videoScreenRotation);
        }

        if (mOnVideoStreamChangedListener != null) {
            mOnVideoStreamChangedListener.onVideoSizeChanged(this, width, height);
        }
    }

    /**
     * 音频格式回调
     *
     * @param sampleRate   采样频率 8000-96000
     * @param channelCount 采样通道 1-2
     */
    private void _onAudioStreamChanged(int streamType, int avType, int sampleRate,
                                       int channelCount) {
        // Only sample rates from 8000 to 96000 and one or two channels pass; anything else is
        // logged and no format is set.
        if (sampleRate < 8000 || sampleRate > 96000
                || channelCount <= 0 || channelCount > 2) {
            SWLog.warn(TAG, mId + ", onAudioStreamChanged, sampleRate(" +
                sampleRate + ") or channelCount(" + channelCount + ") invalid");

            return;
        }

        int samplingIndex = 4;
        for (int j = 0; j < samplingFreq.length; j++) {
            if (samplingFreq[j] == sampleRate) {
                samplingIndex = j;
                break;
            }
        }

        byte[] obj = {};

        ArrayList<byte[]> audioSpecificConfig = new ArrayList<byte[]>(1);
        audioSpecificConfig.add(obj);

        // The argument order differs from the video call: channel count and sample rate take the
        // places that width and height take there, followed by avType.
        setAudioFormat(VideoFormat.create(MIMETYPE_AUDIO_AAC, channelCount, sampleRate, avType, audioSpecificConfig));

        if (null != mOnAudioStreamChangedListener) {
            mOnAudioStreamChangedListener.onAudioStreamChanged(this);
        }
    }

    /**
     * The name bytes are decoded with the platform default charset, which is UTF-8 on Android.
     */
    private void onGameScreenshotsNative(byte[] name, byte[] data) {
        if (mListener != null) {
            mListener.onDataReceived(new String(name), data);
        }
    }

    /**
     * 手势消息
     */
    private void sendTouchEvent(int action, int pointerCount,
                                int[] pointerIds, int[] pointerCoords, float[] absMajors) {
        // Single native entry point for all touch and roller events from OnTouchEvent, taken under
        // the lock.
        synchronized (lock) {
            native_sendTouchEvent(action, pointerCount, pointerIds, pointerCoords, absMajors);
        }
    }

    /**
     * Posts a native event to the event handler.
     */
    private static void postEventFromNative(Object weak_this, int type, int code1, int code2, String hintCode,
                                            String strMsg) {
        // Statistics and NetworkCheck are updated before the source is checked, so they are
        // recorded even when the source or its handler is gone and the event itself is dropped.
        int newErrorCode = netCheckSetParams(type, code1, code2);
        SWDataSource src = ((SWDataSource) weak_this);
        if (null == src) {
            return;
        }

        Handler handler = src.mEventHandler;
        if (handler == null) {
            return;
        }
        Message message;

        // The message string travels in a Bundle under "msg" while hintCode goes in obj; arg1
        // holds the code possibly rewritten by netCheckSetParams and arg2 the raw code2.
        Bundle bundle = null;
        if (null != strMsg) {
            bundle = new Bundle();
            bundle.putString("msg", strMsg);
            message = handler.obtainMessage(type, newErrorCode, code2,
                (Object) hintCode);

            message.setData(bundle);
        } else {
            message = handler.obtainMessage(type, newErrorCode, code2, hintCode);
        }

        handler.sendMessage(message);
    }

    /**
     * Only the reconnect state is reset; start times recorded earlier stay as they are.
     */
    private static void clearReconnectInfo() {
        PlaySessionInfo.setReconnectState(0);
    }

    /**
     * 解析连接状态回调，返回要上报的错误码
     */
    private static int netCheckSetParams(int type, int code1, int code2) {
        // Returns the arg1 value for the posted message; only disconnect and kick-out may replace
        // code1, and every other type falls through to returning code1.
        switch (type) {
            case PLAY_ONDISCONNECTED:
            case PLAY_KICKED_OUT: {
                statisticsReconnectInfo(false);
                // The native code is kept unless PlayConfig.getFrameHeight() is not 1 and a
                // NetworkCheck exists, in which case the disconnect is recorded and NetworkCheck
                // supplies the code.
                int errCode = code1; //默认为sdk的错误码
                if (1 != PlayConfig.getFrameHeight()) {
                    if (null != swNetworkCheck) {
                        swNetworkCheck.recordDisconnect(code1);
                        errCode = swNetworkCheck.getErrorCode();
                    }
                }

                return errCode;
            }
            case PLAY_ONCONNECTED: {
                // A reconnect in progress (start time above 0) is marked successful here, and
                // statisticsReconnectInfo(true) then stamps the end time again and reports.
                long oldReconnectTime = PlaySessionInfo.getReconnectStartTime();

                if (oldReconnectTime > 0) {
                    PlaySessionInfo.setReconnectEndTime(System.currentTimeMillis());
                    PlaySessionInfo.setReconnectResult(1);
                    statisticsReconnectInfo(true);
                }

                if (null != swNetworkCheck)
                    swNetworkCheck.markConnected();
            }
            break;
            case PLAY_ONRECONNECTING: {
                // Code 1 marks the start of a reconnect attempt, so the start time is stamped only
                // then; every code becomes the reconnect state and a NetworkCheck record.
                if (code1 == 1) {
                    PlaySessionInfo.setReconnectStartTime(System.currentTimeMillis());
                }

                PlaySessionInfo.setReconnectState(code1);
                if (null != swNetworkCheck)
                    swNetworkCheck.addReconnectRecord(code1, code2);

                return code1;
            }
        }

        return code1;
    }

    /**
     * Does nothing unless a reconnect start time above 0 exists; otherwise stamps either the end
     * time (success) or the fail time, sets result 1 or 0, and reports reconnectInfo.
     */
    private static void statisticsReconnectInfo(boolean isSuccess) {
        long reconnectTime = PlaySessionInfo.getReconnectStartTime();
        if (reconnectTime > 0) {
            long endReconnectTime = System.currentTimeMillis();

            int reconnectSuccess = 0;
            if (isSuccess) {
                PlaySessionInfo.setReconnectEndTime(endReconnectTime);
                reconnectSuccess = 1;
            } else {
                PlaySessionInfo.setReconnectFailTime(endReconnectTime);
            }

            PlaySessionInfo.setReconnectResult(reconnectSuccess);
            StatReporter.reportStat("reconnectInfo");
        }
    }

    /**
     * Frees the native side under the lock; native calls made after this are outside what this
     * class guards.
     */
    @Override
    protected void release() {
        synchronized (lock) {
            native_release();
        }
    }

    @Override
    protected long getRef() {
        return mNativeContext;
    }

    @Override
    protected KeyEventHandler getKeyEventHandler() {
        return this;
    }

    @Override
    protected int popAudioFrame(DecoderInputBuffer object, int frameLen) {
        synchronized (lock) {
            return native_popAudioFrame(object, frameLen);
        }
    }

    @Override
    protected int popVideoFrame(DecoderInputBuffer object, int frameLen) {
        synchronized (lock) {
            return native_popVideoFrame(object, frameLen);
        }
    }

    @Override
    protected int getAudioFrameCount() {
        synchronized (lock) {
            return native_getAudioFrameCount();
        }
    }

    @Override
    protected int getVideoFrameCount() {
        synchronized (lock) {
            return native_getVideoFrameCount();
        }
    }

    /**
     * Clears the reconnect state and restarts the foreground idle timer before native start;
     * resetTime does nothing if no timeout handler exists.
     */
    @Override
    protected int start() {
        synchronized (lock) {
            clearReconnectInfo();
            resetTime(true);
            started = true;
            return native_start();
        }
    }

    /**
     * Returns -3 without touching native when start has not run or stop has since cleared the
     * flag; otherwise stops and starts native again and returns native_start's result.
     */
    @Override
    public int reStart() {
        synchronized (lock) {
            int result;
            if (started) {
                started = true;
                native_stop();
                result = native_start();
            } else {
                result = -3;
            }
            return result;
        }
    }

    @Override
    protected void stop() {
        synchronized (lock) {
            started = false;
            // Logs the call stack of every stop under the tag "hard decode stop stack", including
            // stops triggered by an idle timeout.
            SWLog.printStack(new Exception("stop track"), "hard decode stop stack: ");
            native_stop();
            // Cancels both timers and quits their thread. mTimeOutHandler becomes null, so later
            // resetTime calls do nothing until setNoOpsTimeOut runs again.
            if (mBackgroundCountDownTimer != null) {
                mBackgroundCountDownTimer.cancel();
                mBackgroundCountDownTimer = null;
            }
            if (mForeGroundCountDownTimer != null) {
                mForeGroundCountDownTimer.cancel();
                mForeGroundCountDownTimer = null;
            }
            if (mTimeOutHandler != null) {
                mTimeOutHandler.removeCallbacksAndMessages(null);
                mTimeOutHandler = null;
            }
            if (mTimeOutHandlerThread != null) {
                mTimeOutHandlerThread.quit();
                mTimeOutHandlerThread = null;
            }
            // Drops pending native events, so no listener callback queued before the stop is
            // delivered; the handler itself stays usable for later events.
            if (mEventHandler != null) {
                mEventHandler.removeCallbacksAndMessages(null);
            }

        }
    }

    @Override
    protected int recordVideo(String flvPath) {
        return 0;
    }

    @Override
    public int sendControlGrant(boolean iscontrol) {
        synchronized (lock) {
            return native_sendControlGrant(iscontrol);
        }
    }

    /**
     * Sends action 1 for key down and, below, action 2 for key up; unlike sendKeyEvent these do
     * not restart the idle timer.
     */
    public void OnKeyDown(int keyCode) {
        synchronized (lock) {
            native_sendKeyEvent(1, keyCode);
        }
    }

    public void OnKeyUp(int keyCode) {
        synchronized (lock) {
            native_sendKeyEvent(2, keyCode);
        }
    }

    @Override
    public int sendKeyEvent(int action, int scanCode) {
        synchronized (lock) {
            Log.d(TAG, "action : " + action + ", scanCode : " + scanCode);
            // Any key activity counts as foreground use and restarts the foreground idle timer.
            resetTime(true);
            return native_sendKeyEvent(action, scanCode);
        }
    }

    @Override
    public int sendInputString(byte[] text) {
        synchronized (lock) {
            return nativeSendInputString(text);
        }
    }

    @Override
    public int sendTransparentMsgRes(int tmpSerial, int resultCode, String content) {
        synchronized (lock) {
            return native_sendTransparentMsgRes(tmpSerial, resultCode, content);
        }
    }

    @Override
    public int sendTransparentMsgReq(int type, String className, String content) {
        synchronized (lock) {
            return native_sendTransparentMsgReq(type, className, content);
        }
    }

    @Override
    public int sendTransparentMsgReq(int type, byte[] data, String mode) {
        synchronized (lock) {
            // Base64.DEFAULT inserts a line break every 76 characters and ends with a newline, so
            // native receives the encoded text in that form.
            return native_sendTransparentMsgReq(type, android.util.Base64.encodeToString(data,
                    android.util.Base64.DEFAULT), mode);
        }
    }

    @Override
    public int copyToRemote(byte[] utf8) {
        synchronized (lock) {
            return native_copyToRemote(utf8);
        }
    }

    @Override
    public int screenSharing(int mode) {
        synchronized (lock) {
            return native_screenSharing(mode);
        }
    }

    @Override
    public int sendInputGyro(float x, float y, float z) {
        synchronized (lock) {
            return native_sendInputGyro(x, y, z);
        }
    }

    @Override
    public int sendInputAccelerometer(float x, float y, float z) {
        synchronized (lock) {
            return native_sendInputAccelerometer(x, y, z);
        }
    }

    @Override
    public int sendInputLocation(float latitude, float longitude,
                                 float altitude, float hAccuracy, float vAccuracy, float speed, float direction, float timeStamp, String extra) {
        synchronized (lock) {
            return native_sendInputLocation(latitude, longitude, altitude,
                    hAccuracy, vAccuracy, speed, direction, timeStamp, extra);
        }
    }

    @Override
    public int sendInputMagnetometer(float x, float y, float z) {
        synchronized (lock) {
            return native_sendInputMagnetometer(x, y, z);
        }
    }

    @Override
    public int sendInputGravity(float x, float y, float z) {
        synchronized (lock) {
            return native_sendInputGravity(x, y, z);
        }
    }

    @Override
    public int sendInputAltimeter(float relativeAltitude, float atmosphericPressure) {
        synchronized (lock) {
            return native_sendInputAltimeter(relativeAltitude, atmosphericPressure);
        }
    }

    @Override
    public int sendInputGameController(int category, int type, int keycode, int keyState,
                                       int rawValue, int linear, int angular, int hat, int delta) {
        synchronized (lock) {
            return native_sendInputGameController(category, type, keycode, keyState, rawValue,
                    linear, angular, hat, delta);
        }
    }

    @Override
    public int setVideoLevel(int level) {
        synchronized (lock) {
            return native_setVideoLevel(level);
        }
    }

    @Override
    public int setVideoLevel(int index, int encodeType, int width, int height, int gop, int bitrate, int fps) {
        synchronized (lock) {
            // The requested bitrate, fps and GOP are stored for statistics before native applies
            // the level, whatever native returns.
            PlaySessionInfo.setBitrate(bitrate);
            PlaySessionInfo.setFps(fps);
            PlaySessionInfo.setGop(gop);
            return nativeSetVideoLevel2(index, encodeType, width, height, gop, bitrate, fps);
        }
    }

    @Override
    public int getVideoLevel() {
        synchronized (lock) {
            return native_getVideoLevel();
        }
    }

    @Override
    public int currentControlMode() {
        synchronized (lock) {
            return native_currentControlMode();
        }
    }

    @Override
    public int sendAudio(int type, byte[] obj) {
        synchronized (lock) {
            return native_sendAudio(type, obj);
        }
    }

    @Override
    public int sendVideo(int type, byte[] obj) {
        synchronized (lock) {
            return native_sendVideo(type, obj);
        }
    }

    @Override
    public int aAVTransReq(int define) {
        synchronized (lock) {
            return native_AVTransReq(define);
        }
    }

    @Override
    void setId(int id) {
        // Stores the id in the base class first, then passes it to native under the lock.
        super.setId(id);
        synchronized (lock) {
            native_setId(id);
        }
    }

    @Override
    protected void collectVideoRenderer() {
        synchronized (lock) {
            nativeCollectVideoRenderer();
        }
    }

    @Override
    protected void collectDecodeTime(int time) {
        synchronized (lock) {
            native_collectDecodeTime(time);
        }
    }

    @Override
    public int requestBack() {
        // Sends the back key with action 3; the home and menu requests below use the same action
        // with their own scan codes, and all three restart the foreground idle timer through
        // sendKeyEvent.
        return sendKeyEvent(3, KEY_BACK);
    }

    @Override
    public int requestHome() {
        return sendKeyEvent(3, KEY_HOME);
    }

    @Override
    public int requestMenu() {
        return sendKeyEvent(3, KEY_MENU);
    }

    @Override
    public void setFixedResolution(boolean flag) {
        synchronized (lock) {
            native_setFixedResolution(flag);
        }
    }

    @Override
    public void setExtraData(int api, String extra) {
        synchronized (lock) {
            native_setExtraData(api, extra);
        }
    }

    public void saveAV(String path) {
        synchronized (lock) {
            native_saveAV(path);
        }
    }

    public void saveAudio(String path) {
        synchronized (lock) {
            native_saveAudio(path);
        }
    }

    public void saveVideo(String path) {
        synchronized (lock) {
            native_saveVideo(path);
        }
    }

    /**
     * Returns playInfo's result code at once when it is non-zero. Otherwise it sets up
     * NetworkCheck, picks the control address, logs in, and on login result 0 sends play
     * parameters and the level list; the return value is the login result or, after a successful
     * login, the play parameter result.
     */
    public int setPlayParams(SWPlayInfo playInfo, String url, int playStartType, int playFlags,
                              SWPlayInfo.VideoLevel videoLevel
    ) {
        if (playInfo.getResultCode() != 0)
            return playInfo.getResultCode();

        // Created by the first call and then reused by every instance and later call; only its
        // session fields are overwritten below.
        if (null == swNetworkCheck) {
            swNetworkCheck = new NetworkCheck();
        }
        int result;
        String videoUrl = url;
        {
        	swNetworkCheck.setPadCode(playInfo.getPadCode());
            swNetworkCheck.setUserId(String.valueOf(playInfo.getUserId()));
            swNetworkCheck.setToken(playInfo.getSessionId());
            swNetworkCheck.setTraceServerUrl(playInfo.getTraceServer());
            
            String ip = playInfo.getControlIp();
            int port = playInfo.getControlPort();
            mProtocolType = "tcp";
            // With an empty WebRTC mode or protocol mode 4, the first remote node replaces the
            // control address when it has a non-empty TCP IP and a positive port, and the protocol
            // type is cleared to "". Otherwise "tcp" stays.
            if ("".equals(playInfo.getWebRtcMode()) || 4 == CommonUtils.getProtocolMode()) {
                SWPlayInfo.RemoteNode[] remoteNodeArray = playInfo.getRemoteList();
                if (remoteNodeArray != null && remoteNodeArray.length > 0) {
                    SWPlayInfo.RemoteNode remoteNode = remoteNodeArray[0];
                    if (remoteNode != null && !TextUtils.isEmpty(remoteNode.tcpIp) && remoteNode.tcpPort > 0) {
                        ip = remoteNode.tcpIp;
                        port = remoteNode.tcpPort;
                        mProtocolType = "";
                    }
                }
            }
            
            PlaySessionInfo.setProtocolType(mProtocolType);
            // setLoginParams may still replace ip and port with the specificControl address.
            result = setLoginParams(ip, port, playInfo.getUserId(), 
                playInfo.getSessionId(), playInfo.getPadCode(), 0);

            if (0 == result) {
                // Defaults come from playInfo's second-level getters; UDP is chosen when
                // getIsAudio() returns 1.
                int level1Width = playInfo.getWidth2();
                int level1Height = playInfo.getHeight2();
                int bitrate = playInfo.getBitrate2();
                int encodeType = playInfo.getEncodeType2();
                int fps = playInfo.getMaxFps2();
                int gop = playInfo.getGop2();
                int videoQuality = playInfo.getGameVideoQuality();
                int protocolType = playInfo.getIsAudio();
                boolean useUDP = protocolType == 1? true : false;
                
                SWPlayInfo.VideoLevel[] videoLevels = playInfo.getVideoLevels();
                // A non-null first entry in the level list replaces width, height and bitrate but
                // keeps the other defaults.
                if (null != videoLevels && videoLevels.length > 0 && null != videoLevels[0]) {
                    level1Width = videoLevels[0].width;
                    level1Height = videoLevels[0].height;
                    bitrate = videoLevels[0].bitrate;
                }

                //是否指定下发的清晰度 影响本地清晰度
                if (!CommonUtils.isAllowDefaultVideoLevels() && null != videoLevel) {
                    // An explicit level, used only when default levels are not allowed, replaces
                    // all six values, records them for statistics, and forces UDP and video
                    // quality 1.
                    encodeType = videoLevel.encodeType;
                    level1Width = videoLevel.width;
                    level1Height = videoLevel.height;
                    fps = videoLevel.maxFps;
                    bitrate = videoLevel.bitrate;
                    gop = videoLevel.gop;
                    PlaySessionInfo.setWidth(level1Width);
                    PlaySessionInfo.setHeight(level1Height);
                    PlaySessionInfo.setFps(fps);
                    PlaySessionInfo.setBitrate(bitrate);
                    useUDP = true;
                    videoQuality = 1;
                }
                // The same fps goes in as both max and min, with resolution level 0.
                result = setPlayParams(videoUrl, encodeType, level1Width, level1Height,
                        fps, fps, bitrate, gop, 0, videoQuality, useUDP, playStartType, playFlags);
                        // The full level list is sent whatever setPlayParams returned, and its
                        // result is not kept.
                        setVideoLevels(playInfo.getVideoLevels());
            }
        }

        return result;
    }

    public int setPlayParams(String videoUrl, int encodeType, int width, int height, int maxFps, int minFps,
                              int bitrate, int gop, int resolutionLevel, int videoQuality, boolean useUDP,
                              int playStartType, int playFlags) {
        synchronized (lock) {
            // UDP maps to protocol type 3 and anything else to 1.
            int protocolType = useUDP ? 3 : 1;
            Log.d(TAG, "setPlayParams resolutionLevel : " + resolutionLevel + ", videoQuality : " + videoQuality);

            return native_setPlayParams(videoUrl, encodeType, width, height, maxFps, minFps,
                    bitrate, gop, resolutionLevel, videoQuality, protocolType, playStartType, playFlags);
        }
    }

    @Override
    public void requestTimeStamp(boolean on, boolean qstamp) {
        synchronized (lock) {
            nativeRequestTimeStamp(on, qstamp);
        }
    }

    public void setAutoControlVideoQuality(int id) {
        synchronized (lock) {
            native_setAutoControlVideoQuality(id);
        }
    }

    public void setReconnectable(boolean can) {
        synchronized (lock) {
            native_setReconnectable(can);
        }
    }

    public int setLoginParams(String ip, int port, int userId, String sessionId,
                               String cloudPhoneCode, int resolutionId) {
        synchronized (lock) {
        	// The address set by specificControl wins whenever its IP is non-null and its port
        	// positive; the chosen address is what NetworkCheck and PlaySessionInfo record.
        	if (specificControlIp != null && specificPort > 0) {
                ip = specificControlIp;
                port = specificPort;
            }
        	if (null != swNetworkCheck) {
                swNetworkCheck.setControlAddr(ip + ":" + port);
            }
        	PlaySessionInfo.setLoginInfo(cloudPhoneCode, sessionId, ip, port, userId, resolutionId);
            return native_setLoginParams(ip, port, userId, sessionId, cloudPhoneCode, resolutionId);
        }
    }

    @Override
    public void setDiscardVideoFrameNum(int size) {
        synchronized (lock) {
            nativeSetDiscardVideoFrameNum(size);
        }
    }

    @Override
    public int setVideoLevels(SWPlayInfo.VideoLevel[] levels) {
        synchronized (lock) {
            int result = -1;

            // A null array returns -1 without calling native.
            if (levels != null) {
                // 每个清晰度 11 个 int
                ByteBuffer levelByteBuffer =
                        ByteBuffer.allocate(levels.length * 11 * 4);
                // Native byte order lets native read the buffer directly as ints; each level takes
                // 11 ints, 44 bytes.
                levelByteBuffer.order(ByteOrder.nativeOrder());

                int length = 0;
                for (int i = 0; i < levels.length; i++) {
                    SWPlayInfo.VideoLevel level = levels[i];
                    // Null entries are skipped. For three levels with one null the buffer is 132
                    // bytes, two levels are written, length is 2, and the last 44 bytes stay zero.
                    if (null != level) {
                        // The delays are written onto the caller's level objects as well as into
                        // the buffer.
                        level.maxDelay = 150;
                        level.minDelay = 100;

                        levelByteBuffer.putInt(level.getEncodeType());
                        levelByteBuffer.putInt(level.getWidth());
                        levelByteBuffer.putInt(level.getHeight());
                        levelByteBuffer.putInt(level.getMaxFps());
                        // getMaxFps is written twice, filling two consecutive slots.
                        levelByteBuffer.putInt(level.getMaxFps());
                        levelByteBuffer.putInt(level.getBitrate());
                        levelByteBuffer.putInt(level.getGop());
                        levelByteBuffer.putInt(level.getResolutionLevel());
                        levelByteBuffer.putInt(level.getVideoQuality());
                        levelByteBuffer.putInt(level.getMaxDelay());
                        levelByteBuffer.putInt(level.minDelay);
                        length++;
                    }
                }

                result = native_setVideoLevels(levelByteBuffer.array(), length);
            }

            return result;
        }
    }

    /**
     * Stored locally for OnTouchEvent's pointer-up rule and passed to native.
     */
    public void setBusinessType(int type) {
        synchronized (lock) {
            mBusinessType = type;
            native_setBusinessType(type);
        }
    }

    @Override
    public void resetTime(boolean isFore) {
        MCILog.d(14, "resetTime isResume: " + isFore + ", mTimeOutHandler: " 
            + mTimeOutHandler);
        // Before setNoOpsTimeOut has created the handler, or after stop cleared it, this does
        // nothing. Otherwise the reset is queued on the timer thread, so timers are touched only
        // there.
        if (mTimeOutHandler == null) {
            return;
        }
        Message message = mTimeOutHandler.obtainMessage();
        message.what = RESET_NO_OPS_TIMEOUT;
        message.obj = isFore;
        mTimeOutHandler.sendMessage(message);
    }

    @Override
    public void setNoOpsTimeOut(long foreGround, long background) {
        // Seconds become milliseconds, e.g. 300 gives 300000; when both are 0 or less no thread or
        // timer is made.
        mForeGroundTimeOut = foreGround * 1000;
        mBackgroundTimeOut = background * 1000;
        MCILog.d(14, "setNoOpsTimeOut mForeGroundTimeOut: " + mForeGroundTimeOut +
            ", mBackgroundTimeOut: mBackgroundTimeOut" + mBackgroundTimeOut);
        if (mForeGroundTimeOut <= 0 && mBackgroundTimeOut <= 0) {
            return;
        }
        mTimeOutHandlerThread = new HandlerThread("NoOpsTimeOutThread");
        mTimeOutHandlerThread.start();
        // Timers are created and restarted only on this thread, so CountDownTimer's internal
        // handler binds to this looper and onTick and onFinish run here.
        mTimeOutHandler = new Handler(mTimeOutHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                MCILog.d(14, "msg.what: " + msg.what + ", msg.obj： " + msg.obj +
                    ", mForeGroundCountDownTimer: " + mForeGroundCountDownTimer +
                    ", mBackgroundCountDownTimer: " + mBackgroundCountDownTimer);
                switch (msg.what) {
                    case CREATE_NO_OPS_TIMEOUT:
                        // A timer is created only for a positive timeout; the RESET branch checks
                        // for null, so a disabled side is skipped.
                        if (mForeGroundTimeOut > 0)
                            mForeGroundCountDownTimer = new TimeOutTimer(2,
                                mForeGroundTimeOut, COUNT_DOWN_INTERVAL);
                        if (mBackgroundTimeOut > 0)
                            mBackgroundCountDownTimer = new TimeOutTimer(1,
                                mBackgroundTimeOut, COUNT_DOWN_INTERVAL);
                        break;
                    case RESET_NO_OPS_TIMEOUT:
                        boolean isFore = (boolean) msg.obj;
                        // Foreground activity restarts the foreground countdown from its full
                        // length and cancels the background one; background does the reverse.
                        if (isFore) {
                            if (mForeGroundCountDownTimer != null) {
                                mForeGroundCountDownTimer.cancel();
                                mForeGroundCountDownTimer.start();
                            }
                            if (mBackgroundCountDownTimer != null) {
                                mBackgroundCountDownTimer.cancel();
                            }
                        } else {
                            if (mForeGroundCountDownTimer != null) {
                                mForeGroundCountDownTimer.cancel();
                            }
                            if (mBackgroundCountDownTimer != null) {
                                mBackgroundCountDownTimer.cancel();
                                mBackgroundCountDownTimer.start();
                            }
                        }
                        break;
                }
            }
        };
        // Queued as the first message on the new looper, so timers exist before any later reset on
        // this handler.
        HandlerUtils.sendEmpty(mTimeOutHandler, CREATE_NO_OPS_TIMEOUT);
    }

    /**
     * Applied only at the next setLoginParams call.
     */
    public void specificControl(String ip, int port) {
    	specificControlIp = ip;
        specificPort = port;
    }

    public int keeplive() {
        synchronized (lock) {
            // Sends an 8-byte array left at its default zero contents.
            byte[] data = new byte[8];
            return native_sendInputEmpty(data);
        }
    }


//native Method

    private native void native_setup(int id);

    private native void native_setFixedResolution(boolean use);

    private native void native_setExtraData(int api, String extra);

    private native void native_saveAV(String recPath);

    private native void native_saveAudio(String recPath);

    private native void native_saveVideo(String recPath);

    private native int native_setLoginParams(String controlServerUrl, int port, int userId, String
            token, String cloudPhoneCode, int udp);

    private native int native_setPlayParams(String videoUrl, int encodeType, int width, int height,
                                            int maxFps, int minFps, int bitrate, int gop, int resolutionLevel,
                                            int videoQuality, int protocolType, int playStartType, int playFlags);

    private native int native_getAudioFrameCount();

    private native int native_getVideoFrameCount();

    private native int native_popAudioFrame(DecoderInputBuffer object, int frameLen);

    private native int native_popVideoFrame(DecoderInputBuffer object, int frameLen);

    private native int native_currentControlMode();

    private native int native_setVideoLevels(byte[] videoLevels, int length);

    private native int native_setVideoLevel(int index);

    private native int nativeSetVideoLevel2(int index, int encodeType, int width, int height, int gop, int bitrate, int fps);

    private native int native_getVideoLevel();

    private native void native_release();

    private native void native_setReconnectable(boolean can);

    private native void native_setAutoControlVideoQuality(int id);

    private native int native_sendAudio(int frameType, byte[] obj);

    private native int native_sendVideo(int frameType, byte[] obj);

    private native int native_sendControlGrant(boolean grant);

    private native int native_sendKeyEvent(int action, int keyCode);

    private native int nativeSendInputString(byte[] text);

    private native int native_sendTransparentMsgRes(int type, int resultCode, String msg);

    private native int native_sendTransparentMsgReq(int type, String className, String requestBody);

    private native int native_screenSharing(int code);

    private native int native_copyToRemote(byte[] content);

    private native int native_sendInputGyro(float f, float g, float h);

    private native int native_sendInputGameController(int category, int inputId, int keyCode, int keyState,
                                                      int rawValue, int linear, int angular, int hat, int delta);

    private native int native_sendInputAccelerometer(float f, float g, float h);

    private native int native_sendInputLocation(float latitude, float longitude,
                                                float altitude, float hAccuracy, float vAccuracy, float speed,
                                                float direction, float timeStamp, String extra);

    private native int native_sendInputMagnetometer(float f, float g, float h);

    private native int native_sendInputGravity(float f, float g, float h);

    private native int native_sendInputAltimeter(float relativeAltitude, float atmosphericPressure);

    private native void nativeRequestTimeStamp(boolean timeOn, boolean qStamp);

    private native void nativeCollectVideoRenderer();

    private native void native_collectDecodeTime(int time);

    private native int native_AVTransReq(int type);

    private native int native_sendInputEmpty(byte[] data);

    private native void native_setId(int id);

    private native void native_setBusinessType(int type);

    private native void native_stop();

    private native int native_start();

    private native void nativeSetDiscardVideoFrameNum(int size);

    private native int native_sendTouchEvent(int action, int pointerCount,
                                             int[] pointerId, int[] pointCoords, float[] absMajors);


    @Override
    public void OnTouchEvent(int eventAction, int pointerCount, int[] pointerIds,
                             int[] pointerCoords, float[] absMajor, MotionEvent event) {
        // Every touch-related event restarts the foreground idle timer, including hover and scroll
        // even when they send nothing.
        resetTime(true);
        MCILog.d(16, "eventAction: " + eventAction +
                        "" + pointerIds[0] + "" + pointerCoords[0]);
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            	sendTouchEvent(SW_ACTION_DOWN, pointerCount, pointerIds,
                        pointerCoords, absMajor);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel overwrite the first pointerCount entries of the caller's arrays
                // with -1 before sending, so the caller sees these changes afterwards.
                Arrays.fill(pointerIds, 0, pointerCount, -1);
                Arrays.fill(pointerCoords, 0, pointerCount, -1);
                Arrays.fill(absMajor, 0, pointerCount, -1);
                sendTouchEvent(SW_ACTION_UP, pointerCount, pointerIds,
                        pointerCoords, absMajor);
                break;
            case MotionEvent.ACTION_MOVE:
            	sendTouchEvent(SW_ACTION_MOVE, pointerCount, pointerIds,
                        pointerCoords, absMajor);
                break;
            // Only business types 0 and 2 send pointer-up. The pointer id is used as an array
            // index, and that slot is cleared to -1 only when 0 <= id < pointerCount; the up
            // action is sent even when no slot was cleared.
            case MotionEvent.ACTION_POINTER_UP:
                if (mBusinessType == 0
                    || mBusinessType == 2){
                	int index = event.getActionIndex();
                    int pointerId = event.getPointerId(index);
                    if (pointerId >= 0 && pointerId < pointerCount) {
            			pointerIds[pointerId] = -1;
                        pointerCoords[pointerId] = -1;
                        absMajor[pointerId] = -1;
                    }
                    sendTouchEvent(SW_ACTION_UP, pointerCount, pointerIds,
                            pointerCoords, absMajor);
                }
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
            	// With mouse mode on, hover sends a game-controller input with key code 22,
            	// passing pointerIds[0] and pointerCoords[0] in the linear and angular slots.
            	if (Util.isUseMouse()) {
                    synchronized (lock) {
                    	MCILog.d(16, "mouse move x: " + pointerIds[0] +
                        		"" + pointerCoords[0]);
                    	native_sendInputGameController(0, 0 , 22, 0, 0, pointerIds[0], pointerCoords[0], 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_SCROLL:
            	// Roller step and count go in the first two absMajor slots, so that array needs at
            	// least two entries; the pointer-count argument carries direction instead, 2 for a
            	// negative vertical axis and 3 otherwise.
            	absMajor[0] = Util.getRollerStep();
            	absMajor[1] = Util.getRollerNum();
            	int index = event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0 ? 2 : 3;
        		MCILog.d(16, "ACTION_SCROLL step: " + absMajor[0] + ", num: " + absMajor[1] + ", index: "+index);
            	sendTouchEvent(SW_ACTION_ROLLER, index, pointerIds, pointerCoords, absMajor);
            	break;
            default:
            	break;
        }
    }
    
    /**
     * Idle-timeout countdown whose type is 2 for foreground or 1 for background; the type picks
     * which timeout is reported and is used as the error code.
     */
    private final class TimeOutTimer extends CountDownTimer {

        private int mType = -1;

        public TimeOutTimer(int type, long time, long interval) {
            super(time, interval);
            this.mType = type;
        }

        @Override
        public void onFinish() {
            // With no listener the finish is ignored and stop is not called.
            if (null == mListener) {
                return;
            }

            long timeout = mForeGroundTimeOut;
            if (mType == 1) {
                timeout = mBackgroundTimeOut;
            }
            MCILog.d(14, "MyCountDownTimer onFinish mType: " + mType
                + ", milliSecond: " + timeout);
            // Stops the whole session before notifying; the listener gets the type and timeout
            // only if no error code has been reported yet.
            stop();
            if (!Util.isReportErrCode()) {
                Util.setErrCode(mType);
                mListener.onTimestamp(mType, timeout);
            }
        }

        /**
         * Only logs each one-second tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            MCILog.d(14, "MyCountDownTimer onTick mType: " + mType
                + ", millisUntilFinished: " + millisUntilFinished);
        }

    }

    /**
     * Each call returns a new array with no levels.
     */
    public static SWPlayInfo.VideoLevel[] getDefaultVideoLevels() {
        return new SWPlayInfo.VideoLevel[] {

        };
    }
}
