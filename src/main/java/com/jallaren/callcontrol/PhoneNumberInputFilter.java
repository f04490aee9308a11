/*
 * Input filter for the add-contact phone field that checks each inserted chunk against a pattern,
 * then accepts it, drops it or keeps the text it would replace.
 */
package com.jallaren.callcontrol;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class PhoneNumberInputFilter implements InputFilter
{
    final AddContactActivity activity;

    PhoneNumberInputFilter(AddContactActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        Pattern pat = null;

        // At start 0 a single plus sign or digit anywhere in source is enough; otherwise source
        // must begin with a plus or digit followed by 11 to 13 digits.
        if (start == 0)
            pat = Pattern.compile("\\+|\\d");
        else
            pat = Pattern.compile("(^\\+|^\\d)\\d{" + 11 + "," + 13 + "}");

        // Returning null accepts the edit unchanged. A rejected chunk at start 0 becomes empty
        // text; otherwise the replaced span of dest is returned, so the old characters stay.
        // Example: typing 'a' gives source 'a' and start 0, so nothing is inserted.
        if (!pat.matcher(source).find())
        {
            if (start == 0)
                return "";
            else
                return dest.subSequence(dstart, dend);
        }

        return null;
    }
}
