package com.jallaren.cc.privacy;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.ContactsHelper;
import com.jallaren.DateTextFormatter;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallLogDao;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.db.SmsDB;

import java.util.List;

/**
 * Rows of the privacy record list. Mode 1 uses the privacy space layout; any other mode uses the
 * delete layout with the isChecked image. Each row shows the name with its handling text, the last
 * record, its time and the unread SMS count.
 */
public class PrivacyRecordAdapter extends BaseAdapter {
	private Context mContext;
	private int mode;
	private CallRecord currentRecord;
	private List mSelectionEntries;
	private PrivacySpace mContactsSpace;
	private SmsDB mSmsDb;
	private Preferences mPreferences;
	private CallLogDao mContactDb;
	private ContactsHelper mContactsHelper;

	public PrivacyRecordAdapter(Context mContext, PrivacySpace mContactsSpace, List mSelectionEntries, int mode,
			Handler mHandler) {
		this.mContext = mContext;
		this.mSelectionEntries = mSelectionEntries;
		this.mode = mode;
		mContactsHelper = new ContactsHelper(mContext);
		this.mContactsSpace = mContactsSpace;
		mSmsDb = SmsDB.getInstance();
		mPreferences = new Preferences();
		mContactDb = CallLogDao.getInstance();
	}

	/**
	 * callType 1 is incoming and 2 outgoing. For 3, sendState 4 or 5 picks a hang-up text and any
	 * other state the missed text. Any other callType gives an empty string.
	 */
	private String describeCall(int callType, int sendState) {
		StringBuffer buffer = new StringBuffer();
		if (callType == 1) {
			buffer.append(mContext.getString(R.string.calllog_callin));
		} else if (callType == 2) {
			buffer.append(mContext.getString(R.string.calllog_outgoing));
		} else if (callType == 3) {
			switch (sendState) {
			case 4:
				buffer.append(mContext.getString(R.string.private_handle_hang_off));
				break;
			case 5:
				buffer.append(mContext.getString(R.string.private_handle_hang_off_and_sms));
				break;
			default:
				buffer.append(mContext.getString(R.string.calllog_missed));
				break;
			}
		}
		return buffer.toString();
	}

	/**
	 * mSelectionEntries must not be null here; only getItem checks for null.
	 */
	public int getCount() {
		return mSelectionEntries.size();
	}

	public Object getItem(int position) {
		if (mSelectionEntries != null) {
			return mSelectionEntries.get(position);
		} else {
			return null;
		}
	}

	/**
	 * The position serves as the id, so ids change whenever entries are added or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contentView, ViewGroup parent) {
		boolean isCallingLess = false;
		ItemViews view;
		currentRecord = (CallRecord) mSelectionEntries.get(position);
		Drawable icon = null;
		// Child views are looked up only on inflation; reused rows take them from the tag. mode is
		// fixed per adapter, so a recycled row always has the matching layout.
		if (null == contentView) {
			view = new ItemViews(this);
			if (mode == 1) {
				contentView = LayoutInflater.from(mContext).inflate(R.layout.list_item_privacy_space, null);
				view.handle = (TextView) contentView.findViewById(R.id.privacy_handle);
				// handle exists only in the mode 1 layout. It stays hidden even though mode 1 sets
				// its text below.
				view.handle.setVisibility(View.GONE);
			} else {
				contentView = LayoutInflater.from(mContext).inflate(R.layout.list_item_del_private, null);
				view.isChecked = (ImageView) contentView.findViewById(R.id.img_call_or_sms);
			}
			view.cnt = (TextView) contentView.findViewById(R.id.list_privacy_space_tv_protected_tip);
			view.ico = (ImageView) contentView.findViewById(R.id.privacy_handler_tip);
			view.portrait = (ImageView) contentView.findViewById(R.id.privacy_contact_img);
			view.name = (TextView) contentView.findViewById(R.id.privacy_contact_name);
			view.what = (TextView) contentView.findViewById(R.id.privacy_contact_what_do);
			view.time = (TextView) contentView.findViewById(R.id.privacy_contact_time);
			view.goInto = (ImageView) contentView.findViewById(R.id.list_privacy_space_tv);
			view.unread = (TextView) contentView.findViewById(R.id.unread);
			contentView.setTag(view);
		} else {
			view = (ItemViews) contentView.getTag();
		}

		icon = mContactsHelper.getContactAvatar(currentRecord.ruleType, position);
		String number = null;

		// Drops entries of mSmsDb.info whose number matches this record, per
		// ApnHelper.endsWithSame with 8.
		if (mSmsDb.info != null && mSmsDb.info.size() > 0) {
			int len = mSmsDb.info.size();
			// Backwards, so a removal does not shift the entries not yet checked.
			for (int i = len - 1; i >= 0; i--) {
				number = mSmsDb.getPhoneNumberinfo(i);
				if (ApnHelper.endsWithSame(currentRecord.phoneNumber, number, 8)) {
					mSmsDb.info.remove(i);
				}
			}
		}

		// Unread SMS are counted by the full number; unread calls by sceneId and the 8 characters
		// taken by ApnHelper.lastChars.
		int smscount = mSmsDb.getUnreadPrivateCount(currentRecord.phoneNumber);
		int callcount = mContactDb.countUnreadByNumber(currentRecord.sceneId,
				ApnHelper.lastChars(currentRecord.phoneNumber, 8));
		// In mode 1 the goInto arrow shows only when an unread SMS or call exists.
		if (mode == 1) {
			if (smscount == 0 && callcount == 0) {
				view.goInto.setVisibility(View.INVISIBLE);
			} else {
				view.goInto.setVisibility(View.VISIBLE);
			}
			// spamType indexes handle_call_1, so it must be below that array's length or this
			// throws.
			String hangOff_msg = mContext.getResources().getStringArray(R.array.handle_call_1)[currentRecord.spamType];
			view.handle.setText(hangOff_msg);
			view.cnt.setVisibility(View.GONE);
		} else if (mode == 2) {
			view.cnt.setVisibility(View.GONE);
		}

		// The state carries the position and the avatar. It becomes the portrait's tag, so the
		// mContactsSpace click handler can tell which row was tapped.
		ListItemState state = new ListItemState(this);

		if (icon != null) {
			state.icon = icon;
		}

		state.state = position;

		if (icon != null) {
			view.portrait.setImageDrawable(icon);
		}

		view.portrait.setOnClickListener(mContactsSpace);
		view.portrait.setTag(state);

		// sceneId 6 rows replace the contact avatar with the stranger avatar and show cnt. When
		// there are unread SMS, the variant without a plus sign is used.
		if (currentRecord.sceneId == 6) {
			icon = mContactsHelper.getStrangerAvatar();
			view.portrait.setImageDrawable(icon);
			view.cnt.setVisibility(View.VISIBLE);
			if (smscount > 0) {
				view.portrait.setImageDrawable(mContext.getResources().getDrawable(
						R.drawable.comm_stranger_avatar_no_plus_sign));
			}
		}

		String handleText = "";
		int answeringState = currentRecord.spamType;

		// Only spamType 0 to 4 have a text. Other values leave it empty, so number 12345678 shows
		// as "12345678()".
		switch (answeringState) {
		case 0:
			handleText = mContext.getString(R.string.private_answer_normal);
			break;
		case 3:
			handleText = mContext.getString(R.string.private_handle_hang_off_and_sms);
			break;
		case 1:
			handleText = mContext.getString(R.string.private_handle_mute);
			break;
		case 4:
			handleText = mContext.getString(R.string.private_handle_hang_off);
			break;
		case 2:
			handleText = mContext.getString(R.string.private_handle_hide_deepest);
			break;
		}

		// The number stands in for an empty name; name must not be null.
		if (currentRecord.name.length() <= 0) {
			view.name.setText(currentRecord.phoneNumber + "(" + handleText + ")");
		} else {
			view.name.setText(currentRecord.name + "(" + handleText + ")");
		}

		// Kind 1 rows get the SMS icon and kind 2 rows the call icons. Any other kind shows the
		// no-record text.
		if (currentRecord.state == 1) {
			if (view.ico != null) {
				view.ico.setImageResource(R.drawable.comm_contact_sms);
			} else if (view.isChecked != null) {
				view.isChecked.setImageResource(R.drawable.comm_contact_sms);
			}
			// Grey text marks a row without unread SMS.
			if (smscount == 0) {
				view.what.setTextColor(mContext.getResources().getColor(R.color.grey));
				if (mode == 1) {
					view.what.setText(currentRecord.location);
				} else {
					// Outside mode 1, a location over 11 characters is cut to 8 plus "...". A
					// 12-character one shows 8 characters, an 11-character one shows whole.
					if (currentRecord.location.length() > 11) {
						view.what.setText(currentRecord.location.substring(0, 8) + "...");
					} else {
						view.what.setText(currentRecord.location);
					}
				}
			} else {
				if (view.ico != null) {
					view.ico.setImageResource(R.drawable.comm_contact_sms);
				}
				if (mode == 1) {
					view.what.setText(currentRecord.location);
				} else {
					if (currentRecord.location.length() > 11) {
						view.what.setText(currentRecord.location.substring(0, 8) + "...");
					} else {
						view.what.setText(currentRecord.location);
					}
				}

			}
			// The time is shown only in modes 1 and 2.
			if (mode == 1 || mode == 2) {
				view.time.setVisibility(View.VISIBLE);
				DateTextFormatter formatter = DateTextFormatter.getInstance(mContext);
				int timeFormat = mPreferences.getTimeFormat();
				String date = formatter.formatTodayOrDateTime(currentRecord.lastTime, timeFormat);
				view.time.setText(date);
			}
		} else if (currentRecord.state == 2) {
			// Call text is grey with no unread calls and yellow otherwise. Both show the
			// describeCall text.
			if (callcount == 0) {
				isCallingLess = false;
				view.what.setTextColor(mContext.getResources().getColor(R.color.grey));
				String temp = describeCall(currentRecord.callType, currentRecord.sendState);
				view.what.setText(temp);
			} else {
				isCallingLess = true;
			}
			if (isCallingLess) {
				String temp = describeCall(currentRecord.callType, currentRecord.sendState);
				view.what.setTextColor(mContext.getResources().getColor(R.color.yellow));
				view.what.setText(temp);
			}
			if (mode == 1 || mode == 2) {
				view.time.setVisibility(View.VISIBLE);
				DateTextFormatter formatter = DateTextFormatter.getInstance(mContext);
				int timeFormat = mPreferences.getTimeFormat();
				String date = formatter.formatTodayOrDateTime(currentRecord.lastTime, timeFormat);
				view.time.setText(date);
			}

			// ico gets an icon per call type. isChecked is used only when ico is absent and always
			// gets the outgoing-call image.
			if (currentRecord.callType == 1) {
				if (view.ico != null) {
					view.ico.setImageResource(R.drawable.ic_contact_incall);
				} else if (view.isChecked != null) {
					view.isChecked.setImageResource(R.drawable.ic_contact_outcall);
				}
			} else if (currentRecord.callType == 2) {
				if (view.ico != null) {
					view.ico.setImageResource(R.drawable.ic_contact_outcall);
				} else if (view.isChecked != null) {
					view.isChecked.setImageResource(R.drawable.ic_contact_outcall);
				}
			} else if (currentRecord.callType == 3) {
				if (view.ico != null) {
					view.ico.setImageResource(R.drawable.comm_contact_unanswer);
				} else if (view.isChecked != null) {
					view.isChecked.setImageResource(R.drawable.ic_contact_outcall);
				}

				// For missed calls, sendState 4 or 5 switches ico to the refused image, replacing
				// the one set just above.
				switch (currentRecord.sendState) {
				case 4:
				case 5:
					if (view.ico != null) {
						view.ico.setImageResource(R.drawable.privacy_refused);
					} else if (view.isChecked != null) {
						view.isChecked.setImageResource(R.drawable.ic_contact_outcall);
					}
					break;
				default:
					if (view.ico != null) {
						view.ico.setImageResource(R.drawable.comm_contact_unanswer);
					} else if (view.isChecked != null) {
						view.isChecked.setImageResource(R.drawable.ic_contact_outcall);
					}
				}
			}

		} else {
			// A row with neither SMS nor call hides its time in modes 1 and 2.
			view.what.setTextColor(mContext.getResources().getColor(R.color.grey));
			view.what.setText(mContext.getString(R.string.no_contact_record));
			if (mode == 1 || mode == 2) {
				view.time.setVisibility(View.GONE);
			}
		}
		// The badge shows only for counts above 0. Counts of 10 or more use a different
		// background, so 9 and 10 differ.
		if (null != view.unread) {
			view.unread.setText(String.valueOf(smscount));
			if (smscount > 0) {
				view.unread.setVisibility(View.VISIBLE);
			} else {
				view.unread.setVisibility(View.GONE);
			}

			if (smscount >= 10) {
				view.unread.setBackgroundResource(R.drawable.intercepted_records_indicator);
			} else {
				view.unread.setBackgroundResource(R.drawable.intercepted_records_indicator9);
			}
		}
		return contentView;
	}
}
