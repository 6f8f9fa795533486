/*
 * Holds mutable video-level playback settings as public fields, where -1 marks an index or quality
 * that has not been set yet.
 */
package app.play.webrtc;

import com.nortetec.base.SWPlayInfo;

public class PlayConfig {
    public boolean enabled = false;
    public int levelIndex = -1;
    public SWPlayInfo.VideoLevel defaultLevel;
    public int lowIndex = -1;
    public int highIndex = -1;
    public int maxQuality = -1;
    public int[] levelIndices;
    public SWPlayInfo.VideoLevel[] videoLevels;
}
