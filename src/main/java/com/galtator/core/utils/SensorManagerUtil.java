/*
 * Bridges the device's hardware sensors to native code for one VM id. initializeSensorManager
 * loads the saved step total, looks up the SensorManager, allocates per-sensor slots and starts a
 * handler thread, and must run before the calls that touch those arrays or the handler.
 * EnableSensors registers this object as the listener for a slot numbered by AndroidSensor
 * ordinal. onSensorChanged maps each event back to that ordinal, scales step data, and hands
 * values to the handler thread, where native SensorChanged receives them. Step totals pass through
 * message 1, which also saves them per VM id in SharedPreferences, while CheckSensorsSupport and
 * SetDelay decide which sensors are enabled and how often they report.
 */
package com.galtator.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.galtator.logger.VMOSLogger;
import com.galtator.model.RomInfo;
import com.galtator.model.VMOSPropertyInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as both the sensor listener and its own handler's callback, so sensor events and queued
 * messages update the same fields.
 */
public class SensorManagerUtil implements SensorEventListener, Handler.Callback {

    private static final String TAG = "SensorManagerUtil";
    /**
     * Created eagerly when the class loads; it holds no sensor state until initializeSensorManager
     * runs.
     */
    private static final SensorManagerUtil instance = new SensorManagerUtil();

    private int vmId;
    private SensorManager sensorManager;
    /**
     * Indexed by AndroidSensor ordinal; holds the sensor last registered for each slot so
     * DisableSensors can unregister it.
     */
    private Sensor[] sensors;
    /**
     * Per-slot SENSOR_DELAY_* constant chosen by SetDelay and used as the sampling period; a slot
     * never set stays 0, which is SENSOR_DELAY_FASTEST.
     */
    private int[] delayModes;
    /**
     * Per-slot raw microsecond value given to SetDelay, passed to registerListener as the maximum
     * report latency.
     */
    private int[] sensorDelays;
    /**
     * Running step total sent to native code; loaded from preferences at init and advanced by
     * counter events in step mode 1.
     */
    private float totalStepCount;
    /**
     * Raw step counter reading from the previous event; 0 means there is no baseline yet, so the
     * next counter event rebases.
     */
    private float stepBase;
    private SharedPreferences preferences;
    private RomInfo romInfo;
    private VMOSPropertyInfo propertyInfo;

    /**
     * Bound to the sensorEventHandler looper; every SensorChanged call in this class runs through
     * it.
     */
    protected Handler handler;

    public SensorManagerUtil() {
    }

    public static SensorManagerUtil getInstance() {
        return instance;
    }

    public void initializeSensorManager(Context context, int vmId, VMOSPropertyInfo info, RomInfo romInfo) {
        this.vmId = vmId;
        this.propertyInfo = info;
        this.romInfo = romInfo;
        // Keys are suffixed with vmId, so each VM keeps its own total and timestamp in the shared
        // "sensor" file.
        preferences = context.getSharedPreferences("sensor", Context.MODE_MULTI_PROCESS);
        totalStepCount = preferences.getFloat("total_step_count_" + vmId, 0);
        // Clearing the baseline makes the first counter event after init rebase, instead of adding
        // the whole raw count to the saved total.
        stepBase = 0;

        Object object = context.getSystemService(Context.SENSOR_SERVICE);
        VMOSLogger.d("StepMode: " + propertyInfo.getStepMode());

        // With no sensor service, the method returns before the slot arrays and the handler are
        // created, so they stay null.
        if (null == object) {
            return;
        }

        // A service that is not a SensorManager leaves sensorManager null, so EnableSensors and
        // DisableSensors do nothing, while the arrays and the handler are still created.
        if (object instanceof SensorManager) {
            sensorManager = (SensorManager) object;
        }
        // 32 slots exceed the 13 AndroidSensor ordinals, so every ordinal, MAX_SENSORS included,
        // indexes in range.
        int sensorNum = 32;
        sensors = new Sensor[sensorNum];
        delayModes = new int[sensorNum];
        sensorDelays = new int[sensorNum];

        // A separate looper thread keeps SensorChanged calls and the message-1 preference writes
        // off the sensor callback.
        HandlerThread handlerThread = new HandlerThread("sensorEventHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * Message 1 forwards a step total to native code and saves it with a fresh timestamp. Message
     * 2 only logs and drops any queued message 2. Returning true stops Handler from running its
     * own handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // sensor value to forward to the vm
            case 1:
                int vmId = msg.arg1;
                float newStepCount = (float) msg.obj;
                boolean force = msg.arg2 == 1;
                VMOSLogger.d("set total step count to vm - id = " + vmId + ", value = " + newStepCount + ", override = " + force);
                // Message 1 carries vmId in arg1 from sendSensorValueMessage, but a sensor index
                // from onSensorChanged; arg1 is only logged and the value goes to the step counter slot.
                SensorChanged(AndroidSensor.ANDROID_SENSOR_STEP_COUNTER.ordinal(), newStepCount, 0, 0);
                // Saving also sets totalStepCount, so a total injected through
                // sendSensorValueMessage becomes the base that later mode-1 counter events add to.
                saveTotalStepCount(newStepCount);
                break;
            // save step count
            case 2:
                VMOSLogger.d("save step count to vm - id = " + msg.arg1 + ", value = " + msg.obj);
                handler.removeMessages(2);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Writes the total and the current time in one apply(), so resetStepsIfNewDay compares against
     * the moment of the last save. The time key is "total_step_count_time" + vmId with no
     * separator, and the read in resetStepsIfNewDay builds it the same way.
     */
    private void saveTotalStepCount(float inSteps) {
        totalStepCount = inSteps;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("total_step_count_" + vmId, totalStepCount);
        editor.putLong("total_step_count_time" + vmId, System.currentTimeMillis()).apply();
    }


    /**
     * Clears the saved total when the last save fell on another calendar day, comparing yyyy-MM-dd
     * strings formatted in the default time zone. With no save yet (time 0) nothing changes. For
     * example, a total saved late one evening and checked just after midnight gives two different
     * day strings, so the total becomes 0 and a new timestamp is written.
     */
    private void resetStepsIfNewDay() {
        long stepTime = preferences.getLong("total_step_count_time" + vmId, 0);
        if (stepTime > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String stepFormat = sdf.format(new Date(stepTime));
            String currFormat = sdf.format(new Date());

            VMOSLogger.d("stepFormat: " + stepFormat + "  currFormat: " + currFormat);
            if (!stepFormat.equals(currFormat)) {
                saveTotalStepCount(0);
            }
        }
    }


    @Override
    public void onAccuracyChanged(Sensor paramSensor, int paramInt) {

    }

    /**
     * Every branch except the step counter posts a Runnable to the handler thread. The counter
     * math runs here on the delivery thread, and only its result is sent as message 1. Sensor
     * types not listed fall through to default and are dropped.
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        final int sensorType = event.sensor.getType();
        final int sensorIndex = getSensorIndex(sensorType);
        switch (sensorType) {
            case Sensor.TYPE_STEP_DETECTOR: {
                // Each detector value is multiplied by the property's step scale before it is
                // forwarded.
                final float steps = event.values[0] * propertyInfo.getStepScaleNum();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SensorChanged(sensorIndex, steps, 0, 0);
                    }
                });
                break;
            }
            case Sensor.TYPE_STEP_COUNTER: {
                float newStepCount = event.values[0];
                // Mode 1 adds scaled deltas of the raw counter to the saved total. Example with
                // scale 2 and a saved total of 100: the first event, 5000, sees stepBase 0,
                // rebases and sends 100; the next event, 5003, sends 100 + 3*2 = 106. A reading
                // below stepBase, as after the counter restarts, rebases instead of producing a
                // negative delta.
                if (propertyInfo.getStepMode() == 1) {
                    // The day check runs only on a rebase, so the midnight reset takes effect at
                    // the first event after init or after a counter restart.
                    if (stepBase == 0 || stepBase > newStepCount) {
                        resetStepsIfNewDay();
                        stepBase = newStepCount;
                    }
                    newStepCount = totalStepCount + (newStepCount - stepBase) * propertyInfo.getStepScaleNum();
                    stepBase = event.values[0];
                    totalStepCount = newStepCount;
                } else {
                    // Other modes send the scaled raw counter as the total, and message 1 then
                    // saves it.
                    newStepCount = newStepCount * propertyInfo.getStepScaleNum();
                }
                handler.sendMessage(handler.obtainMessage(1, sensorIndex, 0, newStepCount));
                break;
            }
            // Three-axis sensors forward values[0..2] unchanged.
            case Sensor.TYPE_ACCELEROMETER:
            case Sensor.TYPE_MAGNETIC_FIELD:
            case Sensor.TYPE_ORIENTATION:
            case Sensor.TYPE_GYROSCOPE:
            case Sensor.TYPE_GRAVITY: {
                final float x = event.values[0];
                final float y = event.values[1];
                final float z = event.values[2];
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SensorChanged(sensorIndex, x, y, z);
                    }
                });
                break;
            }
            case Sensor.TYPE_LIGHT:
            case Sensor.TYPE_PRESSURE:
            case Sensor.TYPE_RELATIVE_HUMIDITY:
            case Sensor.TYPE_TEMPERATURE: {
                final float value = event.values[0];
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SensorChanged(sensorIndex, value, 0, 0);
                    }
                });
                break;
            }
            case Sensor.TYPE_PROXIMITY: {
                final float value = event.values[0];
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SensorChanged(sensorIndex, value, 0, 0);
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * sensorType is an AndroidSensor ordinal, converted to the platform type to look up the
     * default sensor; if the device has no such sensor, nothing is registered. The accelerometer
     * always uses SENSOR_DELAY_NORMAL. Other sensors use the SetDelay values as they stand at this
     * call, so SetDelay must come first to take effect. Exceptions, such as an ordinal beyond the
     * enum, are logged and swallowed.
     */
    public void EnableSensors(int sensorType) {
        try {
            if (sensorManager == null) {
                return;
            }
            int sensorNum = getSensorType(sensorType);
            VMOSLogger.d("enableSensors - id = " + sensorType + ", type = " + sensorNum);
            sensors[sensorType] = sensorManager.getDefaultSensor(sensorNum);
            if (sensors[sensorType] != null) {
                if (sensorNum == Sensor.TYPE_ACCELEROMETER) {
                    sensorManager.registerListener(this, sensors[sensorType], SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    sensorManager.registerListener(this, sensors[sensorType], delayModes[sensorType], sensorDelays[sensorType]);
                }
            }
        } catch (Exception e) {
            VMOSLogger.e(e);
        }
    }

    /**
     * True only when init has supplied propertyInfo, both the ROM and the VM properties enable
     * passthrough for that sensor kind, and the device has a default sensor of the mapped type.
     */
    public boolean CheckSensorsSupport(int sensorType) {
        boolean isSupportStep;

        if (propertyInfo == null) {
            return false;
        }
        if (isPenetrationEnabled(sensorType) && sensorManager != null && sensorManager.getDefaultSensor(getSensorType(sensorType)) != null) {
            isSupportStep = true;
        } else {
            isSupportStep = false;
        }
        return isSupportStep;
    }

    /**
     * Checks the hardware only and ignores the passthrough flags. It fetches the SensorManager on
     * demand, so it works before initializeSensorManager, and the fetched manager is kept for
     * later calls.
     */
    public boolean isSensorSupportInRealPhone(Context context, int sensorType) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        return sensorManager.getDefaultSensor(getSensorType(sensorType)) != null;
    }

    /**
     * Step detector and step counter share one pair of flags; MAX_SENSORS and any ordinal not
     * listed give false.
     */
    private boolean isPenetrationEnabled(int sensorType) {
        boolean isPenetrationEnable;
        switch (AndroidSensor.values()[sensorType]) {
            case ANDROID_SENSOR_ORIENTATION:
                isPenetrationEnable = romInfo.isSupportOrientationSensorPenetrate() && propertyInfo.isEnableOrientationSensorPenetrate();
                break;
            case ANDROID_SENSOR_MAGNETIC_FIELD:
                isPenetrationEnable = romInfo.isSupportMagneticFieldSensorPenetrate() && propertyInfo.isEnableMagneticFieldSensorPenetrate();
                break;
            case ANDROID_SENSOR_STEP_DETECTOR:
            case ANDROID_SENSOR_STEP_COUNTER:
                isPenetrationEnable = romInfo.isSupportStepCounterSensorPenetrate() && propertyInfo.isEnableStepCounterSensorPenetrate();
                break;
            case ANDROID_SENSOR_TEMPERATURE:
                isPenetrationEnable = romInfo.isSupportTemperatureSensorPenetrate() && propertyInfo.isEnableTemperatureSensorPenetrate();
                break;
            case ANDROID_SENSOR_LIGHT:
                isPenetrationEnable = romInfo.isSupportLightSensorPenetrate() && propertyInfo.isEnableLightSensorPenetrate();
                break;
            case ANDROID_SENSOR_PROXIMITY:
                isPenetrationEnable = romInfo.isSupportProximitySensorPenetrate() && propertyInfo.isEnableProximitySensorPenetrate();
                break;
            case ANDROID_SENSOR_GYROSCOPE:
                isPenetrationEnable = romInfo.isSupportGyroScopeSensorPenetrate() && propertyInfo.isEnableGyroScopeSensorPenetrate();
                break;
            case ANDROID_SENSOR_PRESSURE:
                isPenetrationEnable = romInfo.isSupportPressureSensorPenetrate() && propertyInfo.isEnablePressureSensorPenetrate();
                break;
            case ANDROID_SENSOR_GRAVITY:
                isPenetrationEnable = romInfo.isSupportGravitySensorPenetrate() && propertyInfo.isEnableGravitySensorPenetrate();
                break;
            case ANDROID_SENSOR_HUMIDITY:
                isPenetrationEnable = romInfo.isSupportHumiditySensorPenetrate() && propertyInfo.isEnableHumiditySensorPenetrate();
                break;
            case ANDROID_SENSOR_ACCELERATION:
                isPenetrationEnable = romInfo.isSupportAccelerationSensorPenetrate() && propertyInfo.isEnableAccelerationSensorPenetrate();
                break;
            default:
                isPenetrationEnable = false;
        }
        return isPenetrationEnable;
    }


    /**
     * Unregisters only the sensor cached in this slot; the listener stays registered for other
     * enabled sensors, and the slot keeps its reference.
     */
    public void DisableSensors(int typeSensor) {
        if (sensorManager != null && sensors[typeSensor] != null) {
            sensorManager.unregisterListener(this, sensors[typeSensor]);
        }
    }


    /**
     * Maps a microsecond period to a named delay constant by exact match; any other value falls
     * back to SENSOR_DELAY_NORMAL and is still stored raw. Example: SetDelay(5, 20000) for LIGHT
     * stores GAME in delayModes[5] and 20000 in sensorDelays[5], which EnableSensors later passes
     * as the sampling period and the maximum report latency.
     */
    public void SetDelay(int typeSensor, int sensorDelay) {
        switch (sensorDelay) {
            case 1000:
                delayModes[typeSensor] = SensorManager.SENSOR_DELAY_FASTEST;
                break;
            case 20000:
                delayModes[typeSensor] = SensorManager.SENSOR_DELAY_GAME;
                break;
            case 66667:
                delayModes[typeSensor] = SensorManager.SENSOR_DELAY_UI;
                break;
            case 200000:
                delayModes[typeSensor] = SensorManager.SENSOR_DELAY_NORMAL;
                break;
            default:
                delayModes[typeSensor] = SensorManager.SENSOR_DELAY_NORMAL;
        }
        sensorDelays[typeSensor] = sensorDelay;
    }


    /**
     * Inverse of getSensorType; a platform type not listed returns the MAX_SENSORS ordinal, 12.
     */
    private int getSensorIndex(int sensorType) {
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                return AndroidSensor.ANDROID_SENSOR_ACCELERATION.ordinal();
            case Sensor.TYPE_MAGNETIC_FIELD:
                return AndroidSensor.ANDROID_SENSOR_MAGNETIC_FIELD.ordinal();
            case Sensor.TYPE_ORIENTATION:
                return AndroidSensor.ANDROID_SENSOR_ORIENTATION.ordinal();
            case Sensor.TYPE_TEMPERATURE:
                return AndroidSensor.ANDROID_SENSOR_TEMPERATURE.ordinal();
            case Sensor.TYPE_LIGHT:
                return AndroidSensor.ANDROID_SENSOR_LIGHT.ordinal();
            case Sensor.TYPE_PROXIMITY:
                return AndroidSensor.ANDROID_SENSOR_PROXIMITY.ordinal();
            case Sensor.TYPE_PRESSURE:
                return AndroidSensor.ANDROID_SENSOR_PRESSURE.ordinal();
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                return AndroidSensor.ANDROID_SENSOR_HUMIDITY.ordinal();
            case Sensor.TYPE_GRAVITY:
                return AndroidSensor.ANDROID_SENSOR_GRAVITY.ordinal();
            case Sensor.TYPE_STEP_COUNTER:
                return AndroidSensor.ANDROID_SENSOR_STEP_COUNTER.ordinal();
            case Sensor.TYPE_STEP_DETECTOR:
                return AndroidSensor.ANDROID_SENSOR_STEP_DETECTOR.ordinal();
            case Sensor.TYPE_GYROSCOPE:
                return AndroidSensor.ANDROID_SENSOR_GYROSCOPE.ordinal();
            default:
                return AndroidSensor.MAX_SENSORS.ordinal();
        }
    }


    /**
     * Takes an AndroidSensor ordinal. MAX_SENSORS maps to 0, and an ordinal past the enum throws
     * ArrayIndexOutOfBoundsException.
     */
    private int getSensorType(int typeSensor) {
        switch (AndroidSensor.values()[typeSensor]) {
            case ANDROID_SENSOR_ACCELERATION:
                return Sensor.TYPE_ACCELEROMETER;
            case ANDROID_SENSOR_MAGNETIC_FIELD:
                return Sensor.TYPE_MAGNETIC_FIELD;
            case ANDROID_SENSOR_ORIENTATION:
                return Sensor.TYPE_ORIENTATION;
            case ANDROID_SENSOR_TEMPERATURE:
                return Sensor.TYPE_TEMPERATURE;
            case ANDROID_SENSOR_LIGHT:
                return Sensor.TYPE_LIGHT;
            case ANDROID_SENSOR_PROXIMITY:
                return Sensor.TYPE_PROXIMITY;
            case ANDROID_SENSOR_PRESSURE:
                return Sensor.TYPE_PRESSURE;
            case ANDROID_SENSOR_HUMIDITY:
                return Sensor.TYPE_RELATIVE_HUMIDITY;
            case ANDROID_SENSOR_GRAVITY:
                return Sensor.TYPE_GRAVITY;
            case ANDROID_SENSOR_STEP_COUNTER:
                return Sensor.TYPE_STEP_COUNTER;
            case ANDROID_SENSOR_STEP_DETECTOR:
                return Sensor.TYPE_STEP_DETECTOR;
            case ANDROID_SENSOR_GYROSCOPE:
                return Sensor.TYPE_GYROSCOPE;
            default:
                return 0;
        }
    }

    /**
     * Queues a total for the handler thread, where message 1 forwards it to the step counter slot
     * and saves it; the float is boxed into msg.obj.
     */
    public void sendSensorValueMessage(int vmId, float newTotalCount, boolean overrideUseDirectly) {
        handler.sendMessage(handler.obtainMessage(1, vmId, overrideUseDirectly ? 1 : 0, newTotalCount));
    }

    /**
     * The ordinals index the per-slot arrays and are the first argument to SensorChanged, so
     * reordering or inserting constants changes those numbers.
     */
    public enum AndroidSensor {
        ANDROID_SENSOR_ACCELERATION,
        ANDROID_SENSOR_MAGNETIC_FIELD,
        ANDROID_SENSOR_ORIENTATION,
        ANDROID_SENSOR_TEMPERATURE,
        ANDROID_SENSOR_PROXIMITY,
        ANDROID_SENSOR_LIGHT,
        ANDROID_SENSOR_PRESSURE,
        ANDROID_SENSOR_HUMIDITY,
        ANDROID_SENSOR_GRAVITY,
        ANDROID_SENSOR_STEP_COUNTER,
        ANDROID_SENSOR_STEP_DETECTOR,
        ANDROID_SENSOR_GYROSCOPE,
        MAX_SENSORS
    }


    private @interface SensorFlag {
        int VALUE_ONE = 1;
        int VALUE_TWO = 2;
    }


    /**
     * Implemented in native code. In this class it is only invoked on the handler thread, with 0
     * passed for unused axes.
     */
    public native void SensorChanged(int sensorType, float x, float y, float z);

}
