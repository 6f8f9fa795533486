package com.nortetec.commonplaysdk;

import com.nortetec.base.SWPlayInfo;

import java.util.Map;

/**
 * Turns the "videoLevels" init parameter (VideoParam[]) into the SDK's video levels.
 */
public class VideoLevelParser {

    /** The levels, or a warning: "" when no levels were given. */
    public static Object parse(Map params) {
        Object value = params.get("videoLevels");
        if (value == null) {
            return "";
        }
        if (!(value instanceof VideoParam[])) {
            return "videoLevels param type is not VideoParam[].";
        }
        VideoParam[] videoParams = (VideoParam[]) value;
        if (videoParams.length == 0) {
            return "videoLevels param value is empty.";
        }
        SWPlayInfo.VideoLevel[] levels = new SWPlayInfo.VideoLevel[videoParams.length];
        for (int i = 0; i < videoParams.length; i++) {
            VideoParam p = videoParams[i];
            if (p == null || p.width <= 0 || p.height <= 0 || p.fps <= 0 || p.fps > 120 || p.bitrate <= 0) {
                return "videoLevels[" + i + "] param value is invalid.";
            }
            SWPlayInfo.VideoLevel level = new SWPlayInfo.VideoLevel();
            level.width = p.width;
            level.height = p.height;
            level.maxFps = p.fps;
            level.minFps = Math.min(level.minFps, p.fps);
            level.bitrate = p.bitrate;
            level.resolutionLevel = p.level;
            level.videoQuality = p.level;
            levels[i] = level;
        }
        return levels;
    }
}
