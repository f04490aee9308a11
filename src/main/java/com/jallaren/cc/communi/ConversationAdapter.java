/*
 * Builds the rows of a conversation detail list from CallLogEntry records, showing each one as
 * either a message bubble or a call log line in one shared row layout. getView reuses rows through
 * a ContactViewHolder, switches between the message part and the call part, and tags clickable
 * views with an IntPair of position and request code. The hosting context, which must be a
 * SysContactsRecordDetail that implements the click and long-click listener interfaces, uses those
 * tags to act on the row. On message rows the entry's number field holds the text and its count
 * field the send state; on call rows count holds the call type given to buildCallLogText.
 */
package com.jallaren.cc.communi;

import android.content.Context;
import android.graphics.Color;
import android.provider.CallLog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.ApnHelper;
import com.jallaren.DateTextFormatter;
import com.jallaren.LogUtil;
import com.jallaren.callcontrol.CardRecognition;
import com.jallaren.callcontrol.R;
import com.jallaren.cc.common.CommonHelper;
import android.text.method.LinkMovementMethod;
import com.jallaren.cc.common.Linkify;
import com.jallaren.cc.config.Preferences;
import com.jallaren.cc.db.CallLogEntry;
import com.jallaren.cc.dualsim.CallManager;
import com.jallaren.cc.dualsim.CallManagerFactory;

import java.io.IOException;
import java.util.List;

public class ConversationAdapter  extends BaseAdapter {

	/**
	 * Values of CallLogEntry.type; anything other than TYPE_SMS renders as a call row.
	 */
	private final int TYPE_SMS = 2;
	private final int TYPE_CALL = 4;
	private CallLogEntry currentItem;
	private final int cardIconCdma = R.drawable.c_card;
	private final int cardIconGsm = R.drawable.g_card;
	/**
	 * Request codes put in IntPair tags so the activity's click handler can tell a save click from
	 * a resend click.
	 */
	private final int REQUEST_SAVE = 20;
	private final int REQUEST_RESEND = 21;
	/**
	 * Send states compared against the entry's count field on message rows.
	 */
	private final int STATE_NONE = 0;
	private final int STATE_PENDING = 1;
	private final int STATE_SENT = 2;
	private final int STATE_ARRIVED = 3;
	private final int STATE_SENDING = 4;
	private final int STATE_FAILED = 5;//发送失败，重试
	private final int STATE_QUEUED = 6;
	
	private String address;
	private Context context;
	/**
	 * The call manager comes from the factory when the adapter is created.
	 */
	private CallManager simManager = CallManagerFactory.getCallManager();
	private List records;
	/**
	 * Available SIM cards, fetched on the first getView and reused for all later rows.
	 */
	private List cardList;
	private String cheatSmsRemind;
	private Preferences preferences;

	private DateTextFormatter timeUtil;
	private android.text.method.MovementMethod linkMovement;
	private boolean showSendFailure = false;
	private String defaultCardNumber;

	public ConversationAdapter(Context context, List records, String address) {
		this(context, records, address, false);
	}
	
	public ConversationAdapter(Context context, List records, String address, boolean showSendFailure) {
		this.context = context;
		preferences = new Preferences();
		this.records = records;
		this.address = address;
		// The conversation address doubles as the number passed to card recognition.
		defaultCardNumber = address;
		linkMovement = LinkMovementMethod.getInstance();
		timeUtil= DateTextFormatter.getInstance(context);

		this.showSendFailure = showSendFailure;
	}

	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged for the view to refresh.
	 */
	public void setRecords(List records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		// A null list shows as empty.
		return records != null ? records.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return records != null ? (CallLogEntry) records.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the records are swapped.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// currentItem is overwritten on each call and only holds this row during this getView.
		currentItem = (CallLogEntry) getItem(position);
		int type = currentItem.type;
		ContactViewHolder holder;
		// A fresh row looks up its views once and caches them in a holder set as the tag; recycled
		// rows reuse that holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_conversation_layout, null);
			holder = new ContactViewHolder(this);
			holder.unreadIndicatorPart = convertView.findViewById(R.id.sms_view);
			holder.strangerPart = convertView.findViewById(R.id.call_view);
			holder.contentPart = convertView.findViewById(R.id.pad_view);
			holder.unreadIcon = (ImageView) convertView.findViewById(R.id.callog_img);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.callog_card_type);
			holder.strangerAvatarText = (TextView) convertView.findViewById(R.id.callog_text);
			holder.interceptTypeText= (TextView) convertView.findViewById(R.id.callog_name);
			holder.interceptPhone= (TextView) convertView.findViewById(R.id.callog_type);
			holder.interceptRegion= (TextView) convertView.findViewById(R.id.callog_time);
			holder.avatarPart = convertView.findViewById(R.id.sms_bubble);
			holder.interceptTypeIcon = (ImageView) convertView.findViewById(R.id.sms_card_type);
			holder.unreadCount = (TextView) convertView.findViewById(R.id.sms_down);
			holder.interceptTime = (TextView) convertView.findViewById(R.id.sms_top);
			holder.unreadBadge = (TextView) convertView.findViewById(R.id.left_button);
			holder.typeLabel = (TextView) convertView.findViewById(R.id.right_button);
			holder.extraText = (TextView) convertView.findViewById(R.id.sms_state_text);
			holder.extraIcon = (ImageView) convertView.findViewById(R.id.sms_state_icon);
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}

		int mReplyTimeStyle = preferences.getTimeFormat();
		// number carries the message text, and count carries the send state or the call type.
		String message = currentItem.number;
		int count = currentItem.count;
		int state = currentItem.state;
		long date = currentItem.date;
		int duration = currentItem.duration;
		
		if (null == cardList) {
			cardList = simManager.getAvailableSimCards();
		}
		
		// Card icons appear only with exactly two SIM cards: message rows show one when the entry
		// has a label, and call rows always show the icon view.
		if (cardList.size() < 2) {
			holder.avatarImage.setVisibility(View.GONE);
			holder.interceptTypeIcon.setVisibility(View.GONE);
		} else if (cardList.size() == 2) {
			if (type == TYPE_SMS) {
				LogUtil.debug("record.card = " + currentItem.label);
				if (!TextUtils.isEmpty(currentItem.label)) {
					holder.interceptTypeIcon.setVisibility(View.VISIBLE);
					holder.interceptTypeIcon.setBackgroundResource(cardIconFor(currentItem.label));
				} else {
					holder.interceptTypeIcon.setVisibility(View.GONE);
				}
			} else {
				holder.avatarImage.setVisibility(View.VISIBLE);
				holder.avatarImage.setBackgroundResource(cardIconFor(currentItem.label));
			}
		}
		if (type == TYPE_SMS) {
			// 短信
			holder.unreadIndicatorPart.setVisibility(View.VISIBLE);
			holder.avatarPart.setVisibility(View.VISIBLE);
			holder.strangerPart.setVisibility(View.GONE);
			((SysContactsRecordDetail) context).onSmsItemShown();
			
			// A pending message is checked by card recognition; a match shows a save button tagged
			// with REQUEST_SAVE, otherwise all action and state views are hidden.
			if (count == STATE_PENDING) {
				
				holder.contentPart.setVisibility(View.GONE);
				
				boolean recognized = false;
				// Card recognition is released even when the check throws.
				try {
					recognized = CardRecognition.isCardSms(message, defaultCardNumber) ;
				} catch (IOException e) {
					e.printStackTrace();
				}finally {
					CardRecognition.releaseAfterGetCardInfo();
				}
				if (recognized) {
					holder.typeLabel.setVisibility(View.VISIBLE);
					// Position plus request code lets one activity listener serve every row.
					holder.typeLabel.setTag(new IntPair(position, REQUEST_SAVE));
					holder.typeLabel.setText(R.string.save);
					holder.typeLabel.setOnClickListener((View.OnClickListener) context);
					holder.unreadBadge.setVisibility(View.GONE);
					holder.extraIcon.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.GONE);
				} else {
					holder.contentPart.setVisibility(View.GONE);
					holder.unreadBadge.setVisibility(View.GONE);
					holder.typeLabel.setVisibility(View.INVISIBLE);
					holder.extraIcon.setVisibility(View.GONE);
					holder.extraText.setVisibility(View.GONE);
				}
			} else {
				// A failed message gets a resend button and a red failure line; queued, sending
				// and any other state hide the state icon and text, and only the sent state shows
				// the success icon and text.
				boolean needResend = count == STATE_FAILED;
				holder.contentPart.setVisibility(View.INVISIBLE);
				if (needResend) {
					LogUtil.debug("need resend");
					holder.unreadBadge.setVisibility(View.VISIBLE);
					holder.unreadBadge.setTag(new IntPair(position, REQUEST_RESEND));
					holder.unreadBadge.setText(R.string.resend);
					holder.unreadBadge.setOnClickListener((View.OnClickListener) context); // 重发监听
					holder.typeLabel.setVisibility(View.GONE);
					holder.extraIcon.setBackgroundResource(R.drawable.sms_state_fail);
					holder.extraText.setTextColor(Color.RED);
					holder.extraText.setText(R.string.send_sms_state_fail);
					holder.extraIcon.setVisibility(View.VISIBLE);
					holder.extraText.setVisibility(View.VISIBLE);
				} else {
					holder.extraText.setVisibility(View.VISIBLE);
					holder.extraText.setTextColor(0xff3ab54a);
					holder.extraText.setText(R.string.send_sms_state_success);
					holder.contentPart.setVisibility(View.INVISIBLE);
					holder.unreadBadge.setVisibility(View.INVISIBLE);
					holder.typeLabel.setVisibility(View.GONE);
					switch (count) {
						case STATE_PENDING:
						case STATE_QUEUED:
							holder.extraIcon.setVisibility(View.GONE);
							holder.extraText.setVisibility(View.GONE);
							break;
						case STATE_SENT:
							holder.unreadBadge.setVisibility(View.GONE);
							holder.typeLabel.setVisibility(View.GONE);
							holder.extraIcon.setVisibility(View.VISIBLE);
							holder.extraIcon.setBackgroundResource(R.drawable.sms_state_success);
							holder.extraText.setVisibility(View.VISIBLE);
							holder.extraText.setTextColor(0xff3ab54a);
							holder.extraText.setText(R.string.send_sms_state_success);
							break;
						case STATE_SENDING:
							holder.unreadBadge.setVisibility(View.GONE);
							holder.typeLabel.setVisibility(View.GONE);
							holder.extraIcon.setVisibility(View.INVISIBLE);
							holder.extraText.setVisibility(View.INVISIBLE);
							break;
						default:
							holder.unreadBadge.setVisibility(View.GONE);
							holder.typeLabel.setVisibility(View.INVISIBLE);
							holder.extraIcon.setVisibility(View.INVISIBLE);
							holder.extraText.setVisibility(View.INVISIBLE);
							break;
					}

				}
			}
			// The bubble background depends on both the send state and the entry's state field.
			holder.avatarPart.setBackgroundResource(CommonHelper.getBubbleResource(count,state));
			SpannableString ss = new SpannableString(message);
			Linkify.addLinks(ss, 5);
			// For pending messages the first occurrence of the cheat reminder string turns red; if
			// the text holds it at index 10, the span covers 10 up to 10 plus the reminder's
			// length. The reminder is loaded once and kept.
			if (count == STATE_PENDING) {
				if (TextUtils.isEmpty(cheatSmsRemind)) {
					cheatSmsRemind = context.getResources().getString(R.string.cheat_sms_remind);
				}
				try {
					int index = message.indexOf(cheatSmsRemind);
					if (index > -1) {
						ss.setSpan(new ForegroundColorSpan(Color.RED), index, index + cheatSmsRemind.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Pending messages align left; other messages use the value
			// CommonHelper.getNumberSegmentLength returns for the text as the gravity.
			if (count == STATE_PENDING) {
				holder.interceptTime.setGravity(Gravity.LEFT);
			}else {
				int segmentLength = CommonHelper.getNumberSegmentLength(message);
				holder.interceptTime.setGravity(segmentLength);
			}
			holder.interceptTime.setText(ss);
			holder.interceptTime.setMovementMethod(linkMovement);
			holder.interceptTime.setLongClickable(true);
			// The -1 request code marks a long-click tag rather than a button action.
			holder.interceptTime.setTag(new IntPair(position, -1));
			holder.interceptTime.setOnLongClickListener((View.OnLongClickListener) context);
			holder.unreadCount.setText(sendStateText(currentItem.count,date,mReplyTimeStyle));
		} else {
			// 通话
			holder.unreadIndicatorPart.setVisibility(View.GONE);
			holder.strangerPart.setVisibility(View.VISIBLE);
			holder.strangerPart.setLongClickable(true);
			holder.strangerPart.setTag(new IntPair(position, -1));
			holder.strangerPart.setOnLongClickListener((View.OnLongClickListener) context);

			holder.unreadIcon.setBackgroundResource(ApnHelper.callTypeIcon(count));
			holder.strangerAvatarText.setText(buildCallLogText(address, count, date, duration));
			holder.interceptPhone.setVisibility(View.GONE);
			holder.interceptTypeText.setVisibility(View.GONE);
			holder.interceptRegion.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	/**
	 * Returns the CDMA icon only for the exact label "CDMA", the GSM icon for any other non-empty
	 * label, and 0 for an empty or null label, which clears the background.
	 */
	private int cardIconFor(String label) {
		if (!TextUtils.isEmpty(label)) {
			return label.equals("CDMA") ? cardIconCdma : cardIconGsm;
		}
		return 0;
	}
	
	/**
	 * Returns the formatted time for most states; sending and queued replace it with their status
	 * strings, and unknown states return an empty string.
	 */
	private CharSequence sendStateText(int what , long systime , int timeStyle) {
		String time = timeUtil.formatTodayOrDateTime(systime,timeStyle);
		switch (what) {
			case STATE_NONE:
			case STATE_PENDING:
				break;
			case STATE_SENT: {
				String sentText = context.getString(R.string.send_message_success)+time;
				break;
			}
			case STATE_ARRIVED:
				break;
			case STATE_SENDING:
				time = context.getString(R.string.sending);
				break;
			case STATE_FAILED:
				if (!showSendFailure){
					context.getString(R.string.send_fail);
				}
				break;
			case STATE_QUEUED:
				time =context.getString(R.string.send_sms_state_queued);
				break;
			default:
				time = "";
				break;
		}
		return time;
	}

	/**
	 * Joins the day label, the time and a call description into one line; for example, an outgoing
	 * call with duration 0 gives the day, the time, then the call and call_not strings, each after
	 * spaces.
	 */
	private CharSequence buildCallLogText(String number,
                                          int type, long date, int duration) {
		//将记录内容组装成一行
		StringBuffer buff = new StringBuffer();
		DateTextFormatter textFormatter = DateTextFormatter.getInstance(context);
		buff.append(textFormatter.formatDayLabel(date,preferences.getTimeFormat()));
		buff.append(" ");
		buff.append(textFormatter.formatTime(date,preferences.getTimeFormat()));
		// The incoming type and TYPE_CALL share one branch; types with no case add nothing after
		// the time.
		switch (type) {
		case CallLog.Calls.INCOMING_TYPE:
		case TYPE_CALL: {
			// A positive duration means the call connected, and its length is appended; zero or
			// less is shown as rejected.
			if (duration > 0) {
				buff.append(" ");
				buff.append(context.getString(R.string.call_in));
				buff.append(" ");
				buff.append(context.getString(R.string.call_connection));
				buff.append(ApnHelper.formatDuration(context, duration));
			} else {
				buff.append(" ");
				buff.append(context.getString(R.string.call_in_reject));
			}
			break;
		}
		case CallLog.Calls.MISSED_TYPE: {
			buff.append(" ");
			buff.append(context.getString(R.string.call_in_not_answer));
			break;
		}
		case CallLog.Calls.OUTGOING_TYPE:
			buff.append(" ");
			buff.append(context.getString(R.string.call));
			buff.append(" ");
			if (duration > 0) {
				buff.append(" ");
				buff.append(context.getString(R.string.call_connection));
				buff.append(ApnHelper.formatDuration(context, duration));
			} else {
				buff.append(" ");
				buff.append(context.getString(R.string.call_not));
			}
			break;
		case 99: {
			buff.append(" ");
			buff.append(context.getString(R.string.onesound));
			break;
		}
		}
		return buff.toString();
	}

}
