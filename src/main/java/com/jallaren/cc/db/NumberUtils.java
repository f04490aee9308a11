/*
 * Turns phone numbers into lookup keys and into readable locations, stripping dialling prefixes
 * and querying OwnerDatabase.
 */
package com.jallaren.cc.db;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.jallaren.ApnHelper;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.telnumowner.OwnerDatabase;

public class NumberUtils {
	/**
	 * Null or empty input returns unchanged, as does a numeric string under three characters whose
	 * value is not positive: "0" and "-1" stay as they are. "12" and "abc" lose spaces and hyphens
	 * and are cut by lastChars to 8. Integer.valueOf runs only after isNumeric succeeds.
	 */
	public static String hashNumber(String number) {
		if (!TextUtils.isEmpty(number)
				&& (!isNumeric(number) || number.length() >= 3 || Integer
						.valueOf(number) > 0)) {
			return ApnHelper.lastChars(number.replaceAll(" ", "").replaceAll(
					"-", ""), 8);
		}
		return number;
	}

	public static String getLocation(String stringPhoneNumber,
			final Context context) {
		StringBuffer location = new StringBuffer("");
		String phoneNumber = CommonHelper.stripIpPrefix(context,
				stringPhoneNumber);
		String fixPrefix = CommonHelper
				.stripFixedPrefix(context, phoneNumber);
		LogUtil.debug("number = " + fixPrefix);

		// After prefix stripping, a leading 00 yields only the international label. Otherwise
		// province, district and operator are joined by spaces, with district omitted when
		// citycode is in special_city_code. A failed lookup gives an empty string.
		String strInternational;
		if (fixPrefix.length() >= 2) {
			strInternational = fixPrefix.subSequence(0, 2).toString();
		} else {
			strInternational = fixPrefix;
		}
		if (strInternational != null && strInternational.equals("00")) {
			location.append(context.getResources().getString(
					R.string.internation));
		} else {
			OwnerDatabase ownerDatabase = OwnerDatabase
					.getInstance(context);
			ContentValues cv = ownerDatabase.lookup(fixPrefix);
			if (cv != null) {
				String province = cv.getAsString("province");
				String district = cv.getAsString("district");
				String operator = cv.getAsString("operator");
				String cityCode = cv.getAsString("citycode");
				if (province != null)
					location.append(province);
				if (district != null
						&& !ApnHelper.isInArray(cityCode, context
								.getResources().getStringArray(
										R.array.special_city_code)))
					location.append(" ").append(district);
				if (operator != null)
					location.append(" ").append(operator);
			}
		}
		return location.toString();
	}

	/**
	 * Returns false for null, empty text or values beyond int range, since Integer.parseInt
	 * rejects them.
	 */
	public static boolean isNumeric(String number) {
		try {
			Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
}
