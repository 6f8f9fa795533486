package com.baidu.armvm.api;

import com.nortetec.base.SWPlayInfo;
import com.nortetec.base.bean.AVEncodeParamsBean;

/**
 * The settings the app makes before a back-end exists; the façade hands them on once it creates one.
 */
public class TempParams {
    public SWPlayInfo.VideoLevel[] videoLevels;
    public SWPlayInfo.VideoLevel videoLevel;
    public int forceUseEncodeType = -1;
    public boolean useSdkCollVideo;
    public boolean useSdkCollAudio;
    public int defaultRotation;
    public int autoControlVideoQuality;
    public AVEncodeParamsBean avEncodeParamsBean;

    public void release() {
        videoLevels = null;
        videoLevel = null;
        avEncodeParamsBean = null;
    }
}
