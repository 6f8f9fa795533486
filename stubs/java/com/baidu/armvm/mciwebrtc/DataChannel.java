// Stand-in for the WebRTC media engine's Java API (renamed WebRTC): a data channel.
package com.baidu.armvm.mciwebrtc;

public class DataChannel {
}
