/*
 * Guide screen for the private space. onCreate removes the title bar, loads the layout, sets the
 * title, logs event 700 with the user's level, and then fills four hint texts, the action button
 * and the image. Those view lookups depend on setContentView having run first. The button text
 * depends on an intent extra, and a click goes to PrivateSetGuideClickListener. Each resume clears
 * the first-enter-guide flag in preferences.
 */
package com.jallaren.cc.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.UserDataManager;

import java.util.ArrayList;

public class PrivateSetGuide extends Activity {

    ContactDb privacyDb;

    Preferences preferences;

    boolean loaded;

    ArrayList items;

    private LinearLayout titleLayout;

    /**
     * Created by the field initializer, before onCreate, and holds this activity.
     */
    View.OnClickListener buttonListener = new PrivateSetGuideClickListener(this);

    private void setHintTexts() {
        TextView text = (TextView) findViewById(R.id.private_encrypt_hidden_desc1);
        text.setText(getString(R.string.private_guide_hint1));
        text = (TextView) findViewById(R.id.private_encrypt_hidden_desc2);
        text.setText(getString(R.string.private_guide_hint2));
        text = (TextView) findViewById(R.id.private_encrypt_hidden_desc3);
        text.setText(getString(R.string.private_guide_hint3));
        text = (TextView) findViewById(R.id.private_encrypt_hidden_desc4);
        text.setText(getString(R.string.private_guide_hint4));
    }

    private void setupButton() {
        Button button = (Button) findViewById(R.id.btnPrivate);

        // An extra of 12 shows the set-password text. A missing extra reads as 0 and gives the
        // go-to-space text.
        if (getIntent().getIntExtra(KeyBoard.EXTRA_PRIVATE_PROTECTED, 0) == 12) {
            button.setText(getString(R.string.set_private_password));
        }
        else {
            button.setText(getString(R.string.goto_private_space));
        }

        button.setOnClickListener(buttonListener);
        button.getPaint().setFakeBoldText(true);
    }

    private void setupImage() {
        ImageView image = (ImageView) findViewById(R.id.encrypt_image);
        image.setImageResource(R.drawable.space);
    }

    /**
     * Makes the guide's title bar visible and sets its name from the given string resource id.
     */
    protected void setupTitle(int id) {
        titleLayout = (LinearLayout) findViewById(R.id.privacy_guide_title);
        titleLayout.setVisibility(View.VISIBLE);
        TextView v = (TextView) findViewById(R.id.title_3_name);
        v.setText(getString(id));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        privacyDb = ContactDb.getInstance();
        // requestWindowFeature has to be called before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.private_guide);
        setupTitle(R.string.private_space);
        preferences = new Preferences();
        UserDataManager.logEvent(this, 700, preferences.getNewUserLevel());
        setHintTexts();
        setupButton();
        setupImage();
    }

    protected void onResume() {
        // Runs on every resume, not only the first one, so the flag stays false after any visit.
        preferences.setFirstEnterGuidePage(false);
        super.onResume();
    }
}
