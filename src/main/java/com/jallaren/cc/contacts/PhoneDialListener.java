/*
 * Dials the number at the clicked dialog row through ApnHelper; which is used directly as an index
 * into numbers, so the dialog's items must line up with this array.
 */
package com.jallaren.cc.contacts;

import android.content.Context;
import android.content.DialogInterface;

import com.jallaren.ApnHelper;

final class PhoneDialListener implements DialogInterface.OnClickListener {
    final Context context;
    final String[] numbers;
    PhoneDialListener(Context context, String[] numbers) {
        this.context = context;
        this.numbers = numbers;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ApnHelper.dialNumber(context, numbers[which]);
    }
}
