/*
 * Wraps the default accelerometer for shake input: startListening and stopListening add and remove
 * a ShakeDetector at the fastest sensor rate. onShake and onLowShake pass shake and low-shake
 * points on to the single ControlCallback set through setShakeListener, and do nothing while none
 * is set.
 */
package com.jallaren.cc.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.jallaren.cc.config.Preferences;

public class ShakeSensor {
    /** Listener that receives the data returned by the sensor. */
    private SensorEventListener sensorListener = new ShakeDetector(this);
    private Sensor accelerometer;
    private SensorManager sensorManager;
    private ControlCallback listener;

    Preferences prefs = new Preferences();

    public ShakeSensor(Context ctx) {
        sensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    final void onShake(){
        Log.e("Test", "get a shake point.");
        if (null != listener){
            listener.onShakeDetected();
        }
    }

    final void onLowShake(){
        Log.e("Test", "get a low shake point.");
        if (null != listener){
            listener.onShakeReset();
        }
    }

    public void stopListening() {
        Log.d("Test", "unregisterAcceleromererListener()");
        // Removes the detector for this accelerometer only, pairing with startListening.
        sensorManager.unregisterListener(sensorListener, accelerometer);
    }

    public void setShakeListener(ControlCallback l) {
        Log.d("Test", "setOnShakeListener() listener:"+l);
        // Replaces any earlier callback; passing null turns off both forwards.
        this.listener = l;
    }

    public void startListening() {
        Log.d("Test", "registerAcceleromererListener()");
        // SENSOR_DELAY_FASTEST delivers readings as often as the hardware allows, so listening
        // should be stopped once shake input is no longer needed.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
    }
}
