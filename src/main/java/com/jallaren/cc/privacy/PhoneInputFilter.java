/*
 * InputFilter for a phone field of digits, one leading '+' and single '-' between digits.
 * Returning null accepts the edit, and returning "" drops the typed text.
 */
package com.jallaren.cc.privacy;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Prevent an edit text box from accepting invalid phone number input.
 */
class PhoneInputFilter implements InputFilter {

	final NewPrivateContact outerClass;

	PhoneInputFilter(NewPrivateContact _newPrivateContact) {
		outerClass = _newPrivateContact;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		CharSequence ret = "";
		char lastChar = charAtOrZero(dest, dstart - 1);
		char nextChar = charAtOrZero(dest, dstart);

		switch (end) {
		// Deletion is allowed, except a digit between '+' or '-' and a following '-' is put back;
		// for example, deleting '5' from "+5-".
		case 0:
			if (isDigit(charAtOrZero(dest, dstart))) {
				lastChar = charAtOrZero(dest, dstart - 1);
				nextChar = charAtOrZero(dest, dstart + 1);
				if ((lastChar == '-'
						|| lastChar == '+')
						&& nextChar == '-') {
					ret = dest.subSequence(dstart, dend);
				}
			}
			break;

		case 1:
			// At 30 or more characters every single-character insert is dropped.
			if (dest.length() >= 30) {
				break;
			}

			// A digit is accepted anywhere except directly before a '+'.
			if (isDigit(source.charAt(0)) && charAtOrZero(dest, dstart) != '+') {
				ret = null;
			} else {
				switch (source.charAt(0)) {
				case '+':
					// '+' is accepted only at position 0 and only when the text there does not
					// already start with '+' or '-'.
					if (dstart == 0) {
						char target = charAtOrZero(dest, dstart);
						if (target != '+' && target != '-') {
							ret = null;
						}	
					}
					break;
				case '-':
					// '-' needs a digit before it and a digit or the end after it; for example,
					// "12" plus '-' at 2 is accepted.
					if (isDigit(lastChar) && (isDigit(nextChar) || nextChar == 0)) {
						ret = null;
					}
					break;
				default:
					// Any other single character keeps ret as "" and is dropped.
					break;
				}
			}
			break;

		default:
			// Inserts of two or more characters, such as pastes, pass unfiltered.
			ret = null;
		}

		return ret;
	}

	private char charAtOrZero(Spanned s, int index) {
		// Out-of-range indexes give 0, which isDigit rejects and which marks "no neighbour" for
		// the '-' rule.
		return index >= 0 && index <= s.length() - 1 ? s.charAt(index) : 0;
	}

	private boolean isDigit(char c) {
		// True only for ASCII '0' to '9'.
		return c > '/' && c < ':';
	}
}
