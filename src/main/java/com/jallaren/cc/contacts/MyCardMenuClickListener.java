/*
 * Menu handler that sends the user's own contact card, using the URI kept in Preferences. With no
 * stored URI it shows a short no-card toast and leaves the click unconsumed. Otherwise it parses
 * the trailing id from the URI and passes it to ContactUtils.sendContactCard, returning true even
 * if that step throws.
 */
package com.jallaren.cc.contacts;

import android.content.ContentUris;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.Toast;

import com.jallaren.AppConfig;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;

class MyCardMenuClickListener implements MenuItem.OnMenuItemClickListener {
    final ContactContextMenuListener owner;
    MyCardMenuClickListener(ContactContextMenuListener owner){
        this.owner = owner;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean result = false;
        Preferences preferences = new Preferences();
        Uri uri = preferences.getMyVCardUri();
        if(null == uri) {
            Toast.makeText(owner.activity.context, R.string.no_my_card, Toast.LENGTH_SHORT).show();
        }else {
            try{
                long id = ContentUris.parseId(uri);
                ContactUtils.sendContactCard(owner.activity.context, id);
            }catch(Exception ex){
                if(AppConfig.isDebugMode){
                    ex.printStackTrace();
                }
            }
            result = true;
        }
        return result;
    }
}
