package com.jallaren.cc.contacts;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.jallaren.callcontrol.R;

class OpenMapClickListener implements View.OnClickListener {
    final ContactDetailsActivity activity;

    OpenMapClickListener(ContactDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // Searches maps for the tapped row's address (the view's tag) around 0,0. If no app
            // can handle the intent, startActivity throws and the no_maps toast is shown.
            Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode((String) view.getTag()));
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.activity, this.activity.getResources().getString(R.string.no_maps), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }
}
