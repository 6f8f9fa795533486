/*
 * Callbacks for video size changes, built input packets and first render.
 */
package app.render;

public interface ResponseListener {

    void onVideoSizeChanged(int width, int height, int rotation);

    void onFrameEncoded(byte[] frameData, int inputAction);

    void onFirstFrameRendered();

}
