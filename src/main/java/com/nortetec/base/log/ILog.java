/*
 * Declares shared logging constants as two parallel sets: category tag strings, and integer codes
 * where 1 to 6 are general levels and 7 to 22 each name one category. Nothing here links a tag
 * string to its integer code; callers pick whichever form they need.
 */
package com.nortetec.base.log;

public interface ILog {
    String S_LOG_REMOTE_CONTROL = "RemoteControl";
    String S_LOG_SOFT_DECODE = "SoftDecode";
    String S_LOG_JOYSTICK_RAW = "JoyStickRaw";
    String S_LOG_FORCE_PORTRAIT = "ForcePortrait";
    String S_LOG_SEND_SENSOR = "SendSensor";
    String S_LOG_CUT_YUV = "CutYuv";
    String S_LOG_LOAD_SO = "LoadSo";
    String S_LOG_MOUSE_ROLLER = "MouseRoller";
    String S_LOG_TOUCH_HANDLER = "TouchHandler";
    String S_LOG_NETWORK = "Network";
    String S_LOG_SEND_AV = "SendAV";
    String S_LOG_SCREEN_DIRECTION = "ScreenDirection";
    String S_LOG_GLSURFACE_DIRECTION = "GLSurfaceDirection";
    String S_LOG_WEBSOCKET = "WebSocket";
    String S_LOG_NEW_PHONE_PARAMS = "NewPhoneParams";
    String S_LOG_NO_OPS_TIMEOUT = "NoOpsTimeOut";

    int LOG_DEFAULT = 1;
    /**
     * Values 2 through 6 equal the android.util.Log priorities VERBOSE through ERROR, so they can
     * be passed to that API as they are.
     */
    int LOG_VERBOSE = 2;
    int LOG_DEBUG = 3;
    int LOG_INFO = 4;
    int LOG_WARN = 5;
    int LOG_ERROR = 6;
    int LOG_NEW_PHONE_PARAMS = 7;
    int LOG_JOYSTICK_RAW = 8;
    int LOG_REMOTE_CONTROL = 9;
    int LOG_FORCE_PORTRAIT = 10;
    int LOG_SEND_SENSOR = 11;
    int LOG_SEND_AV = 12;
    int LOG_CUT_YUV = 13;
    int LOG_NO_OPS_TIMEOUT = 14;
    int LOG_LOAD_SO = 15;
    int LOG_MOUSE_ROLLER = 16;
    int LOG_TOUCH_HANDLER = 17;
    int LOG_NETWORK = 18;
    int LOG_GLSURFACE_DIRECTION = 19;
    int LOG_SCREEN_DIRECTION = 20;
    int LOG_SOFT_DECODE = 21;
    int LOG_WEBSOCKET = 22;

}
