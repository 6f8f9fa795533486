/*
 * Base type for the players; it holds the source, display, listener, id, and the started flag and
 * lock that subclasses share. create() picks the implementation by decode type. The lifecycle
 * methods here run `throw null`, which raises NullPointerException, so a subclass must override
 * each one it uses.
 */
package com.nortetec.play;

import android.content.Context;

import com.nortetec.base.PlayListeners;

public class Player extends PlayListeners {

	public static final int DECODE_TYPE_SOFT = 1;
	public static final int DECODE_TYPE_HARD = 2;
	protected Context mActivity = null;
	protected DataSource mDataSource = null;
	protected SWVideoDisplay mSurfaceView = null;
	protected OnStateListener mOnVideoSizeChangedListener;
	/**
	 * An empty array used only as the monitor for the synchronized blocks and for lock.wait.
	 */
	protected byte[] lock = new byte[0];
	/**
	 * Volatile because a handler thread may clear it while another thread polls it.
	 */
	protected volatile boolean started = false;

	protected int mId = 0;

	protected PlayListeners.OnErrorListener mOnPlayerErrorListener = null;

	private static final String TAG = "SWPlayer-j";

	public void setOnPlayerErrorListener(PlayListeners.OnErrorListener listener) {
	    mOnPlayerErrorListener = listener;
    }

	public void audioPauseResume(boolean bResume) {
		Util.setAudioResume(bResume);
	}

	public void pause() {
		throw null;
	}

	public void release() {
		throw null;
	}

	public void resume() {
		throw null;
	}

	public void setDataSource(DataSource dataSource) {
		throw null;
	}

	public void setDisplay(SWVideoDisplay surfaceView) {
		throw null;
	}
	
	public void setOnVideoSizeChangedListener(OnStateListener l) {
		mOnVideoSizeChangedListener = l;
	}

	public int start() {
		throw null;
	}

	public void stop() {
		throw null;
	}

	/**
	 * Returns null for any type other than DECODE_TYPE_SOFT or DECODE_TYPE_HARD.
	 */
	public static Player create(Context activity, int type) {
		if (type == DECODE_TYPE_SOFT) {
			return new SWPlayerSoftImpl(activity);
		} else if (type == DECODE_TYPE_HARD) {
			return new HardwarePlayer(activity);
		}
		return null;
	}

	public DataSource getDataSource() {
	    return mDataSource;
    }
	
	public int getId()
	{
		return mId;
	}

	public SWVideoDisplay detachDisplay() {
		throw null;
	}

	public SWVideoDisplay getmSurfaceView() {
		return mSurfaceView;
	}
}
