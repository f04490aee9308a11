/*
 * Creates a contact from a name and phone fields, prefilled from the EXTRA_NAME and EXTRA_NUMBERS
 * intent extras. initViews builds the number fields with one empty field after the filled ones.
 * Every field's text watcher calls updateSaveButton, which enables Save when the name or any
 * number is non-empty. saveContact writes the person, then each non-empty number, through the
 * legacy Contacts.People provider and returns the new person's URI. Separate listener classes
 * handle the save and cancel clicks.
 */
package com.jallaren.cc.contacts;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.jallaren.callcontrol.R;

import java.util.ArrayList;
import java.util.Iterator;

public class QuickAddContact extends Activity implements TextWatcher {

    private EditText nameEdit;
    private ViewGroup numberLayout;
    private Button saveButton;
    private Button cancelButton;
    /**
     * Number fields in screen order; initViews leaves the last one empty.
     */
    private ArrayList numberEdits = new ArrayList(1);

    private void initViews() {
        String[] numbers = getIntent().getStringArrayExtra("com.jallaren.cc.EXTRA_NUMBERS");
        String name = getIntent().getStringExtra("com.jallaren.cc.EXTRA_NAME");
        saveButton = (Button)findViewById(R.id.save);
        cancelButton = (Button)findViewById(R.id.cancel);

        nameEdit = (EditText)findViewById(R.id.name_edit);
        // The text is set before the watcher is attached, so it does not trigger updateSaveButton;
        // onCreate calls it once afterwards.
        nameEdit.setText(name);
        nameEdit.addTextChangedListener(this);

        numberLayout = (ViewGroup)findViewById(R.id.number_edit_layout);

        // Starts with one empty field. Each given number fills the current last field and appends
        // a fresh empty one, so two numbers give three fields with the last one empty.
        EditText numberEdit = createNumberEdit();
        numberEdit.addTextChangedListener(this);
        numberLayout.addView(numberEdit);
        numberEdits.add(numberEdit);

        if(numbers != null) {
            for(int i = 0; i < numbers.length; i++) {
                EditText edit = (EditText)numberEdits.get(i);
                // The watcher is already attached, so this setText calls updateSaveButton;
                // saveButton and nameEdit must therefore be assigned before this loop.
                edit.setText(numbers[i]);

                numberEdit = createNumberEdit();
                numberEdit.addTextChangedListener(this);
                numberLayout.addView(numberEdit);
                numberEdits.add(numberEdit);
            }
        }

        saveButton.setOnClickListener(new SaveContactClickListener(this));

        cancelButton.setOnClickListener(new CancelAddClickListener(this));

    }

    /**
     * Inserts a person with the name, which may be empty. It then adds one home-type phone row
     * under that person's phones directory for each non-empty field, skipping empty fields. One
     * ContentValues is cleared and reused for each phone.
     */
    final Uri saveContact() {
        ContentValues contactValues = new ContentValues(1);
        contactValues.put(Contacts.People.NAME, nameEdit.getText().toString());
        Uri contact = getContentResolver().insert(Contacts.People.CONTENT_URI, contactValues);

        int size = numberEdits.size();
        EditText edit;
        String number;
        for(int i = 0; i < size; i++) {
            edit = (EditText)numberEdits.get(i);
            number = edit.getText().toString();
            if(!TextUtils.isEmpty(number)) {
                contactValues.clear();
                contactValues.put(Contacts.People.Phones.TYPE, Contacts.People.Phones.TYPE_HOME);
                contactValues.put(Contacts.People.Phones.NUMBER, number);
                getContentResolver().insert(Uri.withAppendedPath(contact, Contacts.People.Phones.CONTENT_DIRECTORY), contactValues);
            }
        }

        return contact;
    }

    private EditText createNumberEdit() {
        // Inflated with no parent, so the layout params are set here: full width, and height
        // wrapping the content.
        EditText edit = (EditText)LayoutInflater.from(this).inflate(R.layout.quick_add_contact_number_edit, null);
        edit.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return edit;
    }

    /**
     * Save is enabled when the name is non-empty, or else when at least one number field has text.
     * E.g. an empty name with fields "" and "555" enables it; all fields empty disables it.
     */
    private void updateSaveButton() {
        String name = nameEdit.getText().toString();
        if(TextUtils.isEmpty(name)) {
            Iterator iterator = numberEdits.iterator();
            while(iterator.hasNext()) {
                EditText edit = (EditText)iterator.next();
                if(!TextUtils.isEmpty(edit.getText().toString())) {
                    saveButton.setEnabled(true);
                    return;
                }
            }
            saveButton.setEnabled(false);
        } else {
            saveButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quick_add_contact);

        initViews();
        updateSaveButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSaveButton();
    }
}
