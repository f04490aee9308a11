/*
 * Acts on a choice from the menu for one number: dial, whitelist, add as a new contact, search
 * contacts, or blacklist.
 */
package com.jallaren.cc.intercepted;

import android.content.DialogInterface;
import android.widget.Toast;

import com.jallaren.ApnHelper;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;

class RecordMenuListener implements DialogInterface.OnClickListener {

    final InterceptRecordDetail detail;

    final String number;

    RecordMenuListener(InterceptRecordDetail detail, String number) {
        this.detail = detail;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                ApnHelper.dialNumber(detail.appContext, number);
                break;
            case 1:
                // Whitelisting shows no toast here, unlike blacklisting.
                detail.addWhiteByNumber(number);
                break;
            case 2:
                ApnHelper.insertContact(detail.appContext, number);
                break;
            case 3:
                CommonHelper.openContactSearchByPhone(detail.appContext, number);
                break;
            case 4: {
                // Indexes 4 and 5 both blacklist the number and toast a confirmation that includes
                // the number.
                detail.addBlackByNumber(number);
                String tips = detail.getString(R.string.add_black_success_version5, number);
                Toast.makeText(detail.appContext, tips, Toast.LENGTH_SHORT).show();
            }
            break;
            case 5: {
                detail.addBlackByNumber(number);
                String tips = detail.getString(R.string.add_black_success_version5, number);
                Toast.makeText(detail.appContext, tips, Toast.LENGTH_SHORT).show();
            }
            // Case 5 runs on into default, which only breaks, so its result matches case 4.
            default:
                break;
        }
    }

}
