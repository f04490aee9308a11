package com.jallaren.cc.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class EmailClickListener implements View.OnClickListener {
    final ContactDetailsActivity activity;

    EmailClickListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The address to write to is the clicked row's tag; a mail app is picked by the system.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", (String) view.getTag(), null));
        this.activity.startActivity(intent);
    }
}
