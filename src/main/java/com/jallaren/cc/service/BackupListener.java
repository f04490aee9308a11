package com.jallaren.cc.service;

import android.os.Handler;

/**
 * Callbacks through which the service reports backup refresh, progress, errors and completion to
 * the UI.
 */
public interface BackupListener {
    // bind the main handler to data sync job
    void attachHandler(Handler hMainHandler);

    void onRefresh();

    // send error message back to main UI
    void onError(String errMessage);

    // called when data sync is done
    void onFinished();

    void onProgress();
}
