/*
 * Runs the screen for adding a new private contact or editing an existing one. The launching
 * intent's "new_or_edit" extra picks the mode: 1 is new, with an optional prefilled phone and
 * handling type, and 2 is edit, which fills the fields and locks the phone. Button clicks, dialog
 * buttons and the SMS-reply pick go to separate listener classes, each given this activity so it
 * can reach its package-visible fields. The call-handling spinner adds two flows: position 3 lists
 * the stored reply messages, and position 2 may open an upgrade dialog, depending on the user
 * level.
 */
package com.jallaren.cc.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.ContactDb;
import com.jallaren.cc.db.SmsDB;
import com.jallaren.cc.db.UserDataManager;

public class NewPrivateContact extends Activity implements
    AdapterView.OnItemSelectedListener {
    ContactDb database;

    /**
     * The mode of the activity.Include new mode and edit mode
     */
    int newOrEditMode;

    Preferences preferences;

    // button list
    private Button saveButton;

    private Button cancelButton;

    EditText nameInput;

    EditText phoneNumberInput;

    TextView phoneNumberView;

    /**
     * Cleared in edit mode after fillFields, so the spinner's first onItemSelected call, caused by
     * setting the stored selection, only sets the flag back to true and opens no dialog.
     */
    private boolean spinnerReady = true;

    Spinner handlerSpinner;

    long contactId;

    /**
     * Spinner position for the incoming-call handling, taken from the intent. It is also used to
     * put the spinner back when the upgrade dialog is shown.
     */
    private int handleType;

    /**
     * Filled from the intent. In new mode contactPhone is the prefilled number, or null when the
     * extra is absent.
     */
    String contactName, contactPhone;

    private AlertDialog dialog;

    String pendingValue;

    /**
     * Rebuilt on each pick of position 3; entry i is the body of the i-th reply row and the i-th
     * item of the list dialog.
     */
    String[] smsReplies;

    String extraName = null;

    String extraPhone = null;

    /**
     * Built with this activity when the activity is constructed, and attached to the phone field
     * in initViews.
     */
    private InputFilter phoneFilter = new PhoneInputFilter(this);

    /**
     * Used only in edit mode. It disables the phone field and makes it unfocusable, so only the
     * name and the handling can change, then sets the spinner to the stored handling type.
     */
    private void fillFields() {
        nameInput.setText(contactName);
        phoneNumberInput.setText(contactPhone);
        phoneNumberInput.setEnabled(false);
        phoneNumberInput.setFocusable(false);
        handlerSpinner.setSelection(handleType);
    }

    // generate the confirm dialog
    private void showConfirmDialog(int superLevel) {
        // Stored in the dialog field. superLevel goes to the positive-button listener; the only
        // caller passes 13.
        dialog = new AlertDialog.Builder(this).setTitle(
                R.string.super_mute_title).setMessage(
                R.string.super_mute_message).setPositiveButton(
                R.string.update_to_member,
                new NewPrivateContactVipListener(this, superLevel))
                .setNegativeButton(R.string.label_cancel,
                        new NewPrivateContactNoOpListener(this)).create();
        dialog.show();
    }

    /**
     * Called before super.onCreate. Only edit mode sets the soft-input flags; new mode keeps the
     * window default.
     */
    private void applySoftInputMode(boolean isEdit) {
        if (isEdit) {
            getWindow().setSoftInputMode(18);
        }
    }

    /**
     * Needs setContentView to have run first. The spinner is wired here, before onCreate may set
     * its selection.
     */
    private void initViews() {
        phoneNumberInput = (EditText)findViewById(R.id.input_phone_number);
        phoneNumberView = (TextView)findViewById(R.id.phone_number_tv);
        phoneNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneNumberInput.setFilters(new InputFilter[] {
            phoneFilter
        });
        nameInput = (EditText)findViewById(R.id.input_contact_name);
        handlerSpinner = (Spinner)findViewById(R.id.spinner_handler_call);
        initSpinner();
        saveButton = (Button)findViewById(R.id.save);
        saveButton.setOnClickListener(new NewContactSubmitListener(this));
        cancelButton = (Button)findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new NewContactCancelListener(this));
    }

    /**
     * Spinner positions follow the order of R.array.handle_call; onItemSelected checks positions 2
     * and 3 against that order.
     */
    private void initSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.handle_call, android.R.layout.simple_spinner_item);
        adapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        handlerSpinner.setAdapter(adapter);
        handlerSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        // A missing extra gives 0, which matches neither branch below, so the form opens empty
        // with the layout's default title.
        newOrEditMode = intent.getIntExtra("new_or_edit", 0);
        applySoftInputMode(newOrEditMode == 2);
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.new_prvate_contact);
        database = ContactDb.getInstance();
        preferences = new Preferences();
        TextView title = (TextView)findViewById(R.id.title_3_name);
        initViews();
        if (newOrEditMode == 1) {
            title.setText(getString(R.string.new_privacy_contact));
            if ((contactPhone = intent.getStringExtra("contact_phone")) != null) {
                phoneNumberInput.setText(contactPhone);
            }

            if (intent.getExtras().containsKey("incoming_call_handle")) {
                handleType = intent.getExtras().getInt("incoming_call_handle",
                        0);
                // spinnerReady stays true in new mode, so the spinner callback for this selection
                // is treated like a user choice.
                handlerSpinner.setSelection(handleType);
            }
        } else { // edit mode
            if (newOrEditMode == 2) {
                title.setText(getString(R.string.private_edit_person));
                contactName = intent.getStringExtra("contact_name");
                contactPhone = intent.getStringExtra("contact_phone");
                handleType = intent.getIntExtra("incoming_call_handle", 0);
                fillFields();
                // Set after fillFields so the callback from that selection is skipped.
                spinnerReady = false;
            }
        }
        UserDataManager.logEvent(this, 728);
    }

    /**
     * Builds the dialogs requested with showDialog: id 1 reports that the contact already exists,
     * and id 2 asks to confirm a phone change. Any other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                return new AlertDialog.Builder(this).setTitle(
                        R.string.new_private_contact).setMessage(
                        R.string.new_private_contact_exist).setPositiveButton(
                        R.string.edit_again,
                        new NewPrivateContactClearListener(this))
                        .setNegativeButton(R.string.label_cancel,
                                new NewPrivateContactFinishListener(this))
                        .create();
            case 2:
                return new AlertDialog.Builder(this).setTitle(
                        R.string.remind).setMessage(
                        R.string.private_phone_change).setPositiveButton(
                        R.string.confirm, new NewContactConfirmListener(this))
                        .setNegativeButton(R.string.label_cancel,
                                new NewContactNoopListener(this)).create();
            default:
                return null;
        }
    }

    /**
     * Skips one call after edit-mode setup. Position 3 reads every reply SMS body into smsReplies
     * and shows them as a pick list. Position 2 logs an event, and unless the user level is 4 or 1
     * it resets the spinner to handleType and shows the upgrade dialog; for level 4 the choice
     * stays with no dialog.
     */
    public void onItemSelected(AdapterView av, View v, int position, long id) {
        if (!spinnerReady) {
            spinnerReady = true;
        } else {
            if (position == 3) {
                Cursor cursor = SmsDB.getInstance().getAllReplySms();
                // The array is sized from the row count, so index never goes past its end while
                // the loop copies every row.
                smsReplies = new String[cursor.getCount()];
                int index = 0;
                while (cursor.moveToNext()) {
                    String sms = cursor.getString(cursor
                            .getColumnIndex("body"));
                    smsReplies[index++] = sms;
                }
                // Closed once all bodies are copied; the dialog uses only the array.
                cursor.close();
                new AlertDialog.Builder(this).setTitle(
                        R.string.sms_replay_message).setItems(smsReplies,
                        new NewPrivateContactChoiceListener(this)).create()
                        .show();
            } else if (position == 2) {
                UserDataManager.logEvent(this, 729);
                if (preferences.getNewUserLevel() != 4
                        && preferences.getNewUserLevel() != 1) {
                    UserDataManager.logEvent(this, 1000, Integer.valueOf(1));
                    // Puts back the previous choice before asking, so the spinner does not show
                    // the refused option.
                    handlerSpinner.setSelection(handleType);
                    showConfirmDialog(13);
                }
            }
        }
    }

    public void onNothingSelected(AdapterView arg0) {
    }
}
