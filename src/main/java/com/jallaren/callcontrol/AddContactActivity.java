/*
 * Screen that adds a number to a contact group or edits an existing entry, chosen by the "group"
 * and "type" intent extras. onCreate loads the row being edited, picks the title and, for group 11
 * only, shows a rule spinner whose position is kept in rule. save() then writes name, number,
 * group and rule through the shared ContactDb. It reports the result through the saved flag and
 * either a toast or, when the number is empty, a red error label and a shake animation on the
 * phone field.
 */
package com.jallaren.callcontrol;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.cc.db.ContactDb;

public class AddContactActivity extends Activity implements AdapterView.OnItemSelectedListener {
	/**
	 * Static, so every instance shares one reference; onCreate reassigns it from
	 * ContactDb.getInstance() before the button listeners are attached.
	 */
	private static ContactDb database;
	private int groupId;
	private TextView ruleView;
	private Spinner ruleSpinner;
	EditText nameEdit;
	EditText phoneEdit;
	TextView phoneErrorView;
	private Button okButton;
	private Button cancelButton;
	public final int NOT_FOUND_ID = -2;
	public final int NONE_ID = -1;
	private int titleResId = 0;
	// 0 = add, 1 = edit
	private int type = 0;
	private long contactId = 0;
	/**
	 * Result of the latest save(): false only after an empty number was rejected, and a type other
	 * than 0 or 1 leaves it unchanged.
	 */
	boolean saved = true;
	
	/**
	 * Spinner position stored as the rule value; stays 0 unless it is read from the edited row or
	 * picked in the spinner.
	 */
	private int rule = 0;
	
	private final View.OnClickListener okClickListener = new SaveClickListener(this);
	private final View.OnClickListener cancelClickListener = new CancelClickListener(this);
	
	private InputFilter phoneFilter = new PhoneNumberInputFilter(this);
	
	/**
	 * The name is trimmed but the number is used exactly as typed, and a blank name falls back to
	 * the number, so name "  " with number "555" is stored as name "555". Add mode inserts a new
	 * row, while edit mode updates the row that contactId points at.
	 */
	final void save() {
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString();
		if (name.equals("")) {
			name = phone;
		}
		if (type == 0) {
			if (!phone.equals("")) {
				// Group 5 inserts without a rule value and without the delete call that the other
				// groups make first.
				if (groupId == 5) {
					ContentValues values = new ContentValues();
					values.put("name", name);
					values.put("phonenumber", phone);
					values.put("groupid", groupId);
					database.insert(values);
					saved = true;
					Toast.makeText(AddContactActivity.this,
							R.string.add_private_success, Toast.LENGTH_SHORT)
							.show();
				} else {
					// delete gets the group, the value 2 and the number with every '+' removed,
					// e.g. "+4412" becomes "4412", and runs before the insert below.
					database.delete(groupId, 2, 
							phone.replaceAll("\\+", ""));
					
					ContentValues values = new ContentValues();
					values.put("name", name);
					values.put("phonenumber", phone);
					values.put("groupid", groupId);
					values.put("rule", rule);
					database.insert(values);
					saved = true;
					// Only groups 11 and 32 show a toast; any other group except 5 is inserted
					// with no message.
					if (groupId == 11) {
						Toast.makeText(AddContactActivity.this,
								getString(R.string.add_black_success, 1), Toast.LENGTH_SHORT)
								.show();
					} else if (groupId == 32) {
						Toast.makeText(AddContactActivity.this,
								getString(R.string.add_white_success, 1), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				saved = false;
				phoneErrorView.setText(R.string.label_input_telnum);
				phoneErrorView.setTextColor(Color.RED);
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				phoneEdit.startAnimation(shake);
			}
		} else if (type == 1) {
			if (!phone.equals("")) {
				// Only the first row found for the number is checked: if it is a different entry
				// than contactId it is deleted before the edited row is updated, and both branches
				// then write the same values.
				Cursor c = database.queryByNumber(groupId, 2, phone);
				if(c != null && c.getCount()>0){
					c.moveToFirst();
					long  id = c.getLong(c.getColumnIndex("_id"));
					if(id != contactId){
						database.deleteById(groupId,id);
					}
					ContentValues values = new ContentValues();
					values.put("name", name);
					values.put("phonenumber", phone);
					values.put("groupid", groupId);
					values.put("rule", rule);
					database.updateById(contactId,values);
					saved = true;
					Toast.makeText(AddContactActivity.this,
							R.string.contact_modify_success, Toast.LENGTH_SHORT).show();
				}else {
					ContentValues values = new ContentValues();
					values.put("name", name);
					values.put("phonenumber", phone);
					values.put("groupid", groupId);
					values.put("rule", rule);
					database.updateById(contactId,values);
					saved = true;
					Toast.makeText(AddContactActivity.this,
							R.string.contact_modify_success, Toast.LENGTH_SHORT).show();
				}	
				// The cursor is closed on both paths, after the update has run.
				if(c != null){
					c.close();
				}
			} else{
				saved = false;
				phoneErrorView.setText(R.string.label_input_telnum);
				phoneErrorView.setTextColor(Color.RED);
				Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
				phoneEdit.startAnimation(shake);
			}
		}
	}

	/**
	 * Needs titleResId set first; onCreate sets it only for groups 11, 32 and 5, so other groups
	 * keep 0. The title bar's button and the line beside it are hidden here.
	 */
	private void setupTitle() {
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(titleResId);
		
		View button = findViewById(R.id.title_btn);
		button.setVisibility(View.GONE);
		
		button = findViewById(R.id.line_left_of_btn);
		button.setVisibility(View.GONE);
	}

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to run before setContentView, or the window rejects it.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_contact);
		ruleView = (TextView) findViewById(R.id.rule);
		phoneErrorView = (TextView) findViewById(R.id.add_phone_view);
		nameEdit = (EditText) findViewById(R.id.add_name_edit);
		phoneEdit = (EditText) findViewById(R.id.add_phone_edit);
		ruleSpinner = (Spinner)findViewById(R.id.spinner);
		okButton = (Button) findViewById(R.id.ok_button);
		cancelButton = (Button) findViewById(R.id.cancel_button);
		nameEdit.addTextChangedListener(new PhoneTextWatcher(this));
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		// setFilters replaces the field's whole filter array, so phoneFilter is the only filter on
		// the number field.
		phoneEdit.setFilters(new InputFilter[] {phoneFilter});
		phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
		database = ContactDb.getInstance();
		
		Bundle extras = getIntent().getExtras();
		groupId = extras.getInt("group");
		type = extras.getInt("type");
		// Edit mode prefills both fields from the row with this _id. Group 5 rows are not read for
		// a rule, so rule stays 0 for them.
		if (type == 1) {
			contactId = extras.getLong("_id");
			Cursor c = database.queryById(groupId, contactId);
			if (c != null) {
				c.moveToFirst();
				String name = c.getString(c.getColumnIndex("name"));
				String phone = c.getString(c.getColumnIndex("phonenumber"));
				nameEdit.setText(name);
				phoneEdit.setText(phone);
				if(groupId != 5){
					rule = c.getInt(c.getColumnIndex("rule"));
				}
				c.close();
			}
		}
		if (groupId == 11) {
			if (type == 0) {
				titleResId = R.string.add_black;
			} else {
 				titleResId = R.string.edit_black;
			}
		} else if (groupId == 32) {
			if (type == 0) {
				titleResId = R.string.add_white;
			} else {
				titleResId = R.string.edit_white;
			}
		} else if (groupId == 5) {
			if (type == 0) {
				titleResId = R.string.add_private;
			} else {
				titleResId = R.string.edit_private;
			}
		}
		setupTitle();
		// Only group 11 shows the rule spinner, and setSelection uses the rule read above, so an
		// edited entry opens at its stored rule.
		if (groupId == 11) {
			ruleSpinner.setVisibility(android.view.View.VISIBLE);
			ruleView.setVisibility(android.view.View.VISIBLE);
			ruleView.setText(R.string.intercept_rule);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, 
            		R.array.intercept_rule, R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            ruleSpinner.setAdapter(adapter);
            ruleSpinner.setSelection(rule);
            ruleSpinner.setOnItemSelectedListener(this);
		}
		
		okButton.setOnClickListener(okClickListener);
		cancelButton.setOnClickListener(cancelClickListener);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, but every key returns false, so none is reported as handled.
		if(KeyEvent.KEYCODE_BACK == keyCode ){
			this.finish();
		}
		return false;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The position is the rule value, e.g. picking the second entry sets rule to 1, which
		// save() then writes.
		rule = position;
		
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		
	}

	

	@Override
	protected void onResume() {
		InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard on each resume, showing it if hidden and hiding it if shown.
		imm.toggleSoftInput(1,2);
		super.onResume();
	}
	
	
}
