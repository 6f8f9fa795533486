/*
 * Converts an Android MotionEvent into a touch packet for a remote screen of the target
 * resolution. Each call scales up to eight pointers into static arrays shared by all callers. It
 * maps the action to code 0, 1 or 2, builds bytes with PacketBuilder and hands them to the
 * listener.
 */
package app.touch;

import app.config.ScreenConfig;
import app.render.ResponseListener;
import app.stream.janus.PacketBuilder;

import android.view.MotionEvent;

import com.baidu.armvm.webrtcsdk.log.Rlog;

import java.util.Arrays;

public class TouchHandler {

    /**
     * Marker written into every array for the slots of lifted pointers, with pressures set to
     * -1.0f.
     */
    private static final int INVALID_POINT = -1;

    private static final int MAX_POINTS_COUNT = 8;

    /**
     * Indexed by pointer index. Entries keep their values between calls, since a call rewrites
     * only the slots it touches.
     */
    public static final int[] xPositions = new int[MAX_POINTS_COUNT];
    public static final int[] yPositions = new int[MAX_POINTS_COUNT];
    public static final float[] pressures = new float[MAX_POINTS_COUNT];

    public static boolean handleMotionEvent(MotionEvent event, boolean isFullScreen, ResponseListener listener) {
        int targetWidth;
        int targetHeight;
        int screenWidth;
        int screenHeight;
        final ScreenConfig resolution = ScreenConfig.Resolution.current;
        targetWidth = resolution.targetWidth;
        targetHeight = resolution.targetHeight;
        screenWidth = resolution.screenWidth;
        screenHeight = resolution.screenHeight;
        // A zero screen size would make the division below give Infinity or NaN, so the event is
        // dropped and the listener is not called.
        if (targetWidth <= 0 || targetHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            Rlog.e("a", "handlerMotionEvent resolution error！");
            return false;
        }
        int pointCount = event.getPointerCount();
        // 只支持 8 个触点
        int maxPointers = Math.min(pointCount, MAX_POINTS_COUNT);
        int actionType = event.getAction() & MotionEvent.ACTION_MASK;
        final int pointerCount = maxPointers;
        for (int i = 0; i < pointerCount && i < MAX_POINTS_COUNT; i++) {
            float xNormal = event.getX(i);
            float yNormal = event.getY(i);
            // Normalises to a fraction of the local screen. For example, x 540 on a 1080-wide
            // screen gives 0.5, which a 1920-wide target turns into 960.
            xNormal = xNormal / (screenWidth * 1.0f);
            yNormal = yNormal / (screenHeight * 1.0f);
            // Landscape targets, and portrait targets in full screen, scale each axis directly.
            if (targetWidth > targetHeight) {
                xPositions[i] = (int) (targetWidth * xNormal);
                yPositions[i] = (int) (targetHeight * yNormal);
            } else {
                if (isFullScreen) {
                    xPositions[i] = (int) (targetWidth * xNormal);
                    yPositions[i] = (int) (targetHeight * yNormal);
                } else {
                    // 竖屏且非全屏时按旋转后的方向换算坐标
                    xPositions[i] = (int) (targetWidth * (1 - yNormal));
                    // Example: a 720x1280 target with fractions x 0.25 and y 0.1 gives x = 720 *
                    // 0.9 = 648 and y = 1280 * 0.25 = 320.
                    yPositions[i] = (int) (targetHeight * xNormal);
                }
            }
            // 注意 yPositions 的坐标点不能为负值
            if (yPositions[i] < 0) {
                yPositions[i] = 0;
            }
            // If the index is rejected, the slot keeps the pressure from an earlier call.
            try {
                pressures[i] = event.getPressure(i);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Codes sent are 0 for a press, 2 for a move and 1 for a release; -1 means no packet.
        int inputAction = -1;
        switch (actionType) {
            case MotionEvent.ACTION_DOWN:
                inputAction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                inputAction = 2;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                inputAction = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Overwrites the coordinates just computed, so the packet reports every counted
                // pointer as released.
                Arrays.fill(xPositions, 0, pointerCount, INVALID_POINT);
                Arrays.fill(yPositions, 0, pointerCount, INVALID_POINT);
                Arrays.fill(pressures, 0, pointerCount, INVALID_POINT);
                inputAction = 1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer index selects the slot, and only indexes below pointerCount
                // are cleared.
                int index = event.getActionIndex();
                if (index >= 0 && index < pointerCount) {
                    xPositions[index] = INVALID_POINT;
                    yPositions[index] = INVALID_POINT;
                    pressures[index] = INVALID_POINT;
                }
                inputAction = 1;
                break;
            // Other actions keep -1, so no packet is built and false is returned.
            default:
                break;
        }
        if (inputAction > -1) {
            // Passes the whole shared arrays with the clamped pointer count and the action code.
            byte[] bytes = PacketBuilder.build(pointerCount, inputAction, xPositions, yPositions, pressures);
            if (listener != null) {
                listener.onFrameEncoded(bytes, inputAction);
            }
            // True means a packet was built, even when there is no listener to receive it.
            return true;
        }
        return false;
    }
}
