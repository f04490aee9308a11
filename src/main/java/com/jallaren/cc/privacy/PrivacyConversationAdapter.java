/*
 * List adapter that renders a private conversation mixing call entries and SMS messages, both
 * stored as CallRecord items whose fields carry other meanings. getView reads one record, reuses
 * or inflates a row, then shows either a call row (kind 2) or an SMS bubble (any other kind). Call
 * rows take their text from fields that buildLogText fills; SMS rows take their state line from
 * getSmsStateText. currentItem and callStatus are set per row in getView before these helpers run.
 * Clicks and long clicks go to the context, which must implement the View listener interfaces or
 * the casts throw.
 */
package com.jallaren.cc.privacy;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.DateTextFormatter;
import com.jallaren.callcontrol.CardRecognition;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import com.jallaren.cc.common.Linkify;
import com.jallaren.cc.communi.IntPair;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallLogDao;
import com.jallaren.cc.db.CallRecord;
import com.jallaren.cc.dualsim.CallManager;
import com.jallaren.cc.dualsim.CallManagerFactory;

import java.io.IOException;
import java.util.List;

public class PrivacyConversationAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Record of the row being bound, set at the start of each getView; buildLogText reads its name
	 * for missed calls.
	 */
	private CallRecord currentItem;
	private Preferences preferences;
	/**
	 * Outputs of buildLogText for the current call row, overwritten on every call row bind, so
	 * read them right after it returns.
	 */
	private String timeText, connectionText, callTypeText;

	private List items;

	private String simName;
	/**
	 * Field initializers run before the constructor, so the SIM list is fetched once per adapter;
	 * a size of exactly 2 turns on the card badges in getView.
	 */
	private CallManager simManager = CallManagerFactory.getCallManager();
	private List simList = simManager.getAvailableSimCards();

	private DateTextFormatter dateFormatter;

	public PrivacyConversationAdapter(Context context, List list, String simName) {
		this.context = context;
		preferences = new Preferences();
		items = list;
		this.simName = simName;
		dateFormatter = DateTextFormatter.getInstance(context);
	}

	/**
	 * Handling status of the current row, copied from spamType; values 4 and 5 pick the refused
	 * icon, hang-up texts and the refused SMS marker.
	 */
	private int callStatus;
	/**
	 * Second value of the IntPair tags on the Save and Resend buttons, so the context's click
	 * handler can tell the two actions apart.
	 */
	private final int ACTION_SAVE = 20;
	private final int ACTION_RESEND = 21;

	private final int STATUS_NONE = 0;
	private final int STATUS_RECEIVED = 1;
	private final int STATUS_SENT = 2;
	private final int STATUS_MISSED = 3;
	private final int STATUS_SENDING = 4;
	private final int STATUS_FAILED = 5;
	private final int STATUS_QUEUED = 6;

	/**
	 * Picks a call row icon from its direction; a missed call shows the refused icon when
	 * callStatus is 4 or 5. Any other type returns 0, leaving the icon without a background.
	 */
	private int getStatusIcon(int callType) {
		if (callType == STATUS_RECEIVED) {
			return R.drawable.status_in_call;
		} else if (callType == STATUS_SENT) {
			return R.drawable.status_out_call;
		} else if (callType == STATUS_MISSED) {
			int icon = 0;
			if (callStatus == 5 || callStatus == 4) {
				icon = R.drawable.privacy_refused;
			} else {
				icon = R.drawable.comm_contact_unanswer;
			}
			return icon;
		}
		return 0;
	}

	/**
	 * Text under an SMS bubble: the today-or-date label for states 0, 1, 2, 3 and 5, a fixed text
	 * for sending (4) and queued (6), and an empty string for any other value.
	 */
	private CharSequence getSmsStateText(int status, long dateMilis, int timeFormat) {
		String currentDateText = dateFormatter.formatTodayOrDateTime(dateMilis, timeFormat);
		String text = "";
		switch (status) {
			case 0:
			case 1:
			case 3:
				text = currentDateText;
				break;

			case 2:
				String successText = context.getString(R.string.send_message_success) + currentDateText;
				text = currentDateText;
				break;

			case 4:
				text = context.getString(R.string.sending);
				break;

			case 5:
				context.getString(R.string.send_fail);
				text = currentDateText;
				break;

			case 6:
				text = context.getString(R.string.send_sms_state_queued);
				break;
		}

		return text;
	}

	/**
	 * Builds a full call line in buf and stores the pieces the row shows; for example an incoming
	 * 65 second call gives the call-in text as callTypeText and the formatted duration as
	 * connectionText.
	 */
	private CharSequence buildLogText(String phone, int Type, long millis, int duration) {
		StringBuffer buf = new StringBuffer();
		DateTextFormatter formatter = DateTextFormatter.getInstance(context);
		buf.append(formatter.formatDayLabel(millis, preferences.getTimeFormat()));
		buf.append(" ");
		buf.append(formatter.formatTime(millis, preferences.getTimeFormat()));
		// Captured before the direction is appended, so timeText is only the day label, a space
		// and the time.
		timeText = buf.toString();

		if (Type == 1) {
			buf.append(" ");
			if (callStatus == 5) {
				buf.append(context.getString(R.string.call_in));
			} else {
				buf.append(context.getString(R.string.call_in));
			}
			callTypeText = context.getString(R.string.call_in);
			// Only a positive duration counts as connected; a zero-length call leaves
			// connectionText empty.
			if (duration > 0) {
				buf.append(" ");
				buf.append(context.getString(R.string.call_connection));
				buf.append(ApnHelper.formatDuration(context, duration));

				// ApnHelper.isOne(1) decides whether the connection label precedes the duration or
				// the duration stands alone.
				if (ApnHelper.isOne(1)) {
					connectionText = context.getString(R.string.call_connection) + ApnHelper.formatDuration(context, duration);
				} else {
					connectionText = ApnHelper.formatDuration(context, duration);
				}
			} else{
				connectionText = "";
			}
		} else if (Type == 2) {
			buf.append(" ");
			buf.append(context.getString(R.string.call));
			buf.append(" ");
			callTypeText = context.getString(R.string.call);
			if (duration > 0) {
				buf.append(" ");
				buf.append(context.getString(R.string.call_connection));
				buf.append(ApnHelper.formatDuration(context, duration));
				if (ApnHelper.isOne(1)) {
					connectionText = context.getString(R.string.call_connection) + ApnHelper.formatDuration(context, duration);
				} else {
					connectionText = ApnHelper.formatDuration(context, duration);
				}
			}else{
				connectionText = "";
			}
		} else if (Type == 3) {
			// Missed calls: callStatus 5 reads as hung up with SMS, 4 as hung up, anything else as
			// not answered; no duration is shown.
			connectionText = "";
			buf.append(" ");
			if (callStatus == 5) {
				buf.append(context.getString(R.string.private_handle_hang_off_and_sms));
				callTypeText = context.getString(R.string.private_handle_hang_off_and_sms);
			} else if (callStatus == 4) {
				buf.append(context.getString(R.string.private_handle_hang_off));
				callTypeText = context.getString(R.string.private_handle_hang_off);
			} else {
				buf.append(context.getString(R.string.call_in_not_answer));
				callTypeText = context.getString(R.string.call_in_not_answer);
			}
			connectionText = "";
			// Each bind of a missed-call row calls markReadByName with this record's name, so
			// scrolling reaches the database; currentItem must already be set.
			CallLogDao.getInstance().markReadByName(currentItem.name);
		}
		return buf.toString();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items != null ? (CallRecord) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int timeFormat = preferences.getTimeFormat();
		// CallRecord fields are reused: name holds the number, location the SMS body, callType the
		// SMS or call state, type the bubble style, position the call duration, state the row
		// kind, body the card type and spamType the handling status.
		currentItem = (CallRecord) items.get(position);
		String dbNumber = currentItem.name;
		String message = currentItem.location;
		int smsState = currentItem.callType;
		int bubble = currentItem.type;
		long date = currentItem.lastTime;
		int duration = currentItem.position;
		int mCallRecordType = currentItem.state;
		String cardType = currentItem.body;
		callStatus = currentItem.spamType;
		ContactViewHolder holder;
		// Views are looked up only for a new row; recycled rows bring their holder back through
		// the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_conversation_layout, null);
			holder = new ContactViewHolder(this);
			// Holder field names do not follow the layout ids: root is the SMS view, arrowRoot the
			// call view and contentRoot the pad view, so match them by id when editing.
			holder.root = convertView.findViewById(R.id.sms_view);
			holder.arrowRoot = convertView.findViewById(R.id.call_view);
			holder.contentRoot = convertView.findViewById(R.id.pad_view);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.callog_img);
			holder.statusImage = (ImageView) convertView.findViewById(R.id.callog_card_type);

			holder.titleText = (TextView) convertView.findViewById(R.id.callog_text);
			holder.detailText = (TextView) convertView.findViewById(R.id.callog_name);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.callog_type);
			holder.countText = (TextView) convertView.findViewById(R.id.callog_time);

			// The SMS bubble part: checkRoot is the bubble, hintText the body, nameText the state
			// line, phoneText and timeText the left and right buttons, leftImage and valueText the
			// state icon and text, rightImage the refused marker.
			holder.checkRoot = convertView.findViewById(R.id.sms_bubble);
			holder.badgeImage = (ImageView) convertView.findViewById(R.id.sms_card_type);
			holder.nameText = (TextView) convertView.findViewById(R.id.sms_down);
			holder.hintText = (TextView) convertView.findViewById(R.id.sms_top);
			holder.phoneText = (TextView) convertView.findViewById(R.id.left_button);
			holder.timeText = (TextView) convertView.findViewById(R.id.right_button);
			holder.valueText = (TextView) convertView.findViewById(R.id.sms_state_text);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.sms_state_icon);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.privacy_refused_sms);

			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		// Badges appear only with exactly two SIMs: row kind 1 uses the bubble badge, other kinds
		// the call-view badge, and a type other than CDMA or GSM hides it; body must not be null
		// here.
		if (simList.size() == 2) {
			if (mCallRecordType == 1) {
				holder.badgeImage.setVisibility(View.VISIBLE);
				if (cardType.equals("CDMA")) {
					holder.badgeImage.setBackgroundResource(R.drawable.c_card);
				} else if (cardType.equals("GSM")) {
					holder.badgeImage.setBackgroundResource(R.drawable.g_card);
				} else {
					holder.badgeImage.setVisibility(View.GONE);
				}
			} else {
				holder.statusImage.setVisibility(View.VISIBLE);
				if (cardType.equals("CDMA")) {
					holder.statusImage.setBackgroundResource(R.drawable.c_card);
				} else if (cardType.equals("GSM")) {
					holder.statusImage.setBackgroundResource(R.drawable.g_card);
				} else {
					holder.statusImage.setVisibility(View.GONE);
				}
			}
		}else{
			holder.statusImage.setVisibility(View.GONE);
			holder.badgeImage.setVisibility(View.GONE);
		}

		// Row kind 2 is a call entry; the IntPair(position, -1) tag lets the context's long-click
		// handler find the record without an action code.
		if (mCallRecordType == 2) {
			holder.root.setVisibility(View.GONE);
			holder.arrowRoot.setVisibility(View.VISIBLE);

			holder.arrowRoot.setLongClickable(true);

			holder.arrowRoot.setTag(new IntPair(position, -1));
			holder.arrowRoot.setOnLongClickListener((View.OnLongClickListener) context);

			holder.iconImage.setBackgroundResource(getStatusIcon(smsState));
			buildLogText(dbNumber, smsState, date, duration);
			holder.titleText.setText(timeText);
			holder.subtitleText.setText(callTypeText);
			holder.detailText.setVisibility(View.GONE);
			holder.countText.setText(connectionText);
		} else {
			boolean isCard = false;// 彩卡
			// The finally block releases CardRecognition even when the check throws; an
			// IOException leaves isCard false.
			try {
				isCard = CardRecognition.isCardSms(message, simName);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				CardRecognition.releaseAfterGetCardInfo();
			}
			holder.root.setVisibility(View.VISIBLE);
			holder.checkRoot.setVisibility(View.VISIBLE);
			holder.arrowRoot.setVisibility(View.GONE);

			// Reset here because a recycled row may still show the refused marker from the record
			// it held before.
			holder.rightImage.setVisibility(View.GONE);

			if (holder.contentRoot.getVisibility() == View.GONE) {
				holder.contentRoot.setVisibility(View.VISIBLE);
			}


			boolean retryable = ((smsState == STATUS_FAILED) || (smsState == STATUS_FAILED));
			if (isCard || (retryable)) {// 彩卡或者发送出现了错误的情况
				if (smsState == 1) {// 对方信息 只保留了保存按钮
					holder.contentRoot.setVisibility(View.GONE);
					if (isCard) {
						holder.timeText.setVisibility(View.VISIBLE);
						// The ACTION_SAVE tag tells the context's shared click handler which
						// record to save.
						holder.timeText.setTag(new IntPair(position, ACTION_SAVE));
						holder.timeText.setText(R.string.save);
						holder.timeText.setOnClickListener((View.OnClickListener) context);

						holder.phoneText.setVisibility(View.GONE);
						holder.leftImage.setVisibility(View.GONE);
						holder.valueText.setVisibility(View.GONE);
					}
				} else {// 发送了短信
					holder.contentRoot.setVisibility(View.INVISIBLE);
					// Failed sends get a Resend button and a red fail line; a sent card message
					// instead gets the green success line.
					if (retryable) {
						holder.phoneText.setVisibility(View.VISIBLE);
						holder.phoneText.setTag(new IntPair(position, ACTION_RESEND));
						holder.phoneText.setText(R.string.resend);
						holder.phoneText.setOnClickListener((View.OnClickListener) context);

						holder.timeText.setVisibility(View.GONE);

						holder.leftImage.setBackgroundResource(R.drawable.sms_state_fail);
						holder.valueText.setTextColor(0xffff0000);
						holder.valueText.setText(R.string.send_sms_state_fail);
						holder.leftImage.setVisibility(View.VISIBLE);
						holder.valueText.setVisibility(View.VISIBLE);
					} else {
						holder.timeText.setVisibility(View.GONE);
						holder.phoneText.setVisibility(View.INVISIBLE);

						holder.leftImage.setVisibility(View.VISIBLE);
						holder.leftImage.setBackgroundResource(R.drawable.sms_state_success);
						holder.valueText.setVisibility(View.VISIBLE);
						holder.valueText.setTextColor(0xff3ab54a);
						holder.valueText.setText(R.string.send_sms_state_success);
					}
				}
			} else {
				// Received (1) or state 0 messages hide all status controls; INVISIBLE keeps
				// timeText's space in the layout while GONE removes it.
				if (smsState == 1 || smsState == 0) {
					holder.contentRoot.setVisibility(View.GONE);
					holder.phoneText.setVisibility(View.GONE);
					holder.timeText.setVisibility(View.INVISIBLE);
					holder.leftImage.setVisibility(View.GONE);
					holder.valueText.setVisibility(View.GONE);
				} else {

					holder.contentRoot.setVisibility(View.INVISIBLE);
					holder.phoneText.setVisibility(View.INVISIBLE);
					holder.timeText.setVisibility(View.GONE);
					// Sent (2) shows the success line, sending (4) and unknown states keep their
					// space but hide content, and queued (6) hides the icon and text.
					switch (smsState) {
						case 1:
						case 6:
							holder.leftImage.setVisibility(View.GONE);
							holder.valueText.setVisibility(View.GONE);
							break;

						case 2:
							holder.phoneText.setVisibility(View.GONE);
							holder.timeText.setVisibility(View.GONE);
							holder.leftImage.setVisibility(View.VISIBLE);
							holder.leftImage.setBackgroundResource(R.drawable.sms_state_success);
							holder.valueText.setVisibility(View.VISIBLE);
							holder.valueText.setTextColor(0xff3ab54a);
							holder.valueText.setText(R.string.send_sms_state_success);
							break;

						case 4:
							holder.phoneText.setVisibility(View.GONE);
							holder.timeText.setVisibility(View.GONE);
							holder.leftImage.setVisibility(View.INVISIBLE);
							holder.valueText.setVisibility(View.INVISIBLE);
							break;

						default:
							holder.phoneText.setVisibility(View.GONE);
							holder.timeText.setVisibility(View.INVISIBLE);
							holder.leftImage.setVisibility(View.INVISIBLE);
							holder.valueText.setVisibility(View.INVISIBLE);
							break;
					}
				}
			}

			// Applied last so it overrides the branches above: a sending or sent SMS with
			// callStatus 5 shows only the refused SMS marker.
			if ((callStatus == 5 && smsState == 4) || (smsState == STATUS_SENT && callStatus == 5)) {
				holder.contentRoot.setVisibility(View.INVISIBLE);
				holder.phoneText.setVisibility(View.GONE);
				holder.timeText.setVisibility(View.GONE);
				holder.rightImage.setVisibility(View.VISIBLE);
				holder.rightImage.setBackgroundResource(R.drawable.privacy_refused_sms);
			}

			holder.root.setVisibility(View.VISIBLE);
			holder.checkRoot.setVisibility(View.VISIBLE);
			holder.arrowRoot.setVisibility(View.GONE);

			holder.hintText.setLongClickable(true);
			holder.hintText.setTag(new IntPair(position, -1));
			holder.hintText.setOnLongClickListener((View.OnLongClickListener) context);

			holder.checkRoot.setBackgroundResource(CommonHelper.getBubbleResource(smsState, bubble));

			SpannableString ss = new SpannableString(message);
			// Links go into a spannable copy of the body; LinkMovementMethod below makes them
			// respond to taps.
			Linkify.addLinks(ss, 5);
			if (smsState == 1) {
				holder.hintText.setGravity(Gravity.LEFT);
			} else {
				holder.hintText.setGravity(CommonHelper.getNumberSegmentLength(message));
			}
			holder.hintText.setText(ss);
			holder.hintText.setMovementMethod(LinkMovementMethod.getInstance());

			holder.nameText.setText(getSmsStateText(smsState, date, timeFormat));
		}

		return convertView;
	}
}
