/*
 * Process-wide static store for playback settings: an enabled flag, a quality value, frame width
 * and height, and a level set through setStopState. Every field except enabled is volatile, so a
 * write from one thread is seen by readers on other threads. setReservedFlag and setReservedCount
 * accept a value and store nothing.
 */
package com.nortetec.base;

public class PlayConfig {

	private static boolean enabled = false;

	private static volatile int quality = -1;
	private static volatile int frameHeight = 0;
	private static volatile int frameWidth = 0;
	private static volatile int level = 0;

	/**
	 * frameWidth and enabled are left unchanged, so a width set before reset is still returned by
	 * getFrameWidth afterwards.
	 */
	public static void reset(){
		level = 0;
		frameHeight = 0;
		quality = -1;
	}

	public static void setQuality(int quality) {
		PlayConfig.quality = quality;
	}

	public static void setEnabled(boolean enabled) {
		PlayConfig.enabled = enabled;
	}

	public static int getQuality() {
		return quality;
	}
	
	public static void setFrameHeight(int frameHeight) {
		PlayConfig.frameHeight = frameHeight;
	}

	public static int getFrameHeight() {
		return frameHeight;
	}

	public static void setReservedFlag(int flag) {

	}


	public static int getFrameWidth() {
		return frameWidth;
	}

	public static void setFrameWidth(int frameWidth) {
		PlayConfig.frameWidth = frameWidth;
	}


	public static int getLevel() {
		return level;
	}

	public static void setReservedCount(int count) {

	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * This is the only writer of level, which getLevel returns.
	 */
	public static void setStopState(int level) {
		PlayConfig.level = level;
	}
}
