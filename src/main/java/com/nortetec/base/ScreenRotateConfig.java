package com.nortetec.base;

/**
 * Whether the game screen follows the cloud device's rotation.
 */
public class ScreenRotateConfig {
    private static boolean gameScreenRotate;

    public static void setGameScreenRotate(boolean rotate) {
        gameScreenRotate = rotate;
    }
}
