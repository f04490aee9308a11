package com.jallaren.cc.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

class ShakeDetector
    implements SensorEventListener
{

    final ShakeSensor detector;
    ArrayList offsets;
    private int strongCount;
    private int weakCount;
    private boolean strongShake;
    private boolean weakShake;
    private float lastX;
    private float lastY;
    private float lastZ;
    private ArrayList xValues;
    private ArrayList yValues;
    private ArrayList zValues;

    ShakeDetector(ShakeSensor shakeSensor)
    {
        this.detector = shakeSensor;
        offsets = new ArrayList();
        lastX = 0.0F;
        lastY = 0.0F;
        lastZ = 0.0F;
        strongShake = false;
        weakShake = false;
        strongCount = 0;
        weakCount = 0;
        xValues = new ArrayList(5);
        yValues = new ArrayList(5);
        zValues = new ArrayList(5);
    }

    private float average(ArrayList arraylist)
    {
        float result = 0.0F;
        if (arraylist != null && arraylist.size() >= 1)
        {
            float sum = 0.0F;
            Iterator iterator = arraylist.iterator();
            do
            {
                if (!iterator.hasNext())
                    break;
                sum = sum + ((Float)iterator.next()).floatValue();
            } while (true);
            result = sum / (float)arraylist.size();
        }
        return result;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int j)
    {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorevent)
    {
        float x = sensorevent.values[0];
        float y = sensorevent.values[1];
        float z = sensorevent.values[2];
        if (xValues.size() < 5)
        {
            xValues.add(Float.valueOf(x));
            yValues.add(Float.valueOf(y));
            zValues.add(Float.valueOf(z));
        } else
        {
            float avgX = average(xValues);
            float avgY = average(yValues);
            float avgZ = average(zValues);
            xValues.clear();
            yValues.clear();
            zValues.clear();
            float dx = Math.abs(avgX - lastX);
            float dy = Math.abs(avgY - lastY);
            float dz = Math.abs(avgZ - lastZ);
            lastX = avgX;
            lastY = avgY;
            lastZ = avgZ;
            float offset = (float)Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (offsets.size() <= 2)
            {
                offsets.add(Float.valueOf(offset));
            } else
            {
                offsets.remove(0);
                offsets.add(Float.valueOf(offset));
                Iterator iterator = offsets.iterator();
                float total = 0.0F;
                do
                {
                    if (!iterator.hasNext())
                        break;
                    total = total + ((Float)iterator.next()).floatValue();
                } while (true);
                Log.d("Test", (new StringBuilder()).append("totalOffset:").append(total).toString());
                if (total > detector.prefs.getShakeSensitivity())
                {
                    strongCount = 1 + strongCount;
                    if (strongCount > 2)
                        strongShake = true;
                } else
                if (total > 18F)
                {
                    weakCount = 1 + weakCount;
                    if (weakCount > 2)
                        weakShake = true;
                } else
                {
                    strongCount = 0;
                    weakCount = 0;
                    if (strongShake)
                    {
                        strongShake = false;
                        weakShake = false;
                        detector.onShake();
                    } else
                    if (weakShake)
                    {
                        strongShake = false;
                        weakShake = false;
                        detector.onLowShake();
                    }
                }
            }
        }
    }
}
