/*
 * Static pass-through that hands vibration request strings to VibratorManagerUtil.RefVibrator.
 */
package com.galtator.core.utils;

public class VibratorUtil {


    public static void  RefVibrator(String MsgStr)
    {
        VibratorManagerUtil.RefVibrator(MsgStr);


    }


}
