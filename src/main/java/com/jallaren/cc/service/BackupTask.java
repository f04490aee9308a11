/*
 * Timer job that starts a due automatic backup by showing the backup notification. When the backup
 * is set to Wi-Fi only and the radio is off or unknown, it postpones the backup instead. Whether
 * the backup is due comes from comparing the current time with the stored next-backup time.
 */
package com.jallaren.cc.service;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.jallaren.ApnHelper;
import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;

import java.util.TimerTask;

class BackupTask extends TimerTask {
    final ControlService service;

    BackupTask(ControlService svc) {
        service = svc;
    }

    @Override
    public void run() {
        long t = ApnHelper.nowMillis();

        // Before the stored time, the run does nothing.
        if (t >= service.preferences.getNextBackupMillsBP()) {
            // isLoggedIn is set before either branch and is cleared again only on the postponed
            // path.
            AppConfig.isLoggedIn = true;
            if (service.preferences.getBackupOnWifi()) {
                WifiManager wm = (WifiManager) ControlService.appContext.getSystemService(Context.WIFI_SERVICE);
                int wifiState = wm.getWifiState();

                // Both the enabled and enabling states pass, so the backup goes ahead while Wi-Fi
                // is still turning on, before any network is joined.
                if (!(wifiState == WifiManager.WIFI_STATE_DISABLED || wifiState == WifiManager.WIFI_STATE_DISABLING
                        || wifiState == WifiManager.WIFI_STATE_UNKNOWN)) {
                    service.showNotification(R.string.backup_notification, R.drawable.im_logo);
                    return;
                }

                // Wi-Fi is not available: postpone the backup to the next scheduled time
                long nextBackupTime = ApnHelper.getScheduledMillis(service.preferences.getNextBackupDays(),
                        service.preferences.getNextBackupHMS(), service.preferences);

                // The alarm is registered under the BACKUP action for the time computed from the
                // stored next-backup days and time of day.
                ControlService.setLinkAlarm(ControlService.appContext, service.preferences,
                        "android.intent.action.BACKUP", nextBackupTime);

                AppConfig.isLoggedIn = false;
            } else {
                service.showNotification(R.string.backup_notification, R.drawable.im_logo);
            }
        }
    }
}
