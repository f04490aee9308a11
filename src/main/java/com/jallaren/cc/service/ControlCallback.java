package com.jallaren.cc.service;

public interface ControlCallback
{

    void onShakeDetected();

    void onShakeReset();
}
