/*
 * Shown after an account is created. It shows a success toast, then routes by the stored backup
 * login address: it sets AppConfig.unreadCount and usually opens MyManager with "session" and
 * "view" extras. It then resets the address to 0 and finishes, without a layout of its own.
 */
package com.jallaren.cloud.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.jallaren.AppConfig;
import com.jallaren.callcontrol.MyManager;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

public class ContactAccountComplete extends Activity {
    private Preferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        preferences = new Preferences();
        Toast.makeText(this, getString(R.string.sync_account_create_succ), Toast.LENGTH_SHORT).show();
        routeAfterCreate();
    }

    private void routeAfterCreate() {
        Intent intent = new Intent();
        // Example: address 6 sets unreadCount to 3 and opens MyManager with session 6 and view 1,
        // while address 15 sets unreadCount to 8 and opens nothing.
        switch (preferences.getBackupLoginAddress()) {
            case 4:
                // This branch uses its own intent, to Setting with "login_succ" true, and leaves
                // the shared intent unused.
                Intent intent1 = new Intent(this, Setting.class);
                intent1.putExtra("login_succ", true);
                startActivity(intent1);
                break;
            case 5:
                AppConfig.unreadCount = 1;
                intent.setClass(this, MyManager.class);
                intent.putExtra("session", 5);
                intent.putExtra("view", 0);
                startActivity(intent);
                break;
            case 7:
                AppConfig.unreadCount = 2;
                intent.setClass(this, MyManager.class);
                intent.putExtra("session", 7);
                intent.putExtra("view", 0);
                startActivity(intent);
                break;
            case 6:
                AppConfig.unreadCount = 3;
                intent.setClass(this, MyManager.class);
                intent.putExtra("session", 6);
                intent.putExtra("view", 1);
                startActivity(intent);
                break;
            case 11:
                AppConfig.unreadCount = 4;
                intent.setClass(this, MyManager.class);
                intent.putExtra("session", 11);
                intent.putExtra("view", 1);
                startActivity(intent);
                break;
            case 3:
                AppConfig.unreadCount = 5;
                intent.setClass(this, MyManager.class);
                intent.putExtra("session", 3);
                intent.putExtra("view", 4);
                startActivity(intent);
                break;
            case 8:
                AppConfig.unreadCount = 6;
                intent.setClass(this, MyManager.class);
                intent.putExtra("session", 8);
                intent.putExtra("view", 3);
                startActivity(intent);
                break;
            case 9:
                AppConfig.unreadCount = 7;
                intent.setClass(this, MyManager.class);
                intent.putExtra("session", 9);
                intent.putExtra("view", 3);
                startActivity(intent);
                break;
            case 15:
                AppConfig.unreadCount = 8;
                break;
            default:
                // Any unlisted address, including 0, opens MyManager at view 0 with no session
                // extra.
                AppConfig.unreadCount = 9;
                intent.setClass(this, MyManager.class);
                intent.putExtra("view", 0);
                startActivity(intent);
                break;
        }
        // Reset after routing, so a later completion falls to the default branch unless the
        // address is set again.
        preferences.setBackupLoginAddress(0);
        finish();
    }
}
