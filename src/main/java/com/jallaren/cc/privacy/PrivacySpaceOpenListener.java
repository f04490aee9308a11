/*
 * Handles clicks on the privacy-space switch. When the private SMS filter is already on, it opens
 * PrivacySetActivity. At new-user level 32 it shows confirm dialog 11 offering an upgrade and
 * leaves the filter off. Otherwise it turns the filter on and checks whether any private contact
 * already has messages or calls, offering an import if so and showing a toast if not. Each path
 * ends by logging event 703 with the user level and a flag that is 1 only on the settings path.
 */
package com.jallaren.cc.privacy;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.UserDataManager;

class PrivacySpaceOpenListener implements View.OnClickListener {
    final PrivacySpace space;

    PrivacySpaceOpenListener(PrivacySpace paramPrivacySpace) {
        this.space = paramPrivacySpace;
    }

    @Override
    public void onClick(View paramView) {
        int i = 1;
        if (!this.space.prefs.getPrivateSmsFilterSwitch()) {
            if (this.space.prefs.getNewUserLevel() == 32) {
                Preferences.userByForWhat = 1;
                UserDataManager.logEvent(this.space, 1000, new Object[]{Integer.valueOf(0)});
                // newUserMode is later passed to VipActivity as show_vip_introduce by
                // PrivacySpaceOpenConfirmListener.
                this.space.newUserMode = 1;
                this.space.showConfirmDialog(11, this.space.getString(R.string.open_private_space_dialog_title), this.space.getString(R.string.privacy_space_benifit), this.space.getString(R.string.update_to_member));
                i=0;
            } else {
                // Reads contacts by index up to contactList's count, so contacts must hold at
                // least that many records. The first contact with any SMS or call-log rows sets
                // dialogShown and ends the loop, and both cursors are closed on that early exit
                // too.
                for (int j = 0; j < this.space.contactList.getCount(); j++) {
                    CallRecord localCallRecord = (CallRecord) this.space.contacts.get(j);
                    Cursor localCursor1 = this.space.smsReader.queryByAddress(localCallRecord.phoneNumber);
                    Cursor localCursor2 = this.space.callLogReader.queryByNumber(localCallRecord.phoneNumber);
                    if ((localCursor1.getCount() > 0) || (localCursor2.getCount() > 0)) {
                        this.space.dialogShown = true;
                        localCursor1.close();
                        localCursor2.close();
                        break;
                    }
                    localCursor1.close();
                    localCursor2.close();
                }
                // The filter is switched on whether or not history was found. dialogShown then
                // chooses between the import offer, which PrivacySpaceOpenConfirmListener acts on,
                // and a plain toast.
                this.space.prefs.setPrivateSmsFilterSwitch(true);
                this.space.spaceSwitchButton.setBackgroundResource(R.drawable.private_space_on_selector);
                if (this.space.dialogShown) {
                    PrivacySpace ps = this.space;
                    int k = R.string.private_space_open_already;
                    String str5 = this.space.getString(R.string.no_privacy_msg_history);
                    String str6 = this.space.getString(R.string.import_privacy_msg_history);
                    ps.showConfirmDialog(11, this.space.getString(k), str5, str6);
                    i=0;
                } else {
                    Toast.makeText(this.space, R.string.private_space_open_already, Toast.LENGTH_SHORT).show();
                    i=0;
                }
            }
        } else {
            this.space.startActivity(new Intent(this.space, PrivacySetActivity.class));
            i=1;
        }
        UserDataManager.logEvent(this.space, 703, new Object[]{Integer.valueOf(this.space.prefs.getNewUserLevel()), Integer.valueOf(i)});
    }
}
