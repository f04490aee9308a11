/*
 * Supplies the twelve keys of a password keypad grid and keeps the input views around it in step.
 * The constructor takes the input field, hint label, counter label, enter button and input frame,
 * loads the vibration pattern, and sets up the hint for the given mode. The click listeners
 * created in getView receive this adapter and so can reach its fields and helpers. updateCounter
 * and updateEnterIcon refresh the frame, the hint, the n/15 counter and the enter icon from the
 * current text length. Static helpers show a tip popup to the right or left of a view, and the
 * last one shown is kept in privacyPopwindow.
 */
package com.jallaren.cc.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;

public class PrivacyKeypadAdapter extends BaseAdapter {

    /**
     * The most recent popup from either showPopup helper. It is static, so all adapters share it,
     * and each call replaces it.
     */
    static PrivacyPopupWindow privacyPopwindow;

    /**
     * While true and the input is under 3 characters, updateCounter shows the red notice. Reaching
     * 3 characters clears it.
     */
    boolean hintShown;

    /**
     * Chooses the hint and counter setup in updateTitleForMode. Modes 1, 2, 3 and 5 to 10 have
     * their own cases, and any other value falls to the default prompt.
     */
    int mode;

    EditText input;

    LinearLayout inputBox;

    TextView hintView;

    TextView counterView;

    ImageView enterButton;

    Context context;

    static String cachedText;

    private ImageView imageView;

    /**
     * Controls whether updateCounter shows the counter. Modes 3 and default leave it unchanged.
     */
    boolean showCounter;

    ContactDb privacyDb;

    Preferences preferences;

    /**
     * Vibration timing pattern, filled from patternInts in the constructor.
     */
    long[] vibratePattern;

    private int[] patternInts = null;

    /**
     * Key images in grid order: digits 1 to 9, then cancel, 0 and back. Position 9 is cancel, 10
     * is zero and 11 is back, and getCount returns 12.
     */
    private Integer[] imageIds = {
        R.drawable.dialer_1_normal, R.drawable.dialer_2_normal, R.drawable.dialer_3_normal, R.drawable.dialer_4_normal,
        R.drawable.dialer_5_normal, R.drawable.dialer_6_normal, R.drawable.dialer_7_normal, R.drawable.dialer_8_normal,
        R.drawable.dialer_9_normal, R.drawable.dialer_cancel_normal, R.drawable.dialer_0_normal, R.drawable.dialer_back_normal
    };

    String inputValue = "";

    String confirmValue = "";

    Handler callback;

    Vibrator vibrator;

    /**
     * Built along with the adapter and given a reference to it.
     */
    Handler keyHandler = new InputDisplayHandler(this);

    public PrivacyKeypadAdapter(Activity activity, EditText editText, TextView titleView, TextView miscLabel, ImageView imageResetLabel, LinearLayout tickImage, int type, Handler handler) {
        this.context = activity;
        this.input = editText;
        this.hintView = titleView;
        this.counterView = miscLabel;
        this.enterButton = imageResetLabel;
        this.inputBox = tickImage;
        this.mode = type;
        this.callback = handler;
        privacyDb = ContactDb.getInstance();

        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        preferences = new Preferences();

        // For mode 1, the confirm title set here is set again by updateTitleForMode at the end of
        // the constructor.
        if (type == 1) {
            titleView.setText(R.string.password_confirm);
        }

        // The vibration pattern resource is an int array; copy it into a long array.
        patternInts = activity.getResources().getIntArray(R.array.config_virtualKeyVibePattern);
        vibratePattern = new long[patternInts.length];
        for (int i = 0; i < patternInts.length; i++) {
            vibratePattern[i] = patternInts[i];
        }

        // Runs last so that the mode's hint and counter settings apply once all views are
        // assigned.
        updateTitleForMode();
    }

    public static PrivacyPopupWindow showPopupRight(Context context, int x, View parent, int width, int height, int tipsId, View.OnClickListener listener) {
        return showPopupRight(context, x, parent, width, height, context.getString(tipsId), listener);
    }

    /**
     * Inflates a tip text view, attaches the click listener and MenuKeyDismissListener, and shows
     * it as a dropdown from parent. The horizontal offset is parent.getLeft() plus 100, so a
     * parent whose left is 40 gives 140.
     */
    public static PrivacyPopupWindow showPopupRight(Context context, int x, View parent, int width, int height, String tips, View.OnClickListener listener) {
        View v = LayoutInflater.from(context).inflate(R.layout.customer_title_2, null);
        TextView textView = (TextView) v.findViewById(R.id.left_text);

        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(listener);
        textView.setBackgroundResource(R.drawable.space_tips);
        textView.setTextColor(context.getResources().getColor(R.color.nq_blue));
        textView.setText(tips);
        textView.setOnKeyListener(new MenuKeyDismissListener());

        // Overwrites the shared static reference, so only the latest popup stays reachable through
        // it.
        privacyPopwindow = new PrivacyPopupWindow(v, width, height);
        privacyPopwindow.showAt(parent, parent.getLeft() + 100, 0);

        return privacyPopwindow;
    }

    public static PrivacyPopupWindow showPopupLeft(Context context, int x, View parent, int width, int height, int tipsId, View.OnClickListener listener) {
        return showPopupLeft(context, x, parent, width, height, context.getString(tipsId), listener);
    }

    /**
     * Works like showPopupRight, except the offset is parent.getLeft() minus padding and the key
     * listener is MenuKeyDismissAltListener. A left of 300 and a padding of 120 give 180.
     */
    public static PrivacyPopupWindow showPopupLeft(Context context, int padding, View parent, int width, int height, String tips, View.OnClickListener listener) {
        View v = LayoutInflater.from(context).inflate(R.layout.customer_title_2, null);
        TextView textView = (TextView) v.findViewById(R.id.left_text);

        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(listener);
        textView.setBackgroundResource(R.drawable.space_tips);
        textView.setTextColor(context.getResources().getColor(R.color.nq_blue));
        textView.setText(tips);
        textView.setOnKeyListener(new MenuKeyDismissAltListener());

        privacyPopwindow = new PrivacyPopupWindow(v, width, height);
        privacyPopwindow.showAt(parent, parent.getLeft() - padding, 0);
        return privacyPopwindow;
    }

    /**
     * Modes 1, 6 and 9 show the confirm title with the counter, and modes 7 and 10 turn the
     * counter off. Mode 3 returns early, so the hint keeps its current color, for example the red
     * set by updateCounter, instead of being reset to blue.
     */
    final void updateTitleForMode() {
        switch (mode) {
            case 1 :
                input.setHint(R.string.keyboard_hint);
                hintView.setText(R.string.password_confirm);
                showCounter = true;
                break;
            case 2 :
                input.setHint(R.string.keyboard_hint);
                hintView.setText(R.string.set_private_space_password);
                showCounter = true;
                break;
            case 3:
                hintView.setText(R.string.password_confirm_wrong_content);
                return;
            case 5 :
                input.setHint(R.string.keyboard_hint);
                showCounter = true;
                hintView.setText(R.string.private_add_one_passwd);
                break;
            case 6 :
                input.setHint(R.string.keyboard_hint);
                showCounter = true;
                hintView.setText(R.string.password_confirm);
                break;
            case 7 :
                showCounter = false;
                hintView.setText(R.string.enter_old_password);
                break;
            case 8 :
                showCounter = true;
                input.setHint(R.string.keyboard_hint);
                hintView.setText(R.string.enter_new_password);
                break;
            case 9 :
                input.setHint(R.string.keyboard_hint);
                showCounter = true;
                hintView.setText(R.string.password_confirm);
                break;
            case 10 :
                showCounter = false;
                hintView.setText(R.string.please_input_password);
                break;
            default:
                hintView.setText(R.string.please_input_password);
                break;
        }

        hintView.setTextColor(context.getResources().getColor(R.color.nq_blue));
    }

    /**
     * Removes one trailing character. Empty input is left as it is.
     */
    final void deleteLastChar() {
        final String value = input.getText().toString();
        int length = value.length();
        if (length == 1) {
            input.setText(value.substring(0, length - 1));
        }
        else if (length > 0) {
            input.setText(value.substring(0, length - 1));
        }
    }

    final void updateEnterIcon() {
        // Enter becomes active at 3 or more characters after trimming, so "12 " trims to 2 and
        // stays inactive. updateCounter instead counts the untrimmed length.
        boolean readyToEnter = input.getText().toString().trim().length() > 2;
        int enterImageResId = readyToEnter ? R.drawable.private_enter_active_selector : R.drawable.private_enter_normal_selector;
        enterButton.setImageResource(enterImageResId);
    }

    final void updateCounter() {
        // At 3 or more characters, the frame gets its normal background back and the warning flag
        // clears. Below 3, the red notice appears only if hintShown is already true.
        if (input.getText().toString().length() >= 3) {
            inputBox.setBackgroundResource(R.drawable.dialer_input_normal);
            hintShown = false;
        }
        else if (hintShown) {
            hintView.setText(R.string.keyboard_input_notify);
            hintView.setTextColor(Color.RED);
        }

        if (showCounter) {
            // The counter is made visible once any text exists. Nothing here hides it again when
            // the text is cleared.
            if (input.getText().toString().length() > 0) {
                counterView.setVisibility(View.VISIBLE);
            }

            int color;
            // Exactly 15 characters turns the counter red, as in "15/15". At 14 it shows "14/15"
            // in blue. No length limit is enforced here.
            boolean b = input.getText().toString().length() == 15;
            if (b) {
                color = Color.RED;
            }
            else {
                color = context.getResources().getColor(R.color.nq_blue);
            }

            counterView.setTextColor(color);
            counterView.setText(input.getText().toString().length() + "/15");
        }
    }

    public int getCount() {
        return imageIds.length;
    }

    public Object getItem(int position) {
        // Each item is its own position. A key's identity comes from imageIds and from the view id
        // set in getView.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new cell is inflated and its ImageView found, and a recycled cell gets the ImageView back
     * from the tag set at the end of the earlier bind. Every bind resets the height, image,
     * background and click listener.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = (LayoutInflater.from(context)).inflate(R.layout.grid_item, null);
            imageView = (ImageView) convertView.findViewById(R.id.item_back);
        }
        else {
            imageView = (ImageView) convertView.getTag();
        }

        // The key height is a quarter of the grid's height, so an 800 px grid gives 200 px keys.
        imageView.getLayoutParams().height = parent.getHeight() >> 2;
        imageView.setImageResource(imageIds[position]);
        imageView.setBackgroundResource(R.drawable.private_gridview_selector);
        imageView.setOnClickListener(new PasswordKeypadClickListener(this));

        if (position == 11) {
            // Back key: long press handling, plus the enter button setup.
            imageView.setOnLongClickListener(new PasswordKeyLongClickListener(this));

            enterButton.setOnClickListener(new PasswordKeyClickListener(this));

            // Binding the back cell resets enter to its inactive icon, even when the input already
            // has 3 or more characters, until updateEnterIcon runs again.
            enterButton.setImageResource(R.drawable.private_enter_normal_selector);
        }

        // Sets the view id to the key position, so a listener can read which key was pressed from
        // the view.
        imageView.setId(position);

        convertView.setTag(imageView);

        return convertView;
    }
}
