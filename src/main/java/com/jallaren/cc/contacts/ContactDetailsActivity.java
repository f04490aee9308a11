/*
 * Shows one contact's details from the Android contacts provider and offers actions on that
 * contact. Each time the activity resumes, it reads the contact id from the launching intent,
 * clears the detail container and loads the photo. It then appends inflated rows for phones,
 * emails, postal addresses, organizations, notes, IMs, nicknames and websites, with a spacer after
 * the addresses. Phone, email and address rows store their value as the tag of the clickable view,
 * so a single shared listener per kind can act on whichever row was tapped. The options menu sends
 * a contact card, deletes the contact, or adds its numbers to the black or white list through
 * CallSmsManager, using the contactId and displayName that the row-building pass loaded first.
 */
package com.jallaren.cc.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.callcontrol.R;
import com.jallaren.cc.communi.SendMessageActivity;
import com.jallaren.cc.db.CallSmsManager;
import com.jallaren.cc.db.NumberUtils;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Row builders and menu handlers share their data through fields rather than parameters, and
 * onResume refills those fields before anything reads them.
 */
public class ContactDetailsActivity extends Activity {

    private ContentResolver resolver;

    private ImageView badge;
    private TextView nameView;

    private LayoutInflater inflater;

    /**
     * Scratch values that every add*Rows method overwrites for each row it processes; after a pass
     * they hold whatever the last processed row wrote, not the state of any particular row.
     */
    private String currentValue;
    private String typeLabel;
    /**
     * Rebuilt in addPhoneRows: it is reset to empty, then each phone row appends the card-number
     * label, the phone type in parentheses and the number, with no separator between entries.
     */
    private String numbersText = "";
    /**
     * Set by each postal address row in turn, so after addAddressRows it holds the last address
     * listed, or keeps its earlier value when the contact has none.
     */
    String lastAddress;
    /**
     * Zero until onResume reads it; the menu actions use whatever value the most recent resume
     * loaded.
     */
    long contactId;
    /**
     * Filled by addPhoneRows from the contact query and left unchanged if that query yields no
     * row; when it is null, the list actions use the phone number as the name.
     */
    String displayName;

    private ImageView editButton;
    private LinearLayout detailContainer;

    /**
     * One listener instance of each kind serves every row, and each row stores its own value as
     * the tag of the clicked view. The SMS icon on phone rows uses this first one.
     */
    private View.OnClickListener smsListener = new ContactCallClickListener(this);
    private View.OnClickListener emailListener = new EmailClickListener(this);

    private View.OnClickListener addressListener = new OpenMapClickListener(this);
    private View.OnClickListener phoneListener = new DialClickListener(this);
    private View.OnClickListener editListener = new EditContactClickListener(this);

    @Override
    public void onCreate(Bundle icicle) {
        // Only the window and layout are set up here; the contents are filled in onResume so they
        // are rebuilt each time the activity returns to the foreground.
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contact_detail);

    }

    // options menu item IDs
    private static final int SEND_MENU_ID = Menu.FIRST;
    private static final int DELETE_MENU_ID = Menu.FIRST + 1;
    private static final int ADD_BLACK_ID = Menu.FIRST + 2;
    private static final int ADD_WHITE_ID = Menu.FIRST + 3;

    // create the options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The fourth argument orders the items: send, delete, black list, white list. All four
        // share group 0.
        menu.add(0, SEND_MENU_ID, 1, R.string.menu_button_send_card).setIcon(
                R.drawable.menu_send_card);
        menu.add(0, DELETE_MENU_ID, 2, R.string.menu_button_delete).setIcon(
                R.drawable.menu_delete);
        menu.add(0, ADD_BLACK_ID, 3, R.string.menu_button_move_to_black_list)
                .setIcon(R.drawable.menu_add_black);
        menu.add(0, ADD_WHITE_ID, 4, R.string.menu_button_move_to_white_list)
                .setIcon(R.drawable.menu_add_white);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every branch breaks out of the switch, so the super call at the end runs for all items,
        // including ids not handled here.
        switch (item.getItemId()) {

            case SEND_MENU_ID: {
                // The card text is built from contactId and passed to SendMessageActivity under
                // the "body" extra; this screen then finishes, so going back does not return to
                // it.
                String text = ContactUtils
                        .buildContactCardText(ContactDetailsActivity.this,
                                contactId);

                Intent sendCard = new Intent(ContactDetailsActivity.this,
                        SendMessageActivity.class);
                Bundle bundle = new Bundle();

                bundle.putString("body", text);

                sendCard.putExtras(bundle);
                startActivity(sendCard);
                finish();
                break;
            }
            case DELETE_MENU_ID:
                showDeleteDialog(contactId);
                break;

            // The black and white list branches follow the same steps: read the contact's numbers,
            // report when there are none, add a lone number at once, or let the user pick among
            // several.
            case ADD_BLACK_ID: {
                Cursor numbers = ContactUtils.queryPhones(this, contactId);
                // A null cursor and an empty one both lead to the same toast; only the non-null
                // cursor needs closing.
                if (numbers == null) {
                    Toast.makeText(ContactDetailsActivity.this,
                            R.string.no_number_to_add, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                int count = numbers.getCount();
                if (count < 1) {
                    numbers.close();
                    Toast.makeText(ContactDetailsActivity.this,
                            R.string.no_number_to_add, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                String[] phoneNumbers = new String[count];
                int i = 0;
                // Copies column data1 of each row. The moveToPosition check stops early if the
                // cursor cannot reach a row, leaving the remaining slots null.
                while (i < count && numbers.moveToPosition(i)) {
                    phoneNumbers[i] = numbers
                            .getString(numbers.getColumnIndex("data1"));
                    i++;
                }
                // The cursor is closed before any dialog appears, so the later listeners work from
                // the copied array, not the cursor.
                numbers.close();
                // count is at least 1 here, so this branch handles exactly one number. For
                // example, one number with no display name is stored with the number itself as the
                // name, and the manager's returned text is shown as a toast.
                if (phoneNumbers.length <= 1) {
                    String result = CallSmsManager.getInstance(this)
                            .blackAddMessage(
                                    displayName == null ? phoneNumbers[0]
                                            : displayName, phoneNumbers[0]);

                    Toast.makeText(ContactDetailsActivity.this, result,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // Maps each row index to a checked state, all true at first to match the checks
                // array. The same map is handed to the choice listener and the positive-button
                // listener, so both work on one shared selection.
                HashMap<Integer, Boolean> blackNumberChange = new HashMap<Integer, Boolean>();
                boolean[] checks = new boolean[phoneNumbers.length];
                for (i = 0; i < phoneNumbers.length; i++) {
                    checks[i] = true;
                    blackNumberChange.put(i, true);
                }
                // With two numbers, for example, the dialog lists both with both ticked. Cancel
                // only dismisses it; the confirm step is left to AddBlackListClickListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.please_select_number);
                builder.setMultiChoiceItems(phoneNumbers, checks,
                        new NumberChoiceListener(this, blackNumberChange));
                builder.setPositiveButton(android.R.string.yes,
                        new AddBlackListClickListener(this, blackNumberChange,
                                phoneNumbers));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();

                break;
            }

            // Same steps as the black-list branch, but a lone number goes to addWhiteMessage, and
            // the dialog listeners share whiteNumberChange.
            case ADD_WHITE_ID: {
                Cursor numbers = ContactUtils.queryPhones(this, contactId);
                if (numbers == null) {
                    Toast.makeText(ContactDetailsActivity.this,
                            R.string.no_number_to_add, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                int count = numbers.getCount();
                if (count < 1) {
                    numbers.close();
                    Toast.makeText(ContactDetailsActivity.this,
                            R.string.no_number_to_add, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                String[] phoneNumbers = new String[count];
                int i = 0;
                while (i < count && numbers.moveToPosition(i)) {
                    phoneNumbers[i] = numbers
                            .getString(numbers.getColumnIndex("data1"));
                    i++;
                }
                numbers.close();
                if (phoneNumbers.length <= 1) {
                    String result = CallSmsManager.getInstance(this)
                            .addWhiteMessage(
                                    displayName == null ? phoneNumbers[0]
                                            : displayName, phoneNumbers[0]);

                    Toast.makeText(ContactDetailsActivity.this, result,
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                HashMap<Integer, Boolean> whiteNumberChange = new HashMap<Integer, Boolean>();
                boolean[] checks = new boolean[phoneNumbers.length];
                for (i = 0; i < phoneNumbers.length; i++) {
                    checks[i] = true;
                    whiteNumberChange.put(i, true);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.please_select_number);
                builder.setMultiChoiceItems(phoneNumbers, checks,
                        new BlackChoiceListener(this, whiteNumberChange));
                builder.setPositiveButton(android.R.string.yes,
                        new AddWhiteListClickListener(this, whiteNumberChange,
                                phoneNumbers));
                builder.setNegativeButton(android.R.string.cancel, null);
                builder.show();

                break;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation first: the contact id goes to DeleteContactOnClickListener, attached
     * to the positive button, while Cancel just dismisses the dialog.
     */
    private void showDeleteDialog(long contactId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_delete_contact);
        builder.setMessage(R.string.dialog_message_delete_contact);
        builder.setPositiveButton(android.R.string.yes,
                new DeleteContactOnClickListener(this, contactId));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The inflater must exist before the add*Rows calls below, which all inflate through it.
        inflater = LayoutInflater.from(this);
        detailContainer = (LinearLayout) findViewById(R.id.detail_show);
        // Rows are appended on every resume, so without this clear each return to the screen would
        // add a second copy of every section.
        detailContainer.removeAllViews();

        // The id comes from the "contact_id" extra, defaulting to 0, but a data URI takes
        // precedence; for example, a URI ending in /42 gives 42 whatever the extra says.
        contactId = getIntent().getLongExtra("contact_id", 0);
        Uri uri = getIntent().getData();
        if (uri != null) {
            contactId = ContentUris.parseId(uri);
        }

        // Zero or a negative value means neither source gave a usable id, so the screen closes
        // instead of querying.
        if (contactId < 1) {
            finish();
            return;
        }
        resolver = this.getContentResolver();

        // nameView has to be found before addPhoneRows runs, because that method writes the
        // display name into it.
        nameView = (TextView) findViewById(R.id.name);
        badge = (ImageView) findViewById(R.id.badge);
        InputStream photoStream = ContactsContract.Contacts
                .openContactPhotoInputStream(resolver, Uri.withAppendedPath(
                        ContactsContract.Contacts.CONTENT_URI, "" + contactId));
        // A contact with no stored photo yields a null stream, and the gray avatar is shown
        // instead.
        if (null == photoStream) {
            badge.setImageResource(R.drawable.comm_gray_avatar);
        } else {
            Bitmap map = BitmapFactory.decodeStream(photoStream);
            badge.setImageBitmap(map);
        }
        // The call order sets the on-screen order of the sections, with the spacer separating the
        // phone, email and address rows from the rest. addPhoneRows also loads displayName, which
        // the menu actions read.
        addPhoneRows();
        addEmailRows();
        addAddressRows();
        addDivider();
        addCompanyRows();
        addNoteRows();
        addImRows();
        addNicknameRows();
        addWebsiteRows();

        editButton = (ImageView) findViewById(R.id.edit);
        editButton.setOnClickListener(editListener);

    }

    /**
     * Each phone becomes a row whose title is the phone label with the type in parentheses plus an
     * optional location. Both the tappable left area and the SMS icon carry the number as their
     * tag.
     */
    public void addPhoneRows() {
        Cursor phones = ContactUtils.queryPhones(this, contactId);
        if (phones != null) {
            // Reset so that repeated resumes do not keep appending to earlier text.
            numbersText = "";
            View tempView = null;
            TextView txtViewTitle = null;
            TextView txtViewDetail = null;
            while (phones.moveToNext()) {
                int type = phones.getInt(phones.getColumnIndex("data2"));
                currentValue = phones.getString(phones.getColumnIndex("data1"));

                // Phone.getTypeLabelResource maps the type code in data2 to a string resource; a
                // mobile type, for example, gives the phone label followed by the localized type
                // name in parentheses.
                typeLabel = getString(R.string.phone) + "("
                        + getString(Phone.getTypeLabelResource(type)) + ")";
                numbersText = numbersText + getString(R.string.card_number)
                        + "("
                        + getString(Phone.getTypeLabelResource(type)) + ")"
                        + currentValue;
                tempView = inflater.inflate(R.layout.contact_detail_item, null);

                View divide = tempView.findViewById(R.id.divide);
                RelativeLayout leftRelativeLayout = (RelativeLayout) tempView
                        .findViewById(R.id.left);

                leftRelativeLayout.setOnClickListener(phoneListener);
                leftRelativeLayout.setTag(currentValue);

                // Only phone rows make the divider visible.
                divide.setVisibility(View.VISIBLE);

                txtViewTitle = (TextView) tempView.findViewById(R.id.title);

                // An empty location leaves the title as just the type label, while a location
                // longer than one character is appended as " - " plus the location.
                String location = NumberUtils.getLocation(currentValue, this);
                if (location.length() > 1) {
                    location = " - " + location;
                }

                txtViewTitle.setText(typeLabel + location);

                txtViewDetail = (TextView) tempView.findViewById(R.id.detail);
                txtViewDetail.setText(currentValue);

                ImageView secondImage = (ImageView) tempView
                        .findViewById(R.id.function);
                secondImage.setVisibility(View.VISIBLE);
                secondImage.setImageResource(R.drawable.contact_detail_sms);
                secondImage.setOnClickListener(smsListener);
                secondImage.setTag(currentValue);

                ImageView secondImage2 = (ImageView) tempView
                        .findViewById(R.id.second_function);
                secondImage2.setVisibility(View.VISIBLE);
                secondImage2
                        .setImageResource(R.drawable.contact_detail_phone);

                detailContainer.addView(tempView);
            }
            phones.close();
        }
        // The display name is read here, after the phone rows. The name cursor is closed whether
        // or not it had a row.
        Cursor name = ContactUtils.queryContactById(this, contactId);
        if (name != null && name.moveToFirst()) {
            displayName = name.getString(name.getColumnIndex("display_name"));
            nameView.setText(displayName);
        }
        if (name != null) {
            name.close();
        }
    }

    public void addEmailRows() {
        Cursor emails = ContactUtils.queryEmails(this, contactId);
        if (emails != null) {

            // Email rows tag the address on the tappable left area for emailListener. The title is
            // the email label with the type from Email.getTypeLabelResource.
            while (emails.moveToNext()) {
                int type = emails.getInt(emails.getColumnIndex("data2"));
                typeLabel = getString(R.string.email);
                currentValue = emails.getString(emails.getColumnIndex("data1"));
                View tempView = inflater.inflate(R.layout.contact_detail_item,
                        null);

                RelativeLayout leftRelativeLayout = (RelativeLayout) tempView
                        .findViewById(R.id.left);
                leftRelativeLayout.setOnClickListener(emailListener);
                leftRelativeLayout.setTag(currentValue);

                TextView txtViewTitle = (TextView) tempView
                        .findViewById(R.id.title);
                txtViewTitle.setText(typeLabel
                        + "("
                        + getString(Email.getTypeLabelResource(type)) + ")");

                TextView txtViewDetail = (TextView) tempView
                        .findViewById(R.id.detail);
                txtViewDetail.setText(currentValue);

                ImageView secondImage = (ImageView) tempView
                        .findViewById(R.id.second_function);
                secondImage.setVisibility(View.VISIBLE);
                secondImage.setImageResource(R.drawable.contact_detail_email);

                detailContainer.addView(tempView);
            }

            emails.close();
        }
    }

    public void addAddressRows() {
        Cursor address = ContactUtils.queryPostalAddresses(this, contactId);
        if (address != null) {
            // Each address component is read separately and concatenated with no separators. For
            // example, a null PO box, street "1 Main St", city "Springfield" and the rest null
            // give "null1 Main StSpringfieldnullnullnull", which becomes "1 Main StSpringfield"
            // after the replace below.
            while (address.moveToNext()) {
                String poBox = address
                        .getString(address.getColumnIndex("data5"));
                String street = address.getString(address.getColumnIndex("data4"));
                String city = address.getString(address.getColumnIndex("data7"));
                String region = address.getString(address.getColumnIndex("data8"));
                String postcode = address
                        .getString(address.getColumnIndex("data9"));
                String country = address
                        .getString(address.getColumnIndex("data10"));
                int type = address.getInt(address.getColumnIndex("data2"));
                typeLabel = getString(R.string.address);
                currentValue = poBox + street + city + region + postcode
                        + country;
                // missing parts are concatenated as "null"; strip them
                currentValue = currentValue.replace("null", "");
                lastAddress = currentValue;
                View tempView = inflater.inflate(R.layout.contact_detail_item,
                        null);

                RelativeLayout leftRelativeLayout = (RelativeLayout) tempView
                        .findViewById(R.id.left);
                // The cleaned address is the tag, so the clicked view carries the same text the
                // row displays.
                leftRelativeLayout.setOnClickListener(addressListener);
                leftRelativeLayout.setTag(currentValue);

                TextView txtViewTitle = (TextView) tempView
                        .findViewById(R.id.title);
                txtViewTitle
                        .setText(typeLabel
                                + "("
                                + getString(StructuredPostal
                                        .getTypeLabelResource(type)) + ")");

                TextView txtViewDetail = (TextView) tempView
                        .findViewById(R.id.detail);
                txtViewDetail.setText(currentValue);

                ImageView secondImage = (ImageView) tempView
                        .findViewById(R.id.second_function);
                secondImage.setVisibility(View.VISIBLE);
                secondImage
                        .setImageResource(R.drawable.contact_detail_address);

                detailContainer.addView(tempView);
            }

            address.close();
        }
    }

    /**
     * A plain spacer as wide as the default display and 20 pixels tall, since LayoutParams sizes
     * are in pixels.
     */
    public void addDivider() {
        View divide = new View(this);
        int nColorCode = 0xEFEFEF;
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(width, 20);
        divide.setLayoutParams(param);
        divide.setBackgroundColor(nColorCode);
        detailContainer.addView(divide);
    }

    /**
     * Rows without a company name are skipped. The name is held in typeLabel and the job title
     * (data4) in currentValue; they are shown together, separated by two spaces, under a fixed
     * company title.
     */
    public void addCompanyRows() {
        Cursor company = ContactUtils.queryOrganizations(this, contactId);
        if (company != null) {

            while (company.moveToNext()) {
                typeLabel = company.getString(company.getColumnIndex("data1"));
                currentValue = company.getString(company.getColumnIndex("data4"));
                if (typeLabel == null || typeLabel.length() <= 0) {
                    continue;
                }

                View tempView = inflater.inflate(R.layout.contact_detail_item,
                        null);

                TextView txtViewTitle = (TextView) tempView
                        .findViewById(R.id.title);
                txtViewTitle.setText(getString(R.string.company));

                TextView txtViewDetail = (TextView) tempView
                        .findViewById(R.id.detail);
                txtViewDetail.setText(typeLabel + "  " + currentValue);

                detailContainer.addView(tempView);
            }
            company.close();
        }
    }

    /**
     * data5 is passed to Im.getProtocolLabelResource, and setText with that resource id shows the
     * localized protocol name as the title. Rows with an empty handle are skipped.
     */
    public void addImRows() {
        Cursor im = ContactUtils.queryIms(this, contactId);
        if (im != null) {

            while (im.moveToNext()) {
                int type = im.getInt(im.getColumnIndex("data5"));
                currentValue = im.getString(im.getColumnIndex("data1"));
                if (currentValue == null || currentValue.length() <= 0) {
                    continue;
                }

                View tempView = inflater.inflate(R.layout.contact_detail_item,
                        null);

                TextView txtViewTitle = (TextView) tempView
                        .findViewById(R.id.title);
                txtViewTitle.setText(Im.getProtocolLabelResource(type));

                TextView txtViewDetail = (TextView) tempView
                        .findViewById(R.id.detail);
                txtViewDetail.setText(currentValue);

                detailContainer.addView(tempView);
            }
            im.close();
        }
    }

    /**
     * Notes, nicknames and websites share one row shape: a fixed label as the title, data1 as the
     * detail, empty values skipped and no click handling.
     */
    public void addNoteRows() {
        Cursor note = ContactUtils.queryNotes(this, contactId);
        if (note != null) {

            while (note.moveToNext()) {
                typeLabel = getString(R.string.remark);
                currentValue = note.getString(note.getColumnIndex("data1"));
                if (currentValue == null || currentValue.length() <= 0) {
                    continue;
                }

                View tempView = inflater.inflate(R.layout.contact_detail_item,
                        null);

                TextView txtViewTitle = (TextView) tempView
                        .findViewById(R.id.title);
                txtViewTitle.setText(typeLabel);

                TextView txtViewDetail = (TextView) tempView
                        .findViewById(R.id.detail);
                txtViewDetail.setText(currentValue);

                detailContainer.addView(tempView);
            }
            note.close();
        }
    }

    /**
     * Same pattern as addNoteRows, using the nickname label.
     */
    public void addNicknameRows() {
        Cursor nickName = ContactUtils.queryNicknames(this, contactId);
        if (nickName != null) {

            while (nickName.moveToNext()) {
                typeLabel = getString(R.string.nickname);
                currentValue = nickName.getString(nickName.getColumnIndex("data1"));
                if (currentValue == null || currentValue.length() <= 0) {
                    continue;
                }

                View tempView = inflater.inflate(R.layout.contact_detail_item,
                        null);

                TextView txtViewTitle = (TextView) tempView
                        .findViewById(R.id.title);
                txtViewTitle.setText(typeLabel);

                TextView txtViewDetail = (TextView) tempView
                        .findViewById(R.id.detail);
                txtViewDetail.setText(currentValue);

                detailContainer.addView(tempView);
            }
            nickName.close();
        }
    }

    /**
     * Same pattern as addNoteRows, using the website label; the URL is shown only as text.
     */
    public void addWebsiteRows() {
        Cursor webSite = ContactUtils.queryWebsites(this, contactId);
        if (webSite != null) {

            while (webSite.moveToNext()) {
                typeLabel = getString(R.string.website);
                currentValue = webSite.getString(webSite.getColumnIndex("data1"));
                if (currentValue == null || currentValue.length() <= 0) {
                    continue;
                }

                View tempView = inflater.inflate(R.layout.contact_detail_item,
                        null);

                TextView txtViewTitle = (TextView) tempView
                        .findViewById(R.id.title);
                txtViewTitle.setText(typeLabel);

                TextView txtViewDetail = (TextView) tempView
                        .findViewById(R.id.detail);
                txtViewDetail.setText(currentValue);

                detailContainer.addView(tempView);
            }
            webSite.close();
        }
    }

}
