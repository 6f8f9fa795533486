/*
 * Abstract base for player callbacks that gives every listener method an empty default, so a
 * subclass overrides only the events it handles. The onError method from OnErrorListener has no
 * body here, so any concrete subclass must supply it. A few defaults pass their event on to a
 * simpler hook: onBufferChanged to onBufferUpdated, onStatusPair to onCodeChanged, onMessage to
 * onNumberPair, and onScreenshotBase64 to onScreenshotReceived after decoding. downloadScreenshot
 * records the URL in PlaySessionInfo and then fetches the image on a new thread, and the bytes
 * come back through onDataReceived on that background thread.
 */
package com.nortetec.base;

import android.util.Base64;

import com.nortetec.base.report.PlaySessionInfo;

public abstract class PlayCallbackAdapter
        implements PlayListeners.OnStateListener, PlayListeners.OnErrorListener {

    @Override
    public void onStateChanged(PlayListeners player, int state) {

    }

    @Override
    public void onBufferChanged(PlayListeners player, int bufferLength, int interval) {
        // The player argument is dropped, so a subclass that overrides only onBufferUpdated still
        // receives every buffer change.
        onBufferUpdated(bufferLength, interval);
    }

    @Override
    public void onSizeChanged(PlayListeners player, int width, int height) {

    }

    public void onBufferUpdated(int bufferLength, int interval){

    }

    public void onLevel(int level){

    }
    public void onTimestamp(int ts, long arg1){

    }

    public void onFrame(int frameNo){

    }
    public void onStatus(int state){

    }
    public void onPairChanged(int arg0, int arg1){

    }
    public void onInfoPair(int cmd, String type, String info){

    }
    public void onInfo(int arg0, String arg1){

    }

    public void onStatusPair(int type, int info){
        // Only the type reaches onCodeChanged; the info value is discarded.
        onCodeChanged(type);
    }

    public void onCodeChanged(int code){

    }
    public void onMessage(int type, int code, String info){
        // Only type and code are forwarded; the info string is discarded.
        onNumberPair(type, code);
    }
    public void onNumberPair( int arg0, int arg1){

    }

    public void onNamedEvent(int type, String module, String msg){

    }

    public void onTextEvent(String msg){

    }

    public void onEvent(int msg){

    }

    public void onNamedText(String msg){

    }
    public void onTextDetail(String msg){

    }
    public void onToggle(boolean arg0, int arg1){

    }

    public void onDataReceived(String md5, byte[] data){

    }

    public void onFileEvent( String path, String md5, int result){

    }

    public void onCountChanged(int arg0){

    }

    public void onNumber( int num){

    }
    public void onText(String msg){

    }
    public void onSizeReceived(int width, int height){

    }
    public void onScaleChanged(float bfactor){

    }
    public void onCodeReceived(int arg0){

    }
    public void onStart(){

    }
    public void onFlagsChanged(boolean arg0, boolean arg1){

    }

    @Deprecated
    public void onScreenshotReceived(int arg0, int arg1, int arg2, byte[] arg3, String arg4) {

    }

    @Deprecated
    public void onScreenshotBase64(int arg0, int arg1, int arg2, String arg3, String arg4){
        try {
            // Base64.decode throws IllegalArgumentException on malformed input; the catch swallows
            // it, so on bad input onScreenshotReceived is simply never called.
            onScreenshotReceived(arg0, arg1, arg2, Base64.decode(arg3, android.util.Base64.DEFAULT), arg4);
        } catch (Exception e){

        }
    }

    /**
     * Downloads the screenshot on a background thread.
     */
    public void downloadScreenshot(String url, String filePath, int flags, int session) {
        // The URL is stored in the shared session info before the download starts, so it is
        // recorded even if the download later fails.
        PlaySessionInfo.setScreenshotUrl(url);
        // This adapter is passed as the owner, so a successful download lands in onDataReceived on
        // the new thread and not the caller's thread. The session value is kept as the task's
        // extra and sent with any error report.
        new Thread(new ScreenshotDownloadTask(this, url, filePath, flags, this, session)).start();
    }

    public void onStatusText(String status){

    }

    public void onRate(int rotation){

    }

    public void onMode(int mode){

    }

    public void onReport(int code){

    }

    public void onCommand(int code){

    }

    public void onLog(String msg){

    }
}
